/*
 * Shows a two-entry speed wheel inflated from a layout resource and sends the chosen speed to a
 * PracticeCallback. The entry labels are built in the same order as floats, so a selected index
 * maps directly to its speed, and the wheel starts on index 1, the normal speed.
 */
package seldarix.m.seldarix.common.followTimePractice;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.seldarix.jiupaiteacher.R;

import java.util.ArrayList;

import seldarix.common.views.wheelviews.ArrayWheelAdapter;
import seldarix.common.views.wheelviews.OnItemSelectedListener;
import seldarix.common.views.wheelviews.WheelView;

public class FollowTimePractiseSpeedControl extends RelativeLayout {
    private Context context;
    private PracticeCallback listener;

    public WheelView wheelView;
    private ArrayList<String> speedList = new ArrayList<>();
    /**
     * Index 0 is slow at 0.8 and index 1 is normal at 1.0. Both fall within the 0.3 to 1.8 range
     * that setPlaybackSpeed accepts.
     */
    private float[] floats = {0.8f, 1.0f};

    public FollowTimePractiseSpeedControl(Context context) {
        super(context);
        initView(context);
    }

    public FollowTimePractiseSpeedControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_speed_control, this, true);
        speedList.clear();
        for (int i = 0; i < floats.length; i++) {
            if (i == 0) {
                speedList.add("慢速");
            } else {
                speedList.add("正常");
            }
        }

        wheelView = (WheelView) findViewById(R.id.options1);
        wheelView.setCenterTextColor(Color.WHITE);
        wheelView.setAdapter(new ArrayWheelAdapter<>(speedList));
        wheelView.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // A selection made before setFollowTimePractiseControlListener is called reaches a
                // null listener and is dropped. That includes the initial setCurrentItem(1) if the
                // wheel reports it as a selection.
                if (listener != null) {
                    listener.setPlaybackSpeed(floats[index]);
                }
            }
        });
        wheelView.setCurrentItem(1);
    }

    public void setFollowTimePractiseControlListener(PracticeCallback listener) {
        this.listener = listener;
    }
}
