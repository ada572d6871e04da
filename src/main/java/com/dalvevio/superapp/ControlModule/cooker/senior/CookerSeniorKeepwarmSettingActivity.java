/*
 * Lets the user choose a cooker's keep-warm temperature and writes it to device parameter 0x0C01
 * in tenths of a degree Celsius. onCreate builds the pickers from a default, then reads the device
 * value and rebuilds them from the reply. The navigation bar's right button converts the picker
 * values back to tenths and writes them; only a successful write updates the model and closes the
 * screen.
 */
package com.dalvevio.superapp.ControlModule.cooker.senior;

import android.os.Bundle;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dalvevio.api.SeeTimeSmartSDK;
import com.dalvevio.common.ByteUtils;
import com.dalvevio.common2.DefaultResponseCallback;
import com.dalvevio.common2.IRequest;
import com.dalvevio.common2.IResponse;
import com.dalvevio.data.model.OgeCookerModel;
import com.dalvevio.superapp.CommonModule.BaseControlActivity;
import com.dalvevio.superapp.R;
import com.dalvevio.uilib.NavigationBar;
import com.dalvevio.uilib.NumberPickerView;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;

public class CookerSeniorKeepwarmSettingActivity extends BaseControlActivity {
    @Bind(R.id.nav_bar)
    NavigationBar mNavBar;
    @Bind(R.id.picker_left)
    NumberPickerView mPickerLeft;
    @Bind(R.id.picker_right)
    NumberPickerView mPickerRight;
    /**
     * Tenths of a degree Celsius, so 400 means 40.0; it only seeds the pickers before the device
     * reply.
     */
    private int mKeepWarmTemp = 400;//默认初始状态

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTranslucent();
        setContentView(R.layout.activity_cooker_keep_change);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        // With no device there is nothing to read or write, so the screen reports it gone and
        // closes.
        if (mCommonDevice == null) {
            this.didReceiverDeviceDeleted(mCommonDevice);
            this.finish();
        } else {
            this.mOgeCookerModel = (OgeCookerModel) mCommonDevice;
            // A value of 1 selects the Celsius layout with a tenths wheel; any other value shows
            // whole Fahrenheit degrees.
            this.mTempType = mOgeCookerModel.getTemperatureDisplayType();
            setNavBarBackListener(mNavBar);
            initViews();
            readKeepWarmTemp();

        }
    }

    private OgeCookerModel mOgeCookerModel;

    private int mTempType;

    private void initViews() {
        initTempPickview(mKeepWarmTemp);

        mNavBar.setOnDrawableRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int temp;
                if (mTempType == 1) {
                    //摄氏度
                    double tempDouble = mPickerLeft.getValue() + mPickerRight.getValue() * 0.1;
                    // Example: 62 and 5 give 62.5, written as 625 after scaling and truncation.
                    temp = (int) (tempDouble * 10);

                } else {
                    // The Fahrenheit wheel has whole degrees only, so the Celsius result is scaled
                    // to tenths and truncated.
                    double tempCDouble = OgeCookerModel.F2C(mPickerLeft.getValue());
                    temp = (int) (tempCDouble * 10);

                }
                changeTempKeep(temp);

            }
        });
    }

    private void initTempPickview(int keepTemp) {
        int temple = keepTemp;
        // Anything outside 0 to 1000 tenths falls back to 600, that is 60.0 °C.
        if (temple > 1000 || temple < 0) {
            temple = 600;
        }

        if (this.mTempType == 1) {
            //摄氏度
            mPickerRight.setVisibility(View.VISIBLE);

            // One label per value from 5 to 100, hence 96 entries, with index 0 matching the
            // minimum 5.
            String[] display = new String[96];
            for (int i = 0; i < display.length; i++) {
                display[i] = concat(i + 5);
            }
            // A value of 625 splits into 62 on the left wheel and 5 on the right.
            int left = temple / 10;
            mPickerLeft.setDisplayedValuesAndPickedIndex(display, 0, true);
            mPickerLeft.setMaxValue(100);
            mPickerLeft.setMinValue(5);
            mPickerLeft.setValue(left);

            mPickerLeft.setHintText(".");

            int right = temple % 10;

            String[] display2 = new String[10];
            for (int i = 0; i < display2.length; i++) {
                display2[i] = i + "";
            }
            mPickerRight.setDisplayedValuesAndPickedIndex(display2, 0, true);
            mPickerRight.setMinValue(0);
            mPickerRight.setMaxValue(9);
            mPickerRight.setValue(right);

            mPickerRight.setHintText("\u00b0C");
        } else {
            //华氏度
            mPickerRight.setVisibility(View.GONE);

            String[] display = new String[173];
            for (int i = 0; i < display.length; i++) {
                display[i] = concat(i + 40);
            }

            mPickerLeft.setHintText("\u00b0F");

            // Integer division drops the tenths before conversion, so 625 shows the Fahrenheit
            // value of 62 °C.
            int left = OgeCookerModel.C2F(temple / 10);
            mPickerLeft.setDisplayedValuesAndPickedIndex(display, 0, true);
            mPickerLeft.setMinValue(40);
            mPickerLeft.setMaxValue(212);
            mPickerLeft.setValue(left);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Pads single digits, so 5 shows as 05.
     */
    private String concat(int num) {
        if (num < 10) {
            return "0" + num;
        } else {
            return "" + num;
        }
    }

    private void readKeepWarmTemp() {
        List<Integer> paramIds = Arrays.asList(0x0C01);
        SeeTimeSmartSDK.readDeviceParams(mCommonDevice, paramIds, new DefaultResponseCallback() {
            @Override
            public void success(IRequest request, IResponse response) {
                Map<Integer, byte[]> temps = (Map<Integer, byte[]>) response.getResult();
                // The reply maps each requested id to raw bytes; the 0x0C01 value is decoded to
                // tenths and rebuilds both pickers.
                int temp = ByteUtils.bytesToInt(temps.get(0x0C01));
                initTempPickview(temp);

            }
        });
    }

    private void changeTempKeep(final int temp) {
        byte[] tem = ByteUtils.intToBytes(temp, 2);
        SeeTimeSmartSDK.writeSingleParams(mCommonDevice, 0x0C01, tem, new DefaultResponseCallback() {

            @Override
            public void success(IRequest request, IResponse response) {
                // Only a confirmed write changes the model and closes the screen; this callback
                // handles no failure, so the screen then stays open.
                mOgeCookerModel.setKeepWarmTemperature(temp);
                CookerSeniorKeepwarmSettingActivity.this.finish();
            }
        });
    }
}
