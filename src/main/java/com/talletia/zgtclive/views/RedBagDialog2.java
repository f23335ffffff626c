/*
 * Shows a red-packet result dialog with a title, the sender's avatar and a list rendered by
 * RedBagAdapter. The constructor derives the size from the screen and LevelTheme.landscape, and
 * onCreate applies it to the content layout. Data can arrive before or after onCreate: bindData
 * stores the model, name and avatar URL and renders at once only if the adapter exists, and
 * onCreate ends by rendering whatever was stored. The loading layout stays visible until a model
 * is rendered. animateIn shows the dialog and plays a short scale-and-flip entrance.
 */
package com.talletia.zgtclive.views;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talletia.zgtclive.R;
import com.talletia.zgtclive.adapter.RedBagAdapter;
import com.talletia.zgtclive.api.LevelTheme;
import com.talletia.zgtclive.models.ZgTcLiveRedBagModel;
import seldarix.mobile.seldarix.utils.DensityUtils;
import com.talletia.zgtclive.utils.ImageLoader2;
import com.talletia.zgtclive.utils.Logger;
import com.talletia.zgtclive.utils.ScreenUtils;
import com.talletia.zgtclive.utils.UiUtils;
import com.talletia.zgtclive.utils.ZgTcRdCTransformation;

public class RedBagDialog2 extends Dialog {
    private boolean isLandscape = false;
    private Context context;
    private RelativeLayout rootLayout;
    private RelativeLayout contentLayout;
    private ImageView titleBgView;
    private int screenWidth;
    private int screenHeight;
    private int cornerRadius;
    private int dialogWidth;
    private int dialogHeight;
    private TextView titleView;
    private ImageView closeView;
    private ImageView avatarView;
    private RecyclerView recyclerView;
    private ZgTcLoadingLayout loadingLayout;
    private ZgTcLiveRedBagModel redBagModel;
    private RedBagAdapter adapter;
    private String userName;
    private String avatarUrl;
    public RedBagDialog2(Context context) {
        super(context, R.style.ZgTcDialogbg);
        this.context = context;
        screenWidth = ScreenUtils.getScreenWidth(context);
        screenHeight = ScreenUtils.getScreenHeight(context);
        // A 9 dp radius converted to pixels; it rounds only the top corners of the title
        // background in onCreate.
        cornerRadius=DensityUtils.dip2px(context,9.0F);
        if (LevelTheme.landscape) {
            isLandscape = true;
            // In landscape both dimensions come from the screen height; for example, a height of
            // 1080 gives 961 wide by 982 high after truncation.
            dialogWidth = (int) (screenHeight * 0.89);
            dialogHeight = (int) (screenHeight * 0.91);
        } else {
            isLandscape = false;
            dialogWidth = (int) (screenWidth * 0.89);
            // In portrait, a 1080 by 1920 screen gives 961 wide by 1500 high, since 1920 × 0.78125
            // is exactly 1500.
            dialogHeight = (int) (screenHeight * 0.78125);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zgtc_redbag_dialog);
        rootLayout = findViewById(R.id.zgtc_rb_rl_root);
        contentLayout = findViewById(R.id.zgtc_rb_content);
        titleBgView = findViewById(R.id.zgtc_rb_title_bg);
        titleView = findViewById(R.id.zgtc_rb_title);
        closeView = findViewById(R.id.zgtc_rb_close);
        avatarView = findViewById(R.id.zgtc_rb_person_icon);
        recyclerView=findViewById(R.id.zgtc_rb_rv);
        loadingLayout=findViewById(R.id.zgtc_load);
        loadingLayout.setBgColor(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter=new RedBagAdapter(context);
        recyclerView.setAdapter(adapter);
        ImageLoader2.loadRoundedResource(context, titleBgView, R.drawable.zgtc_redbag_title_bg, cornerRadius, ZgTcRdCTransformation.CornerType.TOP);

        // Both branches make the same call; the orientation difference lies only in the sizes
        // computed in the constructor.
        if (isLandscape) {
            UiUtils.setRelativeSize(contentLayout, dialogWidth, dialogHeight);
        } else {
            UiUtils.setRelativeSize(contentLayout, dialogWidth, dialogHeight);
        }
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog();
            }
        });
        Logger.logErrorWithTag("msgmsg", "okkkkzgTcHRedBagDialog"+"onCreate");
        // onCreate runs during the first show, so data bound before animateIn is rendered here;
        // with no model yet, renderData does nothing.
        renderData();
    }

    /**
     * show() runs onCreate first, so contentLayout exists when the animators target it. Scale runs
     * from 0.4 to 1 on both axes, and rotationY runs from 60 to 0 degrees, all together over 200
     * ms.
     */
    public void animateIn() {
        try {
            show();

            AnimatorSet set = new AnimatorSet();
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(contentLayout, "scaleX", 0.4f, 1f);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(contentLayout, "scaleY", 0.4f, 1f);
            ObjectAnimator rotationY = ObjectAnimator.ofFloat(contentLayout, "rotationY", 60, 0f);
            set.play(scaleX).with(scaleY).with(rotationY);
            set.setDuration(200);
            set.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void bindData(ZgTcLiveRedBagModel zgTcLiveRedBagModel,String userName,String imgUrl) {
        try {
            if (loadingLayout != null) {
                loadingLayout.setVisibility(View.GONE);
            }
            this.redBagModel=zgTcLiveRedBagModel;
            this.userName=userName;
            this.avatarUrl=imgUrl;
            // A null adapter means onCreate has not run yet; the stored fields are rendered when
            // it does.
            if(adapter==null) {
                Logger.logErrorWithTag("tag", "isnujjjjjjjj");
            }else {
                renderData();
            }
        }catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void renderData(){
        if(redBagModel!=null) {
            if(loadingLayout!=null){
                loadingLayout.setVisibility(View.GONE);
            }
            int ret=redBagModel.getRet();
            // Maps the ret value to adapter status codes: 0 and 3 give 1101, 1 gives 1103 and 2
            // gives 1102. Any other value leaves the adapter's previous status in place.
            if(ret==0||ret==3) {
                adapter.setStatus(1101);
            }else if(ret==1) {
                adapter.setStatus(1103);
            }else if(ret==2) {
                adapter.setStatus(1102);
            }
            if (!TextUtils.isEmpty(avatarUrl)) {
                // Passes the avatar view's current width as the size, which is 0 if the view has
                // not been laid out yet.
                ImageLoader2.loadCircleUrlPlaceholder(context, avatarView, avatarUrl, R.drawable.zgtc_zhanwei_yuan, avatarView.getWidth());
            }
            // The title is the user name followed by a fixed suffix meaning "'s shared red
            // packet"; a null name appears as the text "null".
            titleView.setText(userName+"的分享红包");
            ZgTcLiveRedBagModel.DataBean dataBean=redBagModel.getData();
            Logger.logErrorWithTag("tag", "红包dialog ret:" + ret+"  data:"+dataBean);
            adapter.setRedBag(dataBean);
        }
    }


    public void closeDialog(){
        dismiss();
    }

}
