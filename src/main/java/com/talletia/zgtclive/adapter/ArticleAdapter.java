/*
 * Shows a list of articles in a RecyclerView. setArticles stores the list and redraws,
 * onCreateViewHolder inflates a row through buildHolder, and onBindViewHolder fills it through
 * bindArticle. Each row shows the article title and either a rounded picture or a placeholder.
 * Tapping a row sends an analytics event and opens the article body, wrapped in a small HTML page,
 * in a TrailerWebDialog. getItemCount and binding read the same list reference, so changes to that
 * list show only after a notify call.
 */
package com.talletia.zgtclive.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talletia.zgtclive.R;
import com.talletia.zgtclive.data.ZgTcLiveRootManager;
import com.talletia.zgtclive.models.ZgTcLiveRoomInfoModel;
import seldarix.mobile.seldarix.utils.DensityUtils;
import com.talletia.zgtclive.utils.ImageLoader2;
import com.talletia.zgtclive.utils.LiveAnalytics;
import com.talletia.zgtclive.utils.ZgTcRdCTransformation;
import com.talletia.zgtclive.views.TrailerWebDialog;

import java.util.List;

public class ArticleAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<ZgTcLiveRoomInfoModel.DataBean.ArticleBean> articles;
    /**
     * Corner radius in pixels for article pictures, converted once from 2 dp at construction.
     */
    private int cornerPx;

    public ArticleAdapter(Context context) {
        this.context = context;
        cornerPx = DensityUtils.dip2px(context, 2.0F);
    }

    public ArticleAdapter.ArticleViewHolder buildHolder(ViewGroup parent, int viewType) {
        return new ArticleAdapter.ArticleViewHolder(LayoutInflater.from(context).inflate(R.layout.zgtc_item_shop_information, parent, false));
    }

    /**
     * Binds one row. The divider is set on every bind, before the data check, because a recycled
     * row keeps the visibility from its previous position. Only the last row hides it: with 5
     * articles, only position 4 has no divider.
     */
    public void bindArticle(ArticleAdapter.ArticleViewHolder articleViewHolder, int position) {
        if (position == getItemCount() - 1) {
            articleViewHolder.dividerView.setVisibility(View.GONE);
        } else {
            articleViewHolder.dividerView.setVisibility(View.VISIBLE);
        }
        // Guards against binding with no list. With a non-empty list, the position comes from
        // RecyclerView and stays below the list size.
        if (null != articles && articles.size() > 0) {
            ZgTcLiveRoomInfoModel.DataBean.ArticleBean article = articles.get(position);
            articleViewHolder.titleText.setText(article.getArticle_title());
            // Builds the page shown on tap: the article HTML goes in the body, and an onload
            // script stretches every img whose class is not 'face' to full width with automatic
            // height. The page is built at bind time and captured by the click listener below.
            final String content = "<html>" +
                            "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />" +
                            "<head>" +
                            "<script type=\"text/javaScript\">" +
                            "window.onload = function() {" +
                            "var $imgs = document.getElementsByTagName('img');" +
                            "for(var i in $imgs) {" +
                            "if ($imgs[i].className != 'face') {" +
                            "$imgs[i].style.width = '100%';" +
                            "$imgs[i].style.height = 'auto';" +
                            "}" +
                            "}" +
                            "}</script></head><body>"
                            + article.getArticle_content()
                            + "</body></html>";
            // A null or empty picture URL shows the placeholder directly. Otherwise the
            // placeholder shows while the URL loads, with all four corners rounded by cornerPx.
            if (!TextUtils.isEmpty(article.getArticle_pic())) {
                ImageLoader2.loadRoundedUrlWithPlaceholder(context, articleViewHolder.iconView, article.getArticle_pic(), cornerPx, ZgTcRdCTransformation.CornerType.ALL, R.drawable.zgtc_zhanwei_fang, -1);
            } else {
                articleViewHolder.iconView.setImageResource(R.drawable.zgtc_zhanwei_fang);
            }
            // A new listener replaces the recycled row's old one, so each row opens its own
            // article.
            articleViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The report sent depends on whether the root manager holds a root layout at
                    // tap time. With none, reportAdViewpoint is sent; with one,
                    // reportDetailViewpoint is sent; both get the arguments 1 and 0.
                    if (ZgTcLiveRootManager.getInstance().getRootLayout() == null) {
                        LiveAnalytics.reportAdViewpoint(1, 0);
                    } else {
                        LiveAnalytics.reportDetailViewpoint(1, 0);
                    }
                    // Passes false together with the HTML string, whereas the coupon list passes
                    // true together with a link.
                    final TrailerWebDialog dialog = new TrailerWebDialog(context, false, content);
                    dialog.displayDialog();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return (null == articles) ? 0 : articles.size();
    }

    /**
     * Replaces the list reference without copying it and redraws every row. A null list gives zero
     * items.
     */
    public void setArticles(List<ZgTcLiveRoomInfoModel.DataBean.ArticleBean> articles) {
        this.articles = articles;
        notifyDataSetChanged();
    }

    /**
     * Caches the row's views, looked up once per inflated row, so binding does not search the
     * layout again.
     */
    class ArticleViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout contentLayout;
        private ImageView iconView;
        private TextView titleText;
        private ImageView moreIcon;
        private View dividerView;

        public ArticleViewHolder(View itemView) {
            super(itemView);
            contentLayout = itemView.findViewById(R.id.zgtc_information_content);
            iconView = itemView.findViewById(R.id.zgtc_information_icon);
            titleText = itemView.findViewById(R.id.zgtc_information_name);
            moreIcon = itemView.findViewById(R.id.zgtc_information_more);
            dividerView = itemView.findViewById(R.id.zgtc_information_v);
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates ArticleViewHolder instances.
        bindArticle((ArticleAdapter.ArticleViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return buildHolder(parent, viewType);
    }
}
