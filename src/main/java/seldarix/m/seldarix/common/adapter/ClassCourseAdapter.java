/*
 * Renders the list of classes as RecyclerView rows with a square cover, a name, a one-line
 * description and a message badge, and reports the class id of a tapped row. setClasses stores the
 * list and refreshes. Binding goes from onBindViewHolder to bindItem, which sets the divider, and
 * then to bindClass, which fills the row from a ClassListModel.DataBean. ClassListAdapter2 hosts
 * one instance inside its content row and relays its clicks outward.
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

import seldarix.m.seldarix.common.views.CircleNumBgNTextView;
import seldarix.m.seldarix.models.ClassListModel;
import seldarix.mobile.seldarix.utils.CommonUtil;
import com.talletia.zgtclive.utils.ImageLoader2;

public class ClassCourseAdapter extends RecyclerView.Adapter {
    class ClassCourseViewHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private LinearLayout textContent;
        private TextView className;
        private TextView classDesc;
        private CircleNumBgNTextView msgNum;
        private View divider;

        public ClassCourseViewHolder(View view) {
            super(view);
            icon = (ImageView) view.findViewById(R.id.iv_class_icon);
            textContent = (LinearLayout) view.findViewById(R.id.ll_txt_content);
            className = (TextView) view.findViewById(R.id.tv_class_name);
            classDesc = (TextView) view.findViewById(R.id.tv_class_desc);
            msgNum = (CircleNumBgNTextView) view.findViewById(R.id.tv_msg_num);
            divider = view.findViewById(R.id.v_bml);
        }
    }

    private Context context;
    private ClassClickListener listener;
    private List<ClassListModel.DataBean> classes;

    public ClassCourseAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ClassCourseViewHolder) holder, position);
    }

    public ClassCourseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new ClassCourseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_class_course_list, parent, false));
    }

    public void bindItem(ClassCourseViewHolder holder, final int position) {
        // The divider is hidden only under the last row. Both states are set because holders are
        // recycled.
        if (position == getItemCount() - 1) {
            holder.divider.setVisibility(View.INVISIBLE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        bindClass(holder, position);
    }

    private void bindClass(ClassCourseViewHolder holder, final int position) {
        // The divider is already set at this point; a null or empty list stops before any field is
        // read.
        if (classes == null || classes.size() <= 0) return;

        final ClassListModel.DataBean bean = classes.get(position);
        String className = bean.getName();
        // Each null or empty text field becomes an empty string, so neither the view nor the
        // concatenation below shows "null".
        if (TextUtils.isEmpty(className)) className = "";
        holder.className.setText(className);
        String classCategory = bean.getCategory();
        if (TextUtils.isEmpty(classCategory)) classCategory = "";
        // Type "0" is labelled 集体课 (group class); any value that stringsEqual does not match with
        // "0" is labelled 1对1.
        String classType = CommonUtil.stringsEqual("0", bean.getType()) ? "集体课" : "1对1";
        String classAllPeriod = bean.getPeriods();
        if (TextUtils.isEmpty(classAllPeriod)) classAllPeriod = "";
        String classCurPeriod = bean.getPeriods_current();
        if (TextUtils.isEmpty(classCurPeriod)) classCurPeriod = "";
        String term = bean.getTerm();
        if (TextUtils.isEmpty(term)) term = "";
        // Example: category Piano, type "0", term 3, current 5 and total 12 give "Piano 集体课
        // 第3期5/12".
        holder.classDesc.setText(classCategory + " " + classType + " " + "第" + term + "期" + classCurPeriod + "/" + classAllPeriod);
        String iconUrl = bean.getCover();
        // With no cover URL the image is cleared, so a recycled row does not show the previous
        // class's cover.
        if (!TextUtils.isEmpty(iconUrl)) {
            ImageLoader2.loadSquareUrl(context, holder.icon, iconUrl, holder.icon.getWidth());
        } else {
            holder.icon.setImageDrawable(null);
        }

        // The message badge is hidden on every bind, whatever the data.
        holder.msgNum.setVisibility(View.GONE);

        // The listener is set again on each bind and captures this row's bean. The listener field
        // is read at tap time, and a null listener makes taps do nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onClassClick(bean.getClass_id());
            }
        });
    }

    @Override
    public int getItemCount() {
        return classes == null ? 0 : classes.size();
    }

    public void setClasses(List<ClassListModel.DataBean> classes) {
        this.classes = classes;
        notifyDataSetChanged();
    }

    public void setOnClassClickListener(ClassClickListener listener) {
        this.listener = listener;
    }

    public interface ClassClickListener {
        void onClassClick(int cid);
    }
}
