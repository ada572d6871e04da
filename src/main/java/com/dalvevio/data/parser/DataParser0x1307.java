/*
 * Handles a delete-device reply using the stored request matched by the header serial, not the
 * payload. The request tag holds two comma-separated integers, a device ID then a user ID. The
 * matching local device-user link is deleted if it exists.
 */
package com.dalvevio.data.parser;

import android.text.TextUtils;

import com.dalvevio.common.BytesIO;
import com.dalvevio.common.constant.ProtocolHeader;
import com.dalvevio.common2.Request;
import com.dalvevio.data.bll.DataManager;
import com.dalvevio.data.model.OgeDeviceOfUser;

/**
 * 1307 删除设备ACK
 */
public class DataParser0x1307 extends AbstractDataParser<Boolean> {
    @Override
    public Boolean parse(ProtocolHeader header, byte[] data) {
        BytesIO d = new BytesIO(data);
        Request request = DataManager.getRequest(header.getSerial());
        // With no stored request or an empty tag there is nothing to delete, so false is returned.
        if (request == null) {
            return false;
        }
        if (request.getTag() == null || TextUtils.isEmpty(request.getTag().toString())) {
            return false;
        }
        String[] datas = request.getTag().toString().split(",");
        OgeDeviceOfUser devicePhone = OgeDeviceOfUser.findByDeviceAndUid(Integer.parseInt(datas[0]), Integer.parseInt(datas[1]));
        if (devicePhone != null) {
            devicePhone.delete();
        }
        // True is returned even when no matching link was found.
        return true;
    }
}
