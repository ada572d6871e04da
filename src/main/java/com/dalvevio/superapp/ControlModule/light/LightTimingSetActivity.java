/*
 * Runs the screen that creates or edits one light timing of four kinds: date event, sleep, get-up
 * or custom. onCreate binds the views and registers with EventBus, then getData loads the device
 * and builds or receives the timing, initViews fills the pickers and rows from it, and
 * initCallback prepares the SDK callback. Pop-up windows, child activities and the
 * "receive_tag_modify" event all write into the shared timing field and refresh their row. commit
 * turns the picker positions into way, type, specialWay and executeTime and sends the timing
 * through SeeTimeSmartSDK.operateTimings.
 */
package com.dalvevio.superapp.ControlModule.light;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dalvevio.api.SeeTimeSmartSDK;
import com.dalvevio.common.L;
import com.dalvevio.common2.DefaultResponseCallback;
import com.dalvevio.common2.IRequest;
import com.dalvevio.common2.IResponse;
import com.dalvevio.common2.IResponseCallback;
import com.dalvevio.data.model.OgeLightModel;
import com.dalvevio.data.model.OgeLightTiming;
import com.dalvevio.superapp.CommonModule.BaseControlActivity;
import com.dalvevio.superapp.ControlModule.light.clock.ClockRemindActivity;
import com.dalvevio.superapp.ControlModule.light.clock.ClockRingChooseActivity;
import com.dalvevio.superapp.R;
import com.dalvevio.superapp.utils.ToastUtils;
import com.dalvevio.superapp.view.AbstractPickerPopWindow;
import com.dalvevio.superapp.view.TimingDatePickerPopWindow;
import com.dalvevio.superapp.view.TimingRemindPickerPopWindow;
import com.dalvevio.superapp.view.TimingRepeatPopupWindow;
import com.dalvevio.uilib.NavigationBar;
import com.dalvevio.uilib.NumberPickerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class LightTimingSetActivity extends BaseControlActivity implements
		View.OnClickListener, NavigationBar.OnNavBackListener, TimingRepeatPopupWindow.OnRepeatItemClickedListener,
		AbstractPickerPopWindow.OnConfirmClickedListener {
	/**
	 * Views are filled in by ButterKnife.bind in onCreate, so they are null before that call.
	 */
	@Bind(R.id.nav_bar)
	NavigationBar navBar;
	@Bind(R.id.picker_hour)
	NumberPickerView pickerHour;
	@Bind(R.id.picker_minute)
	NumberPickerView pickerMinute;

	@Bind(R.id.picker_switch_type)
	NumberPickerView pickerSwitchType;
	@Bind(R.id.picker_style)
	NumberPickerView pickerStyle;
	@Bind(R.id.rl_event_date)
	RelativeLayout rlEventDate;
	@Bind(R.id.rl_order_remind)
	RelativeLayout rlOrderRemind;

	@Bind(R.id.rl_order_rep)
	RelativeLayout rlOrderRep;
	@Bind(R.id.rl_order_snooze)
	RelativeLayout rlOrderSnooze;
	@Bind(R.id.rl_order_ring)
	RelativeLayout rlOrderRing;

	@Bind(R.id.rl_order_tag)
	RelativeLayout rlOrderTag;
	@Bind(R.id.rl_container)
	RelativeLayout rlContainer;

	/**
	 * Fallback used by initViewsEventTiming when the stored remind interval is 0, and then copied
	 * into remindDays for commit.
	 */
	public static final int DEFAULT_REMIND_DAYS = 7;
	public static final String TAG = LightTimingSetActivity.class
			.getSimpleName();

	/**
	 * @see {@link #type}
	 */
	public static final int TYPE_TYPE = 0;
	/**
	 * @see {@link #type}
	 */
	public static final int TYPE_SLEEP = 1;
	/**
	 * @see {@link #type}
	 */
	public static final int TYPE_UP = 2;
	/**
	 * @see {@link #type}
	 */
	public static final int TYPE_CUSTOM = 3;

	/**
	 * Request codes that onActivityResult compares to tell a ring result from a snooze result.
	 */
	public static final int REQUEST_CODE_RING = 240;
	public static final int REQUEST_CODE_SNOOZE = 250;

	/**
	 * True when an existing timing arrives in the "timing" extra; when false, getData replaces the
	 * timing with a new enabled one.
	 */
	private boolean isModify;
	public static final String TIMING = "timing";

	/**
	 * 0:日期 1：睡眠 2：起床 3：自定义
	 */
	private int type;
	/**
	 * sdf1 and sdf2 turn a Date into two-digit hour and minute strings that are parsed to ints for
	 * the pickers; sdf3 is built in onCreate from a localized pattern.
	 */
	SimpleDateFormat sdf1 = new SimpleDateFormat("HH");
	SimpleDateFormat sdf2 = new SimpleDateFormat("mm");
	SimpleDateFormat sdf3;
	SimpleDateFormat sdf4 = new SimpleDateFormat("yyyy-MM-dd");
	SimpleDateFormat sdf5 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	private OgeLightModel device;
	private OgeLightTiming timing;

	private TimingRepeatPopupWindow timingRepeatPopupWindow;
	private TimingDatePickerPopWindow timingDatePickerPopWindow;

	private TimingRemindPickerPopWindow timingRemindPickerPopWindow;
	private String eventDate;
	private String eventDateStr;
	/**
	 * Compared against the type argument of confirm to decide which field the closing pop-up
	 * changed.
	 */
	public static int POP_TYPE_EVENT_DATE = 1;
	public static int POP_TYPE_EVENT_REMIND = 2;
	public static int POP_TYPE_EVENT_CUSTOM_REPEAT = 3;

	private IResponseCallback callback;
	public static final String TIMING1 = "timing";

	/**
	 * Bit masks tested against product attribute byte 5 in initStylePicker; index i pairs with
	 * styles[i] and styleTexts[i].
	 */
	private byte[] repeatBytes = new byte[]{(byte) 1, (byte) 2, (byte) 8, (byte) 16, (byte) 128};
	private String[] arr;
	/**
	 * specialWay values sent for each effect, in the same order as styleTexts.
	 */
	private int[] styles = new int[]{0, 1, 3, 4, 7};
	private int[] styleTexts = new int[]{R.string.Light_Control_Effect_Bright, R.string.Light_Control_Effect_Stream,
			R.string.Light_Control_Effect_Breathe, R.string.Light_Control_Effect_Flashing, R.string.Light_Control_Effect_Colorful};
	/**
	 * Filled only for devices whose light type is not 0; getTimingStyleValue maps the picked index
	 * back to a specialWay by matching this text.
	 */
	private List<String> styleList = new ArrayList<>();


	/**
	 * The order matters: the views must be bound before initViews, and registration happens before
	 * the early return, so the unregister in onDestroy still has a matching register when getData
	 * has already finished the activity.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStatusBarTranslucent();
		setContentView(R.layout.activity_device_timing_set);
		sdf3 = new SimpleDateFormat(getString(R.string.format_event_date));
		ButterKnife.bind(this);
		EventBus.getDefault().register(this);
		getData();
		if (device == null) {
			return;
		}
		initViews();
		initCallback();
	}

	@Subscriber(tag = Intent.ACTION_TIMEZONE_CHANGED)
	public void onTimeZoneChanged(Integer status) {
	}

	/**
	 * The device comes from the inherited mCommonDevice. A new timing is created unless isModify
	 * is set, and virtual devices also get a serial from the extra (default 0) and the device id.
	 */
	private void getData() {
		Intent intent = getIntent();
		isModify = intent.getBooleanExtra("isModify", false);

		device = (OgeLightModel) mCommonDevice;
		type = intent.getIntExtra("type", TYPE_TYPE);
		// When isModify is false, this deserialized value is replaced a few lines below.
		timing = (OgeLightTiming) intent
				.getSerializableExtra("timing");
		if (device == null) {
			finish();
			return;
		}
		if (!isModify) {
			// 新建
			timing = new OgeLightTiming();
			timing.setEnabled(1);
		}
		if (device.isVirtualDevice()) {// 虚拟设备
			timing.setSerial(intent.getIntExtra("serial", 0));
			timing.setDeviceId(device.getDeviceID());
		}
		// Seeds the working date with the stored one, so an edited date event keeps its date
		// unless the date pop-up changes it.
		timing.setNewExecuteTime(timing.getExecuteTime());
	}

	/**
	 * Sets up the time pickers, the repeat, label, ring and snooze rows, and calls the init method
	 * for the kind.
	 */
	private void initViews() {
		navBar.setOnNavBackListener(this);
		navBar.setOnDrawableRightClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				commit();
			}
		});

		Date date;
		int hour;
		int minite;
		rlOrderRep.setOnClickListener(this);
		// An execute time below 1000 counts as unset. New timings then default to 22:00 for sleep,
		// 08:00 for date and get-up, and the current time for custom.
		if (timing.getExecuteTime() < 1000) {
			date = new Date();
			hour = Integer.parseInt(sdf1.format(date));
			minite = Integer.parseInt(sdf2.format(date));
			// 设置默认的时间选择器
			if (type == TYPE_SLEEP) {
				pickerHour.setPickedIndexRelativeToRaw(22);
				pickerMinute.setPickedIndexRelativeToRaw(0);
			} else if (type == TYPE_TYPE || type == TYPE_UP) {
				pickerHour.setPickedIndexRelativeToRaw(8);
				pickerMinute.setPickedIndexRelativeToRaw(0);
			} else {
				pickerHour.setPickedIndexRelativeToRaw(hour);
				pickerMinute.setPickedIndexRelativeToRaw(minite);
			}
		} else {
			date = timing.getExecuteTimeDate();
			hour = Integer.parseInt(sdf1.format(date));
			minite = Integer.parseInt(sdf2.format(date));
			pickerHour.setPickedIndexRelativeToRaw(hour);
			pickerMinute.setPickedIndexRelativeToRaw(minite);
		}
		// Date events get no repeat text because initViewsEventTiming hides that row.
		if (type != TYPE_TYPE) {
			// 设置重复
			setTag(rlOrderRep, getString(R.string.Light_Timer_Repeat),
					timing.getRepeatString(rlContainer));
		}
		rlOrderTag.setOnClickListener(this);

		// Each kind sets its title and pickers. Sleep, get-up and custom fill an empty name with a
		// default label, but the date event only shows a hint, so commit refuses to save it until
		// the user picks a label.
		switch (type) {
			// 事件
			case TYPE_TYPE:
				initViewsEventTiming();
				if (TextUtils.isEmpty(timing.getTimingName(activity))) {
					// 设置标签（备注）
					setTagHint(rlOrderTag, getString(R.string.Light_Timer_Label),
							getString(R.string.Light_Timer_Select_Label));
				}
				break;
			// 睡眠
			case TYPE_SLEEP:
				initViewsSleepTiming();
				if (TextUtils.isEmpty(timing.getTimingName(activity))) {
					// 设置总是关灯的默认标签
					timing.setTimingName(getString(R.string.Light_Timer_Label_Sleep));
					setTag(rlOrderTag, getString(R.string.Light_Timer_Label), getString(R.string.Light_Timer_Label_Sleep));
				}
				break;
			// 起床
			case TYPE_UP:
				initViewsGetupTiming();
				if (TextUtils.isEmpty(timing.getTimingName(activity))) {
					// 设置总是开灯的默认标签
					timing.setTimingName(getString(R.string.Light_Timer_Label_Get_Up));
					setTag(rlOrderTag, getString(R.string.Light_Timer_Label), getString(R.string.Light_Timer_Label_Get_Up));
				}
				break;

			case TYPE_CUSTOM:
				initViewsCustomTiming();
				if (TextUtils.isEmpty(timing.getTimingName(activity))) {
					// 设置自定义标签
					timing.setTimingName(getString(R.string.TimerView_Title));
					setTag(rlOrderTag, getString(R.string.Light_Timer_Label), getString(R.string.TimerView_Title));
				}
				break;
			default:
				break;
		}
		// Shows whatever name now exists, including the defaults just set above.
		if (!TextUtils.isEmpty(timing.getTimingName(activity))) {
			// 刷新标签
			setTag(rlOrderTag, getString(R.string.Light_Timer_Label),
					timing.getTimingName(activity));
		}


		// Ring and snooze rows exist only for device sub type 3; otherwise they are hidden and get
		// no click listener. New non-sleep timings there start with ring type 1.
		if (device.getDeviceSubType() != 3) {

			rlOrderRing.setVisibility(View.GONE);
			rlOrderSnooze.setVisibility(View.GONE);

		} else {
			rlOrderRing.setOnClickListener(this);

			rlOrderSnooze.setOnClickListener(this);
			if (!isModify && type != TYPE_SLEEP) {
				timing.setRingType(1);
			}

			setTag(rlOrderRing, getString(R.string.Light_Timer_Bell), timing.getRingTypeName(this));
			setTag(rlOrderSnooze, getString(R.string.Light_Timer_Set_Soon), timing.getAlarmRemindSwitch() == 0 ? getString(R.string.Scene_creat_task_close) : getString(R.string.Light_Voice_Start));
		}
	}

	/**
	 * Reads the label from the tag row's text rather than from the timing. An empty label shows a
	 * toast and sends nothing.
	 */
	private void commit() {
		TextView tagText = (TextView) rlOrderTag
				.findViewById(R.id.order_tag_content_tv);
		if (TextUtils.isEmpty(tagText.getText().toString())) {
			// 显示没有标签
			Toast.makeText(this, R.string.Light_Timer_Label_None,
					Toast.LENGTH_SHORT).show();
		} else {
			// 获取标签
			timing.setTimingName(tagText.getText().toString().trim());
			// Switch picker index 0 gives way 1 on, index 1 gives way 1 off, and index 2 gives way
			// 2 on. The kind-specific branches below may override these values.
			if (pickerSwitchType.getValue() == 0) {
				//开灯
				timing.setWay(1);
				timing.setSwitchType(true);

			} else if (pickerSwitchType.getValue() == 1) {
				//关灯
				timing.setWay(1);
				timing.setSwitchType(false);

			} else if (pickerSwitchType.getValue() == 2) {
				//单点
				timing.setWay(2);
				timing.setSwitchType(true);
			}

			// Date event: period -2, type 1, and the light always on. The check for a chosen date
			// comes after the name and style are already written into the timing.
			if (type == TYPE_TYPE) {
				// 设置选择的重复类型，日期模式为不重复
				timing.setPeriod(-2);
				// 设置为一次性事件闹钟定时器，系统判断为一次性定时器还是普通定时器
				timing.setType(1);
				getTimingStyleValue();
				// 如果是日期事件，则为开灯
				// 日期
				timing.setSwitchType(true);
				if (timing.getNewExecuteTime() == 0) {
					Toast.makeText(this, R.string.Light_Timer_Option_Date_First,
							Toast.LENGTH_SHORT).show();
					return;
				}

			} else if (type == TYPE_SLEEP) {
				timing.setWay(1);
				// 这里表示为特殊定时
				// 睡眠定时
				timing.setType(2);
				timing.setSpecialWay(2);
				// 设置为关灯（从亮变暗（逐渐变化））
				timing.setSwitchType(false);
			} else if (type == TYPE_UP) {
				timing.setWay(1);
				// 起床定时
				timing.setType(2);
				timing.setSpecialWay(2);
				// 设置为开灯（逐渐从暗变亮）
				timing.setSwitchType(true);
			} else if (type == TYPE_CUSTOM) {
				// 如果是自定义事件
				timing.setType(3);
				getTimingStyleValue();
			}

			// 日期事件
			if (type == TYPE_TYPE) {
				// Joins the picked date with the picker hour and minute. The remind time subtracts
				// 86400 per remind day, so with 7 days it lies 604800 before the execute time.
				timing.setExecuteTime(OgeLightTiming.timeToDate(
						timing.getNewExecuteTime(), pickerHour.getValue(),
						pickerMinute.getValue()));
				L.i(TAG, "ExecuteTime" + timing.getExecuteTime());
				L.i(TAG, "RemindTime" + (timing.getExecuteTime() - timing.getRemindDays() * 24 * 60 * 60));
				timing.setRemindTime(timing.getExecuteTime() - timing.getRemindDays() * 24 * 60 * 60);
			} else {
				// 非日期事件
				timing.setExecuteTime(OgeLightTiming.timeToDate(
						pickerHour.getValue(), pickerMinute.getValue()));
			}
			L.e(TAG, "要提交的timing=" + timing.toString());
			// Both device branches choose operation 2 when the new execute time is at least 1000
			// and the serial is not negative, and operation 0 otherwise. Virtual devices finish at
			// once without waiting for the callback; real devices disable the save button until
			// the callback's after runs.
			if (device.isVirtualDevice()) {
				// 虚拟设备
				// 设置时间有效
				if (timing.getExecuteTime() >= 1000 && timing.getSerial() >= 0) {
					// 修改
					SeeTimeSmartSDK.operateTimings(mCommonDevice,
							2, timing, callback);
				} else {
					SeeTimeSmartSDK.operateTimings(mCommonDevice,
							0, timing, callback);
				}
				L.i(TAG, "time" + timing.toString());
				finish();
			} else {// 实体设备
				// 设置时间有效
				if (timing.getExecuteTime() >= 1000 && timing.getSerial() >= 0) {
					// 修改
					SeeTimeSmartSDK.operateTimings(mCommonDevice,
							2, timing, callback);
				} else {
					SeeTimeSmartSDK.operateTimings(mCommonDevice,
							0, timing, callback);
				}
				L.i(TAG, timing.toString());
				navBar.setOnDrawableRightEnable(false);
			}
		}

	}


	/**
	 * For light type 0, the picker index maps to specialWay as the inverse of initStylePicker. The
	 * T2C_CW case sends index 1 as 4 and every other index as 0. Strips (attr 3) send index 4 as
	 * 7. Otherwise indexes above 1 shift up by one, so 0, 1, 2, 3 become 0, 1, 3, 4. Other light
	 * types find the picked text in styleTexts and send the matching styles entry.
	 */
	private void getTimingStyleValue() {
		//自定义和日期事件的效果可选分别有5种，但是值不一样，所以添加判断

		if (device.getLightType() == 0) {
			if (device.isT2C_CW()) {
				timing.setSpecialWay(pickerStyle.getValue() == 1 ? 4 : 0);
			} else if (device.getLightTypeAttr() == 3) {
				if (pickerStyle.getValue() == 4) {
					timing.setSpecialWay(7);
				} else {
					timing.setSpecialWay(pickerStyle.getValue() > 1 ? pickerStyle
							.getValue() + 1 : pickerStyle.getValue());
				}
			} else {
				timing.setSpecialWay(pickerStyle.getValue() > 1 ? pickerStyle
						.getValue() + 1 : pickerStyle.getValue());

			}
		} else {
			String str = styleList.get(pickerStyle.getValue());
			for (int i = 0; i < styleTexts.length; i++) {
				if (str.equals(getResources().getString(styleTexts[i]))) {
					timing.setSpecialWay(styles[i]);
				}
			}
		}
	}

	/**
	 * before shows a progress layer and timeout shows a toast. success clears receivers and closes
	 * the screen. after runs in every case, toggling the save button off and then on again and
	 * closing the progress layer.
	 */
	private void initCallback() {
		callback = new DefaultResponseCallback() {
			@Override
			public void before(IRequest request) {
				super.before(request);
				showProgressLayer(R.string.Show_msg_hold_on);
			}

			@Override
			public void error(IRequest request, IResponse response) {
				super.error(request, response);
			}

			@Override
			public void timeout(IRequest request) {
				super.timeout(request);
				ToastUtils.show(R.string.Show_msg_op_timeout);
			}

			@Override
			public void success(IRequest request, IResponse response) {
				clearReceiversTimes();
				finish();
			}

			@Override
			public void after(IRequest request) {
				navBar.setOnDrawableRightEnable(false);
				navBar.setOnDrawableRightEnable(true);
				closeProgressLayer();
			}
		};
	}

	/**
	 * @category 事件间隔定时
	 */
	private void initViewsEventTiming() {

		// Date event layout: the repeat row is hidden and the reminder row is shown.
		navBar.setText(isModify ? getString(R.string.Light_Timer_Edit_Event)
				: getString(R.string.Light_Timer_New_Event));
		rlOrderRep.setVisibility(View.GONE);
		// 显示提醒
		rlOrderRemind.setVisibility(View.VISIBLE);
		int days;
		// A zero interval falls back to 7 days, and the result is stored as remindDays for
		// commit's remind time.
		if (timing.getRemindInterval() == 0) {
			days = DEFAULT_REMIND_DAYS;
		} else {
			days = timing.getRemindInterval();
		}
		timing.setRemindDays(days);
		// With no date yet, the date row shows a hint and empty text. Otherwise it shows the
		// stored date, and the reminder row shows getRemindInterval.
		if (timing.getExecuteTime() < 1000) {
			// 间隔事件计时
			setTagHint(rlEventDate, getString(R.string.Light_Timer_Date),
					getString(R.string.Light_Timer_Click_Select_Date));
			setTag(rlOrderRemind, getString(R.string.Light_Timer_Remind),
					String.format(getString(R.string.Light_Timer_Advance_Reminding), days));
		} else {
			setTag(rlEventDate, getString(R.string.Light_Timer_Date),
					sdf3.format(timing.getExecuteTimeDate()));
			setTag(rlOrderRemind, getString(R.string.Light_Timer_Remind),
					String.format(getString(R.string.Light_Timer_Advance_Reminding),
					timing.getRemindInterval()));
		}
		rlEventDate.setOnClickListener(this);
		rlOrderRemind.setOnClickListener(this);
		// 状态为开启
		pickerSwitchType.setDisplayedValuesAndPickedIndex(new String[]{
				getString(R.string.Light_Timer_Switch_On), "", ""}, 0, true);
		pickerSwitchType.disable();

		// Index 3 is only the default for a new date event; initStylePicker overrides it when
		// editing or when the device list provides a match.
		initStylePicker(3);
	}


	/**
	 * Picks the style picker's starting index. When editing, it reverses the getTimingStyleValue
	 * mapping: for strips, specialWay 7 gives index 4, values above 1 drop by one, and others stay
	 * the same. The T2C_CW case ignores the argument entirely.
	 */
	private void initStylePicker(int defaultRaw) {

		//自定义和日期事件的效果可选分别有5种，但是值不一样，所以添加判断
		if (device.getLightType() == 0) {
			if (device.isT2C_CW()) {
				pickerStyle.setDisplayedValuesAndPickedIndex(getResources().getStringArray(R.array.km36_style_display), 0, true);
				defaultRaw = isModify ? timing.getSpecialWay() == 4 ? 1 : 0 : 0;

			} else if (device.getLightTypeAttr() == 3) {
				pickerStyle.setDisplayedValuesAndPickedIndex(getResources().getStringArray(R.array.style_display_light_strips), 0, true);
				if (isModify) {
					defaultRaw = timing.getSpecialWay() == 7 ? 4 : timing.getSpecialWay() > 1 ? timing.getSpecialWay() - 1 : timing.getSpecialWay();
				}
			} else {
				if (isModify) {
					defaultRaw = timing.getSpecialWay() > 1 ? timing.getSpecialWay() - 1 : timing.getSpecialWay();
				}
			}
		} else {
			// Builds the effect list from the bits of attribute byte 5. For example, a byte of
			// 0x0B matches masks 1, 2 and 8, so Bright, Stream and Breathe appear in that order.
			// Both operands widen to int with sign extension, so mask (byte)128 still matches when
			// bit 7 is set.
			byte specialType = device.getProductAttribute()[5];
			for (int i = 0; i < repeatBytes.length; i++) {
				if ((repeatBytes[i] & specialType) == repeatBytes[i]) {
					styleList.add(getResources().getString(styleTexts[i]));
				}
			}
			arr = new String[styleList.size()];
			for (int i = 0; i < styleList.size(); i++) {
				arr[i] = styleList.get(i);
			}
			// Finds the index of the stored specialWay within the filtered list. If nothing
			// matches, the caller's default index stays.
			for (int i = 0; i < styles.length; i++) {
				if (timing.getSpecialWay() == styles[i]) {
					for (int j = 0; j < styleList.size(); j++) {
						if (styleList.get(j).equals(getResources().getString(styleTexts[i]))) {
							defaultRaw = j;
						}
					}
				}
			}

			pickerStyle.setDisplayedValuesAndPickedIndex(arr, 0, true);
		}

		pickerStyle.setPickedIndexRelativeToRaw(defaultRaw);

	}

	/**
	 * @category 睡眠
	 */
	private void initViewsSleepTiming() {
		// Sleep layout: the date row is made invisible, and the switch and effect pickers are
		// fixed to off and fade down and then disabled.
		navBar.setText(isModify ? getString(R.string.Light_Timer_Edit_Sleep)
				: getString(R.string.Light_Timer_New_Sleep));
		rlEventDate.setVisibility(View.INVISIBLE);
		// 状态为关灯
		pickerSwitchType.setDisplayedValuesAndPickedIndex(new String[]{
				getString(R.string.Light_Timer_Switch_Off), "", ""}, 0, true);
		// 效果为渐变
		pickerStyle.setDisplayedValuesAndPickedIndex(new String[]{
				getString(R.string.Light_Timer_Fade_Down), "", ""}, 0, true);
		pickerSwitchType.disable();
		pickerStyle.disable();

	}

	/**
	 * @category 起床
	 */
	private void initViewsGetupTiming() {
		// Get-up layout: the switch and effect pickers are fixed to on and fade up and then
		// disabled, mirroring the sleep layout.
		navBar.setText(isModify ? getString(R.string.Light_Timer_Edit_Get_Up)
				: getString(R.string.Light_Timer_New_Get_Up));

		// 状态为开灯
		pickerSwitchType.setDisplayedValuesAndPickedIndex(new String[]{
				getString(R.string.Light_Timer_Switch_On), "", ""}, 0, true);
		// 效果为渐变
		pickerStyle.setDisplayedValuesAndPickedIndex(new String[]{
				getString(R.string.Light_Timer_Fade_Up), "", ""}, 0, true);

		pickerSwitchType.disable();
		pickerStyle.disable();
	}

	//自定义定时
	private void initViewsCustomTiming() {

		navBar.setText(isModify ? getString(R.string.Light_Timer_Edit_Custom)
				: getString(R.string.Light_Timer_New_Custom));

		// Starts the switch picker at the index commit decodes: 0 for new timings, 2 for way 2,
		// and otherwise 0 or 1 from the stored on/off flag.
		if (!isModify) {
			pickerSwitchType.setPickedIndexRelativeToRaw(0);
		} else if (timing.getWay() == 2) {
			//单点
			pickerSwitchType.setPickedIndexRelativeToRaw(2);
		} else {
			pickerSwitchType.setPickedIndexRelativeToRaw(timing.isSwitchType() ? 0 : 1);

		}
		initStylePicker(0);
	}

	/**
	 * 给一个项目设置标签，如名字为重复，内容为不重复
	 *
	 * @param parent
	 * @param tagName
	 * @param tagContent
	 */
	private void setTag(View parent, String tagName, String tagContent) {
		// Fills a row's title and content views; commit later reads the label row's content view
		// back.
		TextView tvName = (TextView) parent.findViewById(R.id.order_tag_title_tv);
		TextView tvContent = (TextView) parent
				.findViewById(R.id.order_tag_content_tv);
		tvName.setText(tagName);
		tvContent.setText(tagContent);
	}


	/**
	 * 给一个项目设置标签，如名字为标签，内容中显示提示为请选择标签
	 *
	 * @param parent
	 * @param tagName
	 * @param tagHint
	 */
	private void setTagHint(View parent, String tagName, String tagHint) {
		// Clears the text so the hint shows; commit treats this empty text as "no label".
		TextView tvName = (TextView) parent.findViewById(R.id.order_tag_title_tv);
		TextView tvContent = (TextView) parent
				.findViewById(R.id.order_tag_content_tv);
		tvName.setText(tagName);
		tvContent.setHint(tagHint);
		tvContent.setText(null);
	}

	@Override
	public void onClick(View v) {
		// Date, remind and repeat pop-ups receive the shared timing and report back through
		// confirm or repeatItemClicked. Ring and snooze come back through onActivityResult, while
		// the label screen is opened without a result and answers through the "receive_tag_modify"
		// event.
		switch (v.getId()) {
			case R.id.rl_event_date:
				timingDatePickerPopWindow = new TimingDatePickerPopWindow(this,
						timing);
				timingDatePickerPopWindow.setConfirmClickedListener(this);
				timingDatePickerPopWindow.show(rlContainer);
				break;
			case R.id.rl_order_remind:
				timingRemindPickerPopWindow = new TimingRemindPickerPopWindow(
						this, timing);
				timingRemindPickerPopWindow.setConfirmClickedListener(this);
				timingRemindPickerPopWindow.show(rlContainer);
				break;
			case R.id.rl_order_rep:
				// 弹出重复选择对话框
				timingRepeatPopupWindow = new TimingRepeatPopupWindow(this,
						timing);
				timingRepeatPopupWindow.setOnRepeatItemClickedListener(this);
				timingRepeatPopupWindow.show(rlContainer);
				break;
			case R.id.rl_order_ring:
				Intent intent = new Intent(this, ClockRingChooseActivity.class);
				intent.putExtra("OgeCommonDeviceModel", mCommonDevice);
				intent.putExtra("timing", timing);
				startActivityForResult(intent, REQUEST_CODE_RING);

				break;
			case R.id.rl_order_snooze:
				Intent intent1 = new Intent(this, ClockRemindActivity.class);
				intent1.putExtra("OgeCommonDeviceModel", mCommonDevice);
				intent1.putExtra("timing", timing);
				startActivityForResult(intent1, REQUEST_CODE_SNOOZE);

				break;
			case R.id.rl_order_tag:
				Intent intent2 = new Intent(this, LightTimingSetNameActivity.class);
				intent2.putExtra("OgeCommonDeviceModel", mCommonDevice);
				intent2.putExtra("type", type);
				intent2.putExtra("timingName", timing.getTimingName(activity));
				startActivity(intent2);
				break;
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only RESULT_OK updates anything. Snooze copies three alarm fields from the returned
		// "SET_TIMING", and ring takes the id of the returned Ring.
		if (resultCode == RESULT_OK) {
			if (requestCode == REQUEST_CODE_SNOOZE) {
				OgeLightTiming temp = (OgeLightTiming) data.getSerializableExtra("SET_TIMING");
				timing.setAlarmRemindSwitch(temp.getAlarmRemindSwitch());
				timing.setAlarmRemindTimes(temp.getAlarmRemindTimes());
				timing.setAlarmInterval(temp.getAlarmInterval());
				setTag(rlOrderSnooze, getString(R.string.Light_Timer_Set_Soon), timing.getAlarmRemindSwitch() == 0 ? getString(R.string.Scene_creat_task_close) : getString(R.string.Light_Voice_Start));

			} else if (requestCode == REQUEST_CODE_RING) {
				ClockRingChooseActivity.Ring temp = (ClockRingChooseActivity.Ring) data.getSerializableExtra("RING");
				timing.setRingType(temp.getId());
				setTag(rlOrderRing, getString(R.string.Light_Timer_Bell), timing.getRingTypeName(this));
			}
		}

	}

	public RelativeLayout getRlContainer() {
		return rlContainer;
	}

	public void setRlContainer(RelativeLayout rlContainer) {
		this.rlContainer = rlContainer;
	}

	@Override
	public void onNavBackClick() {
		finish();
	}

	/**
	 * The parameter named timing hides the field. The period and the space-separated repeat text
	 * come from the object the pop-up passes in.
	 */
	@Override
	public void repeatItemClicked(OgeLightTiming timing) {
		timing.setPeriod(timing.getRepeatByte());

		String str = timing.getRepeatString(rlContainer, " ");
		setTag(rlOrderRep, getString(R.string.Light_Timer_Repeat), str);
	}

	/**
	 * The parameter type hides the field type. A date choice only updates newExecuteTime and the
	 * row, and commit later merges it with the picked hour and minute.
	 */
	@Override
	public void confirm(int type, OgeLightTiming tim) {
		if (type == POP_TYPE_EVENT_DATE) {
			timing.setNewExecuteTime(tim.getNewExecuteTime());
			L.i(TAG, timing.toString());
			refreshEventDate(sdf3.format(tim.getNewExecuteTimeDate()));
		} else if (type == POP_TYPE_EVENT_REMIND) {
			timing.setRemindDays(tim.getRemindDays());
			// 刷新提醒
			refreshRemindDate(timing.getRemindDays());
		} else if (type == POP_TYPE_EVENT_CUSTOM_REPEAT) {
			timing.setPeriod(tim.getRepeatByte());
			refreshRepeat();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Balances the register call in onCreate.
		EventBus.getDefault().unregister(this);
	}

	/**
	 * 刷新事件
	 *
	 * @param date
	 */
	private void refreshEventDate(String date) {
		setTag(rlEventDate, getString(R.string.Light_Timer_Date), date);
	}

	/**
	 * 刷新提醒
	 *
	 * @param days
	 */
	private void refreshRemindDate(int days) {
		setTag(rlOrderRemind, getString(R.string.Light_Timer_Remind),
				String.format(getString(R.string.Light_Timer_Advance_Reminding), days));
	}

	/**
	 * 刷新重复
	 */
	private void refreshRepeat() {
		// 设置重复
		setTag(rlOrderRep, getString(R.string.Light_Timer_Repeat),
				timing.getRepeatString(rlContainer));
	}

	/**
	 * 刷新标签
	 */
	private void refreshTag() {
		// 设置标签（备注）
		setTag(rlOrderTag, getString(R.string.Light_Timer_Label),
				timing.getTimingName(activity));
	}

	/**
	 * Receives the name chosen in the label screen, stores it on the timing and refreshes the
	 * label row, so commit reads the new name from that row.
	 */
	@Subscriber(tag = "receive_tag_modify")
	public void receiveTag(String tag) {
		timing.setTimingName(tag);
		refreshTag();
		clearReceiversTimes();
	}

}
