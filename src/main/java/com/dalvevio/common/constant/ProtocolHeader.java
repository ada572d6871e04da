/*
 * Holds the fields of one protocol message header and can fill them in three ways: from explicit
 * values, from a command plus the current time, a serial from SerialFactory and the SDK session
 * id, or by reading a raw header byte array field by field in a fixed order. msgType stores 1 for
 * a request and 2 for a reply, and isRequest and setRequest follow the same mapping. Some getters
 * convert what they return: errcode comes back unsigned, and relationId can be read as an int from
 * its first four bytes or as a MAC string.
 */
package com.dalvevio.common.constant;

import com.dalvevio.api.SeeTimeSmartSDK;
import com.dalvevio.common.ByteUtils;
import com.dalvevio.common.BytesIO;
import com.dalvevio.common.L;
import com.dalvevio.data.assembly.SerialFactory;

import java.util.Arrays;

public class ProtocolHeader {
    private short businessCode;
    private int protocolLength;
    /**
     * 协议版本号
     */
    private String protocolVersion;
    /**
     * 会话id
     */
    private int session;
    /**
     * 序列号
     */
    private short serial;
    /**
     * 1请求，2回复
     */
    private byte msgType;
    /**
     * 错误码
     */
    private byte errcode;
    /**
     *  控制属性
     */
    private short controlPreproty;
    private byte[] relationId;
    private int timestamp;
    private byte[] extendBytes;

    public ProtocolHeader() {
    }

    /**
     * Copies every field as given; businessCode and errcode are narrowed by cast, so errcode 300
     * (0x12C) is stored as 0x2C and getErrcode returns 44.
     */
    public ProtocolHeader(int businessCode, short controlPreproty, int errcode, byte[] extendBytes, int protocolLength,
                          String protocolVersion, byte[] relationId, boolean request, short serial, int session,
                          int timestamp) {
        this.businessCode = (short) businessCode;
        this.controlPreproty = controlPreproty;
        this.errcode = (byte) errcode;
        this.extendBytes = extendBytes;
        this.protocolLength = protocolLength;
        this.protocolVersion = protocolVersion;
        this.relationId = relationId;
        // true maps to 1 and false to 2, matching isRequest.
        this.msgType = (byte) (request ? 1 : 2);
        this.serial = serial;
        this.session = session;
        this.timestamp = timestamp;
    }

    /**
     * Builds an outgoing header. timestamp, serial and session are not taken from arguments: they
     * come from the current seconds, the next value from SerialFactory and the session id on the
     * SeeTimeSmartSDK instance at construction time. retryOrErrCode is narrowed to a byte.
     */
    public ProtocolHeader(int protocolLength, int cmd, int msgType, int retryOrErrCode,
                          int controlProperty, byte[] relationId, byte[] extendBytes) {
        this.protocolLength = protocolLength;
        /*
        *  协议扩展字段
        * */
        this.extendBytes = extendBytes;
        this.relationId = relationId;
        this.msgType = (byte) msgType;
        this.timestamp = ByteUtils.getCurrentSeconds();
        this.controlPreproty = (short) controlProperty;
        this.businessCode = (short) cmd;
        this.errcode = (byte) retryOrErrCode;
        this.serial = SerialFactory.getSerial();
        this.session = SeeTimeSmartSDK.getInstance().getSessionId();
    }

    /*字节数组 头部转换成对象*/
    private ProtocolHeader(byte[] data) {
        // Reads fields in wire order, so every step depends on the one before. The first short is
        // read and discarded; it only moves past the leading two bytes.
        BytesIO bytesIO = new BytesIO(data);
        bytesIO.getShort();
        // A short widened to int keeps its sign, so a length above 32767 comes out negative.
        protocolLength = bytesIO.getShort();
        byte[] versionBytes = bytesIO.getBytes(2);
        // Two version bytes become "major.minor", e.g. {1, 2} gives "1.2". Bytes are signed, so
        // 0xFF prints as -1.
        protocolVersion = (int) versionBytes[0] + "." + versionBytes[1];
        businessCode = bytesIO.getShort();
        session = bytesIO.getInt();
        serial = bytesIO.getShort();
        msgType = (byte) (bytesIO.get() & 0xFF);
        errcode = (byte) (bytesIO.get() & 0xFF);
        controlPreproty = bytesIO.getShort();
        // relationId is a fixed 6 bytes, followed by a 4-byte timestamp and
        // ProtocolConstants.extendLength extension bytes.
        relationId = bytesIO.getBytes(6);
        timestamp = bytesIO.getInt();
        extendBytes = bytesIO.getBytes(ProtocolConstants.extendLength);
    }

