/*
 * Shows one horizontal row that pairs a title label with a name label, both inflated from a row
 * layout; callers set each label's text and an optional color after creating it.
 */
package seldarix.m.seldarix.common.login;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldarix.jiupaiteacher.R;

public class LoginCheckInfoItemLaout extends LinearLayout {
    private Context context;
    private TextView titleView;
    private TextView nameView;
    private int lightGrayColor;
    private int darkGrayColor;

    public LoginCheckInfoItemLaout(Context context) {
        super(context);
        initView(context);
    }

    public LoginCheckInfoItemLaout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Runs from both constructors. Inflating with attachToRoot true adds the row's children
     * straight to this layout and returns this layout, so the lookups search its own children.
     */
    public void initView(Context context){
        this.context = context;
        setOrientation(HORIZONTAL);

        lightGrayColor = context.getResources().getColor(R.color.gray_9b);
        darkGrayColor = context.getResources().getColor(R.color.gray_63);

        View inflate = LayoutInflater.from(context).inflate(R.layout.layout_login_checkinfo_item, this, true);

        titleView = (TextView) inflate.findViewById(R.id.tv_title);
        nameView = (TextView) inflate.findViewById(R.id.tv_name);
    }

    /**
     * A color of 0 keeps the color from the layout, so fully transparent black can't be chosen;
     * any other value, such as 0xFF000000, is applied as given.
     */
    public void setTitle(String title, int color){
        titleView.setText(title);
        if(color != 0){
            titleView.setTextColor(color);
        }
    }

    /**
     * Same color rule as setTitle: 0 leaves the name's layout color.
     */
    public void setName(String name, int color){
        nameView.setText(name);
        if(color != 0){
            nameView.setTextColor(color);
        }
    }

}
