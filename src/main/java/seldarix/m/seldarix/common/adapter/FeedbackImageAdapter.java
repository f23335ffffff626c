/*
 * Shows picked image files as cells, followed by one trailing "add" cell whose click goes to
 * OnAddClickListener. addPath appends one file path, or clears all paths when given an empty path,
 * and both cases rebind the whole list. getPaths hands out the adapter's own list.
 */
package seldarix.m.seldarix.common.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.seldarix.jiupaiteacher.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import com.talletia.zgtclive.utils.ImageLoader2;

/**
 * 反馈图片适配器
 */

public class FeedbackImageAdapter extends RecyclerView.Adapter<FeedbackImageAdapter.FeedbackViewHolder> {
    private Context context;
    /**
     * Starts empty and is never null, so the add cell always exists.
     */
    private List<String> paths = new ArrayList<>();
    private OnAddClickListener listener;

    public FeedbackImageAdapter(Context context) {
        this.context = context;
    }

    @Override
    public FeedbackViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public FeedbackViewHolder createItemHolder(ViewGroup parent, int viewType) {
        return new FeedbackViewHolder(LayoutInflater.from(context).inflate(R.layout.item_problem_feedback, parent, false));
    }

    @Override
    public void onBindViewHolder(FeedbackViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    public void bindHolder(FeedbackViewHolder holder, int position) {
        bindHolderAt(position, holder);
    }

    @Override
    public int getItemCount() {
        // Both branches equal the path count plus one for the add cell. Example: 3 paths give 4
        // items, with images at 0 to 2 and the add cell at 3; no paths give the single add cell.
        return paths.size() > 0 ? paths.size() + 1 : 1;
    }

    private void bindHolderAt(int position, FeedbackViewHolder holder) {
        // The last position is always the add cell. Each branch sets both views' visibility
        // because holders are reused between the two kinds of cell.
        if (position == getItemCount() - 1) {
            // 最后一个, add
            holder.icon.setVisibility(View.GONE);
            holder.addTag.setVisibility(View.VISIBLE);
            holder.addTag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null)
                        listener.onAddClick();
                }
            });
        } else {
            // icon
            holder.icon.setVisibility(View.VISIBLE);
            holder.addTag.setVisibility(View.GONE);
            // Positions before the add cell exist only when paths is non-empty. Each one loads its
            // image from the local file at that path.
            if (paths.size() > 0) {
                String path = paths.get(position);
                ImageLoader2.loadFile(context, holder.icon, new File(path));
            }
        }
    }

    /**
     * add image, an empty path clears all images
     * @param path
     */
    public void addPath(String path) {
        // Null and empty both count as empty here, so either one clears every image.
        if (!TextUtils.isEmpty(path)) {
            paths.add(path);
        } else {
            // clear
            paths.clear();
        }

        notifyDataSetChanged();
    }

    public List<String> getPaths() {
        // Returns the live list, not a copy. Changes made through it are not followed by any
        // notify call.
        return paths;
    }

    public void setListener(OnAddClickListener listener) {
        this.listener = listener;
    }

    /**
     * 添加图片监听器
     */
    public interface OnAddClickListener {
        void onAddClick();
    }

    class FeedbackViewHolder extends RecyclerView.ViewHolder {

        private ImageView icon;
        private ImageView addTag;

        public FeedbackViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.iv_icon);
            addTag = (ImageView) itemView.findViewById(R.id.iv_add_tag);
        }
    }
}
