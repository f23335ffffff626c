/*
 * Feeds an endlessly looping image banner. It reports a huge page count once data is set and maps
 * each page position back onto the data list by remainder. Each page is a vertical LinearLayout
 * holding one ImageView sized from the screen width; it is built once, reused through its tag, and
 * filled by loadImage from the item's normalized image URL.
 */
package seldarix.m.seldarix.common.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.List;

import seldarix.m.seldarix.models.MainOneHomeScrollPicModel;
import seldarix.mobile.seldarix.utils.LogUtils;
import seldarix.mobile.seldarix.utils.ViewUtils;
import com.talletia.zgtclive.utils.ImageLoader2;

public class LoopBannerAdapter extends RecyclingPagerAdapter {
    private Context context;
    int[] colors = new int[]{Color.WHITE, Color.GRAY, Color.BLUE};
    private List<MainOneHomeScrollPicModel.DataBean> dataList;
    private int screenWidth, screenHeight, itemHeight;

    //广告条幅适配器
    public LoopBannerAdapter(Context context) {
        this.context = context;
        initSize();
    }

    /**
     * Sizes are read from ViewUtils only once, in the constructor, so the screen must be measured
     * before the adapter is created; a width of 0 gives a 0 by 0 image. Example: a width of 1080
     * gives (int)(1080 * 0.4533) = (int)489.56 = 489 for the height.
     */
    private void initSize()
    {
        screenWidth = ViewUtils.screenWidth;
        screenHeight = ViewUtils.titleBarHeight;
        //按屏幕宽度计算图片高度
        itemHeight = (int) (screenWidth * 0.4533);
    }

    public void setData(List<MainOneHomeScrollPicModel.DataBean> dataList)
    {
        this.dataList = dataList;
        // Keeps the caller's list reference; notifyDataSetChanged makes the pager pick up the new
        // count.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Any non-null list, even an empty one, gives Integer.MAX_VALUE pages so the user can keep
        // swiping; loadImage and getItem guard the empty case themselves.
        return dataList == null ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup container)
    {
        LogUtils.logError("ada", "广告条幅:" + position);
        BannerHolder holder;
        if (convertView == null)
        {
            holder = new BannerHolder();
            //创建ll_root主图
            ViewGroup.LayoutParams mLayoutParams = new ViewGroup
                    .LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                    .LayoutParams.MATCH_PARENT);
            LinearLayout ll_root = new LinearLayout(context);
            ll_root.setLayoutParams(mLayoutParams);
            ll_root.setOrientation(LinearLayout.VERTICAL);
            //创建iv_photo照片
            LinearLayout.LayoutParams imgBackParams = new LinearLayout
                    .LayoutParams(screenWidth, itemHeight);
            ImageView iv_photo = new ImageView(context);
            iv_photo.setLayoutParams(imgBackParams);
            iv_photo.setScaleType(ImageView.ScaleType.FIT_XY);
            ll_root.addView(iv_photo);

            holder.imageView = iv_photo;
            convertView = ll_root;
            convertView.setTag(holder);
        }
        else
        {
            holder = (BannerHolder) convertView.getTag();
        }
        loadImage(holder, position);
        return convertView;
    }

    private void loadImage(final BannerHolder holder, final int position) {

        try {
            // Example: with 3 items, page 7 shows item 7 % 3 = 1.
            if (dataList != null && dataList.size() > 0) {
                //模拟无限循环轮播，根据position得到数据中对应item
                int realPosition = position % dataList.size();
                MainOneHomeScrollPicModel.DataBean item = dataList.get(realPosition);
                if (item != null) {
                    String url = ViewUtils.normalizeUrl(item.getImg_url());
                    // Clearing the drawable on an empty URL stops a reused page from still showing
                    // the previous image.
                    if (!TextUtils.isEmpty(url)) {
                        ImageLoader2.loadSquareUrl(context, holder.imageView, url, screenWidth);
                    } else {
                        holder.imageView.setImageDrawable(null);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static class BannerHolder {
        ImageView imageView;
    }

    /**
     * Returns null when no list is set or it is empty; otherwise it uses the same remainder
     * mapping as loadImage.
     */
    public MainOneHomeScrollPicModel.DataBean getItem(int position) {
        try {
            if (dataList != null && dataList.size() > 0) {
                //模拟无限循环轮播，根据position得到数据中对应item
                int realPosition = position % dataList.size();
                return dataList.get(realPosition);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
