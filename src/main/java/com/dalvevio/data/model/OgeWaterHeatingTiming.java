/*
 * Holds the schedule for five timing slots of a water-heating device: each slot has an 8-byte
 * timing block, a 4-byte room-temperature block and a 4-byte water-temperature block, and one byte
 * flags each slot's control type in its low five bits. setTimingData fills these fields from a
 * list of HeatingTimingBean objects by position, and getTimingData turns them back into a
 * five-entry list in the same slot order. setTimingCMD passes this object to
 * WaterHeatingDeviceDatagramFactory together with the device and the current user's decrypted
 * password to build the outgoing frame, so the fields should be filled before that call. getEnable
 * tests a single timing block for any set byte.
 */
package com.dalvevio.data.model;

import com.dalvevio.HttpResponse.waterHeating.HeatingTimingBean;
import com.dalvevio.api.SeeTimeSmartSDK;
import com.dalvevio.common.L;
import com.dalvevio.common.constant.ProtocolConstants;
import com.dalvevio.data.assembly.WaterHeatingDeviceDatagramFactory;

import java.util.ArrayList;
import java.util.List;

public class OgeWaterHeatingTiming extends OgeCommonTiming {
    public static final String PASS_KEY = "OgeWaterHeatingTiming";

    /**
     * <pre>
     * 按位保存定时1~定时5的控制类型 0代表否 1代表是
     *
     * 例如 00000001 表示 定时1
     * 00000010 表示 定时2
     * 00000100 表示 定时3
     * 00001000 表示 定时4
     * 00010000 表示 定时5
     * </pre>
     */
    private byte controlType;
    /**
     * Slot arrays start zero-filled at the sizes shown, but each setter stores whatever array it
     * is given. After setTimingData their lengths therefore follow the beans rather than these
     * defaults.
     */
    private byte[] timing1 = new byte[8];
    private byte[] timing2 = new byte[8];
    private byte[] timing3 = new byte[8];
    private byte[] timing4 = new byte[8];
    private byte[] timing5 = new byte[8];
    private byte[] timingRoomTemperature1 = new byte[4];
    private byte[] timingRoomTemperature2 = new byte[4];
    private byte[] timingRoomTemperature3 = new byte[4];
    private byte[] timingRoomTemperature4 = new byte[4];
    private byte[] timingRoomTemperature5 = new byte[4];
    private byte[] timingWaterTemperature1 = new byte[4];
    private byte[] timingWaterTemperature2 = new byte[4];
    private byte[] timingWaterTemperature3 = new byte[4];
    private byte[] timingWaterTemperature4 = new byte[4];
    private byte[] timingWaterTemperature5 = new byte[4];

    public byte getControlType() {
        return controlType;
    }

    public void setControlType(byte controlType) {
        this.controlType = controlType;
    }

    public byte[] getTiming1() {
        return timing1;
    }

    public void setTiming1(byte[] timing1) {
        this.timing1 = timing1;
    }

    public byte[] getTiming2() {
        return timing2;
    }

    public void setTiming2(byte[] timing2) {
        this.timing2 = timing2;
    }

    public byte[] getTiming3() {
        return timing3;
    }

    public void setTiming3(byte[] timing3) {
        this.timing3 = timing3;
    }

    public byte[] getTiming4() {
        return timing4;
    }

    public void setTiming4(byte[] timing4) {
        this.timing4 = timing4;
    }

    public byte[] getTiming5() {
        return timing5;
    }

    public void setTiming5(byte[] timing5) {
        this.timing5 = timing5;
    }

    public byte[] getTimingRoomTemperature1() {
        return timingRoomTemperature1;
    }

    public void setTimingRoomTemperature1(byte[] timingRoomTemperature1) {
        this.timingRoomTemperature1 = timingRoomTemperature1;
    }

    public byte[] getTimingRoomTemperature2() {
        return timingRoomTemperature2;
    }

    public void setTimingRoomTemperature2(byte[] timingRoomTemperature2) {
        this.timingRoomTemperature2 = timingRoomTemperature2;
    }

    public byte[] getTimingRoomTemperature3() {
        return timingRoomTemperature3;
    }

    public void setTimingRoomTemperature3(byte[] timingRoomTemperature3) {
        this.timingRoomTemperature3 = timingRoomTemperature3;
    }

    public byte[] getTimingRoomTemperature4() {
        return timingRoomTemperature4;
    }

    public void setTimingRoomTemperature4(byte[] timingRoomTemperature4) {
        this.timingRoomTemperature4 = timingRoomTemperature4;
    }

    public byte[] getTimingRoomTemperature5() {
        return timingRoomTemperature5;
    }

