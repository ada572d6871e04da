/*
 * Lets the user choose an air-conditioner state and returns it to the calling screen as the
 * ACSTATE extra. The choice is either power on or off alone, or one of four modes with
 * temperature, fan speed and swing. Every choice is written into the shared ACState field:
 * check-box changes go through onCheckedChanged and changeState, and the pickers opened by row
 * taps write into it from their callbacks. updateViews redraws the boxes and labels from that
 * field. The FROM_TYPE extra picks the source: type 0 takes infrared codes from a Result0x040601
 * extra, while type 1 prefills the state from a JSON extra and hides the fan and swing rows. The
 * nav bar's right button validates the choice through getSelectAcstate before finishing with
 * RESULT_OK.
 */
package com.dalvevio.superapp.DeviceModule.ir;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalvevio.common.ByteUtils;
import com.dalvevio.common.BytesIO;
import com.dalvevio.common.L;
import com.dalvevio.common.SPUtils;
import com.dalvevio.data.report.plug.Result0x040601;
import com.dalvevio.superapp.CommonModule.BaseCompatActivity;
import com.dalvevio.superapp.DeviceModule.automation.ACStateJson;
import com.dalvevio.superapp.R;
import com.dalvevio.superapp.utils.DrawableUtils;
import com.dalvevio.superapp.view.TemperatureSelectPopWindow;
import com.dalvevio.uilib.BottomSheetDialog2;
import com.dalvevio.uilib.CustomRemindDialog;
import com.dalvevio.uilib.NavigationBar;
import com.dalvevio.uilib.accontrol.ACState;
import com.dalvevio.uilib.util.DpUtil;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * @预空调配置详情页
 */

public class ACConfigSignalActivity extends BaseCompatActivity implements TemperatureSelectPopWindow.OnConfirmClickedListener, CompoundButton.OnCheckedChangeListener {
    private static final String TAG = "ACConfigSignalActivity";
    public static final String ACSTATE = "ACSTATE";
    public static final String LAST_MODE = "LAST_MODE";

