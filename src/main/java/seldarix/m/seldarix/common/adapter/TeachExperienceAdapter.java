/*
 * Displays a fixed list of six item_teach_experience rows; binding writes no data, so each row
 * shows the layout as inflated.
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

public class TeachExperienceAdapter extends RecyclerView.Adapter<TeachExperienceAdapter.TeachExperienceViewHolder>{

    private Context context;

    public TeachExperienceAdapter(Context context) {
        this.context = context;
    }

    /**
     * Passing the parent with attachToRoot false gives the row the parent's layout params and
     * leaves attaching it to RecyclerView.
     */
    @Override
    public TeachExperienceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TeachExperienceViewHolder(LayoutInflater.from(context).inflate(R.layout.item_teach_experience,parent,false));
    }

    @Override
    public void onBindViewHolder(TeachExperienceViewHolder holder, int position) {

    }

    /**
     * The row count is a constant and is not taken from any data.
     */
    @Override
    public int getItemCount() {
        return 6;
    }

    class TeachExperienceViewHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private TextView name;
        public TeachExperienceViewHolder(View view) {
            super(view);
            icon = ((ImageView) view.findViewById(R.id.iv_icon));
            name = ((TextView) view.findViewById(R.id.tv_name));
        }
    }

}
