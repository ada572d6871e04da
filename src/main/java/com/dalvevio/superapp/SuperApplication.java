/*
 * Starts the device SDK when the process starts, configuring it before the start call.
 */
package com.dalvevio.superapp;

import com.dalvevio.MyApplication;
import com.dalvevio.api.SeeTimeSmartSDK;
import com.dalvevio.superapp.UserModule.LoginActivity;

/**
 * APP的Application：启动SDK
 */
public class SuperApplication extends MyApplication {
    /**
     * 32位的app id
     */
    private static final String APP_ID = "d44753cb5bdc81add6ca5e94c4f68175";

    @Override
    public void onCreate() {
        // Parent setup runs first so the application base is ready; startWithAppId comes last in
        // the chain, after server type, logging and the login screen's class name are set.
        super.onCreate();
        // 服务器类型 1：外网正式服务器（assets/config）
        SeeTimeSmartSDK.getInstance()
                .withServerType(1)
                .withLog(true)
                .withLoginActivityClassFullName(LoginActivity.class.getName())
                .startWithAppId(APP_ID);
    }
}
