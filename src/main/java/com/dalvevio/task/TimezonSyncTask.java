/*
 * Pushes the phone's time zone to a device at most once per device ID and reset version, and may
 * also repoint the device's gateway addresses in the same write. checkTimezone finds the current
 * user's relation to the device, treating a missing record as user type 1. It proceeds only for
 * type 1, and only while a stored flag keyed by device ID and reset version is unset. initTimezone
 * reads DP_0x0504, DP_0x0201 and DP_0x0112, keeps the DP_0x0112 bytes on the device model, then
 * writes the phone zone plus, when the device's DP_0x0201 text differs from the configured
 * gateway, six gateway parameters. The flag is set only in the write's success callback, so a read
 * or write that fails or times out leaves it unset and a later check tries again.
 */
package com.dalvevio.task;

import android.text.TextUtils;

import com.dalvevio.MyApplication;
import com.dalvevio.api.SeeTimeSmartSDK;
import com.dalvevio.common.ByteUtils;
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
 * 时区同步类
 *
 */
public class TimezonSyncTask {
    public static final String TAG = "TimezonSyncTask";

    public void checkTimezone(final OgeCommonDeviceModel mCommonDevice) {
        try {
            OgeDeviceOfUser devicePhone = OgeDeviceOfUser.findByDeviceAndUid(
                    mCommonDevice.getDeviceID(), SeeTimeSmartSDK.getInstance().getUid());
            // A device with no stored user relation is handled like user type 1, so it is still
            // synced.
            if (devicePhone == null) {
                devicePhone = new OgeDeviceOfUser();
                devicePhone.setUserType(1);
            }
            if (devicePhone.getUserType() == 1) {
                // Example: device ID 1234 and reset version 2 give "LT_04_TIMEZONE_KEY1234_2". A
                // new reset version produces a new key with no stored value, so the sync runs
                // again.
                String key = "LT_04_TIMEZONE_KEY" + mCommonDevice.getDeviceID() + "_" + mCommonDevice.getResetVersion();
                // A key that has never been stored reads as false, which triggers the sync.
                Boolean isSynced = (Boolean) SPUtils.get(MyApplication.getInstance(), key, false);
                L.e(TAG, "isSynced===" + isSynced + "key=" + key);
                if (!isSynced) {
                    initTimezone(mCommonDevice);
                }
            }
        } catch (Exception e) {
            // Exceptions are only printed, and the flag is left unset.
            e.printStackTrace();
        }
    }

    /**
     * Runs two chained asynchronous calls: a read of three parameters, then a write that starts
     * from inside the read's success callback.
     */
    private void initTimezone(final OgeCommonDeviceModel mCommonDevice) {
        try {
            List<Integer> params = new ArrayList<>();
            params.add(DeviceParams.DP_0x0504);
            params.add(DeviceParams.DP_0x0201);
            params.add(DeviceParams.DP_0x0112);
            SeeTimeSmartSDK.readDeviceParams(mCommonDevice, params, new DefaultResponseCallback() {

                // Error and timeout only run the default handling; the flag is not stored, so the
                // next checkTimezone repeats the whole read.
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
                        // The result maps each requested parameter ID to its raw bytes. A missing
                        // DP_0x0504 entry just prints as null, but a missing DP_0x0201 entry makes
                        // the String constructor below throw, and the catch then skips the write.
                        Map<Integer, byte[]> datas = (Map<Integer, byte[]>) response.getResult();
                        byte[] zone = datas.get(DeviceParams.DP_0x0504);
                        byte[] phoneZone = LanguageUtils.getTimeZone();
                        L.i(TAG, "设备的时区" + Arrays.toString(zone) + " 手机时区:" + Arrays.toString(phoneZone));

                        byte[] deviceExpand = datas.get(DeviceParams.DP_0x0112);
                        mCommonDevice.setIdentifierExtension(deviceExpand);
                        // values is positional and must stay parallel to paramsNew: index 0, the
                        // phone zone, pairs with DP_0x0504, and each later value pairs with the
                        // parameter at the same index.
                        List<byte[]> values = new ArrayList<>();
                        values.add(phoneZone);

                        // trim() strips every character at or below a space, including NUL, so a
                        // zero-padded fixed-width field compares as plain text.
                        String domain = new String(datas.get(DeviceParams.DP_0x0201)).trim();
                        String domainFromServer = ServerConfig.deviceGatewayServiceIp;
                        List<Integer> paramsNew = new ArrayList<>();
                        paramsNew.add(DeviceParams.DP_0x0504);
                        // Gateway parameters are added only when a configured gateway IP exists
                        // and differs from the device's DP_0x0201 text, ignoring case. Both ports
                        // must also be nonzero and a standby IP must be set. Otherwise only the
                        // time zone is written.
                        if (!TextUtils.isEmpty(domainFromServer) && !domainFromServer.equalsIgnoreCase(domain)
                                && ServerConfig.deviceGatewayServicePort != 0
                                && ServerConfig.deviceStandBygatewayServicePort != 0
                                && !TextUtils.isEmpty(ServerConfig.deviceStandBygatewayServiceIp)) {
                            paramsNew.add(DeviceParams.DP_0x0201);
                            paramsNew.add(DeviceParams.DP_0x0202);
                            paramsNew.add(DeviceParams.DP_0x0301);
                            paramsNew.add(DeviceParams.DP_0x0302);
                            paramsNew.add(DeviceParams.DP_0x0401);
                            paramsNew.add(DeviceParams.DP_0x1401);
                            // IPs go out as 32-byte fields and ports as two-byte shorts. A port
                            // above 32767 still keeps its 16 bits: 40000 casts to -25536, which is
                            // 0x9C40.
                            values.add(ByteUtils.getBytesFromString(ServerConfig.deviceGatewayServiceIp, 32));
                            values.add(ByteUtils.shortToByte((short) ServerConfig.deviceGatewayServicePort));
                            if (!TextUtils.isEmpty(ServerConfig.deviceStandBygatewayServiceIp)) {
                                values.add(ByteUtils.getBytesFromString(ServerConfig.deviceStandBygatewayServiceIp, 32));
                            } else {
                                values.add(ByteUtils.getBytesFromString(ServerConfig.deviceGatewayServiceIp, 32));
                            }
                            if (ServerConfig.deviceStandBygatewayServicePort != 0) {
                                values.add(ByteUtils.shortToByte((short) ServerConfig.deviceStandBygatewayServicePort));
                            } else {
                                values.add(ByteUtils.shortToByte((short) ServerConfig.deviceGatewayServicePort));
                            }
                            // The same four bytes fill both DP_0x0401 and DP_0x1401, which brings
                            // values to seven entries, matching the seven parameter IDs.
                            byte[] b = new byte[]{(byte) 192, (byte) 168, (byte) 168, (byte) 168};
                            values.add(b);
                            values.add(b);
                        }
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
                                // Must be built exactly as in checkTimezone, or the flag would be
                                // stored under a key that check never reads.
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
