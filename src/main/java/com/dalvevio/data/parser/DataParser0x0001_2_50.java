/*
 * Decodes a smart-plug status payload into an OgeSPlugModel field by field in wire order, taking
 * session and device id from the header, and returns null if any read or conversion throws.
 */
package com.dalvevio.data.parser;

import com.dalvevio.common.ByteUtils;
import com.dalvevio.common.BytesIO;
import com.dalvevio.common.constant.ProtocolHeader;
import com.dalvevio.data.model.OgeSPlugModel;

import java.text.DecimalFormat;

public class DataParser0x0001_2_50 {

    public OgeSPlugModel parse(ProtocolHeader protocolHeader, byte[] buffer, String udpLocalIp) {
        OgeSPlugModel sPlug = null;
        try {
            sPlug = new OgeSPlugModel();
            BytesIO io = new BytesIO(buffer);
            sPlug.setSessionId((long) protocolHeader.getSession());
            sPlug.setDeviceID(ByteUtils.bytesToInt(protocolHeader.getRelationId()));
            int firmwareVersion = io.getShort();
            sPlug.setResetVersion(firmwareVersion);
            String deviceName = io.getString(32);
            sPlug.setDeviceName(deviceName);
            int mainType = io.get() & 0xff;
            sPlug.setDeviceMainType(mainType);
            int subType = io.get() & 0xff;
            sPlug.setDeviceSubType(subType);
            String mac = io.getMacString(6);
            sPlug.setDeviceMAC(mac);
            String deviceIp = io.getIPString(4);
            sPlug.setDeviceIp(deviceIp);
            byte[] tmpByte = io.getBytes(2);
            sPlug.setSwitchState(tmpByte[0] == 1);
            // Power arrives as thousandths: raw 12345 gives float 12.345, formatted to "0012.345"
            // to drop float noise, with commas turned to dots for locales that use a decimal
            // comma, then parsed back.
            float power = (float) (io.getInt()) / 1000;
            String pows = "0000.000";
            DecimalFormat df = new DecimalFormat(pows);
            String powert = (df.format(power)).replace(",", ".");
            double powerd = Double.parseDouble(powert);
            sPlug.setPower(powerd);
            // Energy is scaled down by 3,600,000 and then by 1000 and rounded; for example, raw
            // 7,200,000,000 gives 2000, then 2.
            double electricity = io.getInt(8) / 3600000;
            sPlug.setElect((double) Math.round(electricity / 1000));
            sPlug.setLasttime(io.getInt());
            sPlug.setOpentime(io.getInt());
            sPlug.setAutoclosingtime(io.getInt());
            sPlug.setDirectionequipment(io.get());
            sPlug.setIsdelay(io.get());
            sPlug.setOnLineState(3);
            sPlug.setServerState(1);
            // The IP read from the payload is replaced by the local UDP address passed in.
            sPlug.setDeviceIp(udpLocalIp);
        } catch (Exception e) {
            e.printStackTrace();
            sPlug = null;
        }
        return sPlug;
    }
}
