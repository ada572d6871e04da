/*
 * Parses access-point and Wi-Fi settings into a map: five length bytes come first, then the AP
 * SSID, AP password, Wi-Fi SSID and Wi-Fi password, in that order.
 */
package com.dalvevio.data.control;

import com.dalvevio.common.AESUtils;
import com.dalvevio.common.BytesIO;
import com.dalvevio.common.constant.ProtocolHeader;

import java.util.HashMap;

public class C0x00A5Parser extends AbstractControlParser<HashMap<String, Object>> {

    @Override
    public HashMap<String, Object> parser(ProtocolHeader header, byte[] content) {
        BytesIO io = new BytesIO(content);
        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        // Masking with 0xFF makes each value read as 0 to 255, never negative.
        int workingStyle = io.get() & 0xFF;
        int apSsssidLen = io.get() & 0xFF;
        int apPwdLen = io.get() & 0xFF;
        int wifiSsidLen = io.get() & 0xFF;
        int wifiPwdLen = io.get() & 0xFF;
        String a_ssid = io.getString(apSsssidLen);
        String ap_pwd;
        // A zero length stores an empty string and skips AES decryption, while a nonzero length
        // consumes that many bytes, which leaves the cursor at the Wi-Fi SSID.
        if (apPwdLen == 0) {
            ap_pwd = "";
        } else {
            ap_pwd = AESUtils.decryptAESToString(io.getBytes(apPwdLen));
        }
        String wifi_ssid = io.getString(wifiSsidLen);
        String wifi_pwd;
        if (wifiPwdLen == 0) {
            wifi_pwd = "";
        } else {
            wifi_pwd = AESUtils.decryptAESToString(io.getBytes(wifiPwdLen));
        }

        hashMap.put("workingStyle", workingStyle);
        hashMap.put("apSsid", a_ssid);
        hashMap.put("apPassword", ap_pwd);

        hashMap.put("wifiSsid", wifi_ssid);
        hashMap.put("wifiPassword", wifi_pwd);


        return hashMap;
    }
}
