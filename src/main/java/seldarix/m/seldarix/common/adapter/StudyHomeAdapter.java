/*
 * Builds a home screen as a fixed set of list slots, each bound to one section. The sections are a
 * banner pager with shortcut entries, a horizontal lesson strip with course entry points, and a
 * horizontal textbook strip over a background image. Each section's data is pushed in by its own
 * setter, which stores it and refreshes only that slot, so a setter's slot index must match the
 * position mapping in getItemViewType. Every tap in every section goes to one StudyHomeListener,
 * read at tap time so it may be set after binding. The banner holder also tells taps from swipes
 * and keeps a dot indicator in step with the pager, and autoScroll moves the pager forward on
 * request.
 */
package seldarix.m.seldarix.common.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.seldarix.jiupaiteacher.R;

import java.util.List;

import seldarix.m.seldarix.common.views.CustomTvIndicator;
import seldarix.m.seldarix.common.views.MyViewPager;
import seldarix.m.seldarix.models.LearnFragLessonModel;
import seldarix.m.seldarix.models.LearnFragTextBookModel;
import seldarix.m.seldarix.models.MainOneHomeScrollPicModel;
import seldarix.mobile.seldarix.utils.CommonUtil;
import seldarix.mobile.seldarix.utils.ToastUtil;
import seldarix.mobile.seldarix.utils.ViewUtils;
import com.talletia.zgtclive.utils.ImageLoader2;

