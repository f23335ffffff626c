/*
 * Shows a list of campus teachers in a RecyclerView, one row per entry, with a name, a circular
 * avatar and a divider. The list arrives through setTeachers, which also refreshes the view.
 * onCreateViewHolder and onBindViewHolder hand off to the public createItemViewHolder and
 * bindItem, and bindItem forwards to bindTeacher, which fills the row. Tapping a row passes the
 * teacher's user id to the listener from setOnTeacherClickListener; that field is read at tap
 * time, so the listener can be set before or after binding.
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

import seldarix.m.seldarix.models.CampusTeacherListModel;
import com.talletia.zgtclive.utils.ImageLoader2;

public class CampusTeacherAdapter extends RecyclerView.Adapter {
    /**
     * Caches the row's views once per inflated layout, so binding does not repeat findViewById
     * lookups.
     */
    class CampusTeacherViewHolder extends RecyclerView.ViewHolder {
        private ImageView userIcon;
        private TextView userName;
        private TextView period;
        private View divider;

        public CampusTeacherViewHolder(View view) {
            super(view);
            userIcon = (ImageView) view.findViewById(R.id.iv_user_icon);
            userName = (TextView) view.findViewById(R.id.tv_user_name);
            period = (TextView) view.findViewById(R.id.tv_period);
            divider = view.findViewById(R.id.v_line);
        }
    }

    private Context context;
    private TeacherClickListener clickListener;
    private List<CampusTeacherListModel.DataBean> teachers;

    public CampusTeacherAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((CampusTeacherViewHolder) holder, position);
    }

    public CampusTeacherViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new CampusTeacherViewHolder(LayoutInflater.from(context).inflate(R.layout.item_campus_teacher_list, parent, false));
    }

    public void bindItem(CampusTeacherViewHolder holder, final int position) {
        bindTeacher(holder, position);
    }

    private void bindTeacher(CampusTeacherViewHolder holder, final int position) {
        // Hides the divider under the last row only: with 5 teachers, position 4 gets INVISIBLE
        // and positions 0 to 3 get VISIBLE. Both branches are needed because a recycled holder
        // keeps the previous row's state. INVISIBLE keeps the line's space, so row heights stay
        // equal.
        if (position == getItemCount() - 1) {
            holder.divider.setVisibility(View.INVISIBLE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        // Runs after the divider is set and stops before the list is read when it is null or
        // empty.
        if (teachers == null || teachers.size() <= 0) return;
        final CampusTeacherListModel.DataBean teacher = teachers.get(position);
        String t_name = teacher.getName();
        // A null or empty name is shown as an empty string, which overwrites any text left from a
        // recycled row.
        if (TextUtils.isEmpty(t_name)) t_name = "";
        holder.userName.setText(t_name);

        String icon_url = teacher.getHeadimg();
        // Without a URL the image is cleared, so a recycled holder does not keep the previous
        // teacher's avatar.
        if (!TextUtils.isEmpty(icon_url)) {
            ImageLoader2.loadCircleUrl(context, holder.userIcon, icon_url, holder.userIcon.getWidth());
        } else {
            holder.userIcon.setImageDrawable(null);
        }

        // A new listener is set on each bind and captures this row's teacher, replacing the one
        // left from the holder's earlier row.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) clickListener.onTeacherClick(teacher.getUserid());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so nothing is bound before setTeachers supplies a list.
        return teachers == null? 0 : teachers.size();
    }

    public void setTeachers(List<CampusTeacherListModel.DataBean> teachers) {
        this.teachers = teachers;
        notifyDataSetChanged();
    }

    public void setOnTeacherClickListener(TeacherClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface TeacherClickListener {
        void onTeacherClick(String uid);
    }
}
