/*
 * Lists students as rows with an avatar and a nick name, and reports the tapped student's model
 * bean through OnItemClickListener. Data is replaced as a whole through setData, which rebinds
 * every row.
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

import seldarix.m.seldarix.models.StudentHWNoUpModel;
import com.talletia.zgtclive.utils.ImageLoader2;

public class StudentHwNoUpAdapter extends RecyclerView.Adapter<StudentHwNoUpAdapter.StudentViewHolder> {
    private Context context;
    private List<StudentHWNoUpModel.DataBean> items;
    private OnItemClickListener listener;

    public StudentHwNoUpAdapter(Context context) {
        this.context = context;
    }

    @Override
    public StudentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StudentViewHolder(LayoutInflater.from(context).inflate(R.layout.item_stu_hw_two, parent, false));
    }

    @Override
    public void onBindViewHolder(StudentViewHolder holder, int position) {
        // The divider is made invisible (its space is kept) only on the last row and shown on all
        // others. For example, with 4 students only position 3 hides it. It is set on every bind
        // because a recycled holder may carry the other state.
        int itemCount = getItemCount();
        if (position == itemCount - 1) {
            holder.line.setVisibility(View.INVISIBLE);
        } else {
            holder.line.setVisibility(View.VISIBLE);
        }
        if (null != items && items.size() > 0) {
            final StudentHWNoUpModel.DataBean bean = items.get(position);
            if (null != bean) {
                String studentName = bean.getNick_name();
                holder.name.setText(studentName);
                String studentIcon = bean.getHeadimg();
                // An empty or null avatar URL clears the image, so a recycled row does not keep
                // the previous student's picture.
                if (!TextUtils.isEmpty(studentIcon)) {
                    ImageLoader2.loadSquareUrl(context, holder.icon, studentIcon, 0);
                } else {
                    holder.icon.setImageDrawable(null);
                }

                // The bean is captured for this row, and listener is read at tap time, so
                // setListener may come after binding.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != listener) {
                            listener.onItemClick(bean);
                        }
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return null == items ? 0 : items.size();
    }

    /**
     * Stores the list by reference. Passing null empties the view, because getItemCount then
     * returns 0.
     */
    public void setData(List<StudentHWNoUpModel.DataBean> datas) {
        this.items = datas;
        notifyDataSetChanged();
    }

    class StudentViewHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private TextView name;
        private View line;

        public StudentViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.iv_user_icon);
            name = (TextView) itemView.findViewById(R.id.tv_user_name);
            line = itemView.findViewById(R.id.v_line);
        }
    }

    public interface OnItemClickListener {
        public void onItemClick(StudentHWNoUpModel.DataBean bean);
    }
}
