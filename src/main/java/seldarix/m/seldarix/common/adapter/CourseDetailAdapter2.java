/*
 * Shows a list of course items, one row per entry, each with its number, title and video count,
 * and reports taps through an optional listener. setData replaces the backing list and redraws
 * every row. onCreateViewHolder and onBindViewHolder only forward to createHolder and bindHolder,
 * which inflate the row layout and fill it from the list at the given position. The click listener
 * can be set before or after the data, because it is read when a row is tapped, not when it is
 * bound.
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

import seldarix.m.seldarix.models.LCourseDetailModel;

public class CourseDetailAdapter2 extends RecyclerView.Adapter<CourseDetailAdapter2.CourseItemViewHolder>{

    /**
     * Held by reference from setData, not copied; a null or empty list means zero rows.
     */
    private List<LCourseDetailModel.DataBean.ItemsBean> items;
    private CourseItemClickListener listener;
    private Context context;

    @Override
    public CourseItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return createHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(CourseItemViewHolder holder, int position) {
        bindHolder(holder,position);
    }

    public CourseDetailAdapter2(Context context) {
        this.context = context;
    }

    public CourseItemViewHolder createHolder(ViewGroup parent, int viewType) {
        return new CourseItemViewHolder(LayoutInflater.from(context).inflate(R.layout.item_course_detail_c,parent,false));
    }

    public void bindHolder(CourseItemViewHolder holder, int position) {
        bindItem(holder,position);
    }

    /**
     * Binding is skipped for a null or empty list, and getItemCount already reports zero rows in
     * that case.
     */
    private void bindItem(CourseItemViewHolder holder, final int position) {
        if (items!=null&&items.size()>0){
            final LCourseDetailModel.DataBean.ItemsBean item = items.get(position);
            int pageNo = item.getNo();
            // Negative numbers are shown as 0, so a no of -1 displays "0". The int is turned into
            // text by concatenation so setText gets a string and not a resource id.
            pageNo = pageNo < 0 ? 0 : pageNo;
            holder.pageText.setText(""+pageNo);

            String itemTitle = item.getTitle();
            itemTitle = TextUtils.isEmpty(itemTitle) ? "" : itemTitle;
            holder.titleText.setText(itemTitle);

            int itemCount = item.getVideo_count();
            // Clamped the same way, so a video_count of 3 reads "共 3 条视频" and -2 reads "共 0 条视频".
            itemCount = itemCount < 0 ? 0 : itemCount;
            holder.countText.setText("共 "+itemCount+" 条视频");

            // The listener receives the adapter position captured at bind time together with the
            // item id. A new handler is installed on every bind so a recycled row never reports
            // its previous item.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener!=null){
                        listener.onItemClick(position,item.getId());
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public void setData(List<LCourseDetailModel.DataBean.ItemsBean> items){
        this.items = items;
        notifyDataSetChanged();
    }

    public void setItemClickListener(CourseItemClickListener listener){
        this.listener = listener;
    }

    public interface CourseItemClickListener{
        void onItemClick(int fromPosition,int courseId);
    }

    class CourseItemViewHolder extends RecyclerView.ViewHolder{

        private TextView pageText;
        private TextView titleText;
        private TextView countText;
        private ImageView tbdIcon;
        private ImageView finishIcon;

        public CourseItemViewHolder(View itemView) {
            super(itemView);
            pageText = (TextView) itemView.findViewById(R.id.tv_p);
            titleText = (TextView) itemView.findViewById(R.id.tv_title);
            countText = (TextView) itemView.findViewById(R.id.tv_num);
            tbdIcon = (ImageView) itemView.findViewById(R.id.iv_tbd);
            finishIcon = (ImageView) itemView.findViewById(R.id.iv_finish);
        }
    }
}
