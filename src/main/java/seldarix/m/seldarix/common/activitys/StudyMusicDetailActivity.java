/*
 * Plays voice lessons from one book inside a detail fragment, with a dimmed overlay list for
 * choosing another lesson. After a 500 ms delay, loadData requests the book's voice lessons. The
 * success callback fills the adapter, flattens every lesson id into lessonIds and calls playLesson
 * with the id from the Intent. playLesson keeps currentLessonId and currentIndex in step with
 * lessonIds, sets the fragment's two control flags and asks MusicDetailManager for the lesson
 * detail, which is handed to the fragment. The fragment reports close, show-list, previous and
 * next through onFragmentChanged, and previous and next step through lessonIds.
 */
package seldarix.m.seldarix.common.activitys;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.seldarix.jiupaiteacher.R;

import java.util.ArrayList;
import java.util.List;

import seldarix.m.seldarix.bases.BaseNActivity;
import seldarix.m.seldarix.common.adapter.BookDetailVideoAdapter;
import seldarix.m.seldarix.common.fragments.MusicDetailFragment;
import seldarix.m.seldarix.common.callback.FragmentChangeListener;
import seldarix.mobile.seldarix.common.managers.TextbookDetailManager;
import seldarix.mobile.seldarix.common.managers.MusicDetailManager;
import seldarix.m.seldarix.models.BookDetailListModel;
import seldarix.m.seldarix.models.MusicDetailModel;
import seldarix.mobile.seldarix.utils.LogUtils;
import seldarix.mobile.seldarix.utils.ToastUtil;
import seldarix.mobile.seldarix.utils.CommonUtil;

/**
 * 音乐详情页面
 */
public class StudyMusicDetailActivity extends BaseNActivity implements View.OnClickListener, FragmentChangeListener {
    private RelativeLayout contentLayout;// 列表的容器
    /**
     * 播种
     */
    private RecyclerView voiceList;

    /**
     * 播种列表 adapter
     */
    private BookDetailVideoAdapter voiceAdapter;

    /**
     * 音频详情Fragment容器
     */
    private RelativeLayout fragmentContainer;
    /**
     * Fragment管理器
     */
    private FragmentManager fragmentManager;
    /**
     * Reused by showFragment, hideFragment and removeFragment. Each starts a fresh transaction and
     * commits it before returning.
     */
    private FragmentTransaction transaction;

    /**
     * 音频详情信息
     */
    private MusicDetailFragment detailFragment;

    private TextbookDetailManager lessonManager;// 管理类(获取点播|播种列表 试听图片和标题描述)
    private MusicDetailManager musicManager;// 管理类


    /**
     * Both ids arrive as strings. initData overwrites these defaults with whatever getStringExtra
     * returns, including null.
     */
    private String musicId="";// [intent 传递]当前曲目id
    private String bookId="";// [intent 传递] 书id

    /**
     * The grouped lesson list last delivered by the manager. lessonIds is its flattened copy of
     * ids.
     */
    private List<BookDetailListModel.DataBean.LessonsBean> lessons;

    private String currentLessonId;// 当前曲目id
    /**
     * -1 means currentLessonId is not found in lessonIds. Any other value is the position of
     * currentLessonId there.
     */
    private int currentIndex;// 当前曲目在列表中索引
    @Override
    public void onClick(View v) {
    }

