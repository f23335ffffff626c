/*
 * Shows a fixed count of six homework rows with no data bound. Binding only attaches a click
 * listener that reports the row position to OnHwClickListener, checked for null when the click
 * happens.
 */
package seldarix.m.seldarix.common.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldarix.jiupaiteacher.R;

/**
 * 备课作业列表Adapter
 */
public class PrepareHwAdapter extends RecyclerView.Adapter {

    private Context context;

    /**
     * Read when a click happens. While it is null, clicks do nothing.
     */
    private OnHwClickListener listener;

    public PrepareHwAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPrepareHwViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPrepareHwViewHolder((PrepareHwViewHolder) holder, position);
    }

    /**
     * 创建ViewHolder
     *
     * @param parent
     * @param viewType
     * @return
     */
    public PrepareHwViewHolder createPrepareHwViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_prepare_hw, parent, false);
        return new PrepareHwViewHolder(view);
    }

    /**
     * 绑定ViewHolder
     *
     * @param holder
     * @param position
     */
    public void bindPrepareHwViewHolder(PrepareHwViewHolder holder, int position) {
        bindPrepareHwItem(holder, position);
    }

    /**
     * 绑定作业条目内容
     *
     * @param holder
     * @param position
     */
    private void bindPrepareHwItem(PrepareHwViewHolder holder, final int position) {
        // position is captured as final at bind time, so the callback receives the adapter
        // position from the last bind of this holder.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onHwClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count is fixed at 6.
        return 6;
    }

    /**
     * 备课作业列表Item的操作回调
     */
    public interface OnHwClickListener {
        void onHwClick(int position);
    }

    /**
     * Caches the index, icon, name and description views of a homework row. None of them is filled
     * during binding.
     */
    class PrepareHwViewHolder extends RecyclerView.ViewHolder {

        private TextView pText;
        private ImageView icon;
        private TextView nameText;
        private TextView descText;

        public PrepareHwViewHolder(View itemView) {
            super(itemView);
            pText = (TextView) itemView.findViewById(R.id.tv_p);
            icon = (ImageView) itemView.findViewById(R.id.iv_hw_icon);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            descText = (TextView) itemView.findViewById(R.id.tv_desc);
        }
    }
}