public class StudyHomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Copied once from ViewUtils.screenWidth in the constructor. Holders use it to size the banner
     * area and the textbook background.
     */
    private int screenWidth;
    private LayoutInflater inflater;
    /**
     * Null until setBanners runs. A null or empty list hides the whole banner area on bind.
     */
    private List<MainOneHomeScrollPicModel.DataBean> banners;
    private StudyHomeListener listener;
    /**
     * Null until setLessons runs. A null or empty list hides the lesson strip on bind.
     */
    private List<LearnFragLessonModel.DataBean> lessons;
    /**
     * Null until setTextBook runs. While it is null, the textbook strip and background are not
     * touched on bind.
     */
    private LearnFragTextBookModel.DataBean textBook;

    public StudyHomeAdapter(Context context) {
        this.context = context;
        screenWidth = ViewUtils.screenWidth;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 1 gets the banner holder, 2 the lesson-strip holder and 3 the textbook holder.
        // Any other type gets the article holder.
        return 1 == viewType ? new BannerViewHolder(inflater.inflate(R.layout.item_study_fm, parent, false)) : (2 == viewType ? new CourseTypeViewHolder(inflater.inflate(R.layout.item_study_md, parent, false)) : (3 == viewType ? new SdViewHolder(inflater.inflate(R.layout.item_study_sd, parent, false)) : new ArticleViewHolder(inflater.inflate(R.layout.item_study_am, parent, false))));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Each cast below matches the holder that onCreateViewHolder built for the same view type.
        switch (getItemViewType(position)) {
            case 1:
                BannerViewHolder fmViewHolder = (BannerViewHolder) holder;
                if (null != banners && banners.size() > 0) {
                    // Visibility is restored here because an earlier bind with no banners may have
                    // hidden the area.
                    if (fmViewHolder.layout.getVisibility() == View.GONE) {
                        fmViewHolder.layout.setVisibility(View.VISIBLE);
                    }
                    fmViewHolder.bannerAdapter.setData(banners);
                    fmViewHolder.indicator.setDotCount(banners.size());
                } else {
                    // With no banners the whole area is hidden, the pager adapter is cleared so it
                    // holds no old pages, and the indicator is set to a single dot.
                    fmViewHolder.layout.setVisibility(View.GONE);
                    fmViewHolder.bannerAdapter.setData(null);
                    fmViewHolder.indicator.setDotCount(1);
                }
                // These click listeners are set again on every bind. setOnClickListener replaces
                // the previous one, so repeated binds do not stack calls.
                fmViewHolder.lrLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != listener) {
                            listener.onMoreLessonClick();
                        }
                    }
                });
                fmViewHolder.titleLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != listener) {
                            listener.onStudyRecordClick();
                        }
                    }
                });
                fmViewHolder.hwLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != listener) {
                            listener.onHomeworkClick();
                        }
                    }
                });
                break;
            case 2:
                final CourseTypeViewHolder mdViewHolder = (CourseTypeViewHolder) holder;
                // With no lessons the strip is hidden and its adapter is given null, so it drops
                // any older lessons.
                if (null != lessons && lessons.size() > 0) {
                    mdViewHolder.recyclerView.setVisibility(View.VISIBLE);
                    mdViewHolder.adapter.setLessons(lessons);
                } else {
                    mdViewHolder.recyclerView.setVisibility(View.GONE);
                    mdViewHolder.adapter.setLessons(null);
                }

                // Forwards the tapped lesson's id unchanged.
                mdViewHolder.adapter.setOnLessonClickListener(new LessonListAdapter.OnLessonClickListener() {
                    @Override
                    public void onLessonClick(int lessonId) {
                        if (null != listener) {
                            listener.onLessonItemClick(lessonId);
                        }
                    }
                });

                mdViewHolder.title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != listener) {
                            listener.onCourseMoreClick();
                        }
                    }
                });

                mdViewHolder.acLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != listener) {
                            listener.onCourseTypeClick();
                        }
                    }
                });

                mdViewHolder.mcLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != listener) {
                            listener.onExamClick();
                        }
                    }
                });
                break;
            case 3:
                SdViewHolder sdViewHolder = (SdViewHolder) holder;
                // Wired before the textbook null check, so the "more" tap works even before
                // setTextBook has run.
                sdViewHolder.allText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != listener) {
                            listener.onSdMoreClick();
                        }
                    }
                });

                if (null != textBook) {
                    List<LearnFragTextBookModel.DataBean.ListBean> list = textBook.getList();
                    // An empty textbook list hides the strip and clears its adapter.
                    if (null != list && list.size() > 0) {
                        sdViewHolder.recyclerView.setVisibility(View.VISIBLE);
                        sdViewHolder.adapter.setTextBooks(list);
                    } else {
                        sdViewHolder.recyclerView.setVisibility(View.GONE);
                        sdViewHolder.adapter.setTextBooks(null);
                    }

                    String background = textBook.getBackground();
                    // An empty or null URL leaves the current image in place. Otherwise the image
                    // loads with the placeholder drawable and the view's current width.
                    if (!TextUtils.isEmpty(background)) {
                        ImageLoader2.loadUrlWithPlaceholder(context, sdViewHolder.bg, background, sdViewHolder.bg.getWidth(), R.drawable.zhanwei_juxing);
                    }
                }

                // Passes all six textbook fields through unchanged.
                sdViewHolder.adapter.setOnTextBookClickListener(new TextBookAdapter.OnTextBookClickListener() {
                    @Override
                    public void onTextBookClick(boolean needUnlock, int textbookId, String category, String title, String description, String cover) {
                        if (null != listener) {
                            listener.onTextBookItemClick(needUnlock, textbookId, category, title, description, cover);
                        }
                    }
                });
                break;
            case 4:
                // The article section only forwards two kinds of tap: one on the inner layout and
                // one on the whole row.
                ArticleViewHolder acViewHolder = (ArticleViewHolder) holder;
                acViewHolder.articleLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != listener) {
                            listener.onArticleClick();
                        }
                    }
                });
                acViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != listener) {
                            listener.onArticleItemClick();
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Always three slots, whatever data has been loaded. Sections without data hide parts of
        // themselves instead of leaving the list.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the banner (type 1), 1 the lesson strip (type 2) and 2 the textbook strip
        // (type 3). Any later position maps to type 4.
        switch (position) {
            case 0:
                return 1;
            case 1:
                return 2;
            case 2:
                return 3;
            default:
                return 4;
        }
    }

    public void setLessons(List<LearnFragLessonModel.DataBean> lessons) {
        this.lessons = lessons;
        // Refreshes only slot 1, which must stay the lesson-strip position in getItemViewType.
        notifyItemChanged(1);
    }

    public void setTextBook(LearnFragTextBookModel.DataBean textBook) {
        this.textBook = textBook;
        // Refreshes only slot 2, the textbook-strip position.
        notifyItemChanged(2);
    }

    public void setBanners(List<MainOneHomeScrollPicModel.DataBean> banners) {
        this.banners = banners;
        // Refreshes only slot 0, the banner position.
        notifyItemChanged(0);
    }

    /**
     * The caller passes a holder it looked up. Anything that is not a banner holder, or a state
     * with no banners, is ignored. Otherwise the pager goes one page past its current one with
     * smooth scrolling, for example from page 4 to 5.
     */
    public void autoScroll(RecyclerView.ViewHolder holder) {
        if (null != holder && holder instanceof BannerViewHolder) {
            BannerViewHolder viewHolder = (BannerViewHolder) holder;
            if (null != viewHolder.viewPager && null != banners && banners.size() > 0) {
                int i = viewHolder.viewPager.getCurrentItem() + 1;
                viewHolder.viewPager.setCurrentItem(i, true);
            }
        }
    }

    public void setListener(StudyHomeListener listener) {
        this.listener = listener;
    }

    class BannerViewHolder extends RecyclerView.ViewHolder {
        // raw x at touch down, used to tell a tap from a swipe
        private float downX;
        private RelativeLayout layout;
        private MyViewPager viewPager;
        private LoopBannerAdapter bannerAdapter;
        private CustomTvIndicator indicator;
        private LinearLayout lrLayout;
        private RelativeLayout titleLayout;
        private ImageView tagIcon;
        private RelativeLayout hwLayout;

        public BannerViewHolder(View itemView) {
            super(itemView);
            layout = (RelativeLayout) itemView.findViewById(R.id.rl_fm_cf);
            viewPager = (MyViewPager) itemView.findViewById(R.id.mvp_fm_cf);
            indicator = (CustomTvIndicator) itemView.findViewById(R.id.cti_fm_cf);
            lrLayout = (LinearLayout) itemView.findViewById(R.id.ll_fm_lr);
            titleLayout = (RelativeLayout) itemView.findViewById(R.id.rl_fm_tl);
            tagIcon = (ImageView) itemView.findViewById(R.id.iv_fm_ltag);
            hwLayout = (RelativeLayout) itemView.findViewById(R.id.rl_fm_hw);
            // Banner height is 0.4533 of the screen width, truncated. On a 1080 px wide screen,
            // 1080 * 0.4533 = 489.56, which gives 489 px.
            CommonUtil.setLinearSize(layout, ViewGroup.LayoutParams.MATCH_PARENT, (int) (screenWidth * 0.4533));

            bannerAdapter = new LoopBannerAdapter(context);
            viewPager.setAdapter(bannerAdapter);

            // Returning false below leaves the touch to the pager, so swiping still works while
            // taps are detected here.
            viewPager.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            downX = event.getRawX();
                            break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            // Less than 5 px of raw x travel between down and up counts as a tap
                            // on the current page. A cancel never counts as a tap.
                            if (event.getAction() == MotionEvent.ACTION_UP && Math.abs(event.getRawX() - downX) < 5 && null != bannerAdapter && null != viewPager) {
                                int currentItem = viewPager.getCurrentItem();
                                // The item is looked up from the banner adapter using the pager's
                                // current page index.
                                MainOneHomeScrollPicModel.DataBean item = bannerAdapter.getItem(currentItem);

                                if (null != listener) {
                                    listener.onBannerClick(item);
                                }
                            }
                            // Cleared so the next gesture starts from its own down position.
                            downX = 0;
                            break;
                    }
                    return false;
                }
            });
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Pager pages are mapped onto dots by modulo. With 3 banners, page 7 selects
                    // dot 7 % 3 = 1. The banners field is read at callback time, so the mapping
                    // follows the latest setBanners.
                    if (null != banners && banners.size() > 0) {
                        try {
                            int index = position % banners.size();
                            indicator.setCurrentPosition(index);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
    }

    class CourseTypeViewHolder extends RecyclerView.ViewHolder {
        private TextView title;
        private RecyclerView recyclerView;
        private LinearLayout mcLayout;
        private LinearLayout acLayout;
        private LessonListAdapter adapter;

        public CourseTypeViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tv_md_course);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.rv_m_type);
            mcLayout = (LinearLayout) itemView.findViewById(R.id.ll_md_mc);
            acLayout = (LinearLayout) itemView.findViewById(R.id.ll_md_ac);
            // Lessons scroll horizontally in their own strip, with one adapter per holder.
            recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            adapter = new LessonListAdapter(context);
            recyclerView.setAdapter(adapter);
        }
    }

    class SdViewHolder extends RecyclerView.ViewHolder {
        private ImageView bg;
        private LinearLayout allLayout;
        private TextView allText;
        private RecyclerView recyclerView;
        private TextBookAdapter adapter;

        public SdViewHolder(View itemView) {
            super(itemView);
            bg = (ImageView) itemView.findViewById(R.id.iv_top_bg);
            allLayout = (LinearLayout) itemView.findViewById(R.id.ll_sd_all);
            allText = (TextView) itemView.findViewById(R.id.tv_sd_all);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.rv_sd_b);
            float width =  screenWidth;
            // Background height is 0.28667 of the screen width, truncated. On a 1080 px wide
            // screen, 1080 * 0.28667 = 309.60, which gives 309 px.
            CommonUtil.setLinearSize(bg, ViewGroup.LayoutParams.MATCH_PARENT, (int) (width * 0.28667));

            // Textbooks scroll horizontally in their own strip, with one adapter per holder.
            recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            adapter = new TextBookAdapter(context);
            recyclerView.setAdapter(adapter);
        }
    }

    class ArticleViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout articleLayout;
        private ImageView icon;
        private TextView title;
        private TextView num;

        public ArticleViewHolder(View itemView) {
            super(itemView);
            articleLayout = (RelativeLayout) itemView.findViewById(R.id.rl_am_article);
            icon = (ImageView) itemView.findViewById(R.id.iv_am_icon);
            title = (TextView) itemView.findViewById(R.id.tv_am_title);
            num = (TextView) itemView.findViewById(R.id.tv_am_num);
        }
    }

    /**
     * Every tappable part of every section reports through this single interface. Each method
     * matches one listener wired in onBindViewHolder or in the banner holder's touch handling.
     */
    public interface StudyHomeListener {
        public void onBannerClick(MainOneHomeScrollPicModel.DataBean bean);

        public void onStudyRecordClick();

        public void onArticleClick();

        public void onArticleItemClick();

        public void onHomeworkClick();

        public void onMoreLessonClick();

        public void onLessonItemClick(int id);

        public void onCourseMoreClick();

        public void onCourseTypeClick();

        public void onExamClick();

        public void onSdMoreClick();

        public void onTextBookItemClick(boolean needUnlock, int id, String category, String title, String description, String cover);
    }
}
