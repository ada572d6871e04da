package com.dalvevio.superapp.DeviceModule.ir;

import android.os.Bundle;

import com.dalvevio.superapp.CommonModule.BaseControlActivity;

/**
 * <Pre>
 * 添加红外设备的基类
 * </Pre>
 * <Br>
 * <B>PackageName:</B>
 * com.dalvevio.superapp.DeviceModule.ir
 * <br>
 * <B>ClassName:</B>
 * BaseAddIRDeviceActivity
 */

public class BaseAddIRDeviceActivity extends BaseControlActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
