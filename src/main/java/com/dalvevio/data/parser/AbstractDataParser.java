/*
 * Base for parsers that decode a datagram payload into a typed result, plus shared helpers over
 * BytesIO: stripping framing by the length field, reading a status-and-message reply, and decoding
 * counted user-group records stamped with the SDK's current user id.
 */
package com.dalvevio.data.parser;

import android.support.annotation.NonNull;

import com.dalvevio.api.SeeTimeSmartSDK;
import com.dalvevio.common.ByteUtils;
import com.dalvevio.common.BytesIO;
import com.dalvevio.common.L;
import com.dalvevio.common.constant.ProtocolConstants;
import com.dalvevio.common.constant.ProtocolHeader;
import com.dalvevio.data.model.OgeUserGroupModel;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractDataParser<T> {

    private static final String TAG = AbstractDataParser.class.getSimpleName();

    /**
     * The payload is length minus bufferMinLength bytes, starting at offset bufferMinLength - 4; a
     * length under bufferMinLength throws on the negative array size.
     */
    public byte[] getDatagramContent(byte[] bufferTmp) {
        // bytes 2 and 3 hold the total datagram length
        int length = ByteUtils.bytesToInt(new byte[]{bufferTmp[2], bufferTmp[3]});
        byte[] buffer = new byte[length - ProtocolConstants.bufferMinLength];
        System.arraycopy(bufferTmp,
                (ProtocolConstants.bufferMinLength - 4), buffer, 0, buffer.length);
        return buffer;
    }

    public abstract T parse(ProtocolHeader protocolHeader, byte[] buffer);

    @NonNull
    protected static Boolean parseSimpleResult(byte[] buffer, String tag) {
        BytesIO io = new BytesIO(buffer);
        // A status byte of 0 means success; the length-prefixed message that follows is only
        // logged under the caller's tag.
        boolean success = io.get() == 0;
        int len = io.getShort();
        String message = io.getString(len);
        L.i(tag, message);
        return success;
    }

    /**
     * 解析用户分组列表
     */
    protected List<OgeUserGroupModel> parseOgeUserGroupModelList(ProtocolHeader protocolHeader, byte[] datagram) {
        List<OgeUserGroupModel> modelList = new ArrayList<>();
        BytesIO io = new BytesIO(datagram);
        // A record count comes first; each record is group id, sort number and a 32-byte name, and
        // the user id comes from the SDK, not the datagram.
        int count = io.getShort();
        for (int i = 0; i < count; i++) {
            OgeUserGroupModel model = new OgeUserGroupModel();
            model.setGroupId(io.getShort());
            model.setUserId(SeeTimeSmartSDK.getInstance().getUid());
            model.setSortNum(io.getShort());
            model.setGroupName(io.getString(32));
            modelList.add(model);
        }
        return modelList;
    }

    /**
     * Same layout as parseOgeUserGroupModelList except that records carry no sort number field.
     */
    protected List<OgeUserGroupModel> parseOgeUserGroupModelList2(byte[] datagram) {
        List<OgeUserGroupModel> modelList = new ArrayList<>();
        BytesIO io = new BytesIO(datagram);
        int count = io.getShort();
        for (int i = 0; i < count; i++) {
            OgeUserGroupModel model = new OgeUserGroupModel();
            model.setGroupId(io.getShort());
            model.setUserId(SeeTimeSmartSDK.getInstance().getUid());
            model.setGroupName(io.getString(32));
            modelList.add(model);
        }
        return modelList;
    }
}
