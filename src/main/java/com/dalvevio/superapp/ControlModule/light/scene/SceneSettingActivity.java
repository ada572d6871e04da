/*
 * Lets the user edit one lighting scene of a light device, sending each change to the device as it
 * is made, and then saves the whole scene list. initData reads the device, the scene list and the
 * chosen scene from the intent. It swaps the chosen scene for the equal list entry, so edits land
 * in the list that submit sends. initViews picks a panel by the device's light type and wires its
 * colour pickers, sliders and style buttons. Each listener changes mScene, clears its reset flag
 * and calls controlDevice. Saving goes through the rename dialog, then submit, and the activity
 * closes on success.
 */
package com.dalvevio.superapp.ControlModule.light.scene;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.dalvevio.api.SeeTimeSmartSDK;
import com.dalvevio.common.InputMethodUtil;
import com.dalvevio.common.L;
import com.dalvevio.common.PixelUtils;
import com.dalvevio.common.ScreenUtils;
import com.dalvevio.common2.DefaultResponseCallback;
import com.dalvevio.common2.IRequest;
import com.dalvevio.common2.IResponse;
import com.dalvevio.data.model.OgeLightModel;
import com.dalvevio.data.model.OgeLightScene;
import com.dalvevio.data.model.OgeLightValue;
import com.dalvevio.server.ServerConfig;
import com.dalvevio.server.ServiceKeyType;
import com.dalvevio.superapp.AppConfigModule.AppConfig;
import com.dalvevio.superapp.CommonModule.BaseControlActivity;
import com.dalvevio.superapp.DeviceModule.ir.ACMenuItem;
import com.dalvevio.superapp.R;
import com.dalvevio.superapp.utils.ToastUtils;
import com.dalvevio.superapp.view.TextMoveLayout;
import com.dalvevio.uilib.ColorPickerView;
import com.dalvevio.uilib.CustomRenameDialog;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