    @Bind(R.id.nav_bar)
    NavigationBar mNavBar;
    @Bind(R.id.tv_temp_select)
    TextView mTvTempSelect;
    @Bind(R.id.tv_speed_select)
    TextView mTvSpeedSelect;
    @Bind(R.id.tv_swing_select)
    TextView mTvSwingSelect;
    @Bind(R.id.ll_container)
    LinearLayout mLlContainer;
    @Bind(R.id.rb_power_on)
    CheckBox mRbPowerOn;
    @Bind(R.id.rb_power_off)
    CheckBox mRbPowerOff;
    @Bind(R.id.rb_mode_cool)
    CheckBox mRbModeCool;
    @Bind(R.id.rb_mode_heat)
    CheckBox mRbModeHeat;
    @Bind(R.id.rb_mode_dry)
    CheckBox mRbModeDry;
    @Bind(R.id.rb_mode_fan)
    CheckBox mRbModeFan;
    @Bind(R.id.rl_temp)
    RelativeLayout mRlTemp;
    @Bind(R.id.rl_fan_speed)
    RelativeLayout mRlFanSpeed;
    @Bind(R.id.rl_swing)
    RelativeLayout mRlSwing;
    /**
     * Single mutable state shared by every handler. getSelectAcstate returns this same object, so
     * anything set on its result also reaches the ACSTATE extra.
     */
    ACState state = new ACState(-1, 0, 0, 0, 0, 0);
    Result0x040601 irResult;
    private int type = 0; // 0 :wifi版本配置空调，1 ：单品版本配置空调
    /**
     * Index 0 of both arrays holds the cancel label, so each array serves both as a bottom-sheet
     * item list and as a label table. A stored value n shows at index n + 1; for example, fan
     * speed 2 displays fanspeeds[3].
     */
    int[] fanspeeds = {R.string.MsgView_SheetCancel_Action, R.string.Infrared_study_section4_row0, R.string.Infrared_study_section4_row1, R.string.Infrared_study_section4_row2, R.string.Infrared_study_section4_row3};
    int[] swings = {R.string.MsgView_SheetCancel_Action, R.string.Infrared_study_section5_row0, R.string.Infrared_study_section5_row2, R.string.Infrared_study_section5_row1, R.string.Infrared_study_section5_row3};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTranslucent();
        setContentView(R.layout.activity_ac_config_signal);
        ButterKnife.bind(this);
        // Registration lets addSuccessFinishSelf receive the tagged event and close this screen.
        EventBus.getDefault().register(this);
        initViews();
    }

    private void initViews() {
        // A missing extra falls back to type 0, which then reads irResult from the Result0x040601
        // extra.
        type = getIntent().getIntExtra("FROM_TYPE", 0);
        setNavBarBackListener(mNavBar);
        setBackgroundOfRadioButton();
        if (type == 0) {//wifi版本配中空调
            irResult = (Result0x040601) getIntent().getSerializableExtra("Result0x040601");
            // The reminder preference defaults to true. Only the negative button writes false, so
            // closing with the positive button keeps the reminder on for the next visit.
            boolean isRemind = (boolean) SPUtils.get(activity, "ACCONFIG_REMIND", true);
            if (isRemind) {
                final CustomRemindDialog dialog = new CustomRemindDialog(activity);
                dialog.getImageView().setImageResource(R.drawable.icon_remote_contrl);
                dialog.getTextView().setText(getString(R.string.Infrared_study_guide_msg));
                dialog.setNagativeButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismisss();
                        SPUtils.put(activity, "ACCONFIG_REMIND", false);
                    }
                });
                dialog.setPositiveButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismisss();
                    }
                });
            }
        } else {// 单品版本配中空调
            try {

                String action = getIntent().getStringExtra("ACTION_STATE");
                L.e("ACConfigSignalActivity", "ACTION=" + action);
                // Only power, temperature and mode are copied from the JSON. A parse failure or
                // missing content is caught below, which leaves the state at its constructor
                // values.
                ACStateJson acStateJson = mGson.fromJson(action, ACStateJson.class);
                ACStateJson.ContentBean content = acStateJson.getContent();
                state.setPower(content.getPower());
                state.setTemperature(content.getTemperature());
                state.setMode(content.getMode());
                L.e("ACConfigSignalActivity", "ACTION state=" + state.toString());

            } catch (Exception e) {
                e.printStackTrace();
            }
            // INVISIBLE keeps the rows' space in the layout while hiding them. Fan speed and swing
            // stay at whatever the state already holds.
            mRlFanSpeed.setVisibility(View.INVISIBLE);
            mRlSwing.setVisibility(View.INVISIBLE);
            // This runs before the check-box listeners are attached below. Restoring a cool or
            // heat mode therefore ticks the box without going through changeState, so the
            // temperature window does not open.
            updateViews();
        }
        mNavBar.setOnDrawableRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null result means getSelectAcstate has already shown a toast, so the screen
                // stays open for the user to finish choosing.
                ACState temp = getSelectAcstate();
                if (type == 0) {
                    if (temp != null) {
                        // temp is the same object as state, so the IR code set here and the key
                        // computed from it go out in the ACSTATE extra. The chosen mode is also
                        // saved under LAST_MODE.
                        temp.setIrCode(irResult.getCodesets());
                        temp.setIrKey(temp.getIrKeyV3());
                        L.i(TAG, temp.toString());
                        SPUtils.put(activity, LAST_MODE, temp.getMode());
                        // The result reuses the launch intent, so the caller gets its original
                        // extras back alongside ACSTATE.
                        Intent intent = getIntent().putExtra(ACSTATE, state);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                } else {
                    if (temp != null) {
                        Intent intent = getIntent().putExtra(ACSTATE, state);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                }
            }
        });

        // All six boxes share this one listener, which tells them apart by view id.
        mRbPowerOn.setOnCheckedChangeListener(this);
        mRbPowerOff.setOnCheckedChangeListener(this);
        mRbModeCool.setOnCheckedChangeListener(this);
        mRbModeHeat.setOnCheckedChangeListener(this);
        mRbModeDry.setOnCheckedChangeListener(this);
        mRbModeFan.setOnCheckedChangeListener(this);

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // Mode values passed to changeState are cool 2, heat 3, dry 4 and fan 5, the same values
        // updateViews maps back to boxes.
        switch (buttonView.getId()) {
            case R.id.rb_mode_cool:
                changeState(isChecked, mRbModeCool, 2);
                break;
            case R.id.rb_mode_dry:
                changeState(isChecked, mRbModeDry, 4);
                break;
            case R.id.rb_mode_fan:
                changeState(isChecked, mRbModeFan, 5);
                break;
            case R.id.rb_mode_heat:
                changeState(isChecked, mRbModeHeat, 3);
                break;
            case R.id.rb_power_off:
                // Ticking a power box makes power the only choice: it resets mode, fan speed,
                // temperature and swing to 0 and unticks every mode box.
                if (isChecked) {
                    mRbPowerOff.setChecked(true);
                    // Unticking the other power box fires this listener again for that box with
                    // isChecked false, which sets power to 100. Setting power after that call
                    // overwrites the 100, so the order matters.
                    mRbPowerOn.setChecked(false);
                    state.setPower(0);
                    state.setMode(0);
                    state.setFanSpeed(0);
                    state.setTemperature(0);
                    state.setSwing(0);
                    // Each mode box that gets unticked comes back through changeState with flag
                    // false, which also writes mode 0.
                    clearCheckMode();
                } else {
                    // A stored power of 100 makes updateViews tick neither power box, because only
                    // power 0, or power 1 with mode 0, ticks one.
                    state.setPower(100);
                }
                updateViews();
                break;
            case R.id.rb_power_on:
                if (isChecked) {
                    mRbPowerOn.setChecked(true);
                    mRbPowerOff.setChecked(false);
                    state.setPower(1);
                    state.setMode(0);
                    state.setFanSpeed(0);
                    state.setTemperature(0);
                    state.setSwing(0);
                    clearCheckMode();
                } else {
                    state.setPower(100);
                }
                updateViews();
                break;

        }
    }

    /**
     * @param flag   是否选中
     * @param button 选中的按钮
     * @param stateid 制冷/制热/除湿/送风
     */
    private void changeState(boolean flag, CompoundButton button, int stateid) {
        // Picking a mode clears all mode and power boxes and re-ticks only the pressed one, so a
        // power-only choice and a mode choice exclude each other. Only cool (2) and heat (3)
        // prompt for a temperature.
        if (flag) {
            clearCheckMode();
            clearCheckPower();
            button.setChecked(true);
            state.setMode(stateid);
            if (stateid == 2 || stateid == 3) {
                showTemperatureWindow();
            }
        } else {
            // Unticking the current mode leaves no mode. getSelectAcstate then rejects the choice
            // with a toast unless a power box is ticked.
            state.setMode(0);
        }
    }

    public void clearCheckPower() {
        mRbPowerOff.setChecked(false);
        mRbPowerOn.setChecked(false);
    }

    /**
     * 取消 模式选择
     */
    public void clearCheckMode() {
        mRbModeCool.setChecked(false);
        mRbModeHeat.setChecked(false);
        mRbModeDry.setChecked(false);
        mRbModeFan.setChecked(false);
    }

    /**
     * 设置 checkbox的图标 状态 选中的不同样式图标
     */
    private void setBackgroundOfRadioButton() {

        // Both power boxes use the same pair of icons and differ only in which one is ticked.
        setDrawableTop(R.drawable.power_off, R.drawable.power_on, mRbPowerOn);
        setDrawableTop(R.drawable.power_off, R.drawable.power_on, mRbPowerOff);

        setDrawableTop(R.drawable.cool_normal, R.drawable.cool_select, mRbModeCool);
        setDrawableTop(R.drawable.hot_normal, R.drawable.hot_select, mRbModeHeat);
        setDrawableTop(R.drawable.dry_normal, R.drawable.dry_select, mRbModeDry);
        setDrawableTop(R.drawable.fan_normal, R.drawable.fan_select, mRbModeFan);
    }

    /**
     * 为 checkBox设置顶部图标
     *
     * @param normal 正常的图片 id
     * @param state  选中之后的图片 id
     * @param box    checkBox
     */
    public void setDrawableTop(@DrawableRes int normal, @DrawableRes int state, CompoundButton box) {
        Drawable p = getResources().getDrawable(normal);
        Drawable d1 = getResources().getDrawable(state);
        // setCompoundDrawables draws with the drawable's own bounds, so the selector is given a 54
        // dp square here. Without bounds the top icon would have no size.
        int width = (int) DpUtil.dp2px(this, 54);
        StateListDrawable s = DrawableUtils.createSelector(p, d1);
        s.setBounds(0, 0, width, width);
        box.setCompoundDrawables(null, s, null, null);

    }

    private void updateViews() {
        try {
            // Power 0 ticks the off box, and power 1 with no mode ticks the on box. Any other
            // combination, such as power 1 with mode 2, leaves both power boxes unticked, because
            // the mode box carries the choice.
            if (state.getPower() == 0) {
                mRbPowerOff.setChecked(true);
                mRbPowerOn.setChecked(false);
            } else if (state.getPower() == 1 && state.getMode() == 0) {
                mRbPowerOff.setChecked(false);
                mRbPowerOn.setChecked(true);
            } else {
                mRbPowerOff.setChecked(false);
                mRbPowerOn.setChecked(false);
            }
            clearCheckMode();
            // Only modes 2 to 5 tick a box; after clearCheckMode, any other value leaves all four
            // boxes unticked.
            if (state.getMode() > 1 && state.getMode() < 6) {
                switch (state.getMode()) {
                    case 2:
                        mRbModeCool.setChecked(true);
                        break;
                    case 3:
                        mRbModeHeat.setChecked(true);
                        break;
                    case 4:
                        mRbModeDry.setChecked(true);
                        break;
                    case 5:
                        mRbModeFan.setChecked(true);
                        break;
                }
            }

            //温度 最小是16
            if (state.getTemperature() == 0) {
                mTvTempSelect.setText(16 + " " + getString(R.string.Infrared_study_section3_temp));
            } else
                mTvTempSelect.setText(state.getTemperature() + " " + getString(R.string.Infrared_study_section3_temp));
            // A negative value skips the label; otherwise value n reads fanspeeds[n + 1] or
            // swings[n + 1]. A value above 3 falls outside the five-entry arrays, and the
            // resulting exception is caught below.
            if (state.getFanSpeed() >= 0)
                mTvSpeedSelect.setText(fanspeeds[state.getFanSpeed() + 1]);
            if (state.getSwing() >= 0)
                mTvSwingSelect.setText(swings[state.getSwing() + 1]);

            byte headerData = ByteUtils.shortToByte((short) 1)[0];
            byte[] header = new byte[1];
            header[0] = headerData;

            BytesIO data = new BytesIO(header);
            data.put((short) 1);
            data.put((short) 1);
            data.put((short) 1);
            data.put((short) 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ACState getSelectAcstate() {
        ACState acState = null;
        // Checks run in order: off box, then on box, then mode. A ticked power box wins and forces
        // mode 0; for example, a ticked off box gives power 0 and mode 0.
        if (mRbPowerOff.isChecked() == true) {
            state.setPower(0);
            state.setMode(0);
            acState = state;
        } else if (mRbPowerOn.isChecked() == true) {
            state.setPower(1);
            state.setMode(0);
            acState = state;
        } else if (state.getMode() == 0) {
            Toast.makeText(activity, R.string.Show_msg_select_mode, Toast.LENGTH_SHORT).show();
        } else {
            state.setPower(1);
            // Cool and heat also need a temperature. Mode 3 with temperature 0 shows a toast and
            // returns null even though power has already been set to 1, while dry or fan returns
            // the state at once.
            if (state.getMode() == 2 || state.getMode() == 3) {
                if (state.getTemperature() == 0) {
                    Toast.makeText(activity, R.string.Show_msg_select_cool_temp, Toast.LENGTH_SHORT).show();
                } else {
                    acState = state;
                }
            } else {
                acState = state;
            }
        }

        return acState;
    }

    @Override
    public void confirm(int temperature) {
        // TemperatureSelectPopWindow calls this when the user confirms. The label is updated
        // directly instead of through updateViews, so the check boxes are left as they are.
        state.setTemperature(temperature);
        mTvTempSelect.setText(temperature + " " + getString(R.string.Infrared_study_section3_temp));
    }

    @Subscriber(tag = "com.dalvevio.datamanager.PAGE_EVENT_TAG_ADD_IR_DEVICE_SUCCESS")
    public void addSuccessFinishSelf(Integer useless) {
        finish();
    }

    @OnClick({R.id.rl_temp, R.id.rl_fan_speed, R.id.rl_swing})
    public void onViewClicked(View view) {

        switch (view.getId()) {
            case R.id.rl_temp:
                L.e(TAG, "onViewClicked=" + state.getTemperature());
                showTemperatureWindow();
                break;
            case R.id.rl_fan_speed:
                // The dialog lists the whole fanspeeds array, so item 0 is the cancel label. Ids 1
                // to 4 store speed id - 1 (item 2 stores 1), and any other id changes nothing.
                BottomSheetDialog2 fanSpeedDialog = new BottomSheetDialog2(activity, fanspeeds);
                fanSpeedDialog.setListener(new BottomSheetDialog2.ActionItemClickedListener() {
                    @Override
                    public void onActionItemClicked(int id) {
                        switch (id) {
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                                state.setFanSpeed(id - 1);
                                mTvSpeedSelect.setText(fanspeeds[id]);
                                break;
                        }
                    }
                });

                fanSpeedDialog.show();
                break;
            case R.id.rl_swing:
                // Swing follows the same scheme as fan speed: item id n stores swing n - 1 and
                // shows swings[n], while id 0 (cancel) is ignored.
                BottomSheetDialog2 swingDialog = new BottomSheetDialog2(activity, swings);
                swingDialog.setListener(new BottomSheetDialog2.ActionItemClickedListener() {
                    @Override
                    public void onActionItemClicked(int id) {
                        switch (id) {
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                                state.setSwing(id - 1);
                                mTvSwingSelect.setText(swings[id]);
                                break;
                        }
                    }
                });
                swingDialog.show();
                break;

        }
    }

    private void showTemperatureWindow() {
        // The window starts at the current temperature, which is 0 before any choice, and is shown
        // against mLlContainer. It reports back through confirm because this activity is its
        // listener.
        TemperatureSelectPopWindow popWindow = new TemperatureSelectPopWindow(this, state.getTemperature());
        popWindow.setClickedListener(this);
        popWindow.show(mLlContainer);
    }
}
