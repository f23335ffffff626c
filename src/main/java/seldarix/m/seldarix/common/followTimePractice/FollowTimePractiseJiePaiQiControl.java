/*
 * Builds a metronome control from three wheels (rhythm note value, tempo and beats per bar) plus
 * start and pause texts, and drives the shared MetronomeAudioPlayer singleton. initView inflates
 * the layout, fills the item lists through fillItems, attaches an adapter to each wheel and
 * registers listeners. Each wheel change restyles the centered item through setTextViewStyle. When
 * a scroll ends, setBar reads all three wheels and pushes the timing to the player. The selected
 * state of the start and pause texts serves as the play state, and setSelect swaps it.
 */
package seldarix.m.seldarix.common.followTimePractice;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldarix.jiupaiteacher.R;

import java.util.ArrayList;

import seldarix.m.seldarix.common.views.LightBeatsLayout;
import seldarix.m.seldarix.common.views.wheelcustomviews.AbstractWheelAdapter;
import seldarix.m.seldarix.common.views.wheelcustomviews.OnWheelChangedListener;
import seldarix.m.seldarix.common.views.wheelcustomviews.OnWheelScrollListener;
import seldarix.m.seldarix.common.views.wheelcustomviews.WheelView;
import seldarix.mobile.seldarix.utils.CommonUtil;

/**
 * 跟时练习界面节拍器控制类
 */

public class FollowTimePractiseJiePaiQiControl extends LinearLayout {
	private Context context;

	private LinearLayout container;
	private WheelView jiezouWheel, paisuWheel, jiepaiWheel;
	private TextView startText, pauseText;
	private LightBeatsLayout beatLayout;
	private PracticeCallback listener;

	TextWheelAdapter jiezouAdapter, paisuAdapter, jiepaiAdapter;
	/**
	 * Sizes passed to each adapter and applied by setTextViewStyle: the item whose text equals the
	 * wheel's current text gets the selected size, and every other item gets the normal size.
	 */
	int selectedTextSize = 12;
	int normalTextSize = 8;

	/**
	 * Display strings for the three wheels, cleared and refilled by fillItems; setBar maps the
	 * rhythm wheel's text back to a value by its position in jiezouItems.
	 */
	private ArrayList<String> jiezouItems = new ArrayList<String>(),
			paisuItems = new ArrayList<String>(),
			jiepaiItems = new ArrayList<String>();
	/**
	 * jiezouValues pairs by index with jiezouItems (12, 4, 8, 16). The array lengths set how many
	 * items fillItems creates: 4 rhythm, 90 tempo and 13 beat-count entries.
	 */
	private int[] jiezouValues = new int[4], paisuValues = new int[90], jiepaiValues = new int[13];


	public FollowTimePractiseJiePaiQiControl(Context context) {
		super(context);
		initView(context);
	}

