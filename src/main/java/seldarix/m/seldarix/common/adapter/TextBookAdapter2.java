/*
 * Lists textbooks with a cover, title and subtitle, using the same row layout as LearnBookAdapter,
 * and forwards taps with the book's identifiers to an optional TextBookClickListener. setData
 * replaces the list by reference and redraws every row. bindItem fills a row from the item at its
 * position and hides the divider on the last row.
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

import seldarix.m.seldarix.models.CurrentLearnTextBook;
import com.talletia.zgtclive.utils.ImageLoader2;

public class TextBookAdapter2 extends RecyclerView.Adapter<TextBookAdapter2.TextBookViewHolder>{

    private Context context;
    private List<CurrentLearnTextBook.DataBean> items;
    private TextBookClickListener listener;

    @Override
    public TextBookViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(TextBookViewHolder holder, int position) {
        bindHolder(holder,position);
    }

    public TextBookAdapter2(Context context) {
        this.context = context;
    }

    public TextBookViewHolder createHolder(ViewGroup parent, int viewType) {
        return new TextBookViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_learnc_book,parent,false));
    }

    public void bindHolder(TextBookViewHolder holder, int position) {
        bindItem(holder,position);
    }

    private void bindItem(TextBookViewHolder holder, final int position) {
        // Computed before the data check. With 5 books only position 4 hides the divider, and it
        // keeps its space because INVISIBLE is used.
        int visibility = (position == getItemCount()-1) ? View.INVISIBLE : View.VISIBLE;
        holder.divider.setVisibility(visibility);

        if (items!=null&&items.size()>0){
            final CurrentLearnTextBook.DataBean item = items.get(position);
            String title = item.getTitle();
            // Null or empty titles and subtitles become "" so a recycled row shows blank text
            // instead of the previous book's.
            title = TextUtils.isEmpty(title) ? "" : title;

            String subTitle = item.getSub_title();
            subTitle = TextUtils.isEmpty(subTitle) ? "" : subTitle;

            holder.titleText.setText(title);
            holder.subTitleText.setText(subTitle);

            String coverUrl = item.getCover();
            if (!TextUtils.isEmpty(coverUrl)){
                // The cover is sized by the image view's current width. With no URL the image is
                // cleared so a recycled row does not keep an old cover.
                ImageLoader2.loadSquareUrl(context,holder.coverImage,coverUrl,holder.coverImage.getWidth());
            } else {
                holder.coverImage.setImageDrawable(null);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener!=null){
                        // The tap reports the item id, its type and its textbook_id, all read from
                        // the item captured at bind time.
                        listener.onTextBookClick(item.getId(),item.getType(),item.getTextbook_id());
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items==null ? 0 : items.size();
    }

    public void setData(List<CurrentLearnTextBook.DataBean> items){
        this.items = items;
        notifyDataSetChanged();
    }

    public void setItemClickListener(TextBookClickListener listener){
        this.listener = listener;
    }

    /**
     * The first two arguments are strings taken from the item, and the last is the integer
     * textbook id.
     */
    public interface TextBookClickListener{
        void onTextBookClick(String textBookId,String type,int originTextBookId);
    }

    class TextBookViewHolder extends RecyclerView.ViewHolder{

        private ImageView coverImage;
        private TextView titleText;
        private TextView subTitleText;
        private View divider;

        public TextBookViewHolder(View itemView) {
            super(itemView);
            coverImage = (ImageView) itemView.findViewById(R.id.iv_book_icon);
            titleText = (TextView) itemView.findViewById(R.id.tv_book_name);
            subTitleText = (TextView) itemView.findViewById(R.id.tv_book_desc);
            divider = itemView.findViewById(R.id.v_bml);
        }
    }
}
