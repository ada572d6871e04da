/*
 * Reports whether the phone is joined to a device's own access point by checking the connected
 * Wi-Fi SSID. Fixed name fragments are tried first, then AP prefixes taken from the SDK's virtual
 * device types. Both methods read the SSID fresh on each call, and workPattern is a public static
 * that any caller may read or set.
 */
package com.dalvevio.common;

import android.text.TextUtils;

import com.dalvevio.HttpResponse.VirtualDeviceType;
import com.dalvevio.MyApplication;
import com.dalvevio.api.SeeTimeSmartSDK;
import com.dalvevio.common.EspWifiAdminSimple;

import java.util.ArrayList;
import java.util.List;

public class APHelper {
    /**
     * 最近一次在局域网发现的设备的工作模式（由设备状态解析时同步）
     */
    public static int workPattern;

    /**
     * True only when the SSID contains "STPlugRe"; a null SSID gives false.
     */
    public static boolean isRepeaterPlug() {
        EspWifiAdminSimple espWifiAdminSimple = new EspWifiAdminSimple(MyApplication.getInstance());
        String connectedSsid = espWifiAdminSimple.getWifiConnectedSsid();
        return connectedSsid != null && connectedSsid.contains("STPlugRe");
    }

    public static boolean isApState() {
        boolean isApState = false;

        try {
            EspWifiAdminSimple espWifiAdminSimple = new EspWifiAdminSimple(MyApplication.getInstance());
            String connectedSsid = espWifiAdminSimple.getWifiConnectedSsid();

            // Matching is by substring, so an SSID such as "STPlug_1A2B" counts through "STPlug".
            if (connectedSsid != null && (
                connectedSsid.contains("STPlugRe")
                    || connectedSsid.contains("Wifi smart light")
                    || connectedSsid.contains("see-time light")
                    ||connectedSsid.contains("FishFeed")
                    ||connectedSsid.contains("STlight")
                    ||connectedSsid.contains("STswitch")
                    ||connectedSsid.contains("STPlug")

                    ) ) {
                isApState = true;
            } else {
                // Fall back to the AP prefixes of the virtual device types
                try {
                    // A null type list skips the fallback, so the result stays false.
                    if (SeeTimeSmartSDK.getInstance().getVirtualDeviceTypes() != null) {
                        List<String> mAPs = new ArrayList<>();
                        for (int i = 0; i < SeeTimeSmartSDK.getInstance().getVirtualDeviceTypes().size(); i++) {
                            VirtualDeviceType virtualDeviceType = SeeTimeSmartSDK.getInstance().getVirtualDeviceTypes().get(i);
                            // Prefixes are trimmed and blank ones dropped. A null description or
                            // prefix throws here, and the inner catch then leaves the result
                            // false.
                            String APPrefix = virtualDeviceType.getDespBeanFromMultilingualDescribes().getAPPrefix().trim();
                            if (!TextUtils.isEmpty(APPrefix)) {
                                mAPs.add(APPrefix);
                            }
                        }

                        // The first prefix found inside the SSID sets true and stops the scan.
                        for (int i = 0; i < mAPs.size(); i++) {
                            if (connectedSsid != null && connectedSsid.contains(mAPs.get(i))) {
                                isApState = true;
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            // Failures while reading the SSID are only logged, so the method returns false.
            e.printStackTrace();
        }
        return isApState;
    }
}
