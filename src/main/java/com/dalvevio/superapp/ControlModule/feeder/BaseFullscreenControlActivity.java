/*
 * Reads a feeder device model from the launching intent's "OgeCommonDeviceModel" extra and closes
 * the screen when it is missing. For non-virtual devices it binds DeviceTcpConnectService so
 * subclasses can reach it through mFishTcpConnectService. That field is filled only in the
 * asynchronous connection callback and cleared on disconnect, so subclasses must null-check it.
 * startActivityByParams passes the same extra on to the next screen.
 */
package com.dalvevio.superapp.ControlModule.feeder;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import com.dalvevio.common.L;
import com.dalvevio.data.model.OgeFeedFishModel;
import com.dalvevio.service.DeviceTcpConnectService;

/**
 * 全屏页面控制Activity模板
 */
public class BaseFullscreenControlActivity extends Activity {
    private static final String TAG = "BaseControlActivity";
    protected OgeFeedFishModel mFishDevice;
    protected DeviceTcpConnectService mFishTcpConnectService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra yields null and takes the early exit; an extra of another Serializable
        // type throws ClassCastException here.
        mFishDevice = (OgeFeedFishModel) this.getIntent().getSerializableExtra("OgeCommonDeviceModel");
        if (mFishDevice == null) {
            finish();
            // Returning skips the bind, and onDestroy then sees a null model and skips the unbind.
            return;
        }
        if (!mFishDevice.isVirtualDevice()) {
            bindTcpServer();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // the service is only bound for a real device
        if (mFishDevice != null && !mFishDevice.isVirtualDevice()) {
            unbindService(mServerConnection);
        }
    }

    private void bindTcpServer() {
        Intent intent = new Intent(this, DeviceTcpConnectService.class);
        intent.putExtra("OgeCommonDeviceModel", mFishDevice);
        bindService(intent, mServerConnection, Context.BIND_AUTO_CREATE);
    }

    protected ServiceConnection mServerConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast holds only while the service hands back its DeviceTcpBinder from the same
            // process.
            mFishTcpConnectService = ((DeviceTcpConnectService.DeviceTcpBinder) service).getService();
            L.e(TAG, "mDeviceTcpConnectService=" + mFishTcpConnectService);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mFishTcpConnectService = null;
        }
    };

    /**
     * 简单封装一下Intent传参
     */
    protected void startActivityByParams(Class clazz) {
        Intent intent = new Intent(this, clazz);
        intent.putExtra("OgeCommonDeviceModel", mFishDevice);
        startActivity(intent);
    }

}
