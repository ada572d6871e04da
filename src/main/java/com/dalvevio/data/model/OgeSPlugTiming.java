/*
 * Models a timer of a smart plug: on/off state, start and end times, enabled flag and repeat days.
 * The add, update and delete getters build command datagrams with SPlugDeviceDatagramFactory,
 * keyed by the decrypted password of the user–device link. fillTiming reads a device record into
 * the fields in a fixed byte order.
 */
package com.dalvevio.data.model;

import com.dalvevio.common.BytesIO;
import com.dalvevio.common.L;
import com.dalvevio.common.constant.ProtocolConstants;
import com.dalvevio.data.assembly.java.SPlugDeviceDatagramFactory;

import java.io.Serializable;

public class OgeSPlugTiming extends OgeCommonTiming implements Serializable {
    public static final int ADD_SERIAL = 100;
    public static final int MODIFY_SERIAL = 101;
    public static final int DELETE_SERIAL = 102;
    public static final int DELETE = 2;

    /**
     * Bit flags for period, which are combined with OR. EVERYDAY 0xfe is the OR of MONDAY through
     * SUNDAY (0x02 | 0x04 | … | 0x80), and SINGLE sets no day bit.
     */
    public static final byte SINGLE = (byte) 0;
    public static final byte MONDAY = (byte) 0x02;
    public static final byte TUESDAY = (byte) 0x04;
    public static final byte WEDNESDAY = (byte) 0x08;
    public static final byte THURSDA = (byte) 0x10;
    public static final byte FRIDAY = (byte) 0x20;
    public static final byte SATURDAY = (byte) 0x40;
    public static final byte SUNDAY = (byte) 0x80;
    public static final byte EVERYDAY = (byte) 0xfe;

    /**
     * fillTiming does not read this field; it changes only through its setter.
     */
    private int timstate;    //定时器的状态
    private long begintime;   //定时的开始时间
    private long endtime;      //定时的结束时间
    private int switchState;
    
    public OgeSPlugTiming() {
    }

    /**
     * Without a user–device link it logs and returns a zero-filled buffer of bufferMinLength
     * instead of null. Update uses datagram 0x07 and delete uses 0x08.
     */
    @Override
    public byte[] getAddTimingCMD(OgeCommonDeviceModel device) {
        OgeDeviceOfUser userDevice = getOgeDeviceOfUser(device);
        byte[] result;
        if (userDevice == null) {
            L.e("getDeleteTiming3_0", "用户与设备的对应关系不存在");
            result = new byte[ProtocolConstants.bufferMinLength];
        } else {
            result = SPlugDeviceDatagramFactory.build0x0201_0x03(userDevice.getPasswrodDecrypt(), device, this);
        }
        return result;
    }

    @Override
    public byte[] getUpdateTimingCMD(OgeCommonDeviceModel device) {
        OgeDeviceOfUser userDevice = getOgeDeviceOfUser(device);
        byte[] result;
        if (userDevice == null) {
            L.e("getDeleteTiming3_0", "用户与设备的对应关系不存在");
            result = new byte[ProtocolConstants.bufferMinLength];
        } else {
            result = SPlugDeviceDatagramFactory.build0x0201_0x07(userDevice.getPasswrodDecrypt(), device, this);
        }
        return result;
    }

    @Override
    public byte[] getDeleteTimingCMD(OgeCommonDeviceModel device) {
        OgeDeviceOfUser userDevice = getOgeDeviceOfUser(device);
        byte[] result;
        if (userDevice == null) {
            L.e("getDeleteTiming3_0", "用户与设备的对应关系不存在");
            result = new byte[ProtocolConstants.bufferMinLength];
        } else {
            result = SPlugDeviceDatagramFactory.build0x0201_0x08(userDevice.getPasswrodDecrypt(), device, this);
        }
        return result;
    }

    /**
     * Layout: serial, enabled and period (1 byte each, unsigned), switchState (1 byte, signed),
     * begintime, endtime and lastModifyUser (4 bytes each). The record carries no name or type,
     * and this method sets no deviceId.
     */
    @Override
    public void fillTiming(byte[] content, OgeCommonDeviceModel device) {
        BytesIO bytesIO = new BytesIO(content);
        setSerial(bytesIO.get() & 0xFF);
        setEnabled(bytesIO.get() & 0xFF);
        setPeriod(bytesIO.get() & 0xFF);
        setSwitchState(bytesIO.get());
        setBegintime(bytesIO.getInt());
        setEndtime(bytesIO.getInt());
        setLastModifyUser(bytesIO.getInt());
    }

    public int getSerial() {
        return serial;
    }

    public void setSerial(int serial) {
        this.serial = serial;
    }

    public int getTimstate() {
        return timstate;
    }

    public void setTimstate(int timstate) {
        this.timstate = timstate;
    }

    public long getBegintime() {
        return begintime;
    }

    public void setBegintime(long begintime) {
        this.begintime = begintime;
    }

    public long getEndtime() {
        return endtime;
    }

    public void setEndtime(long endtime) {
        this.endtime = endtime;
    }

    public int getSwitchState() {
        return switchState;
    }

    public void setSwitchState(int switchState) {
        this.switchState = switchState;
    }

    /**
     * Shallow copy; returns null if cloning is refused, since the exception is swallowed.
     */
    @Override
    public OgeSPlugTiming clone() {
        OgeSPlugTiming o = null;
        try {
            o = (OgeSPlugTiming) super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return o;
    }
}