    public void setTimingRoomTemperature5(byte[] timingRoomTemperature5) {
        this.timingRoomTemperature5 = timingRoomTemperature5;
    }

    public byte[] getTimingWaterTemperature1() {
        return timingWaterTemperature1;
    }

    public void setTimingWaterTemperature1(byte[] timingWaterTemperature1) {
        this.timingWaterTemperature1 = timingWaterTemperature1;
    }

    public byte[] getTimingWaterTemperature2() {
        return timingWaterTemperature2;
    }

    public void setTimingWaterTemperature2(byte[] timingWaterTemperature2) {
        this.timingWaterTemperature2 = timingWaterTemperature2;
    }

    public byte[] getTimingWaterTemperature3() {
        return timingWaterTemperature3;
    }

    public void setTimingWaterTemperature3(byte[] timingWaterTemperature3) {
        this.timingWaterTemperature3 = timingWaterTemperature3;
    }

    public byte[] getTimingWaterTemperature4() {
        return timingWaterTemperature4;
    }

    public void setTimingWaterTemperature4(byte[] timingWaterTemperature4) {
        this.timingWaterTemperature4 = timingWaterTemperature4;
    }

    public byte[] getTimingWaterTemperature5() {
        return timingWaterTemperature5;
    }

    public void setTimingWaterTemperature5(byte[] timingWaterTemperature5) {
        this.timingWaterTemperature5 = timingWaterTemperature5;
    }

    @Override
    public byte[] getAddTimingCMD(OgeCommonDeviceModel device) {
        return new byte[0];
    }

    @Override
    public byte[] getUpdateTimingCMD(OgeCommonDeviceModel device) {
        return new byte[0];
    }

    @Override
    public byte[] getDeleteTimingCMD(OgeCommonDeviceModel device) {
        return new byte[0];
    }

    public void paserDateToBytes(byte[] timing, String dateText) {

    }

    @Override
    public void fillTiming(byte[] timing, OgeCommonDeviceModel device) {

    }


    /**
     * Looks up the link between the current SDK user id and this device to get the stored
     * password, then asks the datagram factory to encode this object's slots for that device.
     */
    public byte[] setTimingCMD(OgeWaterHeatingModel device) {
        int uid = SeeTimeSmartSDK.getInstance().getUid();
        OgeDeviceOfUser ogeDeviceOfUser = OgeDeviceOfUser.findByDeviceAndUid(device.getDeviceID(), uid);
        byte[] value;
        // With no user-device link, the method logs and returns a zero-filled array of
        // ProtocolConstants.bufferMinLength instead of null, so callers always receive an array of
        // at least that length.
        if (ogeDeviceOfUser == null) {
            L.e("getAddTimingCMD3_0", "用户与设备的对应关系不存在");
            value = new byte[ProtocolConstants.bufferMinLength];
        } else {
            value = WaterHeatingDeviceDatagramFactory.build0x0201_0x08(ogeDeviceOfUser.getPasswrodDecrypt(), device, this);
        }
        return value;
    }
    /**
     * Reports whether a timing block holds any nonzero byte, and stops at the first one found. For
     * example, {0,0,0,5,0,0,0,0} returns true at index 3. The initial all-zero block and an empty
     * array both return false.
     */
    public boolean getEnable(byte[] timing) {
        boolean enable=false;
        for (int i = 0; i < timing.length; i++) {
            if (timing[i]!=0){
                enable=true;
                break;
            }
        }
        return enable;
    }

