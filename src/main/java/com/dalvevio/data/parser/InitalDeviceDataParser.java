/*
 * Decodes a device initialization reply into a typed device model. The content is read in a fixed
 * order: auth code, reset version, name, main and sub type, safety code, IP, MAC, product
 * attributes, work type, AP SSID and config status, then a length-prefixed work-status block. Main
 * and sub type pick the model class. Every branch follows the same steps: look up the stored model
 * by device ID, delete it when the business code is 1, build a new model, set the auth code, fill
 * the common fields, parse the work status, and assign a random default picture if none is set. An
 * unmatched main type returns null.
 */
package com.dalvevio.data.parser;

import android.text.TextUtils;

import com.dalvevio.common.APHelper;
import com.dalvevio.common.ByteUtils;
import com.dalvevio.common.BytesIO;
import com.dalvevio.common.L;
import com.dalvevio.common.constant.ProtocolHeader;
import com.dalvevio.data.model.OgeCommonDeviceModel;
import com.dalvevio.data.model.OgeCookerModel;
import com.dalvevio.data.model.OgeFanModel;
import com.dalvevio.data.model.OgeLightModel;
import com.dalvevio.data.model.OgeSPlugModel;
import com.dalvevio.data.model.OgeSplcModel;
import com.dalvevio.data.model.OgeSwitchModel;
import com.dalvevio.data.model.OgeWaterHeatingModel;

public class InitalDeviceDataParser extends AbstractDataParser<OgeCommonDeviceModel> {
    public final static String EVENT_TAG = "0x0001";

    private static final String TAG = InitalDeviceDataParser.class.getSimpleName();

