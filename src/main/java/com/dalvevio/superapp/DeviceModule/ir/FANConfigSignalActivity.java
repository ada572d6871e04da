/*
 * Lets the user pick one fan remote key (power on, power off, mode, speed, speed up, speed down,
 * oscillation) from a row of checkboxes and returns it to the caller as a FanBean result.
 * initViews reads the intent: FROM_TYPE 0 takes a Result0x040601 and may show a guide dialog,
 * while any other value parses the ACTION_STATE JSON into mFanModel and pre-checks the matching
 * box. A shared listener makes the checkboxes act as a single-choice group. Tapping the nav bar's
 * right drawable turns the checked box's index into a bean, sets RESULT_OK and finishes, and an
 * EventBus add-success event also closes the page.
 */
package com.dalvevio.superapp.DeviceModule.ir;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.dalvevio.common.L;
import com.dalvevio.common.SPUtils;
import com.dalvevio.data.model.OgeInfraredCodeSet;
import com.dalvevio.data.report.plug.Result0x040601;
import com.dalvevio.superapp.CommonModule.BaseCompatActivity;
import com.dalvevio.superapp.DeviceModule.ir.bean.FANModel;
import com.dalvevio.superapp.R;
import com.dalvevio.superapp.utils.DrawableUtils;
import com.dalvevio.uilib.CustomRemindDialog;
import com.dalvevio.uilib.NavigationBar;
import com.dalvevio.uilib.util.DpUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class FANConfigSignalActivity extends BaseCompatActivity {
    private static final String TAG= "ACConfigSignalActivity";

    public static final String LAST_MODE = "LAST_MODE";
    /**
     * SharedPreferences key for showing the guide dialog; it defaults to true and is only set to
     * false from the dialog's negative button.
     */
    public static final String FANCONFIG_REMIND = "FANCONFIG_REMIND";
    public static final String ACSTATE = "ACSTATE";

    @Bind(R.id.nav_bar)
    NavigationBar mNavBar;
    @Bind(R.id.rb_power_on)
    CheckBox mRbPowerOn;
    @Bind(R.id.rb_power_off)
    CheckBox mRbPowerOff;
    @Bind(R.id.rb_mode)
    CheckBox mRbMode;
    @Bind(R.id.rb_mode_speed)
    CheckBox mRbModeSpeed;
    @Bind(R.id.rb_mode_speedadd)
    CheckBox mRbModeSpeedadd;
    @Bind(R.id.rb_mode_speedsub)
    CheckBox mRbModeSpeedsub;
    @Bind(R.id.rb_os)
    CheckBox mRbOs;
    /**
     * Array order is the index contract shared by getSelectFanBean and getLastSelectIndex: 0
     * power, 1 poweroff, 2 mode, 3 fanspeed, 4 fanspeed+, 5 fanspeed-, 6 oscillation.
     */
    CheckBox[] mCheckBoxes;
    private OgeInfraredCodeSet mOgeInfraredCodeSet;
    /**
     * Replaced by the code set's parsed commands when an InfraredCodeSet extra is passed;
     * otherwise it stays an empty map.
     */
    private Map<String, String> keyValues = new HashMap<>();

    private String mLastKey;
    @Bind(R.id.ll_container)
    LinearLayout mLlContainer;
    public static final int SPEED_TYPE_ONE = 1;
    public static final int SPEED_TYPE_TWO = 2;
    /**
     * Set only on the smart-edit path and left null when the ACTION_STATE JSON cannot be parsed.
     */
    private FANModel.FanBean mFanModel;

    //默认是设备页面进入
    private int type = 0;
    // 1-高中低/ 2-风速+/-/自动的
    private int mSpeedType = SPEED_TYPE_ONE;
    /**
     * Read only on the device-page path (type 0), where its code sets become the returned bean's
     * value.
     */
    Result0x040601 irResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTranslucent();
        setContentView(R.layout.activity_fan_config_signal);
        ButterKnife.bind(this);
        // Registration lets addSuccessFinishSelf receive its tagged event.
        EventBus.getDefault().register(this);
        // Built after ButterKnife.bind so every element is a bound view rather than null.
        mCheckBoxes = new CheckBox[]{
                mRbPowerOn,
                mRbPowerOff,
                mRbMode,
                mRbModeSpeed,
                mRbModeSpeedadd,
                mRbModeSpeedsub,
                mRbOs
        };

        // Runs after mCheckBoxes exists, because updateViews and initCheckableViews both iterate
        // it.
        initViews();
    }

    private void initViews() {
        type = getIntent().getIntExtra("FROM_TYPE", 0); // 进入的页面来源， 0是红外设备页面进入，1是智能编辑页面进入
        mOgeInfraredCodeSet = (OgeInfraredCodeSet) getIntent().getSerializableExtra("InfraredCodeSet");
        if (mOgeInfraredCodeSet != null) {
            keyValues = mOgeInfraredCodeSet.parseDetailCommands();
        }

        setNavBarBackListener(mNavBar);
        setBackgroundOfRadioButton();

        if (type == 0) {  //从红外设备进入的
            irResult = (Result0x040601) getIntent().getSerializableExtra("Result0x040601");
            // Because the default is true, the guide appears on each device-page entry until the
            // user dismisses it with the negative button.
            boolean isRemind = (boolean) SPUtils.get(activity, FANCONFIG_REMIND, true);
            if (isRemind) {
                final CustomRemindDialog dialog = new CustomRemindDialog(activity);
                dialog.getImageView().setImageResource(R.drawable.fan_icon_telecontrol_vertical);
                dialog.getTextView().setText(getString(R.string.Infrared_fan_study_guide_msg));
                dialog.setNagativeButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismisss();
                        // Only this button persists false; the positive button just dismisses, so
                        // the guide returns next time.
                        SPUtils.put(activity, FANCONFIG_REMIND, false);
                    }
                });
                dialog.setPositiveButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismisss();
                    }
                });
            }

        } else { //从智能编辑进入的
            // Any failure here, such as a missing extra, malformed JSON or no "content" field, is
            // caught and leaves mFanModel null, so updateViews checks nothing.
            try {
                String action = getIntent().getStringExtra("ACTION_STATE");
                L.e(TAG, "ACTION=" + action);
                JSONObject jsonObject = new JSONObject(action);
                mFanModel = mGson.fromJson(jsonObject.getString("content"), new TypeToken<FANModel.FanBean>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs before initCheckableViews attaches the listeners, so the programmatic check
            // does not go through the single-choice listener.
            updateViews();
        }

        mNavBar.setOnDrawableRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null bean (nothing checked) makes the tap do nothing and keeps the page open.
                FANModel.FanBean fanBean = getSelectFanBean();
                if (fanBean != null) {
                    if (type == 0) { //在设备页面进入
                        fanBean.setCompress(false);
                        // Arrays.toString yields "[a, b]" and the bracket removal leaves "a, b";
                        // for example code sets {12, 34} become "12, 34".
                        fanBean.setValue(Arrays.toString(irResult.getCodesets()).replace("[","").replace("]",""));

                        // putExtra adds to the starting intent and returns it, so the result
                        // carries the original extras plus FanBean.
                        Intent intent = getIntent().putExtra("FanBean", fanBean);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {   //在智能编辑页面进入
                        // No value is set on this path; the caller receives only the key, the name
                        // and compress=true.
                        fanBean.setCompress(true);
                        Intent intent = getIntent().putExtra("FanBean", fanBean);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }

            }
        });
        initCheckableViews();
    }

    /**
     * 有一个是选中的就返回，如果全都没选中那么返回空
     */
    private FANModel.FanBean getSelectFanBean() {
        FANModel.FanBean bean = null;
        // The first checked box in array order wins, and the loop breaks right after building its
        // bean.
        for (int i = 0; i < mCheckBoxes.length; i++) {
            if (mCheckBoxes[i].isChecked()) {
                bean = new FANModel.FanBean();
                switch (i) {
                    case 0:
                        bean.setKey("power");
                        break;
                    case 1:
                        bean.setKey("poweroff");
                        break;
                    case 2:
                        bean.setKey("mode");
                        break;
                    case 3:
                        bean.setKey("fanspeed");
                        break;
                    case 4:
                        bean.setKey("fanspeed+");
                        break;
                    case 5:
                        bean.setKey("fanspeed-");
                        break;
                    case 6:
                        bean.setKey("oscillation");
                        break;
                }
                // The display name is derived from the key just set, so it follows the same index
                // mapping.
                bean.setName(FANModel.getNameOfTheKey(this, bean.getKey()));
                break;
            }
        }
        return bean;
    }

    /**
     * Inverse of the index mapping in getSelectFanBean, but case-insensitive; a null or unknown
     * key returns 0, the same as "power".
     */
    public int getLastSelectIndex(String key) {
        int index = 0;
        if ("power".equalsIgnoreCase(key)) {
            index = 0;
        } else if ("poweroff".equalsIgnoreCase(key)) {
            index = 1;
        } else if ("mode".equalsIgnoreCase(key)) {
            index = 2;
        } else if ("fanspeed".equalsIgnoreCase(key)) {
            index = 3;
        } else if ("fanspeed+".equalsIgnoreCase(key)) {
            index = 4;
        } else if ("fanspeed-".equalsIgnoreCase(key)) {
            index = 5;
        } else if ("oscillation".equalsIgnoreCase(key)) {
            index = 6;
        }
        return index;
    }

    private void initCheckableViews() {
        // SPEED_TYPE_ONE shows the single speed key and hides the +/- pair, and any other value
        // does the reverse.
        mRbModeSpeed.setVisibility(mSpeedType == SPEED_TYPE_ONE ? View.VISIBLE : View.GONE);
        mRbModeSpeedadd.setVisibility(mSpeedType == SPEED_TYPE_ONE ? View.GONE : View.VISIBLE);
        mRbModeSpeedsub.setVisibility(mSpeedType == SPEED_TYPE_ONE ? View.GONE : View.VISIBLE);
        for (int i = 0; i < mCheckBoxes.length; i++) {
            mCheckBoxes[i].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // Clearing every box and then re-applying the tapped box's new state keeps at
                    // most one box checked; unchecking the checked box leaves all of them cleared.
                    uncheckedAll();
                    compoundButton.setChecked(b);
                }
            });
        }
    }

    private void uncheckedAll() {
        for (int i = 0; i < mCheckBoxes.length; i++) {
            mCheckBoxes[i].setChecked(false);
        }
    }

    private void setBackgroundOfRadioButton() {
        // Power on and power off share the same pair of images.
        setDrawableTop(R.drawable.power_off, R.drawable.power_on, mRbPowerOn);
        setDrawableTop(R.drawable.power_off, R.drawable.power_on, mRbPowerOff);
        setDrawableTop(R.drawable.fan_button_mode_normal, R.drawable.fan_button_model, mRbMode);
        setDrawableTop(R.drawable.fan_button_speed_normal, R.drawable.fan_button_speed_selected, mRbModeSpeed);
        setDrawableTop(R.drawable.fan_button_add_normal, R.drawable.fan_button_add_selected, mRbModeSpeedadd);
        setDrawableTop(R.drawable.fan_button_sub_normal, R.drawable.fan_button_sub_selected, mRbModeSpeedsub);
        setDrawableTop(R.drawable.fan_button_os_normal, R.drawable.fan_button_pan, mRbOs);
    }

    public void setDrawableTop(@DrawableRes int normal, @DrawableRes int select, CompoundButton button) {
        Drawable powerNormal = getResources().getDrawable(normal);
        Drawable powSelect = getResources().getDrawable(select);
        // 54dp is converted to pixels for a square top icon; setCompoundDrawables draws using the
        // bounds set below, so they must be set first.
        int width = (int) DpUtil.dp2px(this, 54);
        StateListDrawable bg = DrawableUtils.createSelector(powerNormal, powSelect);
        bg.setBounds(0, 0, width, width);
        button.setCompoundDrawables(null, bg, null, null);
    }

    private void updateViews() {
        try {
            if (mFanModel != null) {
                uncheckedAll();
                String key = mFanModel.getKey();
                // A null key makes this String switch throw, which the catch absorbs; an unknown
                // key leaves every box unchecked.
                switch (key) {
                    case "power":
                        mRbPowerOn.setChecked(true);
                        break;
                    case "poweroff":
                        mRbPowerOff.setChecked(true);
                        break;
                    case "mode":
                        mRbMode.setChecked(true);
                        break;
                    case "fanspeed":
                        mRbModeSpeed.setChecked(true);
                        break;
                    case "fanspeed+":
                        mRbModeSpeedadd.setChecked(true);
                        break;
                    case "fanspeed-":
                        mRbModeSpeedsub.setChecked(true);
                        break;
                    case "oscillation":
                        mRbOs.setChecked(true);
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fires for this tag regardless of the Integer payload and simply closes the page.
     */
    @Subscriber(tag = "com.dalvevio.datamanager.PAGE_EVENT_TAG_ADD_IR_DEVICE_SUCCESS")
    public void addSuccessFinishSelf(Integer ind) {
        finish();
    }
}
