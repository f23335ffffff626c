/*
 * Binds LearnFragTextBookModel.DataBean.ListBean items to textbook cards inflated from
 * item_study_sd_rv. setTextBooks replaces the list and calls notifyDataSetChanged, and
 * getItemCount follows its size. Binding passes through bindTextBookHolder to updateTextBookItem.
 * updateTextBookItem sets the edge lines, reformats the title onto two lines and loads the cover.
 * It also writes a needUnlock flag back into the bean, which the click handler later reads and
 * forwards to the listener along with the book's id, category, title, description and cover.
 */
package seldarix.m.seldarix.common.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldarix.jiupaiteacher.R;

import java.util.List;

import seldarix.m.seldarix.models.LearnFragTextBookModel;
import seldarix.mobile.seldarix.utils.CommonUtil;
import com.talletia.zgtclive.utils.ImageLoader2;

/**
 * @desc 学习页面教材适配器
 */
public class TextBookAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Stored by reference; updateTextBookItem also writes needUnlock into these beans, so the
     * caller's objects are changed by binding.
     */
    private List<LearnFragTextBookModel.DataBean.ListBean> textBooks;//教材数据源
    /**
     * Looked up at tap time, so it may be set after the list is shown. While null, taps are
     * ignored.
     */
    private OnTextBookClickListener textBookClickListener;//教材点击事件监听器

    public TextBookAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createTextBookHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextBookViewHolder textBookHolder = (TextBookViewHolder) holder;
        bindTextBookHolder(textBookHolder, position);
    }

    /**
     * 创建教材holder
     *
     * @param parent
     * @param viewType
     * @return
     */
    public TextBookViewHolder createTextBookHolder(ViewGroup parent, int viewType) {
        return new TextBookViewHolder(LayoutInflater.from(context).inflate(R.layout.item_study_sd_rv, parent, false));
    }

    /**
     * 填充教材holder信息
     *
     * @param holder
     * @param position
     */
    public void bindTextBookHolder(TextBookViewHolder holder, int position) {
        updateTextBookItem(holder, position);
    }

    /**
     * 填充教材holder信息
     *
     * @param holder   holder对象
     * @param position 当前索引
     */
    private void updateTextBookItem(TextBookViewHolder holder, int position) {
        //添加分割线逻辑
        if (position == 0) {
            holder.leftLine.setVisibility(View.VISIBLE);
            holder.rightLine.setVisibility(View.GONE);
        } else if (position == getItemCount() - 1) {
            holder.leftLine.setVisibility(View.GONE);
            holder.rightLine.setVisibility(View.VISIBLE);
        } else {
            holder.leftLine.setVisibility(View.GONE);
            holder.rightLine.setVisibility(View.GONE);
        }

        // getItemCount comes from this same list, so any bind that happens finds it non-null and
        // non-empty.
        if (textBooks != null && textBooks.size() > 0) {
            final LearnFragTextBookModel.DataBean.ListBean textBook = textBooks.get(position);
            //标题名和副标题值
            String title = textBook.getTitle();
            if (TextUtils.isEmpty(title)) {
                title = "";
            } else {
                // After CommonUtil.removeWhitespace, only the first remaining space is turned into
                // a line break: a result of "A B C" shows as "A" above "B C". With no space,
                // indexOf gives -1 and the title stays as is.
                title = CommonUtil.removeWhitespace(title);
                int index = title.indexOf(" ");
                if (index >= 0) title = title.substring(0, index) + "\n" + title.substring(index + 1, title.length());
            }
            holder.nameText.setText(title);

            //设置封面
            String square_cover = textBook.getSquare_cover();
            if (!TextUtils.isEmpty(square_cover)) {
                // getWidth() is 0 before the icon is laid out. A missing cover URL shows
                // zhanwei_fang directly.
                ImageLoader2.loadUrlWithPlaceholder(context, holder.icon, square_cover, holder.icon.getWidth(), R.drawable.zhanwei_fang);
            } else {
                holder.icon.setImageResource(R.drawable.zhanwei_fang);
            }

            //判断是否需要解锁
            int lock = textBook.getLock();
            int unlock = textBook.getUnlock();
            // needUnlock is recomputed on every bind: true only when lock is 1 and unlock is not
            // 1, false in both other cases.
            if (lock == 1) {
                if (unlock == 1) {//需要解锁，并且已解锁
                    textBook.setNeedUnlock(false);
                } else {
                    textBook.setNeedUnlock(true);
                }
            } else {//免费
                textBook.setNeedUnlock(false);
            }

            //设置条目点击事件
            holder.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (textBookClickListener != null) {
                        // Values are read when tapped. The title passed is the bean's raw
                        // getTitle, not the whitespace-processed, line-split text shown on the
                        // card.
                        textBookClickListener.onTextBookClick(textBook.isNeedUnlock(), textBook.getId(), textBook.getCategory(), textBook.getTitle(), textBook.getDescription(), textBook.getCover());
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Zero before setTextBooks is called or after it is given null.
        return textBooks == null ? 0 : textBooks.size();
    }

    /**
     * 教材holder
     */
    class TextBookViewHolder extends RecyclerView.ViewHolder {
        private View leftLine;
        private LinearLayout contentLayout;
        private ImageView icon;
        private TextView nameText;
        private View rightLine;

        public TextBookViewHolder(View itemView) {
            super(itemView);
            leftLine = itemView.findViewById(R.id.v_left_l);
            contentLayout = (LinearLayout) itemView.findViewById(R.id.ll_b_content);
            icon = (ImageView) itemView.findViewById(R.id.tv_b_icon);
            nameText = (TextView) itemView.findViewById(R.id.tv_b_name);
            rightLine = itemView.findViewById(R.id.v_right_l);
        }
    }

    /**
     * 设置教材数据
     *
     * @param textBooks
     */
    public void setTextBooks(List<LearnFragTextBookModel.DataBean.ListBean> textBooks) {
        this.textBooks = textBooks;
        notifyDataSetChanged();
    }

    /**
     * 教材条目点击事件监听器
     */
    public interface OnTextBookClickListener {
        /**
         * isNeedUnlock carries the flag computed during the last bind of this bean.
         */
        void onTextBookClick(boolean isNeedUnlock, int id, String category, String title, String description, String cover);
    }

    /**
     * 设置教材点击事件监听器
     *
     * @param listener
     */
    public void setOnTextBookClickListener(OnTextBookClickListener listener) {
        textBookClickListener = listener;
    }
}
