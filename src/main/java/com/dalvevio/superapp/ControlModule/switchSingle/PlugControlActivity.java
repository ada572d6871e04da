/*
 * Drives the control screen of a single-outlet plug on top of BasePlugControlActivity, which
 * supplies the views, mSwitchModel and mCommonDevice. Tapping the switch does one of two things.
 * For a virtual device it flips the model directly. Otherwise it sends a toggled copy through
 * SeeTimeSmartSDK.setSwitch and updates mSwitchModel only after a successful reply. Device reports
 * from didReceiveDeviceWorkStateChange and each onResume feed the same three refresh methods,
 * which redraw the on/off look and the power digits from mSwitchModel.
 */
package com.dalvevio.superapp.ControlModule.switchSingle;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.dalvevio.api.SeeTimeSmartSDK;
import com.dalvevio.common.L;
import com.dalvevio.common2.DefaultResponseCallback;
import com.dalvevio.common2.IRequest;
import com.dalvevio.common2.IResponse;
import com.dalvevio.data.model.OgeCommonDeviceModel;
import com.dalvevio.data.model.OgeSwitchModel;
import com.dalvevio.superapp.R;

/**
 * 单路插座控制页面：开关、当前功率，底部菜单（定时、控制记录、电量、红外）由BasePlugControlActivity提供
 */
public class PlugControlActivity extends BasePlugControlActivity {
    private static final String TAG = "PlugControlActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView adds content, so this order cannot
        // change.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        clearGreyTop();
        setContentView(getLayoutId());

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        // Any exception from view setup or callback binding is only printed, leaving the screen
        // open but possibly without its handlers.
        try {
            initView();
            initBindCallBack();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected int getLayoutId() {
        return R.layout.activity_plug_control;
    }

    @Override
    protected void initView() {
        super.initView();
        // Without a switch model no click listener is attached, so tapping the switch does
        // nothing.
        if (mSwitchModel == null) {
            return;
        }
        mIvSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                operate();
            }
        });
    }

    /**
     * 切换插座的开关（0x0201 指令0x01，索引0）
     */
    protected void operate() {
        // A virtual device has nothing to send, so its state flips locally and the screen redraws
        // at once.
        if (mCommonDevice.isVirtualDevice()) {
            mSwitchModel.setSwitchState(!mSwitchModel.isSwitchState());
            refreshOpen();
            return;
        }
        OgeSwitchModel copy = mSwitchModel.copy();
        // 拷贝的开关数据与原设备共用，发送前单独复制一份，控制成功后才更新页面的设备
        copy.setSwitchData(mSwitchModel.getSwitchData().clone());
        copy.setSwitchState(!mSwitchModel.isSwitchState());
        SeeTimeSmartSDK.setSwitch(copy, new DefaultResponseCallback() {
            @Override
            public void success(IRequest request, IResponse response) {
                boolean success = (boolean) response.getResult();
                L.i(TAG, "setSwitch success=" + success);
                if (success) {
                    // The request's tag decides the new state: 1 means on, any other value off.
                    int tag = (int) request.getTag();
                    clearReceiversTimes();
                    mSwitchModel.setSwitchState(tag == 1);
                    refreshOpen();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mSwitchModel == null) {
            return;
        }
        refreshOpen();
        refreshPower();
        refreshSubOpens();
    }

    @Override
    protected void refreshPower() {
        // Splits the power into four whole digits and two decimals. For a reading of 1234, kw is
        // 1.234, kwWhole is "0001" and kwFraction is "0.23", so the digits show 0 0 0 1 . 2 3;
        // characters 2 and 3 of kwFraction are the two digits after "0.".
        double kw = mSwitchModel.getCurrentPower() * 1.0 / 1000.0;
        String kwWhole = String.format("%04d", (int) kw);
        String kwFraction = String.format("%.2f", kw - (int) kw);
        mTvQianwei.setText("" + kwWhole.charAt(0));
        mTvBaiwei.setText("" + kwWhole.charAt(1));
        mTvShiwei.setText("" + kwWhole.charAt(2));
        mTvGewei.setText("" + kwWhole.charAt(3));
        mTvFenwei.setText("" + kwFraction.charAt(2));
        mTvBaifenwei.setText("" + kwFraction.charAt(3));
    }

    @Override
    protected void refreshOpen() {
        // Only channel 0 decides the look: on shows the blue header with the power views, off
        // shows the grey header without them.
        if (mSwitchModel.getSwitchStateByIndex(0) == 1) {
            mRlTop.setBackgroundColor(getResources().getColor(R.color.blue));
            mTvTitlePower.setVisibility(View.VISIBLE);
            mLlPower.setVisibility(View.VISIBLE);
            mIvCircle.setVisibility(View.VISIBLE);
            mIvSwitch.setImageResource(R.drawable.select_kaiguan_open);
        } else {
            mRlTop.setBackgroundColor(getResources().getColor(R.color.grey));
            mTvTitlePower.setVisibility(View.GONE);
            mLlPower.setVisibility(View.GONE);
            mIvCircle.setVisibility(View.GONE);
            mIvSwitch.setImageResource(R.drawable.select_kaiguan_close);
        }

        // Runs after the on/off branch, so a meter attribute of 1 hides the power views even while
        // the plug is on.
        if (mSwitchModel.getMeterAttr() == 1) {
            mTvTitlePower.setVisibility(View.GONE);
            mLlPower.setVisibility(View.GONE);
        }
    }

    @Override
    protected void refreshSubOpens() {
        // 单路插座没有分路开关
    }

    @Override
    public void didReceiveDeviceWorkStateChange(OgeCommonDeviceModel commonDeviceModel) {
        // Reports for other devices or non-switch models are ignored; a match is parsed into this
        // screen's own model before redrawing.
        if (commonDeviceModel instanceof OgeSwitchModel
                && commonDeviceModel.getDeviceID() == mSwitchModel.getDeviceID()) {
            clearReceiversTimes();
            mSwitchModel.parse0402_01Report(commonDeviceModel.getReportStates());
            refreshOpen();
            refreshPower();
            refreshSubOpens();
        }
    }

    @Override
    public void noticeOnLine() {
        if (tv_disconnect_to_device != null) {
            tv_disconnect_to_device.setVisibility(View.GONE);
        }
    }

    @Override
    public void noticeOffLine() {
        if (tv_disconnect_to_device != null) {
            tv_disconnect_to_device.setVisibility(View.VISIBLE);
        }
    }
}
