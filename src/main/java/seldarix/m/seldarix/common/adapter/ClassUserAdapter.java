/*
 * Shows a class's members as cells, followed by two control cells: one to add a member and one to
 * toggle delete mode. getView inflates or reuses a view and sizes its images from itemWidth.
 * bindView then picks a member cell or a control cell by position. Taps on members, delete buttons
 * and both control cells go to the OnUserActionListener set with setListener. Delete mode is
 * stored as a flag on each member bean, written by setAllShowDelTag and read when cells are bound.
 */
package seldarix.m.seldarix.common.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldarix.jiupaiteacher.R;

import java.util.List;

import seldarix.m.seldarix.models.ClassDetailModel;
import seldarix.mobile.seldarix.utils.CommonUtil;
import seldarix.mobile.seldarix.utils.DensityUtils;
import seldarix.mobile.seldarix.utils.ViewUtils;
import com.talletia.zgtclive.utils.ImageLoader2;

public class ClassUserAdapter extends BaseAdapter {
    private Context context;
    private List<ClassDetailModel.DataBean.UsersBean> users;
    private final int screenWidth;
    /**
     * Cell width is the screen width minus 120 dp, divided by 5. For example, with a 1080 px
     * screen and 120 dp converting to 360 px, (1080 - 360) / 5 = 144 px.
     */
    private final int itemWidth;
    private boolean showDelTag;
    private OnUserActionListener listener;
    public ClassUserAdapter(Context context){
        this.context = context;
        screenWidth = ViewUtils.screenWidth;
        itemWidth = (screenWidth - DensityUtils.dip2px(context,120))/5;
    }

    @Override
    public int getCount() {
        // The two extra cells are the add and delete-toggle cells. With 3 members the count is 5:
        // positions 0–2 are members, 3 is add and 4 is the toggle. A null list gives no cells.
        return users == null ? 0 : users.size() + 2;
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if(view == null){
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_class_setting_p,viewGroup,false);
            holder.container = view.findViewById(R.id.ll_user_msg);
            holder.iconView = view.findViewById(R.id.iv_user_icon);
            holder.nameView = view.findViewById(R.id.iv_user_name);
            holder.delButton = view.findViewById(R.id.iv_del_user);
            holder.addButton = view.findViewById(R.id.iv_add_tag);
            holder.delTagButton = view.findViewById(R.id.iv_del_tag);
            // Sizing runs only when a view is first inflated, because reused views already carry
            // it. The add and toggle images get itemWidth for both arguments.
            CommonUtil.setRelativeSize(holder.iconView,-1,itemWidth);
            CommonUtil.setRelativeSize(holder.addButton,itemWidth,itemWidth);
            CommonUtil.setRelativeSize(holder.delTagButton,itemWidth,itemWidth);
            view.setTag(holder);
        } else{
            holder = (ViewHolder)view.getTag();
        }
        bindView(position,holder);
        return view;
    }

    private void bindView(final int position, ViewHolder holder){
        if(users != null && users.size() > 0){
            // Positions below getCount() - 2, that is below users.size(), are member cells. The
            // control images are hidden because a reused view may have shown a control cell
            // before.
            if(position < getCount() - 2){
                holder.container.setVisibility(View.VISIBLE);
                //控制多余的按钮
                holder.addButton.setVisibility(View.GONE);
                holder.delTagButton.setVisibility(View.GONE);
                final ClassDetailModel.DataBean.UsersBean user = users.get(position);
                showDelTag = user.isShowDelTag();
                if(showDelTag){
                    holder.delButton.setVisibility(View.VISIBLE);
                } else {
                    holder.delButton.setVisibility(View.GONE);
                }
                String name = user.getNick_name();
                if(TextUtils.isEmpty(name)){
                    name = "";
                }
                holder.nameView.setText(name);
                //加载头像
                String icon = user.getHeadimg();
                if(!TextUtils.isEmpty(icon)){
                    //加载图片
                    ImageLoader2.loadSquareUrl(context,holder.iconView,icon,holder.iconView.getWidth());
                } else {
                    holder.iconView.setImageDrawable(null);
                }

                //view的点击事件
                holder.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(listener != null){
                            listener.onUserClick(user.getUserid());
                        }
                    }
                });

                // position is this bind's position. removeUser calls notifyDataSetChanged, which
                // rebinds every cell, so cells after a removed member get listeners with their new
                // positions.
                holder.delButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(listener != null){
                            listener.onDeleteUser(position,user.getUserid());
                        }
                    }
                });
            } else{
                // The last position shows only the delete-toggle image; the one before it shows
                // only the add image.
                holder.container.setVisibility(View.GONE);
                //加号和减号
                if(position == getCount() - 1){
                    //只显示减号
                    holder.addButton.setVisibility(View.GONE);
                    holder.delTagButton.setVisibility(View.VISIBLE);
                    holder.delTagButton.setImageResource(R.drawable.yichuchengyuan);
                }else {
                    //只显示加号
                    holder.addButton.setVisibility(View.VISIBLE);
                    holder.delTagButton.setVisibility(View.GONE);
                    holder.addButton.setImageResource(R.drawable.tianjiachengyuanx);
                }
            }
            // Both listeners are set on every bound cell, including member cells, where these
            // buttons are GONE.
            holder.addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null){
                        listener.onAddClick();
                    }
                }
            });

            holder.delTagButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null){
                        listener.onDelTagToggle(showDelTag);
                    }
                }
            });
        }
    }

    public void setUsers(List<ClassDetailModel.DataBean.UsersBean> users){
        this.users = users;
        notifyDataSetChanged();
    }

    /**
     * Sets the flag on each member, then rebinds so each member cell shows or hides its delete
     * button from it. users must already be set, because the loop reads users.size().
     */
    public void setAllShowDelTag(boolean isShow){
        for (int i = 0; i < users.size(); i++) {
            ClassDetailModel.DataBean.UsersBean bean = users.get(i);
            bean.setShowDelTag(isShow);
        }
        notifyDataSetChanged();
    }

    /**
     * Removes from the list passed to setUsers, which getUsers also returns, so the caller's list
     * changes too. A null or empty list is left alone.
     */
    public void removeUser(int pos){
        if(users != null && users.size() > 0){
            users.remove(pos);
            notifyDataSetChanged();
        }
    }

    public List<ClassDetailModel.DataBean.UsersBean> getUsers(){
        return users;
    }

    public void setListener(OnUserActionListener listener){
        this.listener = listener;
    }

    class ViewHolder{
        RelativeLayout container;
        ImageView iconView;
        TextView nameView;
        ImageView delButton;
        ImageView addButton;
        ImageView delTagButton;
    }

    /**
     * onDeleteUser gets the member's position and user id; the position is the form removeUser
     * expects.
     */
    public interface OnUserActionListener{
        void onUserClick(String userId);
        void onDeleteUser(int pos,String userId);
        void onAddClick();
        void onDelTagToggle(boolean isShowTag);
    }
}
