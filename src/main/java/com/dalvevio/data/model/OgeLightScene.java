/*
 * Holds one lighting scene stored through LitePal, whose light state lives in the RGBWT byte
 * array: three 2-byte RGB channels, a 2-byte brightness and a 2-byte colour temperature, each
 * handled on a 0-2048 scale. Accessors convert between that scale and the 0-100 and 0-255 ranges
 * through get0_2048Num and getNum, installing a fixed default array on first use when none is set.
 * fillScene decodes a device record into the fields, static helpers find or delete scenes by
 * device ID, and several setters reuse the array as per-channel bytes, which getDeviceValueList
 * and getValue read back. Scenes compare equal by serial alone.
 */
package com.dalvevio.data.model;

import android.content.Context;
import android.text.TextUtils;

import com.dalvevio.common.ByteUtils;
import com.dalvevio.common.BytesIO;
import com.dalvevio.common.L;
import com.dalvevio.data.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.litepal.annotation.Column;
import org.litepal.crud.DataSupport;

/**
 * 灯光场景
 *
 */
public class OgeLightScene extends DataSupport implements Serializable {
    private static final String TAG = "OgeLightScene";

    /* 场景ID */
    private int id;
    /* 场景序号 */
    private byte serial = (byte) 0xFF;
    /* 场景名称 */
    private String name;
    /*
     * 场景的RGBWT 前6个字节是RGB值 接着两个字节是亮度 最后两个字节是色温
     */
    private byte[] RGBWT;
    /*
     * 风格
     */
    private byte style = 0;

    /**
     * 修改场景时间
     */
    private int lastModify;
    /**
     * 场景所属设备ID
     */
    private int did;

    /**
     * 针对本地 数据 里的默认场景，据此判断能否修改场景名称
     */
    private boolean reseted;

    /**
     * Marked ignore, so LitePal never stores this column and it is lost on reload.
     */
    @Column(ignore = true)
    private int baseW;

    public int getBaseW() {
        return baseW;
    }

    /**
     * Ignores the stored baseW field and recomputes the value from the RGB bytes on each call.
     */
    public int getBaseW(double brightnessMax) {
        return getBestWByRGB(brightnessMax);
    }

    public void setBaseW(int baseW) {
        this.baseW = baseW;
    }

    /**
     * Styles 1, 2, 3, 4 and 7 have their own label; any other value, including the default 0,
     * falls through to the Bright label.
     */
    public String getStyleString(Context context) {
        String string = "";
        if (style == 1) {
            string = context.getResources().getString(R.string.Light_Control_Effect_Stream);
        } else if (style == 2) {
            string = context.getResources().getString(R.string.Show_msg_gradient);
        } else if (style == 3) {
            string = context.getResources().getString(R.string.Light_Control_Effect_Breathe);
        } else if (style == 4) {
            string = context.getResources().getString(R.string.Light_Control_Effect_Flashing);
        } else if (style == 7) {
            string = context.getResources().getString(R.string.Light_Control_Effect_Colorful);
        } else {
            string = context.getResources().getString(R.string.Light_Control_Effect_Bright);
        }
        return string;
    }

    public boolean isReseted() {
        return reseted;
    }

    public void setReseted(boolean reseted) {
        this.reseted = reseted;
    }

    public int getLastModify() {
        return lastModify;
    }