    @Override
    public OgeCommonDeviceModel parse(ProtocolHeader responseHeader, byte[] content) {
        L.i(TAG, "parser 初始化 回复的内容= " + ByteUtils.get16FromBytes(content));
        BytesIO io = new BytesIO(content);
        // The device ID comes from the header's relation ID, not from the content.
        int did = responseHeader.getIdFromRelationId();
        // The auth code stays as raw bytes and every branch passes it to setDeviceAuthCode
        // unchanged.
        byte[] authcode = io.getBytes(32);
        int resetVersion = io.getShort();
        String deviceName = io.getString(32);
        // Masking with 0xFF turns the signed byte into 0..255, so byte 0xA1 becomes 161 instead of
        // -95, which lets the sub-type comparisons below match.
        int deviceMainType = io.get() & 0xFF;
        int deviceSubType = io.get() & 0xFF;
        int deviceSafetycode = io.get() & 0xFF;
        // getIPString and getMacString consume their bytes from the same cursor, so their widths
        // decide where productAttribute begins.
        String ip = io.getIPString();
        String mac = io.getMacString();

        L.i(TAG, "resetVersion=" + resetVersion + "MAC=" + mac);
        // Every model receives all 8 attribute bytes, and only the light branch also reads bytes 0
        // and 1 separately.
        byte[] productAttribute = io.getBytes(8);
        int workType = io.get() & 0xFF;
        String deviceApSsid = io.getString(32);
        int configStatus = io.getInt();

        // A short gives the length of the work-status block. Those bytes are not decoded here;
        // each model's parseWorkStatus reads them.
        int packLen = io.getShort();
        byte[] workStatus = io.getBytes(packLen);
        OgeCommonDeviceModel model;
        // Branch order matters. The plug test for main type 3 sub 11 and main type 1 sub 161, 167
        // or 168 must come before the general switch branch for main type 1 or 3, or those plugs
        // would be built as switches.
        if (deviceMainType == 8) {
//            灯初始化
            OgeCommonDeviceModel existingLightModel = OgeLightModel.findByDid(did);
            // The stored light with this device ID is deleted only when the header's business code
            // is 1. Otherwise it is left as it is.
            if (responseHeader.getBusinessCode() == 1) {
                if (existingLightModel != null) {
                    // 本地有这个灯,删除
                    existingLightModel.delete();
                }
            }
            model = new OgeLightModel();
            model.setDeviceAuthCode(authcode);
            // After the common fields are filled, productAttribute bytes 0 and 1, masked to
            // 0..255, become the colour ratio and white ratio.
            fillCommonDevice(did, resetVersion, deviceName, deviceMainType, deviceSubType, deviceSafetycode, ip, mac, productAttribute, workType, deviceApSsid, configStatus, model);

            ((OgeLightModel) model).setColorRatioAttr(productAttribute[0]&0xFF);
            ((OgeLightModel) model).setWhiteRatioAttr(productAttribute[1]&0xFF);
            model.parseWorkStatus(workStatus);
            //默认图片
            if (TextUtils.isEmpty(model.getDefaultPicPath())) {
                // An existing picture path is kept. Only an empty or null path, as
                // TextUtils.isEmpty treats it, is replaced by a random default.
                model.setDefaultPicPath(model.getRandomDefaultPicPath());
            }
        } else if ((deviceMainType == 3 && deviceSubType == 11) ||
                (deviceMainType == 1 && (deviceSubType == 161 || deviceSubType == 167 || deviceSubType == 168))) {
//            单插插座初始化
            OgeCommonDeviceModel existingSPModel = OgeSPlugModel.findByDid(did);
            // As with lights, a stored plug with this ID is removed only when the business code is
            // 1.
            if (responseHeader.getBusinessCode() == 1) {
                if (existingSPModel != null) {
                    // 本地有这个插座,删除
                    existingSPModel.delete();
                }
            }
            model = new OgeSPlugModel();
            model.setDeviceAuthCode(authcode);
            fillCommonDevice(did, resetVersion, deviceName, deviceMainType, deviceSubType, deviceSafetycode, ip, mac, productAttribute, workType, deviceApSsid, configStatus, model);
            model.parseWorkStatus(workStatus);
            //默认图片
            if (TextUtils.isEmpty(model.getDefaultPicPath())) {
                model.setDefaultPicPath(model.getRandomDefaultPicPath());
            }
        } else if (deviceMainType == 1 || deviceMainType == 3) {
            //通断器
            OgeCommonDeviceModel existingSwitchModel = OgeSwitchModel.findByDid(did);
            // This branch handles main type 1 or 3 with any sub type the plug branch did not
            // claim. For example, main 1 with sub 162 becomes an OgeSwitchModel.
            if (responseHeader.getBusinessCode() == 1) {
                if (existingSwitchModel != null) {
                    // 本地有这个开关,删除
                    existingSwitchModel.delete();
                }
            }
            model = new OgeSwitchModel();
            model.setDeviceAuthCode(authcode);
            fillCommonDevice(did, resetVersion, deviceName, deviceMainType, deviceSubType, deviceSafetycode, ip, mac, productAttribute, workType, deviceApSsid, configStatus, model);
            model.parseWorkStatus(workStatus);
            //默认图片
            if (TextUtils.isEmpty(model.getDefaultPicPath())) {
                model.setDefaultPicPath(model.getRandomDefaultPicPath());
            }
        } else if (deviceMainType == 5) {
            //电磁炉
            OgeCommonDeviceModel existingModel = OgeCookerModel.findByDid(did);
            // Main type 5 builds an OgeCookerModel, using the same lookup and
            // delete-on-business-code-1 steps as the other branches.
            if (responseHeader.getBusinessCode() == 1) {
                if (existingModel != null) {
                    existingModel.delete();
                }
            }
            model = new OgeCookerModel();
            model.setDeviceAuthCode(authcode);
            fillCommonDevice(did, resetVersion, deviceName, deviceMainType, deviceSubType, deviceSafetycode, ip, mac, productAttribute, workType, deviceApSsid, configStatus, model);
            model.parseWorkStatus(workStatus);

            if (TextUtils.isEmpty(model.getDefaultPicPath())) {
                model.setDefaultPicPath(model.getRandomDefaultPicPath());
            }
        }else if (deviceMainType==0x0b){
            //风扇
            OgeCommonDeviceModel existingModel = OgeFanModel.findByDid(did);
            // Main type 0x0b, which is 11, builds an OgeFanModel.
            if (responseHeader.getBusinessCode() == 1) {
                if (existingModel != null) {
                    existingModel.delete();
                }
            }
            model = new OgeFanModel();
            model.setDeviceAuthCode(authcode);
            fillCommonDevice(did, resetVersion, deviceName, deviceMainType, deviceSubType, deviceSafetycode, ip, mac, productAttribute, workType, deviceApSsid, configStatus, model);
            model.parseWorkStatus(workStatus);
            if (TextUtils.isEmpty(model.getDefaultPicPath())) {
                model.setDefaultPicPath(model.getRandomDefaultPicPath());
            }
        }else if (deviceMainType==0x0d){
            // Main type 0x0d, which is 13, builds an OgeSplcModel by the same steps.
            OgeCommonDeviceModel existingModel = OgeSplcModel.findByDid(did);
            if (responseHeader.getBusinessCode() == 1) {
                if (existingModel != null) {
                    existingModel.delete();
                }
            }
            model = new OgeSplcModel();
            model.setDeviceAuthCode(authcode);
            fillCommonDevice(did, resetVersion, deviceName, deviceMainType, deviceSubType, deviceSafetycode, ip, mac, productAttribute, workType, deviceApSsid, configStatus, model);
            model.parseWorkStatus(workStatus);
            if (TextUtils.isEmpty(model.getDefaultPicPath())) {
                model.setDefaultPicPath(model.getRandomDefaultPicPath());
            }
        }

        else if (deviceMainType==0x06){
            //热水器
            OgeCommonDeviceModel existingModel = OgeWaterHeatingModel.findByDid(did);
            // Main type 0x06 builds an OgeWaterHeatingModel.
            if (responseHeader.getBusinessCode() == 1) {
                if (existingModel != null) {
                    existingModel.delete();
                }
            }
            model = new OgeWaterHeatingModel();
            model.setDeviceAuthCode(authcode);
            fillCommonDevice(did, resetVersion, deviceName, deviceMainType, deviceSubType, deviceSafetycode, ip, mac, productAttribute, workType, deviceApSsid, configStatus, model);
            model.parseWorkStatus(workStatus);
            if (TextUtils.isEmpty(model.getDefaultPicPath())) {
                model.setDefaultPicPath(model.getRandomDefaultPicPath());
            }
        }
        else {
            // Any other main type, such as 2, leaves no model. The content has already been read
            // in full, but null is returned.
            L.e(TAG, "入网0x0001为非灯/非插座设备");
            model = null;
        }

        return model;
    }

    /**
     * Copies the decoded common fields onto the given model. Online state is set to 3 for every
     * model built here.
     */
    private static void fillCommonDevice(int did, int resetVersion, String deviceName, int deviceMainType, int deviceSubType, int deviceSafetycode,
                                         String ip, String mac, byte[] productAttribute, int workType,
                                         String deviceApSsid, int configStatus, OgeCommonDeviceModel model) {
        model.setDeviceID(did);
        model.setDeviceMAC(mac);
        model.setDeviceName(deviceName);
        model.setOnLineState(3);
        model.setWorkPattern(workType);
        model.setDeviceApSsid(deviceApSsid);
        model.setConfigStatus(configStatus);
        model.setSafetyRank(deviceSafetycode);
        // Writes workType into the static APHelper.workPattern. Each parsed device overwrites this
        // shared value, so it holds the work type of the most recent one.
        APHelper.workPattern = workType;
        model.setDeviceIp(ip);
        model.setResetVersion(resetVersion);
        model.setProductAttribute(productAttribute);
        model.setDeviceMainType(deviceMainType);
        model.setDeviceSubType(deviceSubType);
    }
}
