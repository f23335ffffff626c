/*
 * Shows a list of books, each row with a cover, a title line and a description line built from two
 * fields, and a divider under every row except the last. setData swaps in the list and redraws all
 * rows, and no click handling is attached. Rows are inflated by createHolder and filled by
 * bindItem through the usual forwarding from onCreateViewHolder and onBindViewHolder.
 */
package seldarix.m.seldarix.common.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldarix.jiupaiteacher.R;

import java.util.List;

import seldarix.m.seldarix.models.HwDataModel;
import com.talletia.zgtclive.utils.ImageLoader2;

public class LearnBookAdapter extends RecyclerView.Adapter<LearnBookAdapter.BookViewHolder>{

    private Context context;

    @Override
    public BookViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(BookViewHolder holder, int position) {
        bindHolder(holder,position);
    }

    private List<HwDataModel.DataBean.ListBean> dataList;

    public LearnBookAdapter(Context context) {
        this.context = context;
    }

    public BookViewHolder createHolder(ViewGroup parent, int viewType) {
        return new BookViewHolder(LayoutInflater.from(context).inflate(R.layout.item_learnc_book,parent,false));
    }

    public void bindHolder(BookViewHolder holder, int position) {
        bindItem(holder,position);
    }

    private void bindItem(BookViewHolder holder, int position) {
        // The divider is set before the data check, so it is correct even when no data is bound.
        // The last row hides it with INVISIBLE, which keeps its space; with 4 items only position
        // 3 hides it.
        int divideViewVisibility = (position == getItemCount()-1) ? View.INVISIBLE : View.VISIBLE;
        holder.divider.setVisibility(divideViewVisibility);

        if (dataList!=null&&dataList.size()>0){
            HwDataModel.DataBean.ListBean bean = dataList.get(position);
            String bookName = bean.getTrain_title();
            // Null or empty strings become "" so setText never receives null.
            bookName = TextUtils.isEmpty(bookName) ? "" : bookName;

            String desc = bean.getTextbook_title();
            desc = TextUtils.isEmpty(desc) ? "" : desc;

            String class_number = bean.getClass_number();
            class_number = TextUtils.isEmpty(class_number) ? "" : class_number;

            holder.bookName.setText(bookName);
            // The description joins the textbook title and class number with a space, so two empty
            // values leave a single space.
            holder.bookDesc.setText(desc+" "+class_number);

            String textbook_cover = bean.getTextbook_cover();
            if (!TextUtils.isEmpty(textbook_cover)){
                // The icon's current width is passed as the image size. Without a URL the image is
                // cleared so a recycled row does not show another book's cover.
                ImageLoader2.loadSquareUrl(context,holder.bookIcon,textbook_cover,holder.bookIcon.getWidth());
            } else {
                holder.bookIcon.setImageDrawable(null);
            }
        }
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    public void setData(List<HwDataModel.DataBean.ListBean> items){
        this.dataList = items;
        notifyDataSetChanged();
    }

    class BookViewHolder extends RecyclerView.ViewHolder{

        private ImageView bookIcon;
        private TextView bookName;
        private TextView bookDesc;
        private View divider;

        public BookViewHolder(View itemView) {
            super(itemView);
            bookIcon = (ImageView) itemView.findViewById(R.id.iv_book_icon);
            bookName = (TextView) itemView.findViewById(R.id.tv_book_name);
            bookDesc = (TextView) itemView.findViewById(R.id.tv_book_desc);
            divider = itemView.findViewById(R.id.v_bml);
        }
    }
}