    public void setLastModify(int lastModify) {
        this.lastModify = lastModify;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Null or empty names return null; the built-in "s_" keys map to localized strings, and any
     * other name, such as one the user typed, is returned unchanged.
     */
    public String getNameSpecial(Context context) {
        String sName = name;
        if (TextUtils.isEmpty(sName)) {
            return null;
        }
        if (name.equals("s_sweet")) {
            sName = context.getString(R.string.s_sweet);
        } else if (name.equals("s_romantic")) {
            sName = context.getString(R.string.s_romantic);
        } else if (name.equals("s_read")) {
            sName = context.getString(R.string.s_read);
        } else if (name.equals("s_sleep")) {
            sName = context.getString(R.string.s_sleep);
        } else if (name.equals("s_bright")) {
            sName = context.getString(R.string.s_bright);
        } else if (name.equals("s_comfort")) {
            sName = context.getString(R.string.s_comfort);
        } else if (name.equals("s_fresh")) {
            sName = context.getString(R.string.s_fresh);
        } else if (name.equals("s_warm")) {
            sName = context.getString(R.string.s_warm);
        } else if (name.equals("s_blue")) {
            sName = context.getString(R.string.s_blue);
        } else if (name.equals("s_green")) {
            sName = context.getString(R.string.s_green);
        } else if (name.equals("s_red")) {
            sName = context.getString(R.string.s_red);
        } else if (name.equals("s_white")) {
            sName = context.getString(R.string.s_white);
        } else if (name.equals("s_yellow")) {
            sName = context.getString(R.string.s_yellow);
        } else if (name.equals("s_purple")) {
            sName = context.getString(R.string.s_purple);
        } else if (name.equals("s_cyan")) {
            sName = context.getString(R.string.s_cyan);
        } else if (name.equals("s_flash")) {
            sName = context.getString(R.string.s_flash);
        } else if (name.equals("s_alternate")) {
            sName = context.getString(R.string.s_alternate);
        } else if (name.equals("s_stream")) {
            sName = context.getString(R.string.s_stream);
        }

        return sName;
    }

    /**
     * Creates and keeps the default array when none is set, so callers always get a non-null array
     * they can modify in place.
     */
    public byte[] getRGBWT() {
        if (RGBWT == null) {
            RGBWT = new byte[]{0, 5, 0, 5, 0, 5, 30, 0, 30, 0};
        }
        return RGBWT;
    }

    public void setRGBWT(byte[] rGBWT) {
        RGBWT = rGBWT;
    }

    public byte getSerial() {
        return serial;
    }

    public void setSerial(byte serial) {
        this.serial = serial;
    }

    public byte getStyle() {
        return style;
    }

    public void setStyle(byte style) {
        this.style = style;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getDid() {
        return did;
    }

    public void setDid(int did) {
        this.did = did;
    }

    /**
     * 查找场景
     *
     * @param did 设备ID
     * @return
     */
    public static final List<OgeLightScene> findByDid(int did) {
        // An ID of 0 returns an empty list without querying the database.
        if (did == 0) {
            return new ArrayList<>();
        }
        return DataSupport.where("did = ?", did + "").find(OgeLightScene.class);
    }

    /**
     * 删除设备下的场景
     *
     * @param did 设备ID
     */
    public static void deleteByDid(int did) {
        // Unlike findByDid, an ID of 0 is not special-cased here and is passed to the delete.
        DataSupport.deleteAll(OgeLightScene.class, "did=?", did + "");
    }

    /**
     * 从场景中获取灯光亮度值 获取0-100的值
     *
     * @return
     */
    public int getW() {
        if (RGBWT == null) {
            RGBWT = new byte[]{0, 5, 0, 5, 0, 5, 30, 0, 30, 0};
        }

        // Bytes 6-7 are read on the 0-2048 scale and mapped to 0-100; for example 1024 gives
        // (1024.5*100)/2048 = 50.02, truncated to 50.
        int w = getNum(ByteUtils.bytesToInt(new byte[]{RGBWT[6], RGBWT[7]}), 0);
        if (w > 100) {
            w = 100;
        }
        return w;
    }

    /**
     * 前 channelNum 个通道值的平均值，换算为0-100
     */
    public int getValue(int channelNum) {
        int value = 0;
        for (int i = 0; i < channelNum; i++) {
            // Masking reads each byte as 0-255 rather than as a signed value.
            value += RGBWT[i] & 0xff;
        }
        // The average is truncated before scaling; for bytes 255 and 0 with channelNum 2 this
        // gives 127*100/255 = 49.
        return (value / channelNum) * 100 / 255;
    }

    public int getWOrgin() {
        if (RGBWT == null) {
            RGBWT = new byte[]{0, 5, 0, 5, 0, 5, 30, 0, 30, 0};
        }

        // Returns the raw 0-2048 brightness, with no conversion and no clamp.
        int w = ByteUtils.bytesToInt(new byte[]{RGBWT[6], RGBWT[7]});
        return w;
    }

    public int getT() {
        if (RGBWT == null) {
            RGBWT = new byte[]{0, 5, 0, 5, 0, 5, 30, 0, 30, 0};
        }
        int t = getNum(ByteUtils.bytesToInt(new byte[]{RGBWT[8], RGBWT[9]}), 0);
        return t;
    }

    public void setT(int value) {
        if (RGBWT == null) {
            RGBWT = new byte[]{0, 5, 0, 5, 0, 5, 30, 0, 30, 0};
        }
        // Value is taken as 0-100 and is not clamped, so 100 stores 2048 and larger inputs go
        // above the scale.
        byte[] valuearray = ByteUtils.intToBytes(get0_2048Num(value, 0), 2);
        RGBWT[8] = valuearray[0];
        RGBWT[9] = valuearray[1];
    }

    public void setWhiteT(int value) {
        if (RGBWT == null) {
            RGBWT = new byte[]{0, 5, 0, 5, 0, 5, 30, 0, 30, 0};
            // The row with this id is updated right after the default array is installed, that is,
            // before the new bytes below are written.
            update(id);
        }
        // Stores the value as given, with no conversion to the 0-2048 scale.
        byte[] valuearray = ByteUtils.intToBytes(value, 2);
        RGBWT[8] = valuearray[0];
        RGBWT[9] = valuearray[1];
    }

    /**
     * 根据RGB的值获得当前场景的灯光亮度值（主要对应的是彩灯的W值的显示）
     *
     * @return [0, 100]
     */
    public int getBestWByRGB(double brightnessMax) {
        if (RGBWT == null) {
            RGBWT = new byte[]{0, 5, 0, 5, 0, 5, 30, 0, 30, 0};
        }

        // When brightnessMax is 0 the result is just the stored brightness from getW.
        int wTemp = getW();
        if (brightnessMax != 0) {
            double rTemp = ByteUtils.bytesToInt(new byte[]{RGBWT[0], RGBWT[1]});
            double gTemp = ByteUtils.bytesToInt(new byte[]{RGBWT[2], RGBWT[3]});
            double bTemp = ByteUtils.bytesToInt(new byte[]{RGBWT[4], RGBWT[5]});

            // Averages the three channels as a fraction of 2048 and scales it by brightnessMax;
            // with all channels at 2048 and brightnessMax 0.5 this gives 0.5, then 1024, then 50.
            double valTemp = (rTemp + gTemp + bTemp) / (2048 * 3) * brightnessMax;
            wTemp = getNum((int) (valTemp * 2048), 0);
        }
        return wTemp;
    }

    public double getBestWByRGBOrgin(double brightnessMax) {
        if (RGBWT == null) {
            RGBWT = new byte[]{0, 5, 0, 5, 0, 5, 30, 0, 30, 0};
        }

        // Same calculation as getBestWByRGB, but the result stays on the 0-2048 scale and is not
        // truncated or clamped.
        double w = getWOrgin();
        if (brightnessMax != 0) {
            double rTemp = ByteUtils.bytesToInt(new byte[]{RGBWT[0], RGBWT[1]});
            double gTemp = ByteUtils.bytesToInt(new byte[]{RGBWT[2], RGBWT[3]});
            double bTemp = ByteUtils.bytesToInt(new byte[]{RGBWT[4], RGBWT[5]});

            double valTemp = (rTemp + gTemp + bTemp) / (2048 * 3) * brightnessMax;
            w = valTemp * 2048;
        }
        return w;
    }

    /**
     * 设置灯光的亮度值
     *
     * @param value 范围（0-100）
     */
    public void setW(int value) {

        if (RGBWT == null) {
            RGBWT = new byte[]{0, 5, 0, 5, 0, 5, 30, 0, 30, 0};
        }
        // Only the upper end is clamped; 100 becomes 2048 in bytes 6-7.
        if (value > 100) {
            value = 100;
        }
        byte[] valuearray = ByteUtils.intToBytes(get0_2048Num(value, 0), 2);
        RGBWT[6] = valuearray[0];
        RGBWT[7] = valuearray[1];
    }

    public void setWhiteW(int value) {

        if (RGBWT == null) {
            RGBWT = new byte[]{0, 5, 0, 5, 0, 5, 30, 0, 30, 0};
            update(id);
        }
        byte[] valuearray = ByteUtils.intToBytes(value, 2);
        RGBWT[6] = valuearray[0];
        RGBWT[7] = valuearray[1];
    }

    /**
     * Reuses the first two bytes as a channel address and value pair instead of the RGB layout.
     */
    public void setValueW(int value, int channelAddress, byte funcType) {

        if (RGBWT == null) {
            RGBWT = new byte[]{0, 5, 0, 5, 0, 5, 30, 0, 30, 0};
            update(id);
        }
        try {

            int scaled = value * 255 / 100;
            // When funcType is 0 the stored address is shifted up by one; any other function type
            // stores the address as given.
            if ((funcType & 0xff) == 0) {
                RGBWT[0] = (byte) (channelAddress + 1);
            } else {
                RGBWT[0] = (byte) (channelAddress);
            }
            // The 0-100 value is stored directly as one byte.
            RGBWT[1] = (byte) value;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 调节色卡后获取值
     *
     * @param value
     * @param channelAddress
     * @param channelExtension
     * @param num
     */
    public void setAfterValueW(int value, int channelAddress, byte[] channelExtension, int num) {

        if (RGBWT == null) {
            RGBWT = new byte[]{0, 5, 0, 5, 0, 5, 30, 0, 30, 0};
            update(id);
        }
        try {

            int scaled = value * 255 / 100;
            byte[] valuearray = ByteUtils.intToBytes(value, 1);
            // A non-zero byte 7 of channelExtension together with address 0 writes the value to
            // the first num bytes; otherwise the address is taken as 1-based and only byte
            // channelAddress-1 is set.
            if ((channelExtension[7] & 0xff) != 0 && channelAddress == 0) {
                for (int i = 0; i < num; i++) {
                    RGBWT[i] = valuearray[0];
                }
            } else {
                RGBWT[channelAddress - 1] = valuearray[0];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置开关值
     *
     * @param chanelIndex:通道号
     * @param state:开关状态
     */
    public void setSwitchByIndex(int chanelIndex, boolean state) {

        if (RGBWT == null) {
            // Switch scenes start from an 8-byte zero array, not the 10-byte colour default.
            RGBWT = new byte[]{0, 0, 0, 0, 0, 0, 0, 0};
        }
        // Channel 0 stores 0x02 for on and 0x01 for off in byte 1.
        if (chanelIndex == 0) {
            RGBWT[0] = (byte) chanelIndex;
            byte statByte = (byte) (state ? 0x02 : 0x01);
            RGBWT[1] = statByte;
        } else {
            // For any other channel, byte 1 is set from the previous byte 0: 0x02 if it was 1,
            // otherwise 0x01.
            byte temp = RGBWT[0];
            RGBWT[0] = (byte) chanelIndex;
            RGBWT[1] = (byte) (temp == 1 ? 0x02 : 0x01);
        }
    }

    /**
     * 获取场景的颜色的RBG值 范围（0-255）
     *
     * @return
     */
    public int[] getRGB() {
        if (RGBWT == null) {
            RGBWT = new byte[]{0, 5, 0, 5, 0, 5, 30, 0, 30, 0};
        }
        byte[] redArray = new byte[]{RGBWT[0], RGBWT[1]};
        byte[] greenArray = new byte[]{RGBWT[2], RGBWT[3]};
        byte[] blueArray = new byte[]{RGBWT[4], RGBWT[5]};
        // Each channel maps from 0-2048 to 0-255; 2048 gives 255 and 1024 gives (1024.5*255)/2048
        // = 127.56, truncated to 127.
        int[] rgb = new int[]{getNum(ByteUtils.bytesToInt(redArray), 1), getNum(ByteUtils.bytesToInt(greenArray), 1),
                getNum(ByteUtils.bytesToInt(blueArray), 1)};
        return rgb;
    }

    /**
     * 将0-100、0-255百分比转化为0-2048的百分比
     *
     * @param oldPercentNum
     * @param fromType      0 表示原始的是 0-100;1表示原始的是 0-255
     * @return
     */
    public int get0_2048Num(int oldPercentNum, int fromType) {
        int newPercentNum = 0;
        if (fromType == 0) {
            // Adds 0.5 before truncating to round to nearest; 50 gives 1024.5, stored as 1024, and
            // 100 gives 2048.
            newPercentNum = (int) ((oldPercentNum * 2048.0 / 100) + 0.5);
        } else if (fromType == 1) {
            newPercentNum = (int) ((oldPercentNum * 2048.0 / 255) + 0.5);
        }
        return newPercentNum;
    }

    /**
     * 将0-2048百分比转化为0-100、0-255百分比
     *
     * @param num0_2048
     * @param toType    0表示需要转化为 0-100;1表示需要装化为 0-255
     * @return
     */
    private int getNum(int num0_2048, int toType) {
        int result = 0;
        if (toType == 0) {
            // Adds 0.5 before scaling, so after truncation a round trip through get0_2048Num
            // returns the starting value, e.g. 128 to 1028 and back to 128.
            result = (int) (((num0_2048 + 0.5) * 100) / 2048);
        } else if (toType == 1) {
            result = (int) (((num0_2048 + 0.5) * 255) / 2048);
        }
        return result;
    }

    /**
     * 设置设备RGB颜色值 范围为[0-255]
     *
     * @param r
     * @param g
     * @param b
     */
    public void setRGB(int r, int g, int b) {
        if (RGBWT == null) {
            RGBWT = new byte[]{0, 5, 0, 5, 0, 5, 30, 0, 30, 0};
        }
        L.i(TAG, "setRGB:R=" + r + "g=" + g + "b=" + b);
        // 255 maps to 2048 and 128 maps to 1028 before being split into two bytes each.
        r = get0_2048Num(r, 1);
        g = get0_2048Num(g, 1);
        b = get0_2048Num(b, 1);
        byte[] redArray = ByteUtils.intToBytes(r, 2);
        byte[] greenArray = ByteUtils.intToBytes(g, 2);
        byte[] blueArray = ByteUtils.intToBytes(b, 2);
        L.i(TAG, "setRGB:R=" + r + "g=" + g + "b=" + b);
        RGBWT[0] = redArray[0];
        RGBWT[1] = redArray[1];
        RGBWT[2] = greenArray[0];
        RGBWT[3] = greenArray[1];
        RGBWT[4] = blueArray[0];
        RGBWT[5] = blueArray[1];
    }

    public List<OgeLightValue> getDeviceValueList(byte[] channelExtension, int num) {
        List<OgeLightValue> lcValueList = null;
        try {
            lcValueList = new ArrayList<>();
            // channelExtension holds one 3-byte entry per item starting at offset 5: two ID bytes,
            // then a command byte; entry 0 is the colour card and entries 1..num are single
            // channels.
            for (int i = 0; i < num + 1; i++) {//色卡
                OgeLightValue lightValue = new OgeLightValue();
                int command = channelExtension[i * 3 + 7] & 0xff;
                if (i == 0) {//色卡
                    // A zero command means the colour card is turned off, so it gets no list
                    // entry.
                    if (command == 0) {//色卡选了否
                        continue;
                    } else {
                        int value = 0;
                        for (int j = 0; j < num; j++) {
                            value += RGBWT[j] & 0xff;
                        }
                        // The card's progress is the integer average of the first num channel
                        // bytes.
                        value = value / num;
                        lightValue.setProgress(value);
                    }
                } else {
                    // Channel i reads byte i-1, matching the 1-based addresses written by
                    // setAfterValueW.
                    lightValue.setProgress(RGBWT[i - 1] & 0xff);
                }
                lightValue.setId(ByteUtils.bytesToInt(new byte[]{channelExtension[i * 3 + 5], channelExtension[i * 3 + 6]}));
                lightValue.setColor(command);
                lcValueList.add(lightValue);
            }
            // An empty value is always appended after the channel entries.
            OgeLightValue lightValue = new OgeLightValue();
            lcValueList.add(lightValue);
        } catch (Exception e) {
            // Any failure, such as an array that is too short or num 0 with the card on, returns
            // null rather than a partial list.
            lcValueList = null;
            e.printStackTrace();
        }
        return lcValueList;
    }

    @Override
    public String toString() {
        return "OgeLightScene{" +
                "id=" + id +
                ", serial=" + serial +
                ", name='" + name + '\'' +
                ", RGBWT=" + Arrays.toString(RGBWT) +
                ", style=" + style +
                ", lastModify=" + lastModify +
                ", deviceID=" + did +
                ", reseted=" + reseted +
                ", baseW=" + baseW +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        OgeLightScene scene = (OgeLightScene) o;
        // Only the serial is compared, so scenes from different devices with the same serial are
        // equal.
        return serial == scene.serial;
    }

    @Override
    public int hashCode() {
        // The byte is sign-extended, so the default serial 0xFF hashes to -1.
        return serial;
    }

    public void fillScene(byte[] data, OgeCommonDeviceModel device) {
        // Reads the record in order: serial byte, 16-byte name, 10 light bytes, style byte and an
        // int timestamp, so the order of calls must match that layout.
        BytesIO sceneIO = new BytesIO(data);
        setSerial(sceneIO.get());
        String name = sceneIO.getString(16);
        setName(name);

        byte[] rgbwt = sceneIO.getBytes(10);
        setRGBWT(rgbwt);
        setStyle(sceneIO.get());
        setLastModify(sceneIO.getInt());
        // The device ID comes from the model passed in, not from the data.
        setDid(device.getDeviceID());
    }

    public OgeLightScene copy() {
        OgeLightScene scene = new OgeLightScene();
        scene.id = id;
        scene.did = did;
        // Copies into a new 10-byte array so edits to the copy leave the original untouched;
        // shorter sources are zero-padded.
        byte[] RGBWT = new byte[10];
        for (int i = 0; i < this.RGBWT.length; i++) {
            RGBWT[i] = this.RGBWT[i];
        }
        scene.RGBWT = RGBWT;
        scene.reseted = reseted;
        scene.name = name;
        // Serial, style, lastModify and baseW are not copied, so the copy keeps serial 0xFF and
        // does not equal the original unless it also has that serial.
        return scene;
    }
}