    /**
     * Bean i fills slot i+1, and any beans after the fifth are ignored. The flag byte is rebuilt
     * from 0 and written once at the end. A list shorter than five therefore clears the flags of
     * the missing slots, while their arrays keep their earlier values. For example, three beans
     * with control types 1, 0, 1 give 0x01 | 0x04 = 0x05.
     */
    public void setTimingData(List<HeatingTimingBean> timingBeans) {
        byte controlType = 0;
        for (int i = 0; i < timingBeans.size(); i++) {
            HeatingTimingBean timingBean = timingBeans.get(i);
            // Only a control type of exactly 1 sets the slot's bit; any other value leaves it
            // clear.
            int controlType1 = timingBean.getControlType();
            if (i == 0) {
                if (controlType1 == 1) {
                    controlType |= 0x01;
                } else {
                    // The local byte starts at 0 and each index is visited once, so this bit is
                    // already clear here. The mask keeps every other bit unchanged, and the
                    // compound assignment narrows the int result back to byte.
                    controlType &= 0xfe;
                }
                setTiming1(timingBean.getTiming());
                setTimingRoomTemperature1(timingBean.getTimingRoomTemperature());
                setTimingWaterTemperature1(timingBean.getTimingWaterTemperature());
            } else if (i == 1) {
                if (controlType1 == 1) {
                    // Bit 1 belongs to slot 2. The same pattern repeats for slots 3 to 5 with bits
                    // 2, 3 and 4 and their complement masks.
                    controlType |= 0x02;
                } else {
                    controlType &= 0xfd;
                }
                setTiming2(timingBean.getTiming());
                setTimingRoomTemperature2(timingBean.getTimingRoomTemperature());
                setTimingWaterTemperature2(timingBean.getTimingWaterTemperature());
            } else if (i == 2) {
                if (controlType1 == 1) {
                    controlType |= 0x04;
                } else {
                    controlType &= 0xfb;
                }
                setTiming3(timingBean.getTiming());
                setTimingRoomTemperature3(timingBean.getTimingRoomTemperature());
                setTimingWaterTemperature3(timingBean.getTimingWaterTemperature());
            } else if (i == 3) {
                if (controlType1 == 1) {
                    controlType |= 0x08;
                } else {
                    controlType &= 0xf7;
                }
                setTiming4(timingBean.getTiming());
                setTimingRoomTemperature4(timingBean.getTimingRoomTemperature());
                setTimingWaterTemperature4(timingBean.getTimingWaterTemperature());

            } else if (i == 4) {
                if (controlType1 == 1) {
                    controlType |= 0x10;
                } else {
                    controlType &= 0xef;
                }
                setTiming5(timingBean.getTiming());
                setTimingRoomTemperature5(timingBean.getTimingRoomTemperature());
                setTimingWaterTemperature5(timingBean.getTimingWaterTemperature());
            }
        }
        // The flag byte is assigned only after the loop, so a partly built value is never stored.
        setControlType(controlType);

    }

    /**
     * Always returns five beans in slot order, whatever the arrays contain. Each bean gets this
     * object's current field arrays and a control type of 1 if its slot bit is set, else 0. For
     * example, a flag byte of 0x05 yields control types 1, 0, 1, 0, 0.
     */
    public List<HeatingTimingBean> getTimingData() {
        List<HeatingTimingBean> timingBeans = new ArrayList<>();
        HeatingTimingBean timingBean1 = new HeatingTimingBean();
        // Each test masks one bit and compares it with that bit's own value, so the other bits
        // never affect the result.
        timingBean1.setControlType(((controlType & 0x01) == 1) ? 1 : 0);
        timingBean1.setTiming(timing1);
        timingBean1.setTimingRoomTemperature(timingRoomTemperature1);
        timingBean1.setTimingWaterTemperature(timingWaterTemperature1);

        HeatingTimingBean timingBean2 = new HeatingTimingBean();
        timingBean2.setControlType(((controlType & 0x02) == 2) ? 1 : 0);
        timingBean2.setTiming(timing2);
        timingBean2.setTimingRoomTemperature(timingRoomTemperature2);
        timingBean2.setTimingWaterTemperature(timingWaterTemperature2);

        HeatingTimingBean timingBean3 = new HeatingTimingBean();
        timingBean3.setControlType(((controlType & 0x04) == 4) ? 1 : 0);
        timingBean3.setTiming(timing3);
        timingBean3.setTimingRoomTemperature(timingRoomTemperature3);
        timingBean3.setTimingWaterTemperature(timingWaterTemperature3);

        HeatingTimingBean timingBean4 = new HeatingTimingBean();
        timingBean4.setControlType(((controlType & 0x08) == 8) ? 1 : 0);
        timingBean4.setTiming(timing4);
        timingBean4.setTimingRoomTemperature(timingRoomTemperature4);
        timingBean4.setTimingWaterTemperature(timingWaterTemperature4);

        HeatingTimingBean timingBean5 = new HeatingTimingBean();
        // The byte is sign-extended when promoted to int, but masking with 0x10 keeps only bit 4,
        // so the comparison with 16 still holds for negative flag bytes.
        timingBean5.setControlType(((controlType & 0x10) == 16) ? 1 : 0);
        timingBean5.setTiming(timing5);
        timingBean5.setTimingRoomTemperature(timingRoomTemperature5);
        timingBean5.setTimingWaterTemperature(timingWaterTemperature5);
        // The add order sets each bean's list position, which matches the index setTimingData
        // uses, so the two methods convert to and from each other.
        timingBeans.add(timingBean1);
        timingBeans.add(timingBean2);
        timingBeans.add(timingBean3);
        timingBeans.add(timingBean4);
        timingBeans.add(timingBean5);
        return timingBeans;
    }
}
