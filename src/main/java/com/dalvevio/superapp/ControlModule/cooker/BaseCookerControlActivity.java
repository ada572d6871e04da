/*
 * Base for cooker screens. It keeps the device as OgeCookerModel and, when the SDK reports a work
 * state change for the same device ID, calls the subclass's refreshWorkPanelStatus on the UI
 * thread.
 */
package com.dalvevio.superapp.ControlModule.cooker;

import android.os.Bundle;

import com.dalvevio.data.model.OgeCommonDeviceModel;
import com.dalvevio.data.model.OgeCookerModel;
import com.dalvevio.superapp.CommonModule.BaseControlActivity;

/**
 * 慢煮机控制基础界面
 */
public abstract class BaseCookerControlActivity extends BaseControlActivity {
    protected OgeCookerModel mOgeCookerModel;

    /**
     * 刷新工作面板状态
     */
    abstract protected void refreshWorkPanelStatus();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same object as mCommonDevice, so SDK updates to it are visible here; the cast throws
        // ClassCastException for another device type.
        mOgeCookerModel = (OgeCookerModel) mCommonDevice;
    }

    /**
     * 设备上报了工作状态（SDK已更新同一设备对象）：刷新界面
     */
    @Override
    public void didReceiveDeviceWorkStateChange(OgeCommonDeviceModel deviceModel) {
        // Reports for other devices are ignored; subclasses read the new state from their own
        // model, not from deviceModel.
        if (mOgeCookerModel != null && deviceModel != null && deviceModel.getDeviceID() == mOgeCookerModel.getDeviceID()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    refreshWorkPanelStatus();
                }
            });
        }
    }
}