    public short getBusinessCode() {
        return businessCode;
    }

    public void setBusinessCode(short businessCode) {
        this.businessCode = businessCode;
    }

    public short getControlPreproty() {
        return controlPreproty;
    }

    public void setControlPreproty(short controlPreproty) {
        this.controlPreproty = controlPreproty;
    }

    /**
     * Masking turns the signed byte into 0..255, e.g. a stored -56 (0xC8) returns 200.
     */
    public int getErrcode() {
        /*return unsigned int*/
        return errcode & 0xFF;
    }

    public void setErrcode(byte errcode) {
        this.errcode = errcode;
    }

    public byte[] getExtendBytes() {
        return extendBytes;
    }

    public void setExtendBytes(byte[] extendBytes) {
        this.extendBytes = extendBytes;
    }

    public int getProtocolLength() {
        return protocolLength;
    }

    public void setProtocolLength(int protocolLength) {
        this.protocolLength = protocolLength;
    }

    public String getProtocolVersion() {
        return protocolVersion;
    }

    public void setProtocolVersion(String protocolVersion) {
        this.protocolVersion = protocolVersion;
    }

    public byte[] getRelationId() {
        return relationId;
    }

    /**
     * Uses only the first four bytes of relationId; Arrays.copyOf pads a shorter array with zeros.
     * A null relationId is logged and yields 0.
     */
    public int getIdFromRelationId() {
        if (relationId == null) {
            L.e("protocol header 头部的关联id==null");
            return 0;
        }
        byte[] bytes = Arrays.copyOf(relationId, 4);
        return ByteUtils.bytesToInt(bytes);
    }

    /**
     * A null relationId is logged and yields an all-zero MAC string instead of throwing.
     */
    public String getMacFromRelationId() {
        if (relationId == null) {
            L.e("protocol header 头部的关联id==null");
            return "00:00:00:00:00:00";
        } else {
            return ByteUtils.getMacString(relationId);
        }
    }

    public void setRelationId(byte[] relationId) {
        this.relationId = relationId;
    }

    /**
     * Any value other than 1, including 0 from the no-argument constructor, counts as not a
     * request.
     */
    public boolean isRequest() {
        return msgType == 1;
    }

    /**
     * The boolean parameter picks 1 for a request and 2 for a reply.
     */
    public void setRequest(boolean msgType) {
        this.msgType = (byte) (msgType ? 1 : 2);
    }

    public byte[] getByte() {

        return null;
    }

    public short getSerial() {
        return serial;
    }

    public void setSerial(short serial) {
        this.serial = serial;
    }

    public int getSession() {
        return session;
    }

    public void setSession(int session) {
        this.session = session;
    }

    public int getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }

    public byte getMsgType() {
        return msgType;
    }

    public void setMsgType(byte msgType) {
        this.msgType = msgType;
    }


    /**
     * Prints msgType under the label "request" and errcode as a signed byte, unlike getErrcode;
     * the two byte arrays are formatted by ByteUtils.get16FromBytes.
     */
    @Override
    public String toString() {
        return "ProtocolHeader{" +
                "businessCode=" + (businessCode) +
                ", protocolLength=" + protocolLength +
                ", protocolVersion='" + protocolVersion + '\'' +
                ", session=" + session +
                ", serial=" + (serial) +
                ", request=" + (msgType) +
                ", errcode=" + (errcode) +
                ", controlPreproty=" + (controlPreproty) +
                ", relationId=" + ByteUtils.get16FromBytes(relationId) +
                ", timestamp=" + timestamp +
                ", extendBytes=" + ByteUtils.get16FromBytes(extendBytes) +
                '}';
    }
}
