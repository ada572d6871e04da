/*
 * Writes the phone's time zone into a device once for each reset version of that device, and only
 * when the current user's binding has user type 1. checkTimezone tests a preference flag keyed on
 * device ID and reset version, and calls initTimezone only when the flag is unset. initTimezone
 * reads parameters DP_0x0504 and DP_0x0201 from the device, then writes the bytes from
 * LanguageUtils.getTimeZone() into DP_0x0504. Only a successful write sets the flag, so an error,
 * a timeout or an exception leaves it false and the next check tries again.
 */
package com.dalvevio.task;

import com.dalvevio.MyApplication;
import com.dalvevio.api.SeeTimeSmartSDK;
import com.dalvevio.common.L;
import com.dalvevio.common.SPUtils;
import com.dalvevio.common2.DefaultResponseCallback;
import com.dalvevio.common2.IRequest;
import com.dalvevio.common2.IResponse;
import com.dalvevio.data.model.OgeCommonDeviceModel;
import com.dalvevio.data.model.OgeDeviceOfUser;
import com.dalvevio.data.utils.LanguageUtils;
import com.dalvevio.params.DeviceParams;
import com.dalvevio.server.ServerConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * 将手机时区写入设备 每个设备的重置版本只同步一次
 */
public class DeviceTimeSyncTask {

    public static final String TAG = "DeviceTimeSyncTask";

    public void checkTimezone(final OgeCommonDeviceModel mCommonDevice) {
        try {
            // Looks up the binding between this device and the current SDK user ID.
            OgeDeviceOfUser devicePhone = OgeDeviceOfUser.findByDeviceAndUid(mCommonDevice.getDeviceID(),
                    SeeTimeSmartSDK.getInstance().getUid());
            // With no binding record, a temporary one with user type 1 is made, so an unbound
            // device is synced as if it had user type 1.
            if (devicePhone == null) {
                devicePhone = new OgeDeviceOfUser();
                devicePhone.setUserType(1);
            }
            if (devicePhone.getUserType() == 1) {
                // The reset version is part of the key, so resetting the device to a new version
                // makes a fresh, unset key and a new sync. For example, device 12345 at reset
                // version 2 gives "LT_04_TIMEZONE_KEY12345_2".
                String key = "LT_04_TIMEZONE_KEY" + mCommonDevice.getDeviceID() + "_" + mCommonDevice.getResetVersion();
                // A missing key reads as false, which triggers a sync.
                boolean isSynced = (boolean) SPUtils.get(MyApplication.getInstance(), key, false);
                L.i(TAG, "isSynced===" + isSynced + "key=" + key);
                if (!isSynced) {
                    initTimezone(mCommonDevice);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initTimezone(final OgeCommonDeviceModel mCommonDevice) {
        try {
            // Both parameters are read in one request. Only the value of DP_0x0504 is logged.
            List<Integer> params = new ArrayList<>();
            params.add(DeviceParams.DP_0x0504);
            params.add(DeviceParams.DP_0x0201);
            SeeTimeSmartSDK.readDeviceParams(mCommonDevice, params, new DefaultResponseCallback() {

                @Override
                public void error(IRequest request, IResponse response) {
                    super.error(request, response);
                }

                @Override
                public void timeout(IRequest request) {
                    super.timeout(request);
                }

                @Override
                public void success(IRequest request, IResponse response) {
                    super.success(request, response);
                    try {
                        // The read result is a map from parameter ID to raw bytes.
                        Map<Integer, byte[]> datas = (Map<Integer, byte[]>) response.getResult();
                        // The key is boxed to match the Integer keys of the result map.
                        byte[] zone = datas.get(new Integer(DeviceParams.DP_0x0504));
                        byte[] phoneZone = LanguageUtils.getTimeZone();
                        L.i(TAG, "设备的时区" + Arrays.toString(zone) + " 手机时区:" + Arrays.toString(phoneZone));
                        // The values are matched to paramsNew by position, so the single time-zone
                        // value goes to DP_0x0504.
                        List<byte[]> values = new ArrayList<>();
                        values.add(phoneZone);
                        String deviceServerIp = new String(datas.get(new Integer(DeviceParams.DP_0x0201))).trim();
                        String deviceGatewayServiceIp = ServerConfig.deviceGatewayServiceIp;
                        List<Integer> paramsNew = new ArrayList<>();
                        paramsNew.add(DeviceParams.DP_0x0504);
                        SeeTimeSmartSDK.writeDeviceParams(mCommonDevice, paramsNew, values, new DefaultResponseCallback() {
                            @Override
                            public void error(IRequest request, IResponse response) {
                                super.error(request, response);
                            }

                            @Override
                            public void timeout(IRequest request) {
                                super.timeout(request);
                            }

                            @Override
                            public void success(IRequest request, IResponse response) {
                                super.success(request, response);
                                // The key is rebuilt with the same format as in checkTimezone, so
                                // that later checks find the flag set.
                                String key = "LT_04_TIMEZONE_KEY" + mCommonDevice.getDeviceID() + "_" + mCommonDevice.getResetVersion();
                                SPUtils.put(MyApplication.getInstance(), key, true);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
