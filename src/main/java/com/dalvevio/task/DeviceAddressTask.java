/*
 * Reads device parameters and shows a Toast when the device's gateway server differs from the one
 * in ServerConfig, a backup gateway is configured, and the device's user type is not 1.
 * readDeviceParams delivers its result later to a DefaultResponseCallback. Exceptions raised while
 * issuing the request or while handling the response are caught and printed.
 */
package com.dalvevio.task;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.dalvevio.api.SeeTimeSmartSDK;
import com.dalvevio.common2.DefaultResponseCallback;
import com.dalvevio.common2.IRequest;
import com.dalvevio.common2.IResponse;
import com.dalvevio.data.R;
import com.dalvevio.data.model.OgeCommonDeviceModel;
import com.dalvevio.data.model.OgeDeviceOfUser;
import com.dalvevio.params.DeviceParams;
import com.dalvevio.server.ServerConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DeviceAddressTask {
    public void checkAddress(final Context context, final OgeCommonDeviceModel mCommonDevice){
        try {
            OgeDeviceOfUser devicePhone1 = OgeDeviceOfUser.findByDeviceAndUid(mCommonDevice.getDeviceID(), SeeTimeSmartSDK.getInstance().getUid());//找到对应的关联关系
            if (devicePhone1 == null) {
                devicePhone1 = new OgeDeviceOfUser();
                devicePhone1.setUserType(1);
            }
            List<Integer> params = new ArrayList<>();
            params.add(DeviceParams.DP_0x0504);
            params.add(DeviceParams.DP_0x0201);//网关服务器域名

            SeeTimeSmartSDK.readDeviceParams(mCommonDevice, params, new DefaultResponseCallback(){
                @Override
                public void success(IRequest request, IResponse response) {
                    super.success(request, response);
                    try {
                        Map<Integer, byte[]> datas = (Map<Integer, byte[]>) response.getResult();
                        // The DP_0x0201 bytes are turned into a string with the platform default
                        // charset and trimmed. A missing entry throws, and the exception is caught
                        // below.
                        String domain = new String(datas.get(DeviceParams.DP_0x0201)).trim();
                        String deviceGatewayServerIPCurrent = domain;
                        String deviceGatewayServerIP = ServerConfig.deviceGatewayServiceIp;
                        // Case is ignored in the comparison, and nothing happens when ServerConfig
                        // has no gateway address.
                        if (!TextUtils.isEmpty(deviceGatewayServerIP) &&
                                !deviceGatewayServerIP.equalsIgnoreCase(deviceGatewayServerIPCurrent)) {
                            int port = ServerConfig.deviceGatewayServicePort;
                            int port1 = ServerConfig.deviceStandBygatewayServicePort;
                            String backupIp = ServerConfig.deviceStandBygatewayServiceIp;
                            // The Toast needs all four conditions: both ports non-zero, a
                            // non-empty backup address, and a device user type other than 1.
                            if (port != 0 && port1 != 0 && !TextUtils.isEmpty(backupIp) && mCommonDevice.getDeviceUserType() != 1) {
                                Toast.makeText(context, R.string.AddOpneView_RemoteControl_UnSupport, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
