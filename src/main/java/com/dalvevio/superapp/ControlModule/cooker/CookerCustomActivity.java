/*
 * Lets the user pick a cooker cook type from three mode rows, plus a temperature and a duration,
 * then either sends these to the device or passes them as a recipe to the timing-add screen.
 * onCreate reads the intent extras, then init sets up the nav bar and pickers, and
 * initCookTypeViews marks the current type. mOgeCookerModel, inherited from the base activity, is
 * the shared state: mode clicks write its cook type, the pickers start from its values when
 * editing, and a successful device call copies the result back into it. The model keeps
 * temperatures in tenths of a degree Celsius; a recipe keeps whole degrees.
 */
package com.dalvevio.superapp.ControlModule.cooker;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalvevio.HttpResponse.cooker.RecipeBean;
import com.dalvevio.api.SeeTimeSmartSDK;
import com.dalvevio.common2.IRequest;
import com.dalvevio.common2.IResponse;
import com.dalvevio.common2.IResponseCallback;
import com.dalvevio.data.model.OgeCommonDeviceModel;
import com.dalvevio.data.model.OgeCookerModel;
import com.dalvevio.data.model.OgeCookerTiming;
import com.dalvevio.superapp.R;
import com.dalvevio.superapp.utils.ToastUtils;
import com.dalvevio.uilib.NavigationBar;
import com.dalvevio.uilib.NumberPickerView;

/**
 * 自定义
 */

public class CookerCustomActivity extends BaseCookerControlActivity {
    /**
     * Boolean intent extra key. When true, the pickers start from the existing model or timing
     * values and the title is the edit title.
     */
    public static final String EDIT_COOK = "EditCook";
    @Bind(R.id.nav_bar)
    NavigationBar mNavBar;
    @Bind(R.id.rl_mode_1)
    RelativeLayout mRlMode1;
    @Bind(R.id.rl_mode_2)
    RelativeLayout mRlMode2;
    @Bind(R.id.rl_mode_3)
    RelativeLayout mRlMode3;
    @Bind(R.id.picker_left)
    NumberPickerView mPickerLeft;
    @Bind(R.id.picker_right)
    NumberPickerView mPickerRight;
    @Bind(R.id.picker_hour_2)
    NumberPickerView mPickerHour2;
    @Bind(R.id.picker_minute_2)
    NumberPickerView mPickerMinute2;
    @Bind(R.id.btn_start)
    Button mBtnStart;
    @Bind(R.id.tv_setting)
    TextView mTvSetting;
    @Bind(R.id.rl_mask)
    RelativeLayout mRlMask;
    /**
     * Cook type codes 3, 1 and 2 match mode rows 1, 2 and 3. Type 2 skips the duration and
     * temperature checks and shows the mask.
     */
    private int mCookerType = 3;
    /**
     * Value 2 makes the start button build a RecipeBean for the timing screen and hides the nav
     * bar's right icon; any other value sends the settings to the device.
     */
    private int mBusinessType = 1;
    private boolean mCustomCook;
    /**
     * Timing passed in the intent. It is read only when editing with a business type other than 1,
     * and is null-checked there.
     */
    private OgeCookerTiming mOgeCookerTiming;

