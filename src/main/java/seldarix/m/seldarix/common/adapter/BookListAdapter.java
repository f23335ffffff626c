/*
 * Shows a list of picture books, one item_type_books row for each CategoryBookListModel.DataBean
 * given to setBooks. For each row, bindBook picks a tag icon from the book's lock and unlock
 * values and writes the resulting need-unlock flag back onto the model. It then fills in the
 * title, description and cover, and sets a click handler. The handler sends that flag, with the
 * book's id, title, description and cover, to the OnBookClickListener. The list and the listener
 * are held by reference and read when a row is bound or clicked.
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

import seldarix.m.seldarix.models.CategoryBookListModel;
import com.talletia.zgtclive.utils.ImageLoader2;

public class BookListAdapter extends RecyclerView.Adapter<BookListAdapter.BookViewHolder> {

    private Context context;
    private List<CategoryBookListModel.DataBean> books;
    /**
     * Optional; while it is null, tapping a row does nothing.
     */
    private OnBookClickListener listener;

    public BookListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public BookViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BookViewHolder(LayoutInflater.from(context).inflate(R.layout.item_type_books,parent,false));
    }

    @Override
    public void onBindViewHolder(BookViewHolder holder, int position) {
        bindBook(holder,position);
    }

    private void bindBook(BookViewHolder holder, int position) {

        // Kept as a guard even though getItemCount already returns 0 for a null or empty list.
        if (books ==null || books.size()<=0) return;
        // 处理分割线
        if (position == getItemCount()-1){
            holder.divider.setVisibility(View.GONE);
        }else{
            holder.divider.setVisibility(View.VISIBLE);
        }
        // 处理绘本标签
        final CategoryBookListModel.DataBean book = books.get(position);
        int lock = book.getLock();
        int unlock = book.getUnlock();
        // There are three outcomes: lock 1 with unlock 1 shows the unlocked tag, lock 1 with any
        // other unlock value needs unlocking, and any lock value other than 1 counts as free. The
        // flag written onto the book here is the one the click handler reports later.
        if(lock==1){ //锁定
            if(unlock==1){
                book.setNeedUnlock(false);
                holder.tagIcon.setImageResource(R.drawable.yijiesuo);
            }else{
                book.setNeedUnlock(true);
                holder.tagIcon.setImageResource(R.drawable.weijiesuo);
            }
        }else{//免费
            book.setNeedUnlock(false);
            holder.tagIcon.setImageResource(R.drawable.mianfei);
        }
        // 绘本名字
        String title = book.getTitle();
        if (TextUtils.isEmpty(title)) title = "";
        holder.title.setText(title);
        // 绘本简介
        String description = book.getDescription();
        if (TextUtils.isEmpty(description)) description="";
        holder.description.setText(description);
        // 绘本图标
        String cover = book.getCover();
        // An empty cover sets the placeholder directly, so the row does not keep an earlier book's
        // cover; the icon's current width is passed to the loader.
        if (!TextUtils.isEmpty(cover))
            ImageLoader2.loadUrlWithPlaceholder(context,holder.icon,cover,holder.icon.getWidth(),R.drawable.zhanwei_juxingv);
        else
            holder.icon.setImageResource(R.drawable.zhanwei_juxingv);
        // 点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            // The handler captures the book bound at this position, so it reports the need-unlock
            // flag chosen above.
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onBookClick(book.isNeedUnlock(),
                            book.getId(),
                            book.getTitle(),
                            book.getDescription(),
                            book.getCover());
            }
        });
    }

    @Override
    public int getItemCount() {
        return books == null ? 0 : books.size();
    }

    /**
     * Keeps the caller's list object and redraws every row; later edits to that list appear only
     * after another notify.
     */
    public void setBooks(List<CategoryBookListModel.DataBean> books) {
        this.books = books;
        notifyDataSetChanged();
    }

    public void setListener(OnBookClickListener listener) {
        this.listener = listener;
    }

    public interface OnBookClickListener {
        void onBookClick(Boolean needLock,int bookId,String bookName,String description,String bookImg);
    }

    class BookViewHolder extends RecyclerView.ViewHolder {

        private ImageView icon;
        private TextView title;
        private TextView description;
        private ImageView tagIcon;
        private View divider;

        public BookViewHolder(View view) {
            super(view);
            icon = ((ImageView) view.findViewById(R.id.iv_b_icon));
            title = ((TextView) view.findViewById(R.id.tv_b_name));
            description = ((TextView) view.findViewById(R.id.tv_b_desc));
            tagIcon = ((ImageView) view.findViewById(R.id.iv_do_tag));
            divider = view.findViewById(R.id.v_line);
        }
    }
}
