/*
 * Shows a single row containing a course description, and hides that row while no description is
 * set. setDesc stores the text and redraws the list. getItemViewType always reports TYPE_DESC, so
 * onCreateViewHolder inflates the description layout and bindItem fills it. The adapter can also
 * build a practice row that nests a CoursePlayAdapter list with its vertical scrolling turned off.
 */
package seldarix.m.seldarix.common.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldarix.jiupaiteacher.R;

public class CoursePlayAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Builds its nested list in the constructor, giving each holder its own CoursePlayAdapter. As
     * an inner class it reads the outer adapter's context field.
     */
    class PracticeViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout rootLayout;
        private RecyclerView practiceList;
        private CoursePlayAdapter practiceAdapter;

        public PracticeViewHolder(View itemView) {
            super(itemView);
            rootLayout = (LinearLayout) itemView.findViewById(R.id.ll_r);
            practiceList = (RecyclerView) itemView.findViewById(R.id.rv_p_d);
            // Overriding canScrollVertically to false stops the nested list from scrolling
            // vertically on its own.
            practiceList.setLayoutManager(new LinearLayoutManager(context) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            practiceAdapter = new CoursePlayAdapter(context);
            practiceList.setAdapter(practiceAdapter);
        }
    }

    class DescViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout rootLayout;
        private LinearLayout contentLayout;
        private TextView descText;

        public DescViewHolder(View itemView) {
            super(itemView);
            rootLayout = (LinearLayout) itemView.findViewById(R.id.ll_root);
            contentLayout = (LinearLayout) itemView.findViewById(R.id.ll_c);
            descText = (TextView) itemView.findViewById(R.id.tv_desc_content);
        }
    }

    /**
     * These values are returned by getItemViewType and compared in onCreateViewHolder to choose
     * the layout.
     */
    private final int TYPE_PRACTICE = 1;
    private final int TYPE_DESC = 2;

    private Context context;
    private LayoutInflater inflater;
    private String subtitle;


    public CoursePlayAdapter2(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        RecyclerView.ViewHolder holder;

        // Any view type other than TYPE_PRACTICE gets the description layout and holder.
        if (TYPE_PRACTICE == viewType) {
            itemView = inflater.inflate(R.layout.item_courseplay_practice, parent, false);
            holder = new PracticeViewHolder(itemView);
        } else {
            itemView = inflater.inflate(R.layout.item_courseplay_desc, parent, false);
            holder = new DescViewHolder(itemView);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        bindItem(holder, position);
    }

    private void bindItem(RecyclerView.ViewHolder holder, int position) {

        // The type is worked out again from the position rather than from the holder's class. The
        // cast holds because onCreateViewHolder built the holder from the same type value.
        if (TYPE_DESC == getItemViewType(position)) {
            final DescViewHolder dHolder = (DescViewHolder) holder;
            // A null or empty subtitle hides both the root layout and the item view. The else
            // branch makes both visible again, which restores a holder that was hidden by an
            // earlier bind.
            if (TextUtils.isEmpty(subtitle)) {
                dHolder.rootLayout.setVisibility(View.GONE);
                dHolder.itemView.setVisibility(View.GONE);
            } else {
                dHolder.rootLayout.setVisibility(View.VISIBLE);
                dHolder.itemView.setVisibility(View.VISIBLE);
                dHolder.descText.setText(subtitle);
            }
        } else {
            final PracticeViewHolder pHolder = (PracticeViewHolder) holder;
        }
    }

    @Override
    public int getItemCount() {
        // There is always exactly one row, at position 0.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_DESC;
    }

    /**
     * Passing null or "" hides the description row on the redraw that follows.
     */
    public void setDesc(String desc) {
        this.subtitle = desc;
        notifyDataSetChanged();
    }
}
