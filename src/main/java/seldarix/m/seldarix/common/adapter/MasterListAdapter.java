/*
 * Lists masters from a data list given to setMasterList. Each row shows a cover image, name and
 * description, and a click reports that row's name and id to the registered OnMasterClickListener.
 * The list reference is kept as given, and each bind reads the current entry by position.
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

import seldarix.m.seldarix.models.MasterListModel;
import com.talletia.zgtclive.utils.ImageLoader2;

public class MasterListAdapter extends RecyclerView.Adapter{
    private List<MasterListModel.DataBean> masterList;
    private Context context;
    private OnMasterClickListener clickListener;

    public MasterListAdapter(Context context){
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createMasterHolder(parent,viewType);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are bound until setMasterList is called.
        return masterList == null ? 0 : masterList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((MasterViewHolder) holder,position);
    }

    public MasterViewHolder createMasterHolder(ViewGroup parent,int viewType){
        return new MasterViewHolder(LayoutInflater.from(context).inflate(R.layout.item_master,parent,false));
    }

    public void bindHolder(MasterViewHolder holder,int position){
        bindMaster(holder,position);
    }

    private void bindMaster(final MasterViewHolder holder, int position){
        if(masterList != null && masterList.size() > 0){
            final MasterListModel.DataBean bean = masterList.get(position);

            String name = bean.getName();
            // Null or empty text is shown as an empty string, but a click still reports the raw
            // name from the bean.
            if(TextUtils.isEmpty(name)){
                name = "";
            }
            holder.nameView.setText(name);

            String description = bean.getDescription();
            if(TextUtils.isEmpty(description)){
                description = "";
            }
            holder.descView.setText(description);

            String cover = bean.getCover();
            // An empty cover skips loading and shows the placeholder instead.
            if(!TextUtils.isEmpty(cover)){
                ImageLoader2.loadUrlWithPlaceholder(context,holder.coverView,cover,holder.coverView.getWidth(),R.drawable.zhanwei_juxing);
            } else {
                holder.coverView.setImageResource(R.drawable.zhanwei_juxing);
            }
            // A new listener is set on every bind so a recycled row reports the bean it now shows.
            // clickListener is read at click time, so a listener registered after binding still
            // receives clicks.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(clickListener != null){
                        clickListener.onMasterClick(bean.getName(),bean.getId());
                    }
                }
            });
        }
    }

    /**
     * Replaces the whole list and rebinds every row; the caller's list itself is stored, not a
     * copy.
     */
    public void setMasterList(List<MasterListModel.DataBean> masterList) {
        this.masterList = masterList;
        notifyDataSetChanged();
    }

    public void setOnMasterClickListener(OnMasterClickListener clickListener){
        this.clickListener = clickListener;
    }

    class MasterViewHolder extends RecyclerView.ViewHolder{
        private ImageView coverView;
        private TextView nameView;
        private TextView descView;

        public MasterViewHolder(View itemView) {
            super(itemView);
            coverView = (ImageView) itemView.findViewById(R.id.iv_master_icon);
            nameView = (TextView) itemView.findViewById(R.id.tv_master_name);
            descView = (TextView) itemView.findViewById(R.id.tvmaster_desc);
        }
    }

    /**
     * Receives the master's raw name, which may be null or empty, together with its id.
     */
    public interface OnMasterClickListener{
        void onMasterClick(String masterName,int masterId);
    }
}
