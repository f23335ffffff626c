/*
 * Builds a two-row screen: a header row with its own buttons, and a content row that embeds a
 * ClassCourseAdapter list of all classes. getItemViewType maps position 0 to the header and every
 * other position to the content, and both onCreateViewHolder and onBindViewHolder branch on that
 * type. setClasses stores the list and refreshes, and binding the content row hands the same list
 * to the nested adapter. Every tap, from the header or the nested list, goes to one
 * ClassListActionListener, which is read at tap time.
 */
package seldarix.m.seldarix.common.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.seldarix.jiupaiteacher.R;

import java.util.List;

import seldarix.m.seldarix.models.ClassListModel;

public class ClassListAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    class TopViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rootLayout;
        private ImageView icon;
        private LinearLayout newClassButton;
        private LinearLayout oneClassButton;

        public TopViewHolder(View view) {
            super(view);
            rootLayout = (RelativeLayout) view.findViewById(R.id.rl_c);
            icon = (ImageView) view.findViewById(R.id.iv_icon);
            newClassButton = (LinearLayout) view.findViewById(R.id.ll_new_class);
            oneClassButton = (LinearLayout) view.findViewById(R.id.ll_one_class);
        }
    }

    /**
     * The content row hosts its own RecyclerView and uses the outer adapter's context, so it can
     * only be created through this adapter.
     */
    class ContentViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView courseList;
        private ClassCourseAdapter adapter;

        public ContentViewHolder(View view) {
            super(view);
            courseList = (RecyclerView) view.findViewById(R.id.rv_data);
            // Vertical scrolling is turned off for the inner list, so scrolling is done by the
            // outer list.
            courseList.setLayoutManager(new LinearLayoutManager(context) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            // Each content holder gets one nested adapter; a recycled holder keeps it and only
            // receives new data in bindContent.
            adapter = new ClassCourseAdapter(context);
            courseList.setAdapter(adapter);
        }
    }

    /**
     * View type codes. Only their being distinct matters, because getItemViewType and
     * onBindViewHolder compare against them.
     */
    private final int viewTypeTop = 1;
    private final int viewTypeContent = 2;

    private Context context;
    private LayoutInflater inflater;
    private List<ClassListModel.DataBean> classes;
    private ClassListActionListener listener;

    public ClassListAdapter2(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public interface ClassListActionListener {
        void onHeaderClick();
        void onCourseClick(int classId);
        void onNewClassClick();
        void onOneClassClick();
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) return viewTypeTop;
        else return viewTypeContent;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return (viewType == viewTypeTop) ? new TopViewHolder(inflater.inflate(R.layout.item_class_top, parent, false)) :
                new ContentViewHolder(inflater.inflate(R.layout.item_class_content, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from the position, so the cast matches the holder created for
        // that type.
        int viewType = getItemViewType(position);
        if (viewTypeTop == viewType) bindTop((TopViewHolder) holder, position);
        else bindContent((ContentViewHolder) holder, position);
    }

    private void bindContent(ContentViewHolder holder, int position) {
        // Passes the same list reference. The nested adapter's setClasses notifies, so rebinding
        // this row refreshes the inner list, and a null list gives the inner list zero rows.
        holder.adapter.setClasses(classes);
        // Relays the nested class id to onCourseClick. The outer listener field is read at tap
        // time, so setOnClassListener may be called after binding.
        holder.adapter.setOnClassClickListener(new ClassCourseAdapter.ClassClickListener() {
            @Override
            public void onClassClick(int classId) {
                if (listener != null) listener.onCourseClick(classId);
            }
        });
    }

    private void bindTop(TopViewHolder holder, int position) {
        // The header area, the new-class button and the one-class button each report their own
        // callback.
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onHeaderClick();
            }
        });

        holder.newClassButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onNewClassClick();
            }
        });

        holder.oneClassButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onOneClassClick();
            }
        });
    }

    // header row plus one row holding the nested class list
    @Override
    public int getItemCount() {
        // The count stays 2 even when there are no classes; the content row then shows an empty
        // nested list.
        return 2;
    }

    public void setClasses(List<ClassListModel.DataBean> classes) {
        this.classes = classes;
        notifyDataSetChanged();
    }

    public void setOnClassListener(ClassListActionListener listener) {
        this.listener = listener;
    }
}