public class SceneSettingActivity extends BaseControlActivity implements
		View.OnClickListener {

	/**
	 * Intent extra keys for the scene list and the scene being edited; the device arrives under
	 * the "OgeCommonDeviceModel" key in initData.
	 */
	public final static String SCENES = "SCENES";
	public final static String SCENE = "SCENE";

	public final static String TAG = SceneSettingActivity.class.getSimpleName();
	private LinearLayout mParentView;
	ImageView mIvCircle;
	/**
	 * Left margin of the first child of a slider row, set by getChildenLayoutParams and added by
	 * setMoveTextLayout when placing a floating label; whichever row was read last wins.
	 */
	private int mLeftMargin;
	private OgeLightModel device;
	private SeekBar km36T, km36W;
	private TextMoveLayout whiteTextMoveLayout, textMoveLayout;
	private TextView moveText;
	private TextView sp2, sp3, sp4, sp5, mKm36Style;
	private LinearLayout parent, mWhiteParentView;
	private ViewGroup.LayoutParams layoutParams;
	private ImageView ivColorFill;
	private TextView tvSave;
	private TextView tv_title_colorful, tv_title_ln, mTvMax;
	private RelativeLayout rl_back, rl_right_menu;
	private RelativeLayout style1, style2, style3, style4, style5;
	/**
	 * styles holds the five style buttons and sp the four separators; the separator before
	 * styles[i] is sp[i - 1], so button 0 has none.
	 */
	private RelativeLayout[] styles;
	private TextView[] sp;
	/**
	 * Label, highlighted icon and normal icon for each style button, all indexed by button
	 * position 0 to 4.
	 */
	private int[] styleTexts = { R.string.Light_Control_Effect_Bright,
			R.string.Light_Control_Effect_Stream,
			R.string.Light_Control_Effect_Breathe,
			R.string.Light_Control_Effect_Flashing,
			R.string.Light_Control_Effect_Colorful };
	private int[] drawables = { R.drawable.icon_style_1,
			R.drawable.icon_style_2, R.drawable.icon_style_3,
			R.drawable.icon_style_4, R.drawable.icon_style_5 };
	private int[] normalDrawables = { R.drawable.icon_style_normal_1,
			R.drawable.icon_style_normal_2, R.drawable.icon_style_normal_3,
			R.drawable.icon_style_normal_4, R.drawable.icon_style_normal_5 };
	/**
	 * One bit mask per style button position; setStyle() tests each against byte 5 of the product
	 * attribute to show or hide that button.
	 */
	private byte[] repeatBytes = { 0x01, 0x02, 0x08, 0x10, (byte) 0x80 };

	/**
	 * Filled by setStyleOnclick or by the last-row binding in type2, whichever ran most recently,
	 * and then read by refreshStyle and ridStyle.
	 */
	private TextView[] styleTextView = new TextView[5];
	private ImageView[] styleImageView = new ImageView[5];

	private ColorPickerView colorfulPicker, lnPicker;
	/**
	 * Changed only in onClick, which passes it to toggleColorPicker; 1 shows the colour picker and
	 * any other value shows the ln picker.
	 */
	private volatile int color_pick_status = 1; // 0x01:彩光 ,0x02:IN。
	private CustomRenameDialog customDialog;
	private TextPaint mPaint;
	private int screenWidth;
	private OgeLightScene mScene;
	/**
	 * Replaced from the intent in initData; submit() renumbers and sends the entries of this list.
	 */
	private List<OgeLightScene> scenes = new ArrayList<OgeLightScene>();
	private SeekBar seekbar_light_1, seekbar_light_2;
	/**
	 * Per-channel values for light type 3; its size decides which row is the style row (the last)
	 * in type1 and type2.
	 */
	private List<OgeLightValue> ogeLightValue = new ArrayList<OgeLightValue>();
	private RecyclerView mLvOgeLight;
	private MultiItemTypeAdapter<OgeLightValue> lightAdapter;
	/**
	 * Samples pixels of the color_picker drawable, mapping a km36 T value to a swatch colour.
	 */
	private PixelUtils mColorUtils;
	/**
	 * Colour strings from R.array.light_colors, indexed by OgeLightValue.getColor() - 1.
	 */
	private String mColors[];
	/**
	 * Together with lastUpdateListTime this throttles refreshW: the channel list is not rebuilt
	 * while it scrolls or a channel slider is dragged, nor more than once every 500 ms.
	 */
	private boolean isScrolling = false;
	private long lastUpdateListTime;

	/**
	 * isKm36 is true for T2C_CW devices and DK light strips; set in initData.
	 */
	private boolean isKm36, mSubSwitchOn;
	private CommonAdapter<ACMenuItem> mItemCommonAdapter;

	private List<ACMenuItem> mOgeItems;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initData must run before initViews, because every branch of initViews reads device and
		// mScene.
		super.onCreate(savedInstanceState);
		clearGreyTop();
		setContentView(R.layout.activity_device_scene_setting_new);
		// Unregistered again in onDestroy.
		EventBus.getDefault().register(this);
		mColorUtils = new PixelUtils(BitmapFactory.decodeResource(
				getResources(), R.drawable.color_picker));
		initData();
		initViews();
	}

	private void initData() {
		// handler and activity are not declared in this class and are assigned here.
		handler = new Handler();
		device = (OgeLightModel) getIntent().getSerializableExtra(
				"OgeCommonDeviceModel");
		// Both extras must be present: the loop below dereferences scenes and mScene.
		scenes = (List<OgeLightScene>) getIntent().getSerializableExtra(SCENES);
		mScene = (OgeLightScene) getIntent().getSerializableExtra(SCENE);
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();

		// Makes mScene the list's own entry. Example: if the intent holds a separate object equal
		// to scenes[2], mScene becomes scenes[2], and edits reach the list that submit() sends.
		for (int i = 0; i < scenes.size(); i++) {
			OgeLightScene temp = scenes.get(i);
			if (mScene.equals(temp)) {
				mScene = temp;
			}
		}
		if (device == null)
			finish();
		// A reset scene starts from a fixed ten-byte RGBWT value before editing.
		if (mScene.isReseted())
			mScene.setRGBWT(new byte[] { 0, 5, 0, 5, 0, 5, 30, 0, 30, 0 });
		activity = this;
		// Rescales the scene's base white with the device's ratio.
		mScene.setBaseW(mScene.getBaseW(device.getRatio()));
		isKm36 = (device.isT2C_CW() || device
				.isDKLightDtrips());
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (customDialog != null) {
			InputMethodUtil.closeInputMethod(SceneSettingActivity.this,
					customDialog.getEditText());
			customDialog.dismisss();
		}
		EventBus.getDefault().unregister(this);
	}

	private void initViews() {

		// Light type 3 uses the per-channel list panel and hides every other panel.
		if (device.getLightType() == 3) {
			parent = (LinearLayout) findViewById(R.id.ll_value_panel);
			findViewById(R.id.ll_normal_panel).setVisibility(View.GONE);
			findViewById(R.id.ll_km36_panel).setVisibility(View.GONE);
			findViewById(R.id.ll_km36_panel_new).setVisibility(View.GONE);
			findViewById(R.id.ll_white_panel).setVisibility(View.GONE);

			mLvOgeLight = (RecyclerView) parent.findViewById(R.id.lv_value);
			rl_back = (RelativeLayout) parent.findViewById(R.id.rl_back);
			rl_back.setOnClickListener(this);
			rl_right_menu = (RelativeLayout) parent
					.findViewById(R.id.rl_right_menu);
			rl_right_menu.findViewById(R.id.tv_save).setVisibility(
					View.VISIBLE);
			rl_right_menu.findViewById(R.id.iv_more).setVisibility(View.GONE);
			rl_right_menu.setOnClickListener(this);
			// Builds one value per channel from the scene, using the device's identifier extension
			// and channel count.
			ogeLightValue = mScene.getDeviceValueList(device.getIdentifierExtension(),device.getModuleChannelNumAttr());
			mColors = getResources().getStringArray(R.array.light_colors);

			lightAdapter = new MultiItemTypeAdapter<OgeLightValue>(this,
					ogeLightValue);
			// type1 renders every row except the last as a channel slider; type2 renders the last
			// row as the style buttons.
			lightAdapter.addItemViewDelegate(type1);
			lightAdapter.addItemViewDelegate(type2);

			// Keeps isScrolling in step with dragging or settling, so refreshW does not swap the
			// adapter data during a scroll.
			mLvOgeLight.setOnScrollListener(new RecyclerView.OnScrollListener() {
				@Override
				public void onScrollStateChanged(RecyclerView recyclerView, int scrollState) {
					if (scrollState == RecyclerView.SCROLL_STATE_DRAGGING
							|| scrollState == RecyclerView.SCROLL_STATE_SETTLING) {
						isScrolling = true;
					} else {
						isScrolling = false;

					}
				}

				@Override
				public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
					super.onScrolled(recyclerView, dx, dy);
				}
			});
			mLvOgeLight.setLayoutManager(new LinearLayoutManager(this));
			mLvOgeLight.setAdapter(lightAdapter);
		} else if (device.getLightType() == 5) {
			parent = (LinearLayout) findViewById(R.id.ll_white_panel);
			findViewById(R.id.ll_normal_panel).setVisibility(View.GONE);
			findViewById(R.id.ll_km36_panel).setVisibility(View.GONE);
			findViewById(R.id.ll_km36_panel_new).setVisibility(View.GONE);
			findViewById(R.id.rl_value_pelette).setVisibility(View.GONE);

			mLvOgeLight = (RecyclerView) parent.findViewById(R.id.lv_value);
			rl_back = (RelativeLayout) parent.findViewById(R.id.rl_back);
			rl_back.setOnClickListener(this);
			rl_right_menu = (RelativeLayout) parent
					.findViewById(R.id.rl_right_menu);
			rl_right_menu.findViewById(R.id.tv_save).setVisibility(
					View.VISIBLE);
			rl_right_menu.findViewById(R.id.iv_more).setVisibility(View.GONE);

			rl_right_menu.setOnClickListener(this);
			ivColorFill = (ImageView) parent.findViewById(R.id.iv_color_fill);

			tv_title_colorful = (TextView) parent
					.findViewById(R.id.tv_title_colorful);
			tv_title_colorful.setOnClickListener(this);
			tv_title_ln = (TextView) parent.findViewById(R.id.tv_title_ln);
			tv_title_ln.setOnClickListener(this);


			// setStyleOnclick must come first, because setStyle and refreshStyle read the styles,
			// sp and style view arrays it fills.
			setStyleOnclick();
			setStyle();
			refreshStyle();

			colorfulPicker = (ColorPickerView) parent
					.findViewById(R.id.color_picker_colorful);
			lnPicker = (ColorPickerView) parent
					.findViewById(R.id.color_picker_ln);
			// Both pickers get type 0, so a colour stop on either updates RGB and recomputes W.
			colorfulPicker
					.setOnColorChangedListenner(new ColorChangedListener(0));
			lnPicker.setOnColorChangedListenner(new ColorChangedListener(0));
			mWhiteParentView = (LinearLayout) parent
					.findViewById(R.id.ll_seek_1)
					.findViewById(R.id.ll_parent);
			whiteTextMoveLayout = (TextMoveLayout) parent
					.findViewById(R.id.ll_seek_1).findViewById(
							R.id.textLayout);

			seekbar_light_1 = (SeekBar)
					parent.findViewById(R.id.ll_seek_1)
							.findViewById(R.id.seekbar_light);
			// Adds the floating percent label; the next call reads this row's left margin into
			// mLeftMargin.
			setMoveTextView(seekbar_light_1, whiteTextMoveLayout);
			getChildenLayoutParams(mWhiteParentView);
			final TextView whiteTextView = (TextView) whiteTextMoveLayout
					.getChildAt(0);
			seekbar_light_1
					.setOnSeekBarChangeListener(new SeebarChangeListener(
							whiteTextView, 1));

			mParentView = (LinearLayout) parent.findViewById(R.id.ll_seek_2)
					.findViewById(R.id.ll_parent);
			textMoveLayout = (TextMoveLayout) parent
					.findViewById(R.id.ll_seek_2).findViewById(R.id.textLayout);

			seekbar_light_2 = (SeekBar) parent
					.findViewById(R.id.ll_seek_2)
					.findViewById(R.id.seekbar_light);
			setMoveTextView(seekbar_light_2, textMoveLayout);
			getChildenLayoutParams(mParentView);
			final TextView textView = (TextView) textMoveLayout.getChildAt(0);
			seekbar_light_2.setOnSeekBarChangeListener(new SeebarChangeListener(
					textView, 0));

			seekbar_light_1.setMax(100);
			seekbar_light_2.setMax(100);

			// Sets the sliders to the scene's T and W, colours the swatch and highlights the
			// current style.
			refreshAll();

		} else {
			// Other light types: km36 devices with light type 1 use the new km36 panel, other km36
			// devices the old one, and all remaining devices the normal panel.
			if (device.isT2C_CW() || device.isDKLightDtrips())
				if (device.getLightType() == 1)
					parent = (LinearLayout) findViewById(R.id.ll_km36_panel_new);
				else parent = (LinearLayout) findViewById(R.id.ll_km36_panel);
			else
				parent = (LinearLayout) findViewById(R.id.ll_normal_panel);

			rl_back = (RelativeLayout) parent.findViewById(R.id.rl_back);
			rl_back.setOnClickListener(this);
			rl_right_menu = (RelativeLayout) parent
					.findViewById(R.id.rl_right_menu);
			tvSave = (TextView) parent.findViewById(R.id.tv_save);
			tvSave.setVisibility(View.VISIBLE);
			parent.findViewById(R.id.iv_more).setVisibility(View.GONE);
			rl_right_menu.setOnClickListener(this);
			ivColorFill = (ImageView) parent.findViewById(R.id.iv_color_fill);


			setStyleOnclick();

			if (device.isT2C_CW() || device.isDKLightDtrips()) {
			} else {
				// The fifth style button and its separator are shown only when the device's light
				// type attribute is 3.
				if (device.getLightTypeAttr() == 3) {
					style5.setVisibility(View.VISIBLE);
					sp5.setVisibility(View.VISIBLE);
				} else {
					style5.setVisibility(View.GONE);
					sp5.setVisibility(View.GONE);
				}

				findViewById(R.id.ll_normal_panel).setVisibility(View.VISIBLE);
				findViewById(R.id.ll_km36_panel).setVisibility(View.GONE);
				findViewById(R.id.ll_km36_panel_new).setVisibility(View.GONE);
				findViewById(R.id.ll_value_panel).setVisibility(View.GONE);
				findViewById(R.id.ll_white_panel).setVisibility(View.GONE);

				tv_title_colorful = (TextView) findViewById(R.id.tv_title_colorful);
				tv_title_colorful.setOnClickListener(this);
				tv_title_ln = (TextView) findViewById(R.id.tv_title_ln);
				tv_title_ln.setOnClickListener(this);

				colorfulPicker = (ColorPickerView) findViewById(R.id.color_picker_colorful);
				lnPicker = (ColorPickerView) findViewById(R.id.color_picker_ln);
				colorfulPicker
						.setOnColorChangedListenner(new ColorChangedListener(0));
				lnPicker.setOnColorChangedListenner(new ColorChangedListener(0));

				seekbar_light_2 = (SeekBar) findViewById(R.id.ll_seek_2)
						.findViewById(R.id.seekbar_light);
				mParentView = (LinearLayout) findViewById(R.id.ll_seek_2)
						.findViewById(R.id.ll_parent);
				textMoveLayout = (TextMoveLayout) parent
						.findViewById(R.id.ll_seek_2).findViewById(R.id.textLayout);
				setMoveTextView(seekbar_light_2, textMoveLayout);
				getChildenLayoutParams(mParentView);
				final TextView textView = (TextView) textMoveLayout.getChildAt(0);
				seekbar_light_2.setOnSeekBarChangeListener(new SeebarChangeListener(
						textView, 0));

				refreshAll();
			}
			// km36
			if (!device.isT2C_CW() && !device.isDKLightDtrips()) {
			} else {
				// km36 path: ll_seek_2 is the W slider (KM36 listener type 1).
				findViewById(R.id.ll_normal_panel).setVisibility(View.GONE);
				findViewById(R.id.ll_value_panel).setVisibility(View.GONE);
				findViewById(R.id.ll_white_panel).setVisibility(View.GONE);

				km36W = (SeekBar) parent.findViewById(R.id.ll_seek_2)
						.findViewById(R.id.seekbar_light);
				km36W.setOnSeekBarChangeListener(new KM36SeekbarChangeListener(
						1));

				mParentView = (LinearLayout) findViewById(R.id.ll_seek_2).findViewById(R.id.ll_parent);
				textMoveLayout = (TextMoveLayout) parent.findViewById(R.id.ll_seek_2).findViewById(R.id.textLayout);
				final TextView textView = (TextView) textMoveLayout.getChildAt(0);
				setMoveTextView(km36W, textMoveLayout);
				getChildenLayoutParams(mParentView);

				mKm36Style = (TextView) parent.findViewById(R.id.tv_km36_style);
				mKm36Style.setOnClickListener(this);
				// DK light strips also show style buttons 2 and 3 with their separators.
				if (device.isDKLightDtrips()) {
					parent.findViewById(R.id.sp_2).setVisibility(View.VISIBLE);
					parent.findViewById(R.id.sp_3).setVisibility(View.VISIBLE);
					parent.findViewById(R.id.style_2).setVisibility(View.VISIBLE);
					parent.findViewById(R.id.style_3).setVisibility(View.VISIBLE);
				}
				// With light type 1, setStyle filters the buttons by product attribute, and
				// lnPicker uses type 1, so a colour stop sets T from the picker's float. Otherwise
				// the old panel adds the km36T slider on ll_seek_1 and replaces the W row's end
				// labels with dark/light text.
				if (device.getLightType() == 1) {
					setStyle();
					lnPicker = (ColorPickerView) parent.findViewById(R.id.color_picker_ln);
					lnPicker.setOnColorChangedListenner(new ColorChangedListener(1));
					findViewById(R.id.ll_km36_panel).setVisibility(View.GONE);
					findViewById(R.id.ll_km36_panel_new).setVisibility(View.VISIBLE);
				} else {
					findViewById(R.id.ll_km36_panel).setVisibility(View.VISIBLE);
					findViewById(R.id.ll_km36_panel_new).setVisibility(View.GONE);
					km36T = (SeekBar) parent.findViewById(R.id.ll_seek_1).findViewById(R.id.seekbar_light);
					km36T.setOnSeekBarChangeListener(new KM36SeekbarChangeListener(0));

					TextView tv_left = (TextView) parent.findViewById(R.id.ll_seek_2).findViewById(R.id.tv_left);
					TextView tv_right = (TextView) parent.findViewById(R.id.ll_seek_2).findViewById(R.id.tv_right);
					tv_left.setBackgroundDrawable(null);
					tv_right.setBackgroundDrawable(null);
					tv_left.setText(R.string.Light_Control_Dark);
					tv_right.setText(R.string.Light_Control_Light);
				}
				refreshAll();
			}
		}
	}

	/**
	 * Needs parent to be set; looks up the five buttons and four separators there, gives each
	 * button its label and normal icon, and routes its clicks to onClick.
	 */
	private void setStyleOnclick() {
		style1 = (RelativeLayout) parent.findViewById(R.id.style_1);
		style2 = (RelativeLayout) parent.findViewById(R.id.style_2);
		style3 = (RelativeLayout) parent.findViewById(R.id.style_3);
		style4 = (RelativeLayout) parent.findViewById(R.id.style_4);
		style5 = (RelativeLayout) parent.findViewById(R.id.style_5);
		sp2 = (TextView) parent.findViewById(R.id.sp_2);
		sp3 = (TextView) parent.findViewById(R.id.sp_3);
		sp4 = (TextView) parent.findViewById(R.id.sp_4);
		sp5 = (TextView) parent.findViewById(R.id.sp_5);
		styles = new RelativeLayout[] { style1, style2, style3, style4, style5 };
		sp = new TextView[] { sp2, sp3, sp4, sp5 };

		for (int i = 0; i < styles.length; i++) {
			styleTextView[i] = (TextView) styles[i].findViewById(R.id.tv_style);
			styleTextView[i].setText(styleTexts[i]);
		}
		for (int i = 0; i < styles.length; i++) {
			styleImageView[i] = (ImageView) styles[i]
					.findViewById(R.id.iv_style);
			styleImageView[i].setImageDrawable(getResources().getDrawable(
					normalDrawables[i]));
		}

		style1.setOnClickListener(this);
		style2.setOnClickListener(this);
		style3.setOnClickListener(this);
		style4.setOnClickListener(this);
		style5.setOnClickListener(this);
	}

	/**
	 * Sets the scene's switch at index i, passing whether any device channel is on, then sends the
	 * scene.
	 */
	private void switchIndex(int i) {
		mSubSwitchOn = isSubSwitchOn();
		mScene.setSwitchByIndex(i, mSubSwitchOn);
		controlDevice(mScene);
	}

	/**
	 * Returns true as soon as one of the first N device RGBWT bytes equals 1, where N is the
	 * channel count. Example: N = 3 and bytes {0, 1, …} return true at i = 1. Any exception, such
	 * as a count larger than the array, is caught and yields false.
	 */
	private boolean isSubSwitchOn() {
		try {
			int mode = device.getModuleChannelNumAttr();

			for (int i = 0; i < mode; i++) {
				if (device.getRGBWT()[i] == 1) {
					return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Maps button position to style code: 0→0, 1→1, 2→3, 3→4, 4→7, the same map onClick uses and
	 * the reverse of refreshStyle; other positions do nothing.
	 */
	private void setValuestyle(int num) {
		switch (num) {
		case 0:
			setStyle(mScene, 0);
			break;
		case 1:
			setStyle(mScene, 1);
			break;
		case 2:
			setStyle(mScene, 3);
			break;
		case 3:
			setStyle(mScene, 4);
			break;
		case 4:
			setStyle(mScene, 7);
			break;
		}
	}

	/**
	 * Needs styles and sp filled first. Button i and separator i - 1 stay visible only if every
	 * bit of repeatBytes[i] is set in byte 5 of the product attribute. Example: if bit 0x02 is
	 * clear, button 1 and sp[0] are hidden.
	 */
	private void setStyle() {
		byte specialType = device.getProductAttribute()[5];
		for (int i = 0; i < repeatBytes.length; i++) {
			if ((repeatBytes[i] & specialType) == repeatBytes[i]) {
				if (i != 0) {
					sp[i - 1].setVisibility(View.VISIBLE);
				}
				styles[i].setVisibility(View.VISIBLE);
			} else {
				if (i != 0) {
					sp[i - 1].setVisibility(View.GONE);
				}
				styles[i].setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Adds a new label to textMoveLayout and registers a pre-draw listener that moves and rewrites
	 * it on every frame. Light type 3 shows (progress + 1) * 100 / 255, with 0 shown as 1:
	 * progress 0 gives "1%" and 254 gives "100%". Type 5 shows the raw progress, and all other
	 * types show progress + 1. Returning true lets the draw go on.
	 */
	private void setMoveTextView(final SeekBar seekBar,
                                 TextMoveLayout textMoveLayout) {
		final TextView moveText = new TextView(this);
		moveText.setText("1%");
		moveText.setTextColor(getResources().getColor(R.color.white));
		moveText.setTextSize(10);
		layoutParams = new ViewGroup.LayoutParams(screenWidth, 50);
		textMoveLayout.addView(moveText, layoutParams);
		moveText.layout(5, 20, screenWidth, 80);
		ViewTreeObserver vto = seekBar.getViewTreeObserver();
		vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				setMoveTextLayout(seekBar, moveText);
				if (device.getLightType() == 3){
					int progress = (seekBar.getProgress() + 1) * 100 / 255;

					moveText.setText((progress == 0 ? 1 : progress) + "%");
				}else if(device.getLightType() == 5)
				{
					moveText.setText(seekBar.getProgress() + "%");
				}else {
					moveText.setText(seekBar.getProgress() + 1 + "%");
				}
				return true;
			}
		});
	}

	/**
	 * The first child's layout params must be MarginLayoutParams, or the cast throws.
	 */
	private void getChildenLayoutParams(LinearLayout parentView) {
		View childAt = parentView.getChildAt(0);
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) childAt
				.getLayoutParams();
		mLeftMargin = params.leftMargin;
	}

	/**
	 * Centres the label over the thumb: x = track width * progress / max − text width / 2 +
	 * mLeftMargin in dip. Example: width 600, progress 50, max 100, text width 20 give 290 before
	 * the margin. The width is measured with a default TextPaint created once.
	 */
	private void setMoveTextLayout(SeekBar seekBar, TextView moveText) {
		if (mPaint == null) {
			mPaint = new TextPaint();
		}
		float textW = mPaint.measureText(moveText.getText().toString().trim());
		Rect bounds = seekBar.getProgressDrawable().getBounds();
		int startX = (int) (bounds.width() * (seekBar.getProgress())
				/ seekBar.getMax() - textW / 2 + ScreenUtils.px2dip(
				SceneSettingActivity.this, mLeftMargin));
		moveText.layout(startX, 20, screenWidth, 80);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:
			finish();
			break;
		case R.id.rl_right_menu:
			showRenameDialog();
			break;
		case R.id.style_1:
			setStyle(mScene, 0);
			break;
		case R.id.style_2:
			setStyle(mScene, 1);
			break;
		case R.id.style_3:
			setStyle(mScene, 3);
			break;
		case R.id.style_4:
			setStyle(mScene, 4);
			break;
		case R.id.style_5:
			setStyle(mScene, 7);
			break;
		case R.id.tv_km36_style:
			// The km36 style text switches to style 0 when selected and to style 4 otherwise.
			if (mKm36Style.isSelected())
				setStyle(mScene, 0);
			else
				setStyle(mScene, 4);
			break;
		case R.id.tv_title_colorful:
			// Tab clicks toggle the picker only when the tab actually changes.
			if (color_pick_status != 1) {
				color_pick_status = 1;
				toggleColorPicker(color_pick_status);
			}
			break;
		case R.id.tv_title_ln:
			if (color_pick_status != 2) {
				color_pick_status = 2;
				toggleColorPicker(color_pick_status);
			}
			break;
		}
	}

	/**
	 * The positive button keeps the dialog open and shows a toast when the name is longer than 16
	 * bytes in AppConfig.DEFAULT_CODE_TYPE. Otherwise it stores the name, calls submit(), then
	 * closes the keyboard and the dialog; submit finishes the activity only if the request
	 * succeeds.
	 */
	private void showRenameDialog() {
		customDialog = new CustomRenameDialog(this);
		customDialog.setMessage(getString(R.string.Light_Scene_Set_Delete));
		customDialog.setMessage(mScene.getNameSpecial(this));
		customDialog.setPositiveButton(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					if (customDialog.getText().getBytes(AppConfig.DEFAULT_CODE_TYPE).length > 16) {
						Toast.makeText(activity,
								getString(R.string.Light_Scene_Set_Name_Too_Long),
								Toast.LENGTH_SHORT).show();
						return;
					}
					mScene.setName(customDialog.getText().toString());
					submit();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				InputMethodUtil.closeInputMethod(SceneSettingActivity.this,
						customDialog.getEditText());
				customDialog.dismisss();
			}
		});
	}

	/**
	 * Ignored for light type 4 and when the style is unchanged. Otherwise it stores the code,
	 * re-highlights the buttons, clears the reset flag and sends the scene.
	 */
	private void setStyle(OgeLightScene scene, int style) {
		if (device.getLightType() == 4)
			return;
		if (scene.getStyle() == style) {
		} else {
			scene.setStyle((byte) style);
			refreshStyle();
			scene.setReseted(false);
			controlDevice(scene);
		}
	}

	/**
	 * Sends only scenes that are not reset, renumbering their serials 1..n in list order. Example:
	 * [A reset, B, C] sends B with serial 1 and C with serial 2. A progress layer shows from
	 * before() to after(), and success shows a toast and finishes.
	 */
	private void submit() {
		List<OgeLightScene> toBeAdds = new ArrayList<OgeLightScene>();
		for (int i = 0; i < scenes.size(); i++) {
			if (!scenes.get(i).isReseted()) {
				toBeAdds.add(scenes.get(i));
			}
		}
		for (int i = 0; i < toBeAdds.size(); i++) {
			toBeAdds.get(i).setSerial((byte) (i + 1));
		}
		SeeTimeSmartSDK.operateLightScene(device, toBeAdds,
				new DefaultResponseCallback() {
					@Override
					public void before(IRequest request) {
						showProgressLayer(
								"",
								getResources().getString(
										R.string.Show_msg_hold_on));
					}

					@Override
					public void success(IRequest request, IResponse response) {
						ToastUtils.show(SceneSettingActivity.this,
								getString(R.string.MsgView_other_type2));
						finish();
					}

					@Override
					public void after(IRequest request) {
						closeProgressLayer();
					}
				});
	}

	/**
	 * Status 1 highlights the colourful tab and shows its picker; any other value highlights the
	 * ln tab and shows lnPicker.
	 */
	private void toggleColorPicker(int status) {
		if (status == 1) {
			tv_title_colorful.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.icon_bg_colorful));
			tv_title_ln.setBackgroundDrawable(null);
			tv_title_colorful.setTextColor(getResources().getColor(
					R.color.skin_device_color_bg));
			tv_title_ln.setTextColor(getResources().getColor(
					R.color.home_item_white_bg));
			colorfulPicker.setVisibility(View.VISIBLE);
			lnPicker.setVisibility(View.GONE);
		} else {
			tv_title_colorful.setBackgroundDrawable(null);
			tv_title_ln.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.icon_device_color_right));
			tv_title_colorful.setTextColor(getResources().getColor(
					R.color.home_item_white_bg));
			tv_title_ln.setTextColor(getResources().getColor(
					R.color.skin_device_color_bg));
			colorfulPicker.setVisibility(View.GONE);
			lnPicker.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Light type 3 rebuilds the adapter's list in place from the scene, throttled by isScrolling
	 * and the 500 ms gap. Type 5 sets both sliders straight from T and W. Other types set W − 1,
	 * because their listeners store progress + 1: W = 50 gives progress 49 and label "50%".
	 */
	public void refreshW() {
		if (device.getLightType() == 3)
		{
			if(!isScrolling&&System.currentTimeMillis()-lastUpdateListTime>=500)
			{
				lastUpdateListTime=System.currentTimeMillis();
				ogeLightValue = mScene.getDeviceValueList(device.getIdentifierExtension(),device.getModuleChannelNumAttr());
				lightAdapter.getDatas().clear();
				lightAdapter.getDatas().addAll(ogeLightValue);
				lightAdapter.notifyDataSetChanged();

			}

		}
		else if (device.getLightType() == 5)
		{
			seekbar_light_1.setProgress(mScene.getT());
			seekbar_light_2.setProgress(mScene.getW());
		}else if (isKm36||device.isDKLightDtrips()) {
			km36W.setProgress(mScene.getW() - 1);
		} else {
			seekbar_light_2.setProgress(mScene.getW() - 1);
		}

	}

	/**
	 * km36T exists only on the old km36 panel, so the T slider is refreshed only for km36 devices
	 * with light type 0.
	 */
	public void refreshT() {
		if (isKm36)
			if (device.getLightType() == 0)
				km36T.setProgress(mScene.getT());
	}

	/**
	 * The swatch background must be a GradientDrawable. Light type 0 on km36 samples the picker
	 * bitmap at the device's T. Type 0 on other devices, and types 1 and 2, use the device RGB;
	 * every other type uses the scene RGB.
	 */
	public void refreshColor() {
		GradientDrawable myGrad = (GradientDrawable) ivColorFill
				.getBackground();
		if (device.getLightType() == 0) {
			if (isKm36) {
				int realColor = mColorUtils.getPixel(device.getT());
				myGrad.setColor(realColor);
			} else {
				int[] rgb = device.getRGB();
				myGrad.setColor(Color.rgb(rgb[0], rgb[1], rgb[2]));
			}
		} else {
			if (device.getLightType() == 1
					|| device.getLightType() == 2) {
				int[] rgb = device.getRGB();
				myGrad.setColor(Color.rgb(rgb[0], rgb[1], rgb[2]));
			} else {
				myGrad.setColor(Color.rgb(mScene.getRGB()[0],
						mScene.getRGB()[1], mScene.getRGB()[2]));
			}
		}
	}

	public void refreshAll() {
		refreshColor();
		refreshStyle();
		refreshW();
		refreshT();
	}

	/**
	 * Clears every highlight, then highlights the button for the style code (0→0, 1→1, 3→2, 4→3,
	 * 7→4). Any other code falls back to position 0.
	 */
	public void refreshStyle() {
		ridStyle();
		int position = 0;
		if (mScene.getStyle() == 0) {
			position = 0;
		}
		if (mScene.getStyle() == 1) {
			position = 1;
		}
		if (mScene.getStyle() == 3) {
			position = 2;
		}
		if (mScene.getStyle() == 4) {
			position = 3;
		}
		if (mScene.getStyle() == 7) {
			position = 4;
		}
		styleTextView[position].setTextColor(getResources().getColor(
				R.color.main_yellow));
		styleImageView[position].setImageDrawable(getResources().getDrawable(
				drawables[position]));
	}

	/**
	 * Moves seekbar_light_2 to progress 1 without sending anything.
	 */
	private void ridW() {
		seekbar_light_2.setProgress(1);
	}

	private void ridStyle() {
		for (int j = 0; j < styles.length; j++) {
			styleTextView[j].setTextColor(getResources().getColor(
					R.color.skin_grey_text_color_999999));
			styleImageView[j].setImageDrawable(getResources().getDrawable(
					normalDrawables[j]));
		}
	}

	/**
	 * Only onColorStop acts. type 0 means the colour path, which recomputes W; type 1 also stores
	 * the picker's float as T.
	 */
	private class ColorChangedListener implements ColorPickerView.OnColorChangedListener {

		private int type;

		public ColorChangedListener(int type) {
			this.type = type;
		}

		@Override
		public void onColorChanged(int color) {
		}

		@Override
		public void onColorStop(int color, float aFloat) {
			Color.alpha(color);
			// Splits the ARGB int into 8-bit channels. Example: 0xFF3366CC gives R 51, G 102, B
			// 204; alpha is not used.
			int R = (0xff0000 & color) >> 16;
			int G = (0xff00 & color) >> 8;
			int B = (0xff & color);
			mScene.setRGB(R, G, B);
			device.setRGB(R, G, B);
			if (type == 0) {
				if (device.getLightType() != 5) {
					// Colour share of the device's colour and white ratios, computed in double.
					// Example: colour 3 and white 1 give 0.75, and W is then set to the best W for
					// that RGB.
					double ratio = device.getColorRatioAttr() * 1.0 / (device.getColorRatioAttr() + device.getWhiteRatioAttr());
					if (ratio != 0) {
						mScene.setW(mScene.getBestWByRGB(ratio));
					}
					mScene.setBaseW(mScene.getBaseW(ratio));

					L.e(TAG, "ColorChangedListener  R=" + mScene.get0_2048Num(mScene.getRGB()[0], 1)
									+ " G=" + mScene.get0_2048Num(mScene.getRGB()[1], 1)
									+ " B=" + mScene.get0_2048Num(mScene.getRGB()[2], 1)
									+ " W=" + mScene.get0_2048Num(mScene.getBaseW(), 0)
					);

					refreshW();
				}
			} else {
				// The float is scaled and truncated, so 0.456 stores T = 45.
				mScene.setT((int) (aFloat * 100));
			}
			refreshColor();
			mScene.setReseted(false);
			controlDevice(mScene);
		}
	}

	/**
	 * type 1 drives T (ll_seek_1) and type 0 drives W (ll_seek_2). During a drag the label shows
	 * progress + 1.
	 */
	private class SeebarChangeListener implements SeekBar.OnSeekBarChangeListener {

		private TextView textView;
		private int type;

		public SeebarChangeListener(TextView textView, int type) {
			this.textView = textView;
			this.type = type;
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {

			setMoveTextLayout(seekBar, textView);
			textView.setText(seekBar.getProgress() + 1 + "%");
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {

		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			if (type == 1) {
				if (device.getLightType() == 5) {
					isRefresh = true;
					// Light type 5 with both sliders at 0 stores T = 0 and sets the white W to 21.
					// isRefresh makes a successful send resync the sliders through refreshW.
					if (seekBar.getProgress() == 0 && seekbar_light_2.getProgress() == 0) {
						mScene.setT(0);
						mScene.setWhiteW(21);
					} else {
						mScene.setT(seekBar.getProgress());
					}
				}
			} else {
				if (device.getLightType() == 5) {
					isRefresh = true;
					if (seekBar.getProgress() == 0&& seekbar_light_1.getProgress() == 0) {
						mScene.setW(seekBar.getProgress());
						mScene.setWhiteT(21);
					} else {
						mScene.setW(seekBar.getProgress());
					}
				} else {
					// Non-white types store W as progress + 1, so W ranges from 1 to max + 1.
					mScene.setW(seekBar.getProgress() + 1);
				}
			}
			mScene.setReseted(false);
			Log.i(TAG, "OgeLightScene=" + mScene.getW());
			controlDevice(mScene);
		}
	}

	/**
	 * type 0 is the km36 T slider and type 1 the W slider; values are applied only when the drag
	 * stops.
	 */
	private class KM36SeekbarChangeListener implements SeekBar.OnSeekBarChangeListener {

		private int type;

		public KM36SeekbarChangeListener(int type) {
			this.type = type;
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {

		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			if (type == 0) {
				// Colours the swatch from the picker bitmap pixel at the slider's progress, then
				// stores that progress as T.
				int color = mColorUtils.getPixel(seekBar.getProgress());
				GradientDrawable myGrad = (GradientDrawable) ivColorFill
						.getBackground();
				myGrad.setColor(color);
				mScene.setT(seekBar.getProgress());
				mScene.setReseted(false);
			} else {
				// Both branches store progress + 1 as W.
				if (seekBar.getProgress() == 0) {
					mScene.setW(1);
				} else {
					mScene.setW(seekBar.getProgress() + 1);
				}
				mScene.setReseted(false);
			}
			controlDevice(mScene);
		}
	}

	/**
	 * Set by white sliders and channel sliders and never cleared in this class, so after the first
	 * such change every successful send calls refreshW.
	 */
	private boolean isRefresh = false;

	/**
	 * 控制设备
	 */

	private void controlDevice(OgeLightScene scene) {
		// Sends a copy of the device carrying the scene's RGBWT and style, switched on; the device
		// model itself keeps its values. Virtual devices only log. Otherwise setLight is called
		// with 4, and on success the sliders or list resync when isRefresh is set.
		OgeLightModel temp = device.copy();
		temp.setRGBWT(scene.getRGBWT());
		temp.setSpecialWay(scene.getStyle());
		temp.setSwitchState(true);
		L.e(TAG,
				"controlDevice  R="
						+ temp.get0_2048Num(temp.getRGB()[0], 1) + " G="
						+ temp.get0_2048Num(temp.getRGB()[1], 1) + " B="
						+ temp.get0_2048Num(temp.getRGB()[2], 1) + " W="
						+ temp.get0_2048Num(temp.getW(), 0));
		if (temp.isVirtualDevice()) {
			L.i(TAG, "虚拟设备控制,不发送指令");
		} else {
			SeeTimeSmartSDK.setLight(temp, 4,
					new DefaultResponseCallback() {
						@Override
						public void success(IRequest request, IResponse response) {
							if (isRefresh) {
								refreshW();
							}
						}
					});
		}

	}

	/**
	 * Listener for channel rows in the light type 3 list. Starting and stopping a drag toggles
	 * isScrolling, so refreshW never rebuilds the list under the finger.
	 */
	private class valueSeekbarChangeListener implements SeekBar.OnSeekBarChangeListener {

		private int position;
		private TextView moveText;

		public valueSeekbarChangeListener(int position, TextView moveText) {
			this.position = position;
			this.moveText = moveText;

		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {

			setMoveTextLayout(seekBar, moveText);
			moveText.setText(seekBar.getProgress() + 1 + "%");
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			isScrolling = true;
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			isScrolling = false;
			mScene.setReseted(false);
			// Stores progress + 1 (1–255 with max 254) for this row's channel in mScene. The
			// command sent is a copy with setValueW keyed by byte 7 of the identifier extension,
			// so mScene gets only setAfterValueW.
			mScene.setAfterValueW(seekBar.getProgress() + 1, position, device.getIdentifierExtension(), device.getModuleChannelNumAttr());
			OgeLightScene ogeLightScene = mScene.copy();
			ogeLightScene.setValueW(seekBar.getProgress() + 1, position, device.getIdentifierExtension()[7]);
			seekBar.getThumbOffset();
			isRefresh = true;
			controlDevice(ogeLightScene);

		}
	}

	/**
	 * Channel row: loads the icon by value id from the server icon URL, with a fallback image. A
	 * colour index of 1..mColors.length tints the track and thumb; 0 or out-of-range keeps the
	 * default look.
	 */
	ItemViewDelegate type1 = new ItemViewDelegate<OgeLightValue>() {
		@Override
		public int getItemViewLayoutId() {
			return R.layout.list_item_color_value;
		}

		@Override
		public boolean isForViewType(OgeLightValue item, int position) {
			return position != ogeLightValue.size() - 1;
		}

		@Override
		public void convert(ViewHolder holder, OgeLightValue ogeLightValue,
							int position) {

			ImageView iv_icon = (ImageView) holder.getView(R.id.image);
			Glide.with(activity).load(ServerConfig.getServerUrl(ServiceKeyType.IcoUrl, ogeLightValue.getId() + ".png")).error(R.drawable.loading_fail_icon).dontAnimate().into(
					iv_icon);
			SeekBar seekBar = (SeekBar) holder.getView(R.id.seekbar_light);
			if (ogeLightValue.getColor() <= mColors.length && ogeLightValue.getColor() > 0) {
				LayerDrawable layerDrawable = (LayerDrawable) seekBar.getProgressDrawable();
				Drawable dra = layerDrawable.getDrawable(0);
				dra.setColorFilter(Color.parseColor(mColors[ogeLightValue.getColor() - 1]), PorterDuff.Mode.SRC);
				int color = Color.parseColor(mColors[ogeLightValue.getColor() - 1]);
				seekBar.getThumb().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
				seekBar.invalidate();
			}
			textMoveLayout = (TextMoveLayout) holder.getView(R.id.textLayout);
			// Recycled rows already hold a label, so it is added only once per row view.
			if (textMoveLayout.getChildCount() == 0) {
				setMoveTextView(seekBar, textMoveLayout);
			}
			// Looked up in the whole activity, not this row; mParentView and textMoveLayout are
			// overwritten by each bound row.
			mParentView = (LinearLayout) findViewById(R.id.ll_parent);
			getChildenLayoutParams(mParentView);
			final TextView moveText = (TextView) textMoveLayout
					.getChildAt(0);
			// Value v maps to progress v − 1 and label (v + 1) * 100 / 255. Example: v = 128 gives
			// progress 127 and "50%".
			seekBar.setMax(254);
			seekBar.setProgress(ogeLightValue.getProgress()-1);
			int progress = (ogeLightValue.getProgress() + 1) * 100 / 255;
			moveText.setText((progress == 0 ? 0 : progress) + "%");
			setMoveTextLayout(seekBar, moveText);
			// The position is taken when the row is bound and tells setAfterValueW which channel
			// to change.
			seekBar.setOnSeekBarChangeListener(new valueSeekbarChangeListener(holder.getPosition(), moveText));

		}
	};
	/**
	 * Last row: points styles, sp and the style view arrays at this row's views, so setStyle and
	 * refreshStyle act on them. Clicks go through setValuestyle.
	 */
	ItemViewDelegate type2 = new ItemViewDelegate<OgeLightValue>() {
		@Override
		public int getItemViewLayoutId() {
			return R.layout.list_item_color_style;
		}

		@Override
		public boolean isForViewType(OgeLightValue item, int position) {
			return position == ogeLightValue.size() - 1;
		}

		@Override
		public void convert(ViewHolder holder, OgeLightValue ogeLightValue,
							int position) {
			style1 = (RelativeLayout) holder.getView(R.id.style_1);
			style2 = (RelativeLayout) holder.getView(R.id.style_2);
			style3 = (RelativeLayout) holder.getView(R.id.style_3);
			style4 = (RelativeLayout) holder.getView(R.id.style_4);
			style5 = (RelativeLayout) holder.getView(R.id.style_5);
			sp2 = (TextView) holder.getView(R.id.sp_2);
			sp3 = (TextView) holder.getView(R.id.sp_3);
			sp4 = (TextView) holder.getView(R.id.sp_4);
			sp5 = (TextView) holder.getView(R.id.sp_5);
			styles = new RelativeLayout[]{style1, style2, style3, style4, style5};
			sp = new TextView[]{sp2, sp3, sp4, sp5};

			for (int i = 0; i < styles.length; i++) {
				styleTextView[i] = (TextView) styles[i].findViewById(R.id.tv_style);
				styleTextView[i].setText(styleTexts[i]);
			}
			for (int i = 0; i < styles.length; i++) {
				styleImageView[i] = (ImageView) styles[i]
						.findViewById(R.id.iv_style);
				styleImageView[i].setImageDrawable(getResources().getDrawable(
						normalDrawables[i]));
			}
			setStyle();
			for (int i = 0; i < styles.length; i++) {
				final int num = i;
				styles[i].setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						setValuestyle(num);
					}
				});

			}
			refreshStyle();
		}
	};


}
