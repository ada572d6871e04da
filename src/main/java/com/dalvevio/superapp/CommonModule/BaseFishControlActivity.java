/*
 * Base for feeder control screens: views the shared device as OgeFeedFishModel and starts other
 * screens with that same device.
 */
package com.dalvevio.superapp.CommonModule;

import android.content.Intent;
import android.os.Bundle;

import com.dalvevio.data.model.OgeFeedFishModel;

/**
 * 喂鱼器控制页面基类：设备为OgeFeedFishModel
 */
public class BaseFishControlActivity extends BaseControlActivity {
    protected OgeFeedFishModel mFishDevice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast throws ClassCastException if the intent carried another device type; a null
        // device stays null.
        mFishDevice = (OgeFeedFishModel) mCommonDevice;
    }

    /**
     * 简单封装一下Intent传参
     */
    protected void startActivityByParams(Class clazz) {
        Intent intent = new Intent(this, clazz);
        // Uses EXTRA_DEVICE, the key BaseControlActivity.onCreate reads in the started screen.
        intent.putExtra(EXTRA_DEVICE, mFishDevice);
        startActivity(intent);
    }
}