	public FollowTimePractiseJiePaiQiControl(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		this.context = context;
		// Inflated with attachToRoot true, so the layout's children become children of this
		// LinearLayout and the lookups below search inside it.
		View view = LayoutInflater.from(context).inflate(R.layout.layout_jiepaiqi_control, this, true);

		container = (LinearLayout) view.findViewById(R.id.ll_jiepaiqi);
		jiezouWheel = (WheelView) view.findViewById(R.id.wheelv_jiezou);
		paisuWheel = (WheelView) view.findViewById(R.id.wheelv_paisu);
		jiepaiWheel = (WheelView) view.findViewById(R.id.wheelv_jiepai);
		startText = (TextView) view.findViewById(R.id.tv_jiepaiqi_start);
		pauseText = (TextView) view.findViewById(R.id.tv_jiepaiqi_pause);
		beatLayout = (LightBeatsLayout) view.findViewById(R.id.lbl_beat);

		// Start selected and pause unselected is the stopped state, which the click handlers below
		// test.
		startText.setSelected(true);
		pauseText.setSelected(false);

		// Must run before the adapters are built, because they hold these lists and the initial
		// get(1), get(50) and get(4) calls index into them.
		fillItems();
		jiezouAdapter = new TextWheelAdapter(context, jiezouItems, 1, selectedTextSize, normalTextSize);
		jiezouWheel.setVisibleItems(5);
		jiezouWheel.setViewAdapter(jiezouAdapter);
		// Index 1 is 四分 (value 4); the restyle call highlights it before any scroll happens.
		jiezouWheel.setCurrentItem(1);
		setTextViewStyle(jiezouItems.get(1), jiezouAdapter);
		jiezouWheel.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				int index = jiezouWheel.getCurrentItem();
				String chose = jiezouAdapter.getItemText(index).toString();
				setTextViewStyle(chose, jiezouAdapter);
			}
		});
		jiezouWheel.addScrollingListener(new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				// Timing is pushed to the player only when scrolling ends, not on each
				// intermediate change, so one gesture leads to one setTiming call.
				int index = jiezouWheel.getCurrentItem();
				String chose = jiezouAdapter.getItemText(index).toString();
				setTextViewStyle(chose, jiezouAdapter);
				setBar();
			}
		});


		paisuAdapter = new TextWheelAdapter(context, paisuItems, 50, selectedTextSize, normalTextSize);
		paisuWheel.setVisibleItems(5);
		paisuWheel.setViewAdapter(paisuAdapter);
		// Index 50 of the 30 to 119 range is the label 80, the default tempo.
		paisuWheel.setCurrentItem(50);
		setTextViewStyle(paisuItems.get(50), paisuAdapter);
		paisuWheel.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				int index = paisuWheel.getCurrentItem();
				String chose = paisuAdapter.getItemText(index).toString();
				setTextViewStyle(chose, paisuAdapter);
			}
		});
		paisuWheel.addScrollingListener(new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				int index = paisuWheel.getCurrentItem();
				String chose = paisuAdapter.getItemText(index).toString();
				setTextViewStyle(chose, paisuAdapter);
				setBar();
			}
		});


		jiepaiAdapter = new TextWheelAdapter(context, jiepaiItems, 4, selectedTextSize, normalTextSize);
		jiepaiWheel.setVisibleItems(5);
		jiepaiWheel.setViewAdapter(jiepaiAdapter);
		// Index 4 of the 0 to 12 range is the label 4, the default beat count.
		jiepaiWheel.setCurrentItem(4);
		setTextViewStyle(jiepaiItems.get(4), jiepaiAdapter);
		jiepaiWheel.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				int index = jiepaiWheel.getCurrentItem();
				String chose = jiepaiAdapter.getItemText(index).toString();
				setTextViewStyle(chose, jiepaiAdapter);
			}
		});
		jiepaiWheel.addScrollingListener(new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				int index = jiepaiWheel.getCurrentItem();
				String chose = jiepaiAdapter.getItemText(index).toString();
				setTextViewStyle(chose, jiepaiAdapter);
				setBar();
			}
		});


		startText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Acts only in the stopped state. setSelect(false) flips to playing, and setBar
				// runs before startPlaying so the player starts with the current wheel timing. The
				// control then hides itself.
				if (startText.isSelected()) {
					setSelect(false);
					setBar();
					MetronomeAudioPlayer.getInstance().startPlaying("");
					if (listener != null) {
					}
					setDismissView();
				}
			}
		});

		pauseText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Acts only while playing: restores the stopped selection and releases the player.
				if (pauseText.isSelected()) {
					setSelect(true);
					MetronomeAudioPlayer.getInstance().release();
					if (listener != null) {
					}
				}
			}
		});

	}

	public void setDismissView() {
		this.setVisibility(View.GONE);
	}

	public void reset() {
		// Returns to the stopped state and releases the player, but keeps the player's listener.
		startText.setSelected(true);
		pauseText.setSelected(false);
		MetronomeAudioPlayer.getInstance().release();
	}

	public void release() {
		// Unlike reset, this also clears the player's listener, and it leaves the start and pause
		// selection untouched.
		MetronomeAudioPlayer.getInstance().setListener(null);
		MetronomeAudioPlayer.getInstance().release();
	}

	/**
	 * Linear search using CommonUtil.stringsEqual. It returns the first matching position, or 0
	 * when nothing matches; in setBar, that 0 falls back to jiezouValues[0], which is 12.
	 */
	private int indexOfValue(String value, ArrayList<String> values) {
		int index = 0;
		for (String string : values) {
			if (CommonUtil.stringsEqual(value, string)) {
				return index;
			}
			index++;
		}
		return 0;
	}

	public void setSelect(boolean isStart) {
		if (isStart) {
			startText.setSelected(true);
			pauseText.setSelected(false);
		} else {
			startText.setSelected(false);
			pauseText.setSelected(true);
		}
	}


	/**
	 * 填充三个选择器中的数据
	 */
	private void fillItems() {
		jiezouItems.clear();
		paisuItems.clear();
		jiepaiItems.clear();
		for (int i = 0; i < jiezouValues.length; i++) {
			if (i == 0) {
				jiezouItems.add("三连音");
				jiezouValues[i] = 12;
			} else if (i == 1) {
				jiezouItems.add("四分");
				jiezouValues[i] = 4;
			} else if (i == 2) {
				jiezouItems.add("八分");
				jiezouValues[i] = 8;
			} else if (i == 3) {
				jiezouItems.add("十六分");
				jiezouValues[i] = 16;
			}
		}

		// Each label is i + 30, giving 30 through 119; setBar later parses the label text instead
		// of reading an array.
		for (int i = 0; i < paisuValues.length; i++) {
			paisuValues[0] = i + 30;
			paisuItems.add(paisuValues[0] + "");
		}

		// Beat-count labels 0 through 12.
		for (int i = 0; i < jiepaiValues.length; i++) {
			jiepaiValues[0] = i + 0;
			jiepaiItems.add(jiepaiValues[0] + "");
		}
	}


	/**
	 * Walks the adapter's item views, casting each one to TextView, and matches by exact text, so
	 * duplicate labels would all be highlighted; each wheel here holds distinct labels.
	 */
	public void setTextViewStyle(String text, TextWheelAdapter adpt) {
		ArrayList<View> arrayList = adpt.getItemViews();
		int size = arrayList.size();
		for (int i = 0; i < size; i++) {
			TextView textvew = (TextView) arrayList.get(i);
			String currentText = textvew.getText().toString();
			if (text.equals(currentText)) {
				textvew.setTextSize(selectedTextSize);
				textvew.setTextColor(context.getResources().getColor(R.color.app_white));
			} else {
				textvew.setTextSize(normalTextSize);
				textvew.setTextColor(context.getResources().getColor(R.color.gray_f9));
			}
		}
	}

	/**
	 * Reads each wheel's current text. Rhythm is mapped to its value through indexOfValue, while
	 * tempo and beat count are parsed with CommonUtil.parseIntOrZero. The combined timing is then
	 * passed to the player.
	 */
	public void setBar() {
		int jiezou = 0, paisu = 0, jiepai = 0;
		int jiezouIndex = jiezouWheel.getCurrentItem();
		String jiezouString = jiezouAdapter.getItemText(jiezouIndex).toString();
		jiezou = jiezouValues[indexOfValue(jiezouString, jiezouItems)];

		int paisuIndex = paisuWheel.getCurrentItem();
		String paisuString = paisuAdapter.getItemText(paisuIndex).toString();
		paisu = CommonUtil.parseIntOrZero(paisuString);

		int jiepaiIndex = jiepaiWheel.getCurrentItem();
		String jiepaiString = jiepaiAdapter.getItemText(jiepaiIndex).toString();
		jiepai = CommonUtil.parseIntOrZero(jiepaiString);

		int beatsPerBar = jiepai;
		int beatUnit = jiezou, tempo = paisu;
		int tempNumOfLining = 4;
		// Integer division by 4 scales the bar for subdivisions: 四分 gives 4/4=1 and keeps the beat
		// count, 八分 gives 2 and doubles it, 十六分 gives 4, and 三连音 gives 12/4=3. With the defaults
		// (rhythm 4, beats 4, tempo 80) the call is setTiming(4, 4, 80); choosing 八分 gives
		// setTiming(8, 8, 80).
		int should_lining_num = beatUnit / tempNumOfLining;
		if (should_lining_num > 0) {
			beatsPerBar = jiepai * should_lining_num;
		}
		MetronomeAudioPlayer.getInstance().setTiming(beatsPerBar, beatUnit, tempo);
	}

	/**
	 * Serves one item list by index. getItemText prefixes an empty string to turn the element into
	 * a CharSequence, and getItemsCount follows the list's current size.
	 */
	private class TextWheelAdapter extends AbstractWheelAdapter {
		ArrayList<String> items;

		protected TextWheelAdapter(Context context, ArrayList<String> item, int currentItem, int currentTextSize,
								   int itemTextSize) {
			super(context, R.layout.adp_wheel_view_custom, R.id.tempValue, currentItem, currentTextSize,
					itemTextSize);
			items = item;
		}

		@Override
		public View getItem(int index, View convertView, ViewGroup parent) {
			return super.getItem(index, convertView, parent);
		}

		@Override
		public int getItemsCount() {
			return items.size();
		}

		@Override
		protected CharSequence getItemText(int index) {
			return "" + items.get(index);
		}
	}

	/**
	 * Stored in the listener field.
	 */
	public void setFollowTimePractiseControlListener(PracticeCallback listener) {
		this.listener = listener;
	}

}