    /**
     * Value 1 shows Celsius with a separate tenths picker; any other value shows whole Fahrenheit
     * degrees only.
     */
    private int mTempType;
    private boolean mEditCook;
    public static final String CUSTOM_COOK = "CustomCook";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTranslucent();
        setContentView(R.layout.activity_cooker_custom);
        ButterKnife.bind(this);
        // The extras must be read before init, because the pickers' starting values and the title
        // depend on them.
        mBusinessType = getIntent().getIntExtra("BS_TYPE", 1);
        mOgeCookerTiming = (OgeCookerTiming) getIntent().getSerializableExtra("OgeCookerTiming");
        mEditCook = getIntent().getBooleanExtra(EDIT_COOK, false);
        init();
        initCookTypeViews();
    }

    private void init() {
        mNavBar.setOnNavBackListener(new NavigationBar.OnNavBackListener() {
            @Override
            public void onNavBackClick() {
                finish();
            }
        });
        mNavBar.setOnDrawableRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CookerCustomActivity.this, CookerSeniorActivity.class);
                intent.putExtra("OgeCommonDeviceModel", mOgeCookerModel);
                startActivity(intent);
            }
        });
        // The title ends up as the custom title only when the custom flag is set and the edit flag
        // is not; every other combination shows the edit title.
        mCustomCook = getIntent().getBooleanExtra(CUSTOM_COOK, false);
        mTempType = mOgeCookerModel.getTemperatureDisplayType();
        initTempPickview();
        if (mCustomCook) {
            mNavBar.setText(R.string.Cooker_Heat_None_Custom_Use);
        } else {
            mNavBar.setText(R.string.Cooker_Task_Edit);
        }
        if (mEditCook) {
            mNavBar.setText(R.string.Cooker_Task_Edit);
        }

        if (mBusinessType == 2) {
            mNavBar.setRightVisibility(View.GONE);
        }
    }


    private void initTempPickview() {
        // Duration is held in minutes and split into hours 0-23 and minutes 0-59. For example, 135
        // opens as 2 h 15 min and 45 opens as 0 h 45 min; for values under 60, both minute
        // branches give the same result.
        mPickerHour2.setMaxValue(23);
        mPickerHour2.setMinValue(0);

        mPickerMinute2.setMaxValue(59);
        mPickerMinute2.setMinValue(0);
        if (mEditCook) {
            if (mBusinessType == 1) {
                mPickerHour2.setValue(mOgeCookerModel.getHeatingDurationTime() / 60);
                if (mOgeCookerModel.getHeatingDurationTime() >= 60) {
                    mPickerMinute2.setValue(mOgeCookerModel.getHeatingDurationTime() % 60);
                } else {
                    mPickerMinute2.setValue(mOgeCookerModel.getHeatingDurationTime());
                }
            } else {
                if (mOgeCookerTiming != null) {
                    mPickerHour2.setValue(mOgeCookerTiming.getHeatingDurationTime() / 60);
                    if (mOgeCookerTiming.getHeatingDurationTime() >= 60) {
                        mPickerMinute2.setValue(mOgeCookerTiming.getHeatingDurationTime() % 60);
                    } else {
                        mPickerMinute2.setValue(mOgeCookerTiming.getHeatingDurationTime());
                    }
                }
            }
        }
        if (mTempType == 1) {
            mTvSetting.setText(getString(R.string.Cooker_Task_Edit_Temp_Title) + "(℃)");
            mPickerRight.setVisibility(View.VISIBLE);
            // 96 labels from "05" to "100", one per whole degree from 5 to 100, so value v sits at
            // index v-5; the default is 55.
            String[] displayedValues = new String[96];
            for (int i = 0; i < displayedValues.length; i++) {
                displayedValues[i] = concat(i + 5);
            }
            int pickerLeftValue = 55;
            if (mEditCook) {
                if (mBusinessType == 1) {
                    // The stored value is in tenths of a degree: 557 splits into 55 here and 7 for
                    // the right picker.
                    pickerLeftValue = mOgeCookerModel.getHeatingTemperature() / 10;
                } else {
                    if (mOgeCookerTiming != null) {
                        pickerLeftValue = mOgeCookerTiming.getHeatingTemperature() / 10;
                    }
                }
            }
            mPickerLeft.setDisplayedValuesAndPickedIndex(displayedValues, 0, true);
            mPickerLeft.setMinValue(5);
            mPickerLeft.setMaxValue(100);
            mPickerLeft.setValue(pickerLeftValue);
            mPickerLeft.setHintText(".");

            int value = 0;
            if (mEditCook) {
                if (mBusinessType == 1) {
                    value = mOgeCookerModel.getHeatingTemperature() % 10;
                } else {
                    if (mOgeCookerTiming != null) {
                        value = mOgeCookerTiming.getHeatingTemperature() % 10;
                    }
                }
            }
            String[] displayedValues2 = new String[10];
            for (int i = 0; i < displayedValues2.length; i++) {
                displayedValues2[i] = i + "";
            }
            mPickerRight.setDisplayedValuesAndPickedIndex(displayedValues2, 0, true);
            mPickerRight.setMinValue(0);
            mPickerRight.setMaxValue(9);
            mPickerRight.setValue(value);
            mPickerRight.setHintText("°C");
            // At 100 the tenths are forced to 0 and locked, which caps the temperature at 100.0;
            // any other whole value unlocks them.
            mPickerLeft.setOnScrollListener(new NumberPickerView.OnScrollListener() {
                @Override
                public void onScrollStateChange(NumberPickerView view, int scrollState) {
                    if (view.getValue() == 100) {
                        mPickerRight.setValue(0);
                        mPickerRight.disable();
                    } else {
                        mPickerRight.setEnable();
                    }
                }
            });
        } else {
            mTvSetting.setText(getString(R.string.Cooker_Task_Edit_Temp_Title) + "(℉)");
            mPickerRight.setVisibility(View.GONE);
            // 173 labels covering 40 to 212 °F. The default is C2F(55), and editing converts only
            // the whole Celsius part, so the tenths are dropped.
            String[] displayedValues = new String[173];
            for (int i = 0; i < displayedValues.length; i++) {
                displayedValues[i] =                        concat(i + 40);
            }
            mPickerLeft.setHintText("");

            int c = OgeCookerModel.C2F(55);
            if (mEditCook) {
                if (mBusinessType == 1) {
                    c = OgeCookerModel.C2F(mOgeCookerModel.getHeatingTemperature() / 10);
                } else {
                    if (mOgeCookerTiming != null) {
                        c = OgeCookerModel.C2F(mOgeCookerTiming.getHeatingTemperature() / 10);

                    }
                }
            }
            mPickerLeft.setDisplayedValuesAndPickedIndex(displayedValues, 0, true);
            mPickerLeft.setMinValue(40);
            mPickerLeft.setMaxValue(212);
            mPickerLeft.setValue(c);
        }

    }

    /**
     * Zero-pads single digits: 5 becomes "05", while 40 stays "40".
     */
    private String concat(int value) {
        return value < 10 ? "0" + value : "" + value;
    }

    /**
     * 烹饪类别 Views
     */
    private void initCookTypeViews() {
        // Every row's selection and check icon are cleared first, then only the row matching the
        // model's cook type is selected. A type outside 1-3 leaves all rows unselected and the
        // mask unchanged.
        mRlMode1.setSelected(false);
        mRlMode2.setSelected(false);
        mRlMode3.setSelected(false);
        mRlMode1.findViewById(R.id.iv).setVisibility(View.GONE);
        mRlMode2.findViewById(R.id.iv).setVisibility(View.GONE);
        mRlMode3.findViewById(R.id.iv).setVisibility(View.GONE);
        mCookerType = mOgeCookerModel.getCookType();
        if (mCookerType == 3) {
            mRlMode1.setSelected(true);
            mRlMode1.findViewById(R.id.iv).setVisibility(View.VISIBLE);
            mRlMask.setVisibility(View.GONE);
        } else if (mCookerType == 1) {
            mRlMode2.setSelected(true);
            mRlMode2.findViewById(R.id.iv).setVisibility(View.VISIBLE);
            mRlMask.setVisibility(View.GONE);
        } else if (mCookerType == 2) {
            mRlMode3.setSelected(true);
            mRlMode3.findViewById(R.id.iv).setVisibility(View.VISIBLE);
            mRlMask.setVisibility(View.VISIBLE);
            // The empty listener makes the mask consume taps, so they do not reach the views it
            // covers while type 2 is chosen.
            mRlMask.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //屏蔽点击事件
                }
            });
        }
    }

    @Override
    protected void refreshWorkPanelStatus() {

    }

    /**
     * Mode rows store their type on the shared model at once and redraw. The start button either
     * sends the settings to the device or builds a recipe, depending on the business type.
     */
    @OnClick({R.id.rl_mode_1, R.id.rl_mode_2, R.id.rl_mode_3, R.id.btn_start})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_mode_1:
                mCookerType = 3;
                mOgeCookerModel.setCookType(mCookerType);
                initCookTypeViews();
                break;
            case R.id.rl_mode_2:
                mCookerType = 1;
                mOgeCookerModel.setCookType(mCookerType);
                initCookTypeViews();
                break;
            case R.id.rl_mode_3:
                mCookerType = 2;
                mOgeCookerModel.setCookType(mCookerType);
                initCookTypeViews();

                break;
            case R.id.btn_start:
                if (mBusinessType != 2) {
                    startCook();
                } else {
                    RecipeBean recipeBean = new RecipeBean();
                    int hour = mPickerHour2.getValue();
                    int minute = mPickerMinute2.getValue();
                    // For example, 2 h 15 min gives 135 minutes.
                    recipeBean.setDuration(hour * 60 + minute);

                    if (mTempType == 1) {
                        // The recipe takes whole Celsius degrees: pickers 55 and 7 give (int) 55.7
                        // = 55. A Fahrenheit value is converted and then truncated.
                        recipeBean.setTemperature((int) (mPickerLeft.getValue() + mPickerRight.getValue() * 0.1));
                    } else {
                        recipeBean.setTemperature((int) OgeCookerModel.F2C(mPickerLeft.getValue()));
                    }
                    recipeBean.setCookType(mCookerType);

                    recipeBean.setCookerRecipeID(0);
                    recipeBean.setCookerRecipeName(getString(R.string.Cooker_Heat_None_Custom_Use));
                    // A zero duration or temperature is refused with a toast, unless the cook type
                    // is 2.
                    if (recipeBean.getDuration() == 0 && mCookerType != 2) {
                        ToastUtils.show(R.string.Cooker_Task_Time_Tip);
                    } else if (recipeBean.getTemperature() == 0 && mCookerType != 2) {
                        ToastUtils.show(R.string.Cooker_Task_Temp_Tip);
                    } else {
                        startTimingAdd(recipeBean);
                    }

                }
                break;
        }
    }

    private void startCook() {
        // Works on a copy, so the shared model changes only once the device answers, in doSuccess.
        OgeCookerModel ogeCookerModel = mOgeCookerModel.copy();
        ogeCookerModel.setHeatingStatus(1);
        // Keep-warm is on for types 2 and 3 and off for type 1.
        if (mCookerType == 2) {
            ogeCookerModel.setKeepWarmStatus(1);
        } else if (mCookerType == 1) {
            ogeCookerModel.setKeepWarmStatus(0);
        } else if (mCookerType == 3) {
            ogeCookerModel.setKeepWarmStatus(1);
        }
        if (mTempType == 1) {
            // Stored in tenths of a degree Celsius: pickers 55 and 7 give 557.
            ogeCookerModel.setHeatingTemperature((int) ((mPickerLeft.getValue() + mPickerRight.getValue() * 0.1) * 10));
        } else {
            // A Fahrenheit pick is converted to tenths of a degree Celsius and truncated.
            ogeCookerModel.setHeatingTemperature((int) (OgeCookerModel.F2C(mPickerLeft.getValue()) * 10.0));
        }
        ogeCookerModel.setCookType(mCookerType);
        int hour = mPickerHour2.getValue();
        int minute = mPickerMinute2.getValue();
        ogeCookerModel.setHeatingDurationTime(hour * 60 + minute);
        // Custom cooking clears the recipe id; otherwise the model's current recipe id is kept.
        if (mCustomCook) {
            ogeCookerModel.setHeatingRecipeId(0);
        } else {
            ogeCookerModel.setHeatingRecipeId(mOgeCookerModel.getHeatingRecipeId());
        }

        if (ogeCookerModel.getHeatingDurationTime() == 0 && mCookerType != 2) {
            ToastUtils.show(R.string.Cooker_Task_Time_Tip);
        } else if (ogeCookerModel.getHeatingTemperature() == 0 && mCookerType != 2) {
            ToastUtils.show(R.string.Cooker_Task_Temp_Tip);
        } else {
            // after closes the progress layer. Only a success with a non-null result updates the
            // model and leaves the screen; errors and timeouts do nothing further here.
            SeeTimeSmartSDK.setHeatingStatus(ogeCookerModel, new IResponseCallback() {
                @Override
                public void before(IRequest request) {

                }

                @Override
                public void success(IRequest request, IResponse response) {
                    if (response.getResult() != null) {
                        doSuccess((OgeCookerModel) response.getResult());
                    }
                }

                @Override
                public void error(IRequest request, IResponse response) {

                }

                @Override
                public void timeout(IRequest request) {

                }

                @Override
                public void after(IRequest request) {
                    closeProgressLayer();
                }
            });

        }
    }

    /**
     * Device work state changes are ignored while this screen is open.
     */
    @Override
    public void didReceiveDeviceWorkStateChange(OgeCommonDeviceModel commonDeviceModel) {

    }

    /**
     * Hands the recipe and the common device to the timing screen and finishes this one, so going
     * back does not return here.
     */
    private void startTimingAdd(RecipeBean recipeBean) {
        Intent intent = new Intent(this, CookerAddTimingActivity.class);
        intent.putExtra("RecipeBean", recipeBean);
        intent.putExtra("OgeCommonDeviceModel", mCommonDevice);
        startActivity(intent);
        finish();
    }

    private void doSuccess(OgeCookerModel ogeCookerModel) {
        // Copies the device's answer into the shared model, then opens the control screen with
        // SET_COOK_SUCCESS set to true.
        mOgeCookerModel.copyTargetParams(ogeCookerModel);
        finish();
        Intent intent = new Intent(this, CookerControlActivity.class);
        intent.putExtra("SET_COOK_SUCCESS", true);
        startActivity(intent);
    }
}
