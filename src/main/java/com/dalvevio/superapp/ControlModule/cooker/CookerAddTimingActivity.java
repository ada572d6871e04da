/*
 * Lets the user create or edit a cooker timer. It fills the hour and minute pickers and an on/off
 * choice from a timing passed in the intent, or from a fresh timing, shows an optional recipe, and
 * saves the result. One OgeCookerTiming object is shared by the view listeners, save, delete and
 * the recipe picker, and mRecipeBean holds the recipe, if any, that save writes into it. Saving
 * either hands the timing back to the caller for a virtual device or sends it through
 * operateTimings and closes on success. The delete button sends the same timing with another
 * operation code.
 */
package com.dalvevio.superapp.ControlModule.cooker;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalvevio.HttpResponse.cooker.RecipeBean;
import com.dalvevio.api.SeeTimeSmartSDK;
import com.dalvevio.common2.DefaultResponseCallback;
import com.dalvevio.common2.IRequest;
import com.dalvevio.common2.IResponse;
import com.dalvevio.common2.IResponseCallback;
import com.dalvevio.data.model.OgeCommonTiming;
import com.dalvevio.data.model.OgeCookerModel;
import com.dalvevio.data.model.OgeCookerTiming;
import com.dalvevio.superapp.CommonModule.BaseControlActivity;
import com.dalvevio.superapp.R;
import com.dalvevio.superapp.utils.ToastUtils;
import com.dalvevio.uilib.NavigationBar;
import com.dalvevio.uilib.NumberPickerView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.simple.eventbus.EventBus;

public class CookerAddTimingActivity extends BaseControlActivity {
    /**
     * Passed to startActivityForResult when the recipe selection screen is opened.
     */
    public static final int REQUEST_CODE = 1000;
    @Bind(R.id.nav_bar)
    NavigationBar mNavBar;
    @Bind(R.id.tv_open)
    TextView mTvOpen;
    @Bind(R.id.tv_close)
    TextView mTvClose;
    @Bind(R.id.picker_hour)
    NumberPickerView mPickerHour;
    @Bind(R.id.picker_minute)
    NumberPickerView mPickerMinute;

    /**
     * These format a Date into its 24-hour hour and its minute as strings, which
     * initViewWithTiming parses into picker indexes.
     */
    SimpleDateFormat sdf1 = new SimpleDateFormat("HH", Locale.getDefault());
    SimpleDateFormat sdf2 = new SimpleDateFormat("mm", Locale.getDefault());

    /**
     * The timing being edited. The on/off listeners capture this same instance, and save and
     * delete send it, so their changes are what gets sent.
     */
    private OgeCookerTiming mCookerTiming;
    private boolean isAddTiming = true;
    /**
     * Read from the intent extra. It supplies the device ID, the off-mode heating values and the
     * target of every SDK call, while mOgeCookerModel is used only for the temperature unit shown.
     */
    private OgeCookerModel device;
    @Bind(R.id.btn_delete)
    Button mBtnDelete;
    @Bind(R.id.tv_recipe_name)
    TextView mTvRecipeName;
    @Bind(R.id.tv_time)
    TextView mTvTime;
    @Bind(R.id.tv_temp)
    TextView mTvTemp;
    @Bind(R.id.tv_type)
    TextView mTvType;
    @Bind(R.id.rl_recipe)
    RelativeLayout mRlRecipe;

    private OgeCookerModel mOgeCookerModel;
    private RecipeBean mRecipeBean;
    /**
     * Holds the recipe aside when the user switches to off, so switching back on restores it
     * instead of rebuilding it from the timing.
     */
    private RecipeBean mLastRecipeBean;

