/*
 * Builds a vertical stack of title and name rows from a list of models and replaces any rows from
 * an earlier call. setModels first empties both the copied model list and the views, then adds one
 * row per non-null model; clearItems can also be called alone to empty the stack.
 */
package seldarix.m.seldarix.common.login;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import seldarix.m.seldarix.models.LoginCheckInfoModel;

public class LoginCheckInfoLaout extends LinearLayout {
    private Context context;

    List<LoginCheckInfoModel> models = new ArrayList<>();
    Map<Integer, LoginCheckInfoItemLaout> itemViews = new HashMap<>();

    public LoginCheckInfoLaout(Context context) {
        super(context);
        initView(context);
    }

    public LoginCheckInfoLaout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public void initView(Context context){
        this.context = context;
        setOrientation(VERTICAL);
    }

    /**
     * A null list only clears everything, and null entries inside the list are skipped without
     * leaving a gap.
     */
    public void setModels(List<LoginCheckInfoModel> models){
        this.models.clear();
        clearItems();
        if(models != null){
            this.models.addAll(models);
        }

        for(int i=0; i<this.models.size(); i++){
            LoginCheckInfoModel model = this.models.get(i);
            if(model == null){
                continue;
            }

            String name = model.getName();
            String title = model.getTitle();
            int titleColor = model.getTitleColor();
            int nameColor = model.getNameColor();
            int top = model.getTop();
            // The row's view id is the hash of its title, so two models with the same title get
            // the same id: the later row replaces the earlier one in itemViews, while both rows
            // stay on screen.
            int id = title.hashCode();

            LoginCheckInfoItemLaout itemLaout = new LoginCheckInfoItemLaout(context);
            LinearLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            // The model's top value is used directly as the top margin above the row, in pixels.
            layoutParams.topMargin = top;
            itemLaout.setLayoutParams(layoutParams);
            itemLaout.setId(id);
            itemLaout.setTitle(title, titleColor);
            itemLaout.setName(name, nameColor);

            addView(itemLaout);

            itemViews.put(id, itemLaout);
        }
    }

    public void clearItems(){
        itemViews.clear();
        removeAllViews();
    }
}
