/*
 * Adapter for an adapter view of text tags that the user toggles by tapping. bindView paints each
 * tag from selectedText by choosing between a red-stroke and a white background. The click
 * listener set in bindView updates selectedText, repaints the affected views and then notifies the
 * OnTagClickListener. In single-select mode the holder of the current choice is remembered in
 * selectedHolder so it can be whitened when another tag is picked.
 */
package seldarix.m.seldarix.common.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldarix.jiupaiteacher.R;

import java.util.ArrayList;
import java.util.List;

import seldarix.mobile.seldarix.utils.CommonUtil;
import seldarix.mobile.seldarix.utils.LogUtils;

/**
 * Tag list adapter. In single-select mode selectedText holds the one chosen text or "". In
 * multi-select mode it holds comma-joined texts such as "A,B". Whether a tag counts as selected is
 * tested by equality in single-select mode and with CommonUtil.containsText in multi-select mode.
 */
public class SelectableTextAdapter extends BaseAdapter {
    private Context context;
    private List<String> items = new ArrayList<>();
    private String selectedText = "";

    private OnTagClickListener tagClickListener;
    private TagViewHolder selectedHolder;
    private boolean singleSelect;

    /**
     * This constructor leaves singleSelect false, so the adapter works in multi-select mode.
     */
    public SelectableTextAdapter(Context context){
        this.context = context;
    }

    public SelectableTextAdapter(Context context,boolean singleSelect){
        this.context = context;
        this.singleSelect = singleSelect;
    }

    /**
     * Does not refresh the views; the new selection is painted the next time rows are bound, for
     * example after notifyDataSetChanged.
     */
    public void setSelectedText(String selectedText) {
        this.selectedText = selectedText;
    }

    public String getSelectedText(){
        return selectedText;
    }

    @Override
    public int getCount() {
        return items == null ? 0:items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the tag text.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setItems(List<String> items) {
        // A null or empty list is ignored, so the previous tags stay shown. clear() empties the
        // list object passed in earlier before the reference is swapped, unless the same list is
        // passed again, so a caller still holding that earlier list sees it emptied.
        if(items != null && items.size() > 0){
            if(this.items != items){
                this.items.clear();
            }
            this.items = items;
            notifyDataSetChanged();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TagViewHolder holder;
        if(convertView == null){
            holder = new TagViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_login_r_stu_item, null);
            holder.root = (RelativeLayout) convertView.findViewById(R.id.rl_root);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        }else{
            holder = (TagViewHolder) convertView.getTag();
        }
        bindView(position,holder);
        return convertView;
    }

    public void bindView(final int position, final TagViewHolder holder){
        if(items != null && items.size() > 0){
            final String text = items.get(position);
            holder.nameView.setText(text);
            if(singleSelect ? CommonUtil.stringsEqual(text,selectedText) : CommonUtil.containsText(text,selectedText)){
                if(singleSelect){
                   // The bound holder is remembered only in single-select mode, so a later click
                   // on another tag can turn this one white.
                   selectedHolder = holder;
                }
                holder.nameView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_stroke_redda6666_round4));
            }else{
                holder.nameView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_white_round4));
            }
        }

        holder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is read when the click happens, so it comes from the list as it is
                // then, not as it was at bind time.
                final String text = items.get(position);
                //若支持单选
                if(singleSelect){
                    //如果点的item已被选中
                    if(CommonUtil.stringsEqual(text,selectedText)){
                        //更换被选内容
                        selectedText = "";
                        //上一个选中的holder不为空
                        if(selectedHolder != null){
                            // Deselecting the current choice whitens the remembered holder and
                            // leaves selectedText empty.
                            selectedHolder.nameView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_white_round4));
                        }else{
                            //上一个选中的holder为空，将当前holder恢复为未选中样式并记录下来
                            holder.nameView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_white_round4));
                            selectedHolder = holder;
                        }
                        LogUtils.logError("msg",""+selectedText);
                    }else{
                        //更换被选内容
                        selectedText = text;
                        // The previous choice is whitened before this one turns red, so only one
                        // tag shows as selected at a time.
                        if(selectedHolder != null){
                            selectedHolder.nameView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_white_round4));
                        }
                        holder.nameView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_stroke_redda6666_round4));
                        selectedHolder = holder;
                        LogUtils.logError("msg",""+selectedText);
                    }
                }else{
                    if(CommonUtil.containsText(text,selectedText)){
                        //取消选择
                        if(!TextUtils.isEmpty(selectedText))
                        {
                            // Trimming before the split means whitespace at either end of the
                            // whole string does not stop the first or last part from matching the
                            // tag.
                            selectedText = selectedText.trim();

                        }
                        //把选中的标签连同它的逗号一起去掉
                        selectedText = removeTag(selectedText, text);
                        holder.nameView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_white_round4));
                        LogUtils.logError("msg",""+selectedText);
                    }else{
                        if(!TextUtils.isEmpty(selectedText)){
                            //添加选择，拼接
                            selectedText = selectedText.trim();
                            // Appending uses a comma with no space; for example, "A" plus "B"
                            // gives "A,B". An empty selection takes the text alone, so no leading
                            // comma appears.
                            selectedText += "," + text;
                        }else{
                            selectedText = text;
                        }
                        holder.nameView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_stroke_redda6666_round4));
                        LogUtils.logError("msg",""+selectedText);
                    }
                }
                // The listener runs after selectedText and the backgrounds are updated, so it can
                // read the new state through getSelectedText.
                if(tagClickListener != null){
                    tagClickListener.onTagClick(position,items.get(position));
                }
            }
        });
    }

    /**
     * Splits on commas, drops every part exactly equal to tag and rejoins the rest with commas.
     * For example, "A,B,C" without "B" gives "A,C", and "A" without "A" gives an empty string.
     */
    private static String removeTag(String joined, String tag){
        List<String> kept = new ArrayList<>();
        for(String part : joined.split(",")){
            if(!part.equals(tag)){
                kept.add(part);
            }
        }
        return TextUtils.join(",", kept);
    }

    private class TagViewHolder {
        private RelativeLayout root;
        private TextView nameView;
    }

    /**
     * Called with the clicked position and its text after each toggle.
     */
    public interface OnTagClickListener{
        void onTagClick(int position,String text);
    }

}