    @Bind(R.id.ll_detail)
    LinearLayout mLlDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setStatusBarTranslucent();
        setContentView(R.layout.activity_cooker_add_timing);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        // Registered here and unregistered in onDestroy.
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);
        // Without a device, init is skipped because it casts and reads the device, and the screen
        // closes.
        if (mCommonDevice == null) {
            didReceiverDeviceDeleted(mCommonDevice);
            finish();
        } else {
            mOgeCookerModel = (OgeCookerModel) mCommonDevice;
            init();
        }
    }


    private void init() {
        device = (OgeCookerModel) getIntent().getSerializableExtra(
                "OgeCommonDeviceModel");
        mCookerTiming = (OgeCookerTiming) getIntent().getSerializableExtra(
                "OgeCommonTiming");
        // With no timing extra this is a new timer: it gets default fields, the current user and
        // the device ID, and the delete button is hidden. An existing timing shows the delete
        // button.
        if (mCookerTiming == null) {
            mNavBar.setText(getString(R.string.AddTimerView_Title));
            mCookerTiming = new OgeCookerTiming();
            mCookerTiming.setEnabled(1);
            mCookerTiming.setPeriod(0);
            mCookerTiming.setDeviceId(device.getDeviceID());
            mCookerTiming.setLastModifyUser(SeeTimeSmartSDK.getInstance().getUid());
            mCookerTiming.setCookerType(3);
            mBtnDelete.setVisibility(View.GONE);
        } else {
            mNavBar.setText(getString(R.string.EditTimerView_Title));
            mBtnDelete.setVisibility(View.VISIBLE);
            isAddTiming = false;
        }
        initViewWithTiming(mCookerTiming);
        // Used by both SDK calls in save: success closes the screen, a timeout shows a toast, and
        // after dismisses the progress layer.
        callback = new DefaultResponseCallback() {
            @Override
            public void before(IRequest request) {
                super.before(request);
            }

            @Override
            public void success(IRequest request, IResponse response) {
                finish();
            }

            @Override
            public void timeout(IRequest request) {
                super.timeout(request);
                ToastUtils.show(R.string.Show_msg_op_timeout);
            }

            @Override
            public void after(IRequest request) {
                closeProgressLayer();
            }
        };

        // Cooker type 0 means no recipe. Any other type rebuilds a recipe from the timing's stored
        // fields, so the rows show what the timer already holds.
        if (mCookerTiming.getCookerType() == 0) {
            mRecipeBean = null;
        } else {
            resetRecipeBean();
        }
        initWithRecipeBean();
    }

    private void resetRecipeBean() {
        mRecipeBean = new RecipeBean();
        mRecipeBean.setCookerRecipeName(mCookerTiming.getTimingName());
        mRecipeBean.setDuration(mCookerTiming.getHeatingDurationTime());
        // The timing keeps the temperature at ten times the recipe value, and save multiplies it
        // back: a stored 1800 shows as 180 and is saved again as 1800.
        mRecipeBean.setTemperature(mCookerTiming.getHeatingTemperature() / 10);
        mRecipeBean.setCookType(mCookerTiming.getCookerType());
    }

    IResponseCallback callback;

    private void initViewWithTiming(final OgeCookerTiming timing) {
        // Execute times below 1000 count as unset, so the pickers start at the current time; at
        // 14:05 that picks hour 14 and minute 5.
        if (timing.getExecuteTime() < 1000) {
            Date date = new Date();
            int hour = Integer.parseInt(sdf1.format(date));
            int minite = Integer.parseInt(sdf2.format(date));
            mPickerHour.setPickedIndexRelativeToRaw(hour);
            mPickerMinute.setPickedIndexRelativeToRaw(minite);
        } else {
            Date date = timing.getExecuteTimeDate();
            int hour = Integer.parseInt(sdf1.format(date));
            int minite = Integer.parseInt(sdf2.format(date));
            mPickerHour.setPickedIndexRelativeToRaw(hour);
            mPickerMinute.setPickedIndexRelativeToRaw(minite);
        }
        // The on option is selected for any non-zero cooker type.
        mTvOpen.setSelected(timing.getCookerType() != 0);
        mTvClose.setSelected(timing.getCookerType() == 0);

        mTvOpen.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mRlRecipe.setVisibility(View.VISIBLE);
                mTvClose.setSelected(false);
                mTvOpen.setSelected(true);
                // Turning on sets type 2, which save later replaces with the recipe's own type. A
                // recipe saved on the last switch to off is restored; otherwise one is rebuilt
                // from the timing.
                timing.setCookerType(2);
                if (mLastRecipeBean != null) {
                    mRecipeBean = mLastRecipeBean;
                }
                if (mRecipeBean == null) {
                    resetRecipeBean();
                }
            }
        });
        mTvClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mRlRecipe.setVisibility(View.GONE);
                mTvOpen.setSelected(false);
                mTvClose.setSelected(true);
                timing.setCookerType(0);
                // The recipe is remembered for a later switch back on. Type 0 makes save take the
                // branch that uses the device's values.
                mLastRecipeBean = mRecipeBean;
                mRecipeBean = null;
            }
        });

        // The recipe row's first visibility follows the initial on/off selection.
        mRlRecipe.setVisibility(mTvOpen.isSelected() ? View.VISIBLE : View.GONE);

        mNavBar.setOnDrawableRightClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                save();
            }
        });
        mNavBar.setOnNavBackListener(new NavigationBar.OnNavBackListener() {

            @Override
            public void onNavBackClick() {
                finish();
            }
        });
    }

    private void save() {
        // Any non-zero type needs a recipe with a non-zero temperature. Otherwise a toast asks for
        // one and nothing is saved.
        if (mCookerTiming.getCookerType() != 0) {
            if (mRecipeBean == null || mRecipeBean.getTemperature() == 0) {
                ToastUtils.show("请选择菜谱");
                return;
            }
            mCookerTiming.setHeatingTemperature(mRecipeBean.getTemperature() * 10);
            mCookerTiming.setHeatingDurationTime(mRecipeBean.getDuration());
            mCookerTiming.setTimingName(mRecipeBean.getCookerRecipeName());
            mCookerTiming.setCookerType(mRecipeBean.getCookType());
        } else {
            // In off mode the timing takes the device's current heating duration and temperature.
            mCookerTiming.setHeatingDurationTime(device.getHeatingDurationTime());
            mCookerTiming.setHeatingTemperature(device.getHeatingTemperature());
        }
        // The picked hour and minute become the execute time through timeToDate.
        mCookerTiming.setExecuteTime(OgeCommonTiming.timeToDate(mPickerHour.getValue(), mPickerMinute.getValue()));
        // For a virtual device the timing goes back to the caller inside the launching intent, and
        // no SDK call is made.
        if (device.isVirtualDevice()) {
            Intent intent = getIntent();
            intent.putExtra("OgeCommonTiming", mCookerTiming);
            setResult(RESULT_OK, intent);
            finish();
            return;
        }
        // A serial of -1 sends operation 0 and any other serial sends operation 2; both report
        // through callback.
        if (mCookerTiming.getSerial() == -1) {
            SeeTimeSmartSDK.operateTimings(device, 0, mCookerTiming, callback);
        } else {
            SeeTimeSmartSDK.operateTimings(device, 2, mCookerTiming, callback);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @OnClick(R.id.btn_delete)
    public void onViewClicked() {
        // Sends operation 1 for the current timing with its own callback, which toasts the outcome
        // and closes the screen on success.
        SeeTimeSmartSDK.operateTimings(device, 1, mCookerTiming, new DefaultResponseCallback() {
            @Override
            public void before(IRequest request) {
                super.before(request);
            }

            @Override
            public void error(IRequest request, IResponse response) {
                super.error(request, response);
                Toast.makeText(activity, R.string.Show_msg_op_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void timeout(IRequest request) {
                super.timeout(request);
                Toast.makeText(activity, R.string.Show_msg_op_timeout, Toast.LENGTH_SHORT).show();
            }


            @Override
            public void success(IRequest request, IResponse response) {
                super.success(request, response);
                Toast.makeText(activity, R.string.Show_msg_op_success, Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void after(IRequest request) {
                super.after(request);
            }
        });
    }

    @OnClick(R.id.rl_recipe)
    public void onViewClicked2() {
        // The selection screen receives the device and the current timing.
        Intent intent = new Intent(CookerAddTimingActivity.this,
                CookerRecipeSelectActivity.class);
        intent.putExtra("OgeCommonDeviceModel", mCommonDevice);
        intent.putExtra("OgeCookerTiming", mCookerTiming);
        startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // getSerializableExtra returns null when the extra is missing, which clears the recipe
        // rows.
        mRecipeBean = (RecipeBean) intent.getSerializableExtra(
                "RecipeBean");
        initWithRecipeBean();
    }

    private void initWithRecipeBean() {
        if (mRecipeBean == null) {
            mTvRecipeName.setText("");
            mTvTime.setText("");
            mTvTemp.setText("");
            mTvType.setText("");
        } else {
            mTvRecipeName.setText(mRecipeBean.getCookerRecipeName());
            mTvTime.setText(mRecipeBean.getDuration() + "分钟");
            // Display type 1 shows the stored Celsius value. Any other value is converted with C2F
            // and labelled F.
            if (mOgeCookerModel.getTemperatureDisplayType() == 1) {
                mTvTemp.setText(mRecipeBean.getTemperature() + "°C");
            } else {
                mTvTemp.setText(OgeCookerModel.C2F(mRecipeBean.getTemperature()) + "F");
            }
            mTvType.setText(OgeCookerModel.getCookeTypeText(this, mRecipeBean.getCookType()));
            // The detail block becomes invisible, keeping its space, when either the temperature
            // or the duration is zero.
            boolean b = mRecipeBean.getTemperature() != 0 && mRecipeBean.getDuration() != 0;
            mLlDetail.setVisibility(!b ? View.INVISIBLE : View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The returned RecipeBean is read only into a local variable. The rows on screen are
        // refreshed through onNewIntent and initWithRecipeBean.
        if (requestCode == RESULT_OK) {
            RecipeBean recipeBean = (RecipeBean) data.getSerializableExtra("RecipeBean");

        }
    }
}
