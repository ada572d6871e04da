/*
 * Bottom sheet shown while a smart switch waits to learn an infrared code. It listens on EventBus
 * only between onStart and onStop. The first report tagged ReportParser0x0406_01 sets received,
 * opens a signal configuration screen through the host activity and dismisses the sheet. Because
 * onStop checks received, stopIRReceive is sent only when the sheet closes without a report.
 */
package com.dalvevio.superapp.DeviceModule.ir;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvevio.api.SeeTimeSmartSDK;
import com.dalvevio.common.L;
import com.dalvevio.common2.DefaultResponseCallback;
import com.dalvevio.data.model.OgeSwitchModel;
import com.dalvevio.data.report.plug.Result0x040601;
import com.dalvevio.superapp.R;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 红外学习提示弹窗：设备已进入红外接收状态，提示用户用遥控器对准设备按键。
 * 收到设备上报的学到的码(0x0406_01)后，按家电类型打开信号配置页面(FROM_TYPE 0)，结果由发起学习的页面接收；
 * 没有收到码就关闭弹窗时，让设备停止红外接收。
 */
public class StartLearnBottomSheetDialog extends BottomSheetDialog {
    private static final String TAG = "StartLearnBottomSheetDialog";
    /**
     * The configuration screen is started from mActivity with this code, so that activity's
     * onActivityResult gets the outcome.
     */
    private static final int REQUEST_CODE = 1001;
    private Activity mActivity;
    private OgeSwitchModel mSwitchModel;
    private TextView mTvDesp;
    private ImageView mIvControl;
    /**
     * The air-conditioner type is the default and also the branch taken for any value not matched
     * below.
     */
    private int applianceType = ACDeviceBrandListActivity.APPLIANCE_TYPE_AC;
    private boolean received = false;

    public StartLearnBottomSheetDialog(@NonNull Context context, Activity activity, OgeSwitchModel switchModel) {
        super(context);
        this.mActivity = activity;
        this.mSwitchModel = switchModel;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_start_learn, null);
        mTvDesp = (TextView) view.findViewById(R.id.tv_desp);
        mIvControl = (ImageView) view.findViewById(R.id.iv_control);
        mTvDesp.setText(R.string.Infrared_study_list_study_guide);
        mIvControl.setImageResource(R.drawable.icon_remote_contrl);
        setContentView(view);
    }

    /**
     * Callers can use this and getIvControl to replace the default guide text and image.
     */
    public TextView getTvDesp() {
        return mTvDesp;
    }

    public ImageView getIvControl() {
        return mIvControl;
    }

    /**
     * 家电类型：7 空调（默认），6 风扇，2 电视，1 机顶盒
     */
    public void setApplianceType(int applianceType) {
        this.applianceType = applianceType;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Pairing register here with unregister in onStop ties event delivery to the showing
        // sheet, so reports arriving after dismissal are not handled here.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
        if (!received) {
            // The empty callback subclass means the outcome of the stop request is not acted on.
            SeeTimeSmartSDK.stopIRReceive(mSwitchModel, new DefaultResponseCallback() {
            });
        }
    }

    @Subscriber(tag = "ReportParser0x0406_01")
    public void receiverIRLearnReport(Result0x040601 result) {
        // The flag drops repeated reports, so only one configuration screen opens per sheet.
        if (received) {
            return;
        }
        received = true;
        L.i(TAG, "学到的红外码 " + result);
        Intent intent;
        if (applianceType == 6) {
            intent = new Intent(mActivity, FANConfigSignalActivity.class);
        } else if (applianceType == 2 || applianceType == 1) {
            intent = new Intent(mActivity, TVConfigSignalActivity.class);
            // Only the TV screen needs the type, to tell its two appliance kinds apart; it is
            // passed under the key applicanceType.
            intent.putExtra("applicanceType", applianceType);
        } else {
            intent = new Intent(mActivity, ACConfigSignalActivity.class);
        }
        intent.putExtra("FROM_TYPE", 0);
        intent.putExtra("Result0x040601", result);
        mActivity.startActivityForResult(intent, REQUEST_CODE);
        // received is already true, so the onStop that dismiss triggers skips the stop request.
        dismiss();
    }
}