    @Override
    public void initView() {
        // Uses the managers, adapter and content layout created in bindListeners, so that method
        // has to run first. Only the voice-lesson callbacks matter here.
        lessonManager.setListener(new TextbookDetailManager.TextbookDetailListener() {
            @Override
            public void onBookDetailSuccess() {

            }

            @Override
            public void onBookDetailFailure() {

            }

            @Override
            public void onPracticeLessonsSuccess() {

            }

            @Override
            public void onPracticeLessonsFailure() {

            }

            @Override
            public void onVoiceLessonsSuccess() {
                // Order matters here. The ids must be collected before playLesson, because
                // playLesson's findLessonIndex searches lessonIds. If the Intent's id is absent
                // from the list, playLesson resets to index -1 and makes no detail request.
                lessons = lessonManager.getVoiceLessons();
                LogUtils.logInfo("ceshi=" + String.valueOf(lessons));
                voiceAdapter.setLessons(lessons);

                // 搜集lessonIds
                collectLessonIds();

                dismissProgress();
                playLesson(musicId);
            }

            @Override
            public void onVoiceLessonsFailure() {
                dismissProgress();
                ToastUtil.showToast("获取列表失败,请重新进入");
            }
        });
        voiceAdapter.setListener(new BookDetailVideoAdapter.OnVideoChildClickListener() {
            @Override
            public void onChildClick(int id) {// 判断跟上次不一致 改变播放器的状态
                // Shows the tapped id as a short toast, then redraws the list before switching
                // lessons.
                ToastUtil.showToastWithDuration("id=" + id, Toast.LENGTH_SHORT);
                voiceAdapter.notifyDataSetChanged();
                playLesson("" + id);
                // Picking a lesson also closes the overlay list.
                if (contentLayout != null) {
                    if (contentLayout.isShown()) {
                        contentLayout.setVisibility(View.GONE);
                    }
                }
            }
        });
        // The overlay is the container dimmed with 0x60000000 in bindListeners. Tapping it hides
        // the list.
        contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (contentLayout != null) {
                    if (contentLayout.isShown()) {
                        contentLayout.setVisibility(View.GONE);
                    }
                }
            }
        });

        musicManager.setListener(new MusicDetailManager.MusicDetailListener() {
            @Override
            public void onMusicLoaded(MusicDetailModel.DataBean data) {// 获取数据正确，切换列表
                // 关闭Progress
                dismissProgress();
                ToastUtil.showToastWithDuration("okkkk", Toast.LENGTH_SHORT);
                // Hands the loaded detail to the fragment and does nothing if there is none.
                if (detailFragment != null) {
                    detailFragment.showMusicDetail(data);
                }
            }

            @Override
            public void onMusicError(String message) {// 获取数据失败

                // Clearing the id makes a later playLesson with the same id pass the stringsEqual
                // check and request it again. currentIndex keeps its old value.
                currentLessonId = "";// 赋值为空
                // 关闭Progress
                dismissProgress();
                ToastUtil.showToast(message);
            }
        });
    }

    @Override
    public void initData() {
        musicId= getIntent().getStringExtra("mid");
        // Kept as a string and turned into an int only when requested, through
        // CommonUtil.parseIntOrZero.
        bookId= getIntent().getStringExtra("bookId");
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_study_music_detail;
    }

    @Override
    public View createContentView() {
        return null;
    }

    @Override
    public void bindListeners() {
        lessonManager = new TextbookDetailManager();
        musicManager = new MusicDetailManager();
        // 初始化Fragment
        fragmentManager = getFragmentManager();
        // Reuses a fragment already registered under the tag, for example one the FragmentManager
        // restored, so a second copy is not added. Otherwise a new one is created.
        if (detailFragment == null) {
            Fragment fragment = fragmentManager.findFragmentByTag("studyMusicDetailFragment");
            if (fragment == null) {
                detailFragment = new MusicDetailFragment();
            } else {
                detailFragment = (MusicDetailFragment) fragment;
            }
        }

        // Must be found before showFragment, which makes this container visible.
        fragmentContainer = (RelativeLayout) findViewById(R.id.rl_fragment_smdf);// 播放器Layout
        showFragment(detailFragment, "studyMusicDetailFragment");

        contentLayout = (RelativeLayout) findViewById(R.id.rl_content);// 列表Layout
        // Semi-transparent black behind a white list gives the overlay a dimmed backdrop. It
        // starts hidden until the fragment reports event 1.
        contentLayout.setBackgroundColor(0x60000000);
        voiceList = (RecyclerView) findViewById(R.id.rv_voice);// 列表
        voiceList.setBackgroundColor(0xffffffff);
        voiceList.setLayoutManager(new LinearLayoutManager(this));
        voiceAdapter = new BookDetailVideoAdapter(this, true, musicId);
        voiceList.setAdapter(voiceAdapter);

        contentLayout.setVisibility(View.GONE);

    }

    /**
     * 显示音频详情Fragment
     *
     * @param tag
     */
    private void showFragment(Fragment fragment, String tag) {
        // If a fragment with the tag exists, it is shown again, undoing an earlier hide. Otherwise
        // the given fragment is added into the container unless it is already attached.
        // commitAllowingStateLoss also commits after state is saved, in which case the change can
        // be lost on restore. Any exception is printed and swallowed.
        try {
            fragmentContainer.setVisibility(View.VISIBLE);
            Fragment fragment2 = fragmentManager.findFragmentByTag(tag);
            transaction = fragmentManager.beginTransaction();
            if (fragment2 != null) {
                transaction.show(fragment2);
            } else {
                if (!fragment.isAdded()) {
                    transaction.add(R.id.rl_fragment_smdf, fragment, tag);

                }
            }
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 隐藏tag标注的Fragment
     *
     * @param tag
     */
    private void hideFragment(String tag) {
        // Does nothing when no fragment has the tag or it is already hidden. Otherwise it hides
        // both the container and the fragment.
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment != null) {
            LogUtils.logInfo("msgmsg", "cFragment" + tag);
            if (!fragment.isHidden()) {
                fragmentContainer.setVisibility(View.GONE);
                transaction = fragmentManager.beginTransaction();
                transaction.hide(fragment);
                transaction.commitAllowingStateLoss();
            }
        }

    }

    private void removeFragment(String tag) {
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment != null) {
            transaction = fragmentManager.beginTransaction();
            transaction.remove(fragment);
            transaction.commitAllowingStateLoss();
        }

    }

    @Override
    public void loadData() {

        // Posted with a 500 ms delay through the handler, so the progress dialog and the request
        // start after that delay. onDestroy removes the task if it has not run yet.
        Runnable fetchTask = new Runnable() {
            @Override
            public void run() {
                showProgress("正在获取数据..");
                lessonManager.loadVoiceLessons(CommonUtil.parseIntOrZero(bookId));
            }
        };
        handler.postDelayed(fetchTask, 500);

    }

    /**
     * 延迟任务的handler
     */
    private Handler handler = new Handler();

    /**
     * 当前的曲目id
     *
     * @param id
     */
    public void playLesson(String id) {
        // Nothing happens when id equals the current lesson, so repeating a tap or an event on the
        // same lesson does not reload it. The player is stopped before the new id is looked up in
        // lessonIds.
        if (!CommonUtil.stringsEqual(currentLessonId, id)) {
            currentLessonId = id;
            // 获取当前曲目在列表中的位置(更新控制按钮)
            currentIndex = findLessonIndex();
            LogUtils.logInfo("ceshisisisisisisi"+currentIndex+"cid"+currentLessonId);
            detailFragment.stopPlayer();
            // 更新按钮
            if (currentIndex >= 0) {
                if (lessonIds.size() == 0) {
                    detailFragment.setControlsEnabled(false, false);
                } else if (lessonIds.size() == 1) {
                    detailFragment.setControlsEnabled(false, false);

                } else {
                    if ((lessonIds.size() - 1) == currentIndex) {// 最后一个
                        detailFragment.setControlsEnabled(false, true);
                    } else if (currentIndex == 0) {// 第一个
                        detailFragment.setControlsEnabled(true, false);
                    } else {// 中间的
                        detailFragment.setControlsEnabled(true, true);
                    }

                }

                // 异步获取数据
                showProgress("正在获取数据..");

                // The result returns through onMusicLoaded or onMusicError, and either one
                // dismisses the progress dialog shown just above.
                musicManager.loadMusicDetail(id);

            } else {
                // For an id not in the list, both fields are reset, so the next call with any id
                // is treated as a change.
                currentIndex = -1;
                currentLessonId = "";
            }
        }

    }

    // **********************************************************************************************

    /**
     * 列表中所有曲目的id
     */
    public List<String> lessonIds = new ArrayList<>();

    private void collectLessonIds() {
        // The old ids are cleared only when a new list exists, so a null list leaves the previous
        // ids in place. Null groups, null inner lists and null items are skipped.
        if (lessons != null) {
            lessonIds.clear();
            for (int i = 0; i < lessons.size(); i++) {
                BookDetailListModel.DataBean.LessonsBean lessonsBean = lessons.get(i);
                if (lessonsBean != null) {
                    List<BookDetailListModel.DataBean.LessonsBean.ListBean> list = lessonsBean.getList();
                    if (list != null) {
                        for (int k = 0; k < list.size(); k++) {
                            BookDetailListModel.DataBean.LessonsBean.ListBean listBean = list.get(k);
                            if (listBean != null) {
                                lessonIds.add("" + listBean.getId());
                            }
                        }
                    }
                }
            }
        }
        if (lessonIds.size() > 0) {
            LogUtils.logInfo("ccc" + lessonIds.toString());
        }
    }

    /**
     * 在音乐列表中 查找 当前列表item的索引位置
     *
     * @return 返回当前曲目的索引位置，-1 无效 不存在
     */
    private int findLessonIndex() {
        // Linear search returning the first match. It returns -1 for an empty list or a missing
        // id.
        int i = -1;
        if (lessonIds != null && lessonIds.size() > 0) {
            for (int k = 0; k < lessonIds.size(); k++) {
                if (CommonUtil.stringsEqual(currentLessonId, lessonIds.get(k))) {
                    i = k;
                    break;
                }
            }
        }
        return i;
    }

    /**
     * 播放下一首
     */
    private void playNext() {
        String nextId;
        // With 4 ids and currentIndex 3 there is no next lesson, so only a toast appears. With
        // currentIndex 1, the id at 2 is played, and playLesson updates currentIndex to 2 before
        // the adapter is told the new current id.
        if (currentIndex >= 0) {
            if (lessonIds != null && currentIndex < (lessonIds.size() - 1)) {
                detailFragment.stopPlayer();
                nextId = lessonIds.get(currentIndex + 1);
                playLesson(nextId);
                if (voiceAdapter != null) {
                    voiceAdapter.setCurrentId(nextId);
                }
            } else {
                ToastUtil.showToast("没有下一首了");
            }

        } else {// 当前歌曲在列表中不存在
            ToastUtil.showToast("当前曲目已不存在,无法定位下一首");
        }
    }

    /**
     * 播放上一首
     */
    private void playPrevious() {
        String previousId;
        if (currentIndex >= 0) {
            // Mirrors playNext. Index 0 has no previous lesson, and a negative index means the
            // current lesson is not in the list.
            if (lessonIds != null && currentIndex > 0) {
                detailFragment.stopPlayer();
                previousId = lessonIds.get(currentIndex - 1);
                playLesson(previousId);
                if (voiceAdapter != null) {
                    voiceAdapter.setCurrentId(previousId);
                }
            } else {
                ToastUtil.showToast("没有上一首了");
            }
        } else {// 当前歌曲在列表中不存在
            ToastUtil.showToast("当前曲目已不存在,无法定位上一首");
        }
    }

    public void fragmentOnStart(View view) {

    }

    // *************************************Fragment的回调事件******************************************

    @Override
    public void onFragmentFinished() {
        // Sets the fragment title from the Intent's lesson id, e.g. mid "7" gives "id7".
        detailFragment.setTitle("id"+musicId);
    }

    @Override
    public void onFragmentResult(String title, String desc) {

    }

    @Override
    public void onFragmentChanged(int event, String param, Bundle extraData) {
        // Event codes: 0 closes the screen, 1 shows the overlay list, 2 plays the previous lesson
        // and 3 the next. Any other value is ignored.
        if (event == 0) {// 关闭
            hideFragment("studyMusicDetailFragment");
            finish();
        } else if (event == 1) {// 显示列表
            contentLayout.setVisibility(View.VISIBLE);
        } else if (event == 2) {// 上一首
            playPrevious();
        } else if (event == 3) {// 下一首
            playNext();
        }

    }

    private void releaseFragment() {
        // Removes the fragment by tag, then calls its onDetach directly. An exception from either
        // step is printed and ignored.
        try {
            removeFragment("studyMusicDetailFragment");
            detailFragment.onDetach();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    protected void onDestroy() {
        // The fragment is released first. Clearing the music listener keeps a late result from
        // reaching the fragment, and clearing the handler drops a pending delayed fetch.
        releaseFragment();

        if(lessonManager!=null){
            lessonManager.release();
        }
        if(musicManager!=null){
            musicManager.setListener(null);
        }
        // 释放资源
        if(handler!=null){
            handler.removeCallbacksAndMessages(null);
            handler=null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the overlay list first if it is showing. Otherwise, if the player container
        // is showing, it hides the fragment and finishes. If neither is showing, the key is still
        // consumed and the screen stays.
        if(keyCode==KeyEvent.KEYCODE_BACK){
            if (contentLayout != null) {
                if (contentLayout.isShown()) {
                    contentLayout.setVisibility(View.GONE);
                    return true;
                }
            }
            if(fragmentContainer.isShown()){
                hideFragment("studyMusicDetailFragment");
                finish();
                return true;
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
