/*
 * Holds the state of one networked light as a LitePal-persisted model, and converts that state
 * into protocol command datagrams and back. The ten-byte RGBWT array is the central shared state.
 * Colour getters and setters convert between 0–255 or 0–100 scales and the two-byte 0–2048 values
 * stored there, while the per-channel dimmer and switch methods reuse the same array as one byte
 * per channel or as an index/value pair. Incoming status bytes are unpacked into switch state,
 * RGBWT, effect mode and delay by parseWorkStatus, updateOrSaveByDeviceWorkBytes or
 * parse0402_42Report. Each command builder first looks up the current user's link to the device,
 * and then passes the decrypted password and this model to LightDeviceDatagramFactory. The bytes
 * given to setProductAttribute set the ratio, channel count and light-kind values that the other
 * methods read.
 */
package com.dalvevio.data.model;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.dalvevio.api.SeeTimeSmartSDK;
import com.dalvevio.common.ByteUtils;
import com.dalvevio.common.BytesIO;
import com.dalvevio.common.L;
import com.dalvevio.common.constant.ProtocolConstants;
import com.dalvevio.data.R;
import com.dalvevio.data.assembly.LightDeviceDatagramFactory;
import com.dalvevio.data.bean.OgeDeviceActionBean;
import com.dalvevio.udp.TCPCenter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.litepal.annotation.Column;

public class OgeLightModel extends OgeCommonDeviceModel {
    public static final String TAG = OgeLightModel.class.getSimpleName();
    public static final int LIGHT_TYPE_0 = 0;
    public static final int LIGHT_TYPE_1 = 1;
    public static final int LIGHT_TYPE_2 = 2;
    public static final int LIGHT_TYPE_OPENING = 4;

    public static final int LIGHT_TYPE_ZERO = 0;
    public static final int LIGHT_TYPE_ONE = 1;
    public static final int LIGHT_TYPE_TWO = 2;
    public static final int LIGHT_TYPE_THREE = 3;
    public static final int LIGHT_TYPE_FOUR = 4;
    public static final int LIGHT_TYPE_FIVE = 5;

    public static final int LIGHT_TYPE_ENABLE = 0;
    public static final int LIGHT_TYPE_CLICK = 1;
    public static final int LIGHT_TYPE_DBLCLICK = 2;
    public static final int LIGHT_TYPE_CLOSEDOWN = 3;

    public static final int LIGTH_TYPE_LENGNUAN = 1;//冷暖
    public static final int LIGTH_TYPE_QUANCAI = 2;
    public static final int LIGTH_TYPE_DENGDAI = 3;
    public static final int LIGTH_TYPE_DK_DENGDAI = 4;

    /**
     * Special-effect codes, each a distinct single bit. The top bit 0x80 does not fit a positive
     * Java byte, so it is written as -128, which has the same bit pattern.
     */
    public static final byte LIGTH_TYPE_COLORFUL = -128;//256-128=128 byte -128代表128
    public static final byte LIGTH_TYPE_BRIGHT = 1;
    public static final byte LIGTH_TYPE_STREAM = 2;
    public static final byte LIGTH_TYPE_GRADUAL = 4;
    public static final byte LIGTH_TYPE_BREATHE = 8;
    public static final byte LIGTH_TYPE_FLASHING = 16;
    public static final byte LIGTH_TYPE_SWITCH = 32;
    public static final byte LIGTH_TYPE_RESET = 64;
    public static final int EFFECT_ON = 1;
    public static final int EFFECT_OFF = 0;

    public static final int ON = 1;
    public static final int OFF = 2;
    public int getLightType() {
        return lightType;
    }

    public void setLightType(int lightType) {
        this.lightType = lightType;
    }

    public byte getSpecialType() {
        return mSpecialType;
    }

    public void setSpecialType(byte mSpecialType) {
        this.mSpecialType = mSpecialType;
    }

    /**
     * These four values are set from productAttribute bytes 4, 5, 2 and 3 respectively by
     * setProductAttribute. moduleChannelNumAttr bounds every per-channel loop over RGBWT and
     * identifierExtension.
     */
    private int lightType;
    private byte mSpecialType;
    private int moduleChannelNumAttr;
    private int lightTypeAttr;

    public int getModuleChannelNumAttr() {
        return moduleChannelNumAttr;
    }

    public void setModuleChannelNumAttr(int moduleChannelNumAttr) {
        this.moduleChannelNumAttr = moduleChannelNumAttr;
    }

    public int getLightTypeAttr() {
        return lightTypeAttr;
    }

    public void setLightTypeAttr(int lightTypeAttr) {
        this.lightTypeAttr = lightTypeAttr;
    }

    public int getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(int currentTime) {
        this.currentTime = currentTime;
    }

    private boolean autoShutDown;
    private int autoShutDownTime;//分钟
    private boolean voiceFuc;
    /**
     * Both sleep-window bounds hold seconds since the epoch when they are set through the Date
     * overloads, which divide getTime() milliseconds by 1000 and truncate.
     */
    private long voiceSleepEnd;
    private boolean voiceSleepFuc;
    private long voiceSleepStart;
    /**
     * ignore = true keeps currentTime out of LitePal's table, so the value lives only in memory
     * and is not read back from storage.
     */
    @Column(ignore = true)
    private int currentTime;

    public boolean isAutoShutDown() {
        return autoShutDown;
    }

    public void setAutoShutDown(boolean autoShutDown) {
        this.autoShutDown = autoShutDown;
    }

    public int getAutoShutDownTime() {
        return autoShutDownTime;
    }

    public void setAutoShutDownTime(int autoShutDownTime) {
        this.autoShutDownTime = autoShutDownTime;
    }

    public boolean isVoiceFuc() {
        return voiceFuc;
    }

    public void setVoiceFuc(boolean voiceFuc) {
        this.voiceFuc = voiceFuc;
    }

    public long getVoiceSleepEnd() {
        return voiceSleepEnd;
    }

    public void setVoiceSleepEnd(long voiceSleepEnd) {
        this.voiceSleepEnd = voiceSleepEnd;
    }

    public void setVoiceSleepEnd(Date voiceSleepEnd) {
        this.voiceSleepEnd = voiceSleepEnd.getTime()/1000;
    }

    public boolean isVoiceSleepFuc() {
        return voiceSleepFuc;
    }

    public void setVoiceSleepFuc(boolean voiceSleepFuc) {
        this.voiceSleepFuc = voiceSleepFuc;
    }

    public long getVoiceSleepStart() {
        return voiceSleepStart;
    }

    public void setVoiceSleepStart(long voiceSleepStart) {
        this.voiceSleepStart = voiceSleepStart;
    }

    public void setVoiceSleepStart(Date voiceSleepStart) {
        this.voiceSleepStart = voiceSleepStart.getTime()/1000;
    }

    public List<OgeLightTiming> getTimingsByDid() {
        // LitePal query for the timing rows whose deviceId column equals this light's deviceID,
        // with the id compared as a string.
        return OgeLightTiming.where("deviceId = ?", deviceID + "").find(OgeLightTiming.class);
    }

    private int id;

    @Override
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    private boolean switchState;


    public boolean isSwitchState() {
        return switchState;
    }

    public void setSwitchState(boolean switchState) {
        this.switchState = switchState;
    }



    /**
     * 彩光所占的比例：colorRatioAttr / (colorRatioAttr + whiteRatioAttr)
     */
    public double getRatio() {
        // Casts to double before dividing, so attributes 30 and 70 give 0.3 rather than integer 0.
        // When both attributes are 0 the result is NaN, not an exception.
        double ratio = (double) colorRatioAttr / (colorRatioAttr + whiteRatioAttr);
        return ratio;
    }

    /**
     * 当点击纯白时，取当前RGB时，返回W亮度值
     */
    public int getBestWByRGB() {
        // Starts from the current W on the 0–100 scale. A ratio of exactly 0 means no colour
        // share, and that W is returned unchanged.
        int w = getW();
        double ratio = (double) colorRatioAttr / (colorRatioAttr + whiteRatioAttr);
        if (ratio == 0) {//当前的比例，全白
            return w;
        }
        // Each channel here is the raw two-byte 0–2048 value, not the 0–255 form that getRGB
        // returns.
        double r = (double) ByteUtils.bytesToInt(new byte[]{RGBWT[0], RGBWT[1]});
        double g = (double) ByteUtils.bytesToInt(new byte[]{RGBWT[2], RGBWT[3]});
        double b = (double) ByteUtils.bytesToInt(new byte[]{RGBWT[4], RGBWT[5]});
        int sum = (int) (r + g + b);
        // Divides the channel sum by its joint maximum 6144 (3 × 2048), weights it by the colour
        // ratio and rescales it to 0–2048, then getNum turns it into a percentage. Example:
        // r=g=b=2048 with ratio 0.5 gives 1024, which getNum turns into 50.
        w = (int) ((sum / 6144.0) * ratio * 2048.0);
        return getNum(w, 0);
    }

    /**
     * @param num type：0为百分比，   1为255
     */
    public int get0_2048Num(int num, int type) {
        int a = 0;
        if (type == 0) {
            // Type 0 reads num as a percent and type 1 as 0–255. Adding 0.5 before the int cast
            // rounds to nearest, so 50% gives 1024 and 255 gives 2048. Any other type returns 0.
            a = (int) ((num * 2048.0 / 100.0) + 0.5);
        } else if (type == 1) {
            a = (int) ((num * 2048.0 / 255.0) + 0.5);
        }
        return a;
    }

    private int getNum(int num0_2048, int type) {
        int a = 0;
        if (type == 0) {
            // Inverse of get0_2048Num, with 0.5 added before scaling and truncation after.
            // Example: 1024 gives 50 for type 0 and 127 for type 1. Other types give 0.
            a = (int) (((num0_2048 + 0.5) * 100.0) / 2048.0);
        } else if (type == 1) {
            a = (int) (((num0_2048 + 0.5) * 255.0) / 2048.0);
        }
        return a;
    }

    /**
     * Ten bytes read as five two-byte values R, G, B, W, T. The per-channel methods below instead
     * treat the array as one byte per channel or as an index/value pair, so its meaning depends on
     * which setter last wrote it.
     */
    private byte[] RGBWT = new byte[]{0x0, 0x05, 0x0, 0x05, 0x0, 0x05, 0x1E, 0x0, 0x1E, 0x0};

    /**
     * 灯的RGBWT状态值
     */
    public byte[] getRGBWT() {
        return RGBWT;
    }

    public void setRGBWT(byte[] RGBWT) {
        this.RGBWT = RGBWT;
    }


    private int specialWay;
    /**
     * microspecialTIme
     */
    private int delayTime;


    private int switchFunction;

    public int getSpecialWay() {
        return specialWay;
    }

    public void setSpecialWay(int specialWay) {
        this.specialWay = specialWay;
    }

    public int getDelayTime() {
        return delayTime;
    }

    public void setDelayTime(int delayTime) {
        this.delayTime = delayTime;
    }

    public int getSwitchFunction() {
        return switchFunction;
    }

    public void setSwitchFunction(int switchFunction) {
        this.switchFunction = switchFunction;
    }



    /**
     * 色温彩光的比值，百分比
     */
    private int colorRatioAttr;
    /**
     * RGB与  色温的比值，百分比
     */
    private int whiteRatioAttr;


    public int getColorRatioAttr() {
        return colorRatioAttr;
    }

    public void setColorRatioAttr(int colorRatioAttr) {
        this.colorRatioAttr = colorRatioAttr;
    }

    public int getWhiteRatioAttr() {
        return whiteRatioAttr;
    }

    public void setWhiteRatioAttr(int whiteRatioAttr) {
        this.whiteRatioAttr = whiteRatioAttr;
    }


    /**
     * 更新
     */
    public synchronized int update() {
        // Virtual devices are never written to the database, and 0 is returned for them.
        if (isVirtualDevice){
            return 0;
        }
        return update(id);
    }


    /**
     * 更新
     */
    @Override
    public synchronized int update(long id) {
        // The same virtual guard is repeated here because callers can reach update(long) directly.
        if (isVirtualDevice){
            return 0;
        }
        return super.update(id);
    }


    /**
     * 获取控制的指令 data_type=2的指令
     */
    public byte[] getControlCMD() {
        // Every command builder in this class follows this pattern: find the link between the
        // SDK's current uid and this deviceID, and when it is missing return a zero-filled buffer
        // of the protocol's minimum length rather than null.
        int uid = SeeTimeSmartSDK.getInstance().getUid();
        OgeDeviceOfUser devicePhone = OgeDeviceOfUser.findByDeviceAndUid(deviceID, uid);
        if (devicePhone == null) {
            L.e("getControlCMD", "用户与设备的对应关系不存在");
            return new byte[ProtocolConstants.bufferMinLength];
        }


        // The link's decrypted password and this model are handed to the factory, which assembles
        // the control datagram.
        byte[] bytes = LightDeviceDatagramFactory.build0x0201_0x01(devicePhone.getPasswrodDecrypt(), this);
        return bytes;
    }


    /**
     * 获取定时的指令 data_type=3.0的指令
     */
    public byte[] getDelayCMD3_0() {
        int uid = SeeTimeSmartSDK.getInstance().getUid();
        OgeDeviceOfUser devicePhone = OgeDeviceOfUser.findByDeviceAndUid(deviceID, uid);
        if (devicePhone == null) {
            L.e("getDelayCMD3_0", "用户与设备的对应关系不存在");
            return new byte[ProtocolConstants.bufferMinLength];
        }


        // Uses the same lookup and fallback as getControlCMD; only the factory method differs.
        byte[] bytes = LightDeviceDatagramFactory.build0x0201_0x08(devicePhone.getPasswrodDecrypt(), this);
        return bytes;
    }



    public void setWifiMac(String macString) {
        // Converts the text MAC into bytes via ByteUtils and stores them through the byte[]
        // overload; getWifiMacString turns them back into text.
        setWifiMac(ByteUtils.getMacBytes(macString));
    }

    public String getWifiMacString() {
        return ByteUtils.getMacString(wifiMac);
    }

    public int[] getRGBInt() {
        // Returns the raw two-byte channel values, without scaling and without the null default
        // that getRGB applies.
        byte[] R = new byte[]{RGBWT[0], RGBWT[1]};
        byte[] G = new byte[]{RGBWT[2], RGBWT[3]};
        byte[] B = new byte[]{RGBWT[4], RGBWT[5]};

        int[] value = new int[3];
        value[0] = ByteUtils.bytesToInt(R);
        value[1] = ByteUtils.bytesToInt(G);
        value[2] = ByteUtils.bytesToInt(B);

        return value;
    }

    public int[] getRGBWTInt() {
        // Works like getRGBInt but also decodes W from bytes 6–7 and T from bytes 8–9, all
        // unscaled.
        byte[] R = new byte[]{RGBWT[0], RGBWT[1]};
        byte[] G = new byte[]{RGBWT[2], RGBWT[3]};
        byte[] B = new byte[]{RGBWT[4], RGBWT[5]};
        byte[] W = new byte[]{RGBWT[6], RGBWT[7]};
        byte[] T = new byte[]{RGBWT[8], RGBWT[9]};

        int[] value = new int[5];
        value[0] = ByteUtils.bytesToInt(R);
        value[1] = ByteUtils.bytesToInt(G);
        value[2] = ByteUtils.bytesToInt(B);
        value[3] = ByteUtils.bytesToInt(W);
        value[4] = ByteUtils.bytesToInt(T);

        return value;
    }

    /**
     * 获得W的亮度值，olg:0~2048,new:0~100
     */
    public int getW() {
        // A null array is replaced with the default colour and saved at once for a non-virtual
        // light, so reading W can write to the database.
        if (RGBWT == null) {
            RGBWT = new byte[]{0x0, 0x05, 0x0, 0x05, 0x0, 0x05, 0x1E, 0x0, 0x1E, 0x0};
            update(id);
        }
        byte[] W = new byte[]{RGBWT[6], RGBWT[7]};
        int w = ByteUtils.bytesToInt(W);
        Log.i("刷新纯白", w + "   getW");
        // Scales raw 0–2048 to roughly 0–100 with integer math. Example: raw 1024 gives 1024 × 101
        // / 2048 = 50.
        return w * 101 / 2048;
    }

    /**
     * 设置W的亮度值，olg:0~2048,new:0~100
     */
    public void setW(int w) {
        if (RGBWT == null) {
            RGBWT = new byte[]{0x0, 0x05, 0x0, 0x05, 0x0, 0x05, 0x1E, 0x0, 0x1E, 0x0};
            update(id);
        }

        // Converts a percent to raw with truncation: 50 gives 1024 and 100 gives 2048. The two
        // bytes go into W's slots 6 and 7 in the order intToBytes returns them.
        int a = w * 2048 / 100;
        Log.i("刷新纯白", (w + "") + "   setW" + "  " + a);
        byte[] temp = ByteUtils.intToBytes(a, 2);
        RGBWT[6] = temp[0];
        RGBWT[7] = temp[1];
    }

    public void setWhiteW(int w) {
        if (RGBWT == null) {
            RGBWT = new byte[]{0x0, 0x05, 0x0, 0x05, 0x0, 0x05, 0x1E, 0x0, 0x1E, 0x0};
            update(id);
        }
        // Unlike setW, w is stored unscaled, so callers pass the raw 0–2048 value.
        byte[] temp = ByteUtils.intToBytes(w, 2);
        RGBWT[6] = temp[0];
        RGBWT[7] = temp[1];
    }


    /**
     * 设置某个通道的开关
     */
    public void setSwitchByIndex(int index, boolean isOpen) {
        // A null array here becomes eight zero bytes, not the ten-byte colour default used
        // elsewhere.
        if (RGBWT == null) {
            RGBWT = new byte[]{0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0};
        }
        // Index 0 addresses all channels. Byte 0 holds the index, and byte 1 holds 2 when opening
        // and 1 when closing.
        if (index == 0) {//全部
            RGBWT[0] = (byte) index;
            RGBWT[1] = (byte) (isOpen == false ? 1 : 2);
        } else {
            // For a single channel, byte 1 comes from the index previously held in byte 0: 2 if it
            // was 1, otherwise 1. isOpen is not consulted on this path.
            int temp = RGBWT[0];
            RGBWT[0] = (byte) index;
            RGBWT[1] = (byte) (temp == 1 ? 2 : 1);
        }
    }

    public void setAfterSwitchStateByIndex(int index, boolean isOpen) {
        if (RGBWT == null) {
            RGBWT = new byte[]{0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0};
        }

        if (index == 0) {//全部
            // Writes 1 or 0 into each of the first moduleChannelNumAttr bytes. A channel count
            // larger than the array length throws ArrayIndexOutOfBoundsException.
            for (int i = 0; i < moduleChannelNumAttr; i++) {
                RGBWT[i] = (byte) (isOpen == false ? 0 : 1);
            }
        } else {
            // Channel numbers are 1-based: channel n toggles byte n−1 from 1 to 0, and any other
            // value becomes 1.
            RGBWT[index - 1] = (byte) (RGBWT[index - 1] == 1 ? 0 : 1);
        }
    }


    public void setAfterValueW(int value, int id) {
        if (RGBWT == null) {
            RGBWT = new byte[]{0x0, 0x05, 0x0, 0x05, 0x0, 0x05, 0x1E, 0x0, 0x1E, 0x0};
            update(this.id);
        }
        try {
            int a = value * 255 / 100;
            // The level is written as a single byte of value itself, one byte per channel.
            byte[] temp = ByteUtils.intToBytes(value, 1);
            // Byte 7 of identifierExtension, read unsigned, selects the target. If it is nonzero
            // and id is 0, every channel is set. If it is zero and id is 0, only byte 0 is set.
            // Any other id sets byte id−1.
            int modeFan = identifierExtension[7] & 0xFF;
            if (modeFan != 0 && id == 0) {
                for (int i = 0; i < moduleChannelNumAttr; i++) {
                    RGBWT[i] = temp[0];
                }
            } else if (id == 0) {
                RGBWT[0] = temp[0];
            } else {
                RGBWT[id-1] = temp[0];
            }

        } catch (Exception e) {
            // Any failure, such as a null identifierExtension or an id past the array, is only
            // logged, and bytes written before it stay changed.
            e.printStackTrace();
        }
    }

    public void setValueW(int value, int id) {
        if (RGBWT == null) {
            RGBWT = new byte[]{0x0, 0x05, 0x0, 0x05, 0x0, 0x05, 0x1E, 0x0, 0x1E, 0x0};
            update(this.id);
        }
        try {
            int a = value * 255 / 100;

            // Stores an index/value pair. Byte 0 is id+1 when identifierExtension[7] is 0 and id
            // otherwise. Byte 1 is value narrowed to a byte, so values above 127 read back
            // negative unless masked with 0xFF.
            if (this.identifierExtension[7]==0) {
                RGBWT[0] = (byte) (id+1);
            } else {
                RGBWT[0] = (byte) id;
            }
            RGBWT[1] = (byte) value;

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * 获得T的亮度值，olg:0~2048  new:0~100
     */
    public int getT() {
        if (RGBWT == null) {
            RGBWT = new byte[]{0x0, 0x05, 0x0, 0x05, 0x0, 0x05, 0x1E, 0x0, 0x1E, 0x0};
            update(id);
        }
        byte[] T = new byte[]{RGBWT[8], RGBWT[9]};
        int t = ByteUtils.bytesToInt(T);
        // Same scaling as getW, applied to bytes 8–9: raw 1024 gives 50.
        return t * 101 / 2048;
    }

    /**
     * 设置T的亮度值，olg:0~2048  new:0~100
     */
    public void setT(int t) {
        if (RGBWT == null) {
            RGBWT = new byte[]{0x0, 0x05, 0x0, 0x05, 0x0, 0x05, 0x1E, 0x0, 0x1E, 0x0};
            update(id);
        }
        // Converts a percent to raw with truncation. Example: 30 gives 614, since 30 × 2048 / 100
        // = 614.4.
        t = t * 2048 / 100;
        byte[] temp = ByteUtils.intToBytes(t, 2);
        RGBWT[8] = temp[0];
        RGBWT[9] = temp[1];
    }

    public void setWhiteT(int t) {
        if (RGBWT == null) {
            RGBWT = new byte[]{0x0, 0x05, 0x0, 0x05, 0x0, 0x05, 0x1E, 0x0, 0x1E, 0x0};
            update(id);
        }
        // Stores a raw 0–2048 temperature without scaling, unlike setT.
        byte[] temp = ByteUtils.intToBytes(t, 2);
        RGBWT[8] = temp[0];
        RGBWT[9] = temp[1];
    }

    /**
     * 获得RGB的亮度值
     * r 0~255
     * g 0~255
     * b 0~255
     */
    public int[] getRGB() {
        if (RGBWT == null) {
            RGBWT = new byte[]{0x0, 0x05, 0x0, 0x05, 0x0, 0x05, 0x1E, 0x0, 0x1E, 0x0};
            update(id);
        }
        byte[] R = new byte[]{RGBWT[0], RGBWT[1]};
        byte[] G = new byte[]{RGBWT[2], RGBWT[3]};
        byte[] B = new byte[]{RGBWT[4], RGBWT[5]};

        int[] value = new int[3];
        // Converts raw 0–2048 to 0–255 with truncation: 2048 gives 255 and 1024 gives 127.
        value[0] = (int) (ByteUtils.bytesToInt(R) * 255.0 / 2048.0);
        value[1] = (int) (ByteUtils.bytesToInt(G) * 255.0 / 2048.0);
        value[2] = (int) (ByteUtils.bytesToInt(B) * 255.0 / 2048.0);

        return value;
    }

    /**
     * 设置RGB的亮度值
     * r     0~255
     * g     0~255
     * b     0~255
     */
    public void setRGB(int r, int g, int b) {
        if (RGBWT == null) {
            RGBWT = new byte[]{0x0, 0x05, 0x0, 0x05, 0x0, 0x05, 0x1E, 0x0, 0x1E, 0x0};
            update(id);
        }
        // Converts 0–255 to raw 0–2048 with truncation. 255 gives 2048, and 128 gives 1028, which
        // getRGB reads back as 127, so a round trip can lose one step.
        r = (int) (r * 2048.0 / 255.0);
        g = (int) (g * 2048.0 / 255.0);
        b = (int) (b * 2048.0 / 255.0);
        byte[] R = ByteUtils.intToBytes(r, 2);
        byte[] G = ByteUtils.intToBytes(g, 2);
        byte[] B = ByteUtils.intToBytes(b, 2);

        RGBWT[0] = R[0];
        RGBWT[1] = R[1];
        RGBWT[2] = G[0];
        RGBWT[3] = G[1];
        RGBWT[4] = B[0];
        RGBWT[5] = B[1];

    }

    public void setRGBWT(String RGBWTString, String separator) {
        // Parses a separated text form of the ten bytes via ByteUtils and replaces the array. The
        // one-argument overloads use a comma as the separator.
        setRGBWT(ByteUtils.getRGBWTBytes(RGBWTString, separator));
    }

    public String getRGBWTString(String separator) {
        return ByteUtils.getRGBWTString(RGBWT, separator);
    }

    public void setRGBWT(String rgbwtString) {
        setRGBWT(rgbwtString, ",");
    }

    public String getRGBWTString() {
        return getRGBWTString(",");
    }

    public String getReadableRGBWT() {
        String result = "";
        // Null is checked first because getRGB, getW and getT would otherwise install the default
        // and save it, and this method only builds log text.
        if (RGBWT == null) {
            result = "rgbwt is null";
        } else {
            int[] rgb = getRGB();
            int w = getW();
            int t = getT();
            result = "r=" + rgb[0] + ";g:" + rgb[1] + ";b:" + rgb[2] + ";w:" + w + " ;t:" + t;
        }

        return result;
    }

    public String getIpString() {
        return deviceIp;
    }


    @Override
    public synchronized int delete() {
        try {
            // Timing rows for this device are removed before the device itself. A failure there is
            // logged, and the device is still deleted.
            OgeLightTiming.deleteAll(OgeLightTiming.class, "deviceID=?", deviceID + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.delete();
    }

    @Override
    public OgeLightModel copy() {

        // Builds a new model field by field. Among the fields left at their defaults in the copy
        // are id, moduleChannelNumAttr, lightTypeAttr, mSpecialType and both passwords.
        OgeLightModel device = new OgeLightModel();

        device.deviceMAC = deviceMAC;
        device.deviceIp = deviceIp;

        device.switchState = switchState;

        device.deviceName = deviceName;

        device.onLineState = onLineState;

        // RGBWT is copied into a new ten-byte array, so colour edits on the copy do not touch this
        // model. A source array longer than ten bytes would throw here.
        device.RGBWT = new byte[10];
        for (int i = 0; i < RGBWT.length; i++) {
            device.RGBWT[i] = RGBWT[i];
        }

        device.specialWay = specialWay;
        device.delayTime = delayTime;
        device.switchFunction = switchFunction;


        // wifiMac, productAttribute and identifierExtension are assigned by reference, so the copy
        // shares those arrays with this model.
        device.wifiMac = wifiMac;

        device.serverState = serverState;


        device.deviceID = deviceID;
        device.proVersion = proVersion;
        device.colorRatioAttr = colorRatioAttr;
        device.whiteRatioAttr = whiteRatioAttr;

        device.deviceMainType = deviceMainType;
        device.deviceSubType = deviceSubType;
        device.lightType = lightType;
        device.firmwareVersion = firmwareVersion;
        device.resetVersion = resetVersion;
        device.productAttribute = productAttribute;
        device.wifiPower = wifiPower;
        device.identifierExtension = identifierExtension;
        device.isVirtualDevice = isVirtualDevice;

        // Voice and auto-shutdown settings are copied only for sub-types 0xA0 (160) and above. For
        // lower sub-types the copy keeps false and 0.
        if (deviceSubType>=0xa0) {
            //提示音功能
            device.voiceFuc = voiceFuc;
            //设定提示音时段---开始
            device.voiceSleepStart = voiceSleepStart;
            //设定提示音时段---结束
            device.voiceSleepEnd = voiceSleepEnd;
            //设定提示音时段---功能开关
            device.voiceSleepFuc = voiceSleepFuc;
            //设定自动关闭时间---时间点
            device.autoShutDownTime = autoShutDownTime;
            //设定自动关闭时间---功能开关
            device.autoShutDown = autoShutDown;
        }

        return device;
    }

    @Override
    public int hashCode() {
        // Hashes by the MAC string, and a null MAC hashes to 0.
        return deviceMAC != null ? deviceMAC.hashCode() : 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        OgeLightModel that = (OgeLightModel) o;

        // Equality is by deviceID alone, and only between objects of exactly this runtime class.
        return deviceID == that.deviceID;

    }

    public static final OgeLightModel findByMac(String deviceMac) {
        OgeLightModel findResult = null;
        // A null or empty MAC returns null without a query. Otherwise the first stored match is
        // returned, or null when there is none.
        if (TextUtils.isEmpty(deviceMac)) {
            return findResult;
        }
        List<OgeLightModel> lightModels = where("deviceMAC=?", deviceMac).find(OgeLightModel.class);
        if (lightModels.size() != 0) {
            findResult = lightModels.get(0);
        }
        return findResult;
    }

    public static final OgeLightModel findByDid(int deviceId) {
        OgeLightModel findResult = null;
        // deviceID 0 is treated as no device and returns null without a query.
        if (deviceId == 0) {
            return findResult;
        }
        List<OgeLightModel> lightModels = where("deviceID=?", String.valueOf(deviceId)).find(OgeLightModel.class);
        if (lightModels.size() != 0) {
            findResult = lightModels.get(0);
        }
        return findResult;
    }

    public static void updateOrSaveByDeviceWorkBytes(OgeLightModel dev, byte[] deviceState,boolean isLocal) {
        // Expects at least 14 bytes: [0] switch (0x01 means on), [1–10] RGBWT, [11] effect mode
        // and [12–13] delay; a shorter array throws. Fields are set on dev only, and nothing here
        // calls update or save.
        dev.setSwitchState(deviceState[0] == 0x01);
        // deviceState[1~10] R(2) G(2) B(2) W(2) T(2)
        byte[] rgbwt = new byte[]{deviceState[1], deviceState[2], deviceState[3], deviceState[4],
                deviceState[5], deviceState[6], deviceState[7],
                deviceState[8], deviceState[9], deviceState[10]};
        dev.setRGBWT(rgbwt);
        int specialWay = ByteUtils.bytesToInt(new byte[]{deviceState[11]});
        dev.setSpecialWay(specialWay);
        int delayTime = ByteUtils.bytesToInt(new byte[]{deviceState[12], deviceState[13]});
        dev.setDelayTime(delayTime);

    }



    public byte[] getQueryScenesCMD() {
        int uid = SeeTimeSmartSDK.getInstance().getUid();
        OgeDeviceOfUser devicePhone = OgeDeviceOfUser.findByDeviceAndUid(deviceID, uid);
        if (devicePhone == null) {
            L.e("getQueryCMD3_0", "用户与设备的对应关系不存在");
            return new byte[ProtocolConstants.bufferMinLength];
        }

        // Builds the scene query datagram, with the same user-link lookup and zero-buffer fallback
        // as getControlCMD.
        byte[] bytes = LightDeviceDatagramFactory.build0x0201_0x09(devicePhone.getPasswrodDecrypt(), this);
        return bytes;
    }

    public byte[] getAddScenesCMD(List<OgeLightScene> list) {
        int uid = SeeTimeSmartSDK.getInstance().getUid();
        OgeDeviceOfUser devicePhone = OgeDeviceOfUser.findByDeviceAndUid(deviceID, uid);
        if (devicePhone == null) {
            L.e("getQueryCMD3_0", "用户与设备的对应关系不存在");
            return new byte[ProtocolConstants.bufferMinLength];
        }

        // The given scenes are passed to the factory together with the decrypted password and this
        // model.
        byte[] bytes = LightDeviceDatagramFactory.build0x0201_0x0A(devicePhone.getPasswrodDecrypt(), this, list);
        return bytes;
    }

    public byte[] getChangeSwitchEffect(int btnId,int onOff) {
        int uid = SeeTimeSmartSDK.getInstance().getUid();
        OgeDeviceOfUser devicePhone = OgeDeviceOfUser.findByDeviceAndUid(deviceID, uid);
        if (devicePhone == null) {
            L.e("getQueryCMD3_0", "用户与设备的对应关系不存在");
            return new byte[ProtocolConstants.bufferMinLength];
        }
        int id;
        // Maps the button number to a parameter ID: 1 gives 0x0C01, 2 gives 0x0C02, 3 gives
        // 0x0901, and anything else falls back to 0x0C01.
        if (btnId==1){
            id = 0x0C01;
        }else if (btnId==2){
            id = 0x0C02;
        }else if (btnId==3){
            id = 0x0901;
        }else {
            id = 0x0C01;
        }
        // The ID list and the data list are parallel, holding one entry each here. onOff is cast
        // to one byte, so only its low 8 bits are sent.
        List<Integer> list = new ArrayList<>();
        list.add(id);

        List<byte[]> effectDataList= new ArrayList<>();
        byte[] effectData = new byte[]{(byte) onOff};
        effectDataList.add(effectData);

        byte[] bytes = LightDeviceDatagramFactory.build0x0E01(this,devicePhone.getPasswrodDecrypt(), list,effectDataList);
        return bytes;
    }

    public byte[] readSwitchEffect() {
        int uid = SeeTimeSmartSDK.getInstance().getUid();
        OgeDeviceOfUser devicePhone = OgeDeviceOfUser.findByDeviceAndUid(deviceID, uid);
        if (devicePhone == null) {
            L.e("getQueryCMD3_0", "用户与设备的对应关系不存在");
            return new byte[ProtocolConstants.bufferMinLength];
        }

        List<Integer> list = new ArrayList<>();
        // Reads, in one 0x0E02 request, all three IDs that getChangeSwitchEffect can write.
        list.add(0x0C01);
        list.add(0x0C02);
        list.add(0x0901);
        byte[] bytes = LightDeviceDatagramFactory.build0x0E02(this,devicePhone.getPasswrodDecrypt(), list);
        return bytes;
    }

    public byte[] readDeviceFirmwareVersion() {
        int uid = SeeTimeSmartSDK.getInstance().getUid();
        OgeDeviceOfUser devicePhone = OgeDeviceOfUser.findByDeviceAndUid(deviceID, uid);
        if (devicePhone == null) {
            L.e("getQueryCMD3_0", "用户与设备的对应关系不存在");
            return new byte[ProtocolConstants.bufferMinLength];
        }

        List<Integer> list = new ArrayList<>();
        // Same read request as readSwitchEffect, with a different set of three parameter IDs.
        list.add(0x0105);
        list.add(0x0401);
        list.add(0x0701);
        byte[] bytes = LightDeviceDatagramFactory.build0x0E02(this,devicePhone.getPasswrodDecrypt(), list);
        return bytes;
    }


    public byte[] setAutoShutDown() {
        int uid = SeeTimeSmartSDK.getInstance().getUid();
        OgeDeviceOfUser devicePhone = OgeDeviceOfUser.findByDeviceAndUid(deviceID, uid);
        if (devicePhone == null) {
            L.e("setAutoShutDown", "用户与设备的对应关系不存在");
            return new byte[ProtocolConstants.bufferMinLength];
        }

        byte[] bytes = LightDeviceDatagramFactory.build0x0201_0x0B(devicePhone.getPasswrodDecrypt(), this);
        return bytes;
    }

    public byte[] queryAutoShutDownDetail() {
        int uid = SeeTimeSmartSDK.getInstance().getUid();
        OgeDeviceOfUser devicePhone = OgeDeviceOfUser.findByDeviceAndUid(deviceID, uid);
        if (devicePhone == null) {
            L.e("queryAutoShutDownDetail", "用户与设备的对应关系不存在");
            return new byte[ProtocolConstants.bufferMinLength];
        }

        // Query counterpart of setAutoShutDown, built with the 0x0C sub-command where the setter
        // uses 0x0B.
        byte[] bytes = LightDeviceDatagramFactory.build0x0201_0x0C(devicePhone.getPasswrodDecrypt(), this);
        return bytes;
    }

    public byte[] setTimeToClockLightCMD() {
        int uid = SeeTimeSmartSDK.getInstance().getUid();
        OgeDeviceOfUser devicePhone = OgeDeviceOfUser.findByDeviceAndUid(deviceID, uid);
        if (devicePhone == null) {
            L.e("setTimeToClockLightCMD", "用户与设备的对应关系不存在did="+deviceID);
            return new byte[ProtocolConstants.bufferMinLength];
        }

        // The clock-light pair swaps those builders: the set method uses the 0x0C clock-light
        // builder and queryTimeClockLightCMD uses the 0x0B one.
        byte[] bytes = LightDeviceDatagramFactory.build0x0201_0x0C_ClockLight(devicePhone.getPasswrodDecrypt(), this);
        return bytes;
    }

    public byte[] queryTimeClockLightCMD() {
        int uid = SeeTimeSmartSDK.getInstance().getUid();
        OgeDeviceOfUser devicePhone = OgeDeviceOfUser.findByDeviceAndUid(deviceID, uid);
        if (devicePhone == null) {
            L.e("setTimeToClockLightCMD", "用户与设备的对应关系不存在did="+deviceID);
            return new byte[ProtocolConstants.bufferMinLength];
        }

        byte[] bytes = LightDeviceDatagramFactory.build0x0201_0x0B_ClockLight(devicePhone.getPasswrodDecrypt(), this);
        return bytes;
    }



    public byte[] setVoiceSleepFunctionCMD(){
        int uid = SeeTimeSmartSDK.getInstance().getUid();
        OgeDeviceOfUser devicePhone = OgeDeviceOfUser.findByDeviceAndUid(deviceID, uid);
        if (devicePhone == null) {
            L.e("setVoiceSleepFunctionCMD", "用户与设备的对应关系不存在");
            return new byte[ProtocolConstants.bufferMinLength];
        }

        // Builds the voice sleep-window setting datagram (0x0D). queryVoiceSleepFunctionDetail
        // below builds the matching 0x0E request.
        byte[] bytes = LightDeviceDatagramFactory.build0x0201_0x0D(devicePhone.getPasswrodDecrypt(), this);
        return bytes;
    }

    public byte[] queryVoiceSleepFunctionDetail(){
        int uid = SeeTimeSmartSDK.getInstance().getUid();
        OgeDeviceOfUser devicePhone = OgeDeviceOfUser.findByDeviceAndUid(deviceID, uid);
        if (devicePhone == null) {
            L.e("queryVoiceSleepFunctionDetail", "用户与设备的对应关系不存在");
            return new byte[ProtocolConstants.bufferMinLength];
        }

        byte[] bytes = LightDeviceDatagramFactory.build0x0201_0x0E(devicePhone.getPasswrodDecrypt(), this);
        return bytes;
    }

    public byte[] sendPairCMD(){
        int uid = SeeTimeSmartSDK.getInstance().getUid();
        OgeDeviceOfUser devicePhone = OgeDeviceOfUser.findByDeviceAndUid(deviceID, uid);
        if (devicePhone == null) {
            L.e("queryVoiceSleepFunctionDetail", "用户与设备的对应关系不存在");
            return new byte[ProtocolConstants.bufferMinLength];
        }

        // Builds the pairing datagram (0x11), with the same lookup and fallback as the other
        // builders.
        byte[] bytes = LightDeviceDatagramFactory.build0x0201_0x11(devicePhone.getPasswrodDecrypt(), this);
        return bytes;
    }

    /**
     * 获取设备查询定时的数据指令 data_type=3.0的指令
     *
     * @return 0x0201_0x04的byte指令
     */
    @Override
    public byte[] getQueryTimingCMD() {
        int uid = SeeTimeSmartSDK.getInstance().getUid();
        OgeDeviceOfUser deviceOfUser = OgeDeviceOfUser.findByDeviceAndUid(deviceID, uid);
        if (deviceOfUser == null) {
            // Unlike the other builders, a missing user link returns the zero buffer without
            // logging.
            return new byte[ProtocolConstants.bufferMinLength];
        }
        return LightDeviceDatagramFactory.build0x0201_0x04(deviceOfUser.getPasswrodDecrypt(), this);
    }

    @Override
    public boolean deepEquals(OgeCommonDeviceModel dev1, OgeCommonDeviceModel dev2) {
        // The same instance, including both arguments being null, is equal; after that, a null on
        // either side is unequal.
        if (dev2==dev1) return true;
        if (dev2 == null || dev1 == null) return false;
        if (dev1.getDeviceID() != dev2.getDeviceID()) return false;
        if (dev1.isSwitchState() != dev2.isSwitchState()) return false;
        // A null RGBWT, IP or name on dev1 makes the result false even when dev2 has the same
        // null. Both arguments are cast to OgeLightModel, so other device types throw
        // ClassCastException.
        if (((OgeLightModel) dev1).getRGBWT() == null) return false;
        if (!Arrays.equals(((OgeLightModel) dev1).getRGBWT(), ((OgeLightModel) dev2).getRGBWT()))
            return false;
        if (dev1.getDeviceIp() == null) return false;
        if (!dev1.getDeviceIp().equals(dev2.getDeviceIp())) return false;
        if (dev1.getOnLineState() != dev2.getOnLineState()) return false;
        if (dev1.getDeviceName() == null) return false;
        if (((OgeLightModel) dev1).getSpecialWay() !=
                ((OgeLightModel) dev2).getSpecialWay()) return false;
        if (dev1.getWifiPower() != dev2.getWifiPower())
            return false;
        // Only id, switch, RGBWT content, IP, online state, effect mode, Wi-Fi power and name are
        // compared. Voice, timer and attribute fields do not affect the result.
        return dev1.getDeviceName().equals(dev2.getDeviceName());
    }

    private boolean offGC;
    private boolean onGC;

    public boolean isOffGC() {
        return offGC;
    }

    public void setOffGC(boolean offGC) {
        this.offGC = offGC;
    }

    public boolean isOnGC() {
        return onGC;
    }

    public void setOnGC(boolean onGC) {
        this.onGC = onGC;
    }

    @Override
    public String toString() {
        // Debug text covering both persisted fields and in-memory ones such as currentTime.
        return "OgeLightModel{" +
                "id=" + id +
                ", deviceMAC='" + deviceMAC + '\'' +
                ", deviceIp='" + deviceIp + '\'' +
                ", deviceID=" + deviceID +
                ", proVersion='" + proVersion + '\'' +
                ", switchState=" + switchState +
                ", deviceName='" + deviceName + '\'' +
                ", onLineState=" + onLineState +
                ", RGBWT=" + Arrays.toString(RGBWT) +
                ", specialWay=" + specialWay +
                ", delayTime=" + delayTime +
                ", switchFunction=" + switchFunction +
                ", colorRatioAttr=" + colorRatioAttr +
                ", whiteRatioAttr=" + whiteRatioAttr +
                ", deviceMainType=" + deviceMainType +
                ", deviceSubType=" + deviceSubType +
                ", wifiMac=" + Arrays.toString(wifiMac) +
                ", serverState=" + serverState +
                ", resetVersion=" + resetVersion +
                ", productAttribute=" + Arrays.toString(productAttribute) +
                ", deviceManagerPsw='" + deviceManagerPsw + '\'' +
                ", devicePsw='" + devicePsw + '\'' +
                ", deviceFirmware='" + deviceFirmware + '\'' +
                ", firmwareVersion='" + firmwareVersion + '\'' +
                ", checked=" + checked +
                ", onGC=" + onGC +
                ", offGC=" + offGC +
                ", workPattern=" + workPattern +
                ", deviceApSsid='" + deviceApSsid + '\'' +
                ", deviceApPwd='" + deviceApPwd + '\'' +
                ", picPath='" + picPath + '\'' +
                ", defaultPicPath='" + defaultPicPath + '\'' +
                ", configStatus=" + configStatus +
                ", autoShutDown=" + autoShutDown +
                ", autoShutDownTime=" + autoShutDownTime +
                ", voiceFuc=" + voiceFuc +
                ", voiceSleepFuc=" + voiceSleepFuc +
                ", voiceSleepStart=" + voiceSleepStart +
                ", voiceSleepEnd=" + voiceSleepEnd +
                ", safetyRank=" + safetyRank +
                ", deviceAuthCode=" + Arrays.toString(deviceAuthCode) +
                ", timeZoneHour=" + timeZoneHour +
                ", timeZoneMinute=" + timeZoneMinute +
                ", timeZoneCityId=" + timeZoneCityId +
                ", currentTime=" + currentTime +
                ", wifiPower=" + wifiPower +
                ", isVirtualDevice=" + isVirtualDevice +
                '}';
    }

    @Override
    public void parseWorkStatus(byte[] result) {
        // Uses the same byte layout as updateOrSaveByDeviceWorkBytes. The first 14 bytes are
        // required, and byte 14, when present, is the Wi-Fi power.
        setSwitchState(result[0] == 0x01);
        byte[] rgbwt = new byte[]{result[1], result[2], result[3], result[4],
                result[5], result[6], result[7],
                result[8], result[9], result[10]};
        // RGBWT is taken from the status only when TCPCenter holds no connection for this
        // deviceID. With a connection, the locally held colour is kept while switch, effect and
        // delay still update.
        if (TCPCenter.getInstance().getConnection(deviceID)==null) {
            setRGBWT(rgbwt);
        }
        int specialWay = ByteUtils.bytesToInt(new byte[]{result[11]});
        setSpecialWay(specialWay);
        int delayTime = ByteUtils.bytesToInt(new byte[]{result[12], result[13]});
        setDelayTime(delayTime);
        if (result.length > 14) {
            setWifiPower(result[14]);
        }
    }

    @Override
    public boolean isPasswordAllEmpty() {
        // Both password fields must be null; an empty string counts as present.
        return deviceManagerPsw == null & devicePsw == null;
    }


    public String getDefaultPicPath() {
        return defaultPicPath;
    }

    public void setDefaultPicPath(String defaultPicPath) {
        this.defaultPicPath = defaultPicPath;
    }

    public String getDeviceApPwd() {
        return deviceApPwd;
    }

    public void setDeviceApPwd(String deviceApPwd) {
        this.deviceApPwd = deviceApPwd;
    }

    public int getConfigStatus() {
        return configStatus;
    }

    public void setConfigStatus(int configStatus) {
        this.configStatus = configStatus;
    }

    public int getWorkPattern() {
        return workPattern;
    }

    public void setWorkPattern(int workPattern) {
        this.workPattern = workPattern;
    }

    public String getDeviceApSsid() {
        return deviceApSsid;
    }

    public void setDeviceApSsid(String deviceApSsid) {
        this.deviceApSsid = deviceApSsid;
    }

    public String getDeviceFirmware() {
        return deviceFirmware;
    }


    public boolean isVirtualDevice() {
        return isVirtualDevice;
    }

    public void setVirtualDevice(boolean virtualDevice) {
        isVirtualDevice = virtualDevice;
    }

    public void setDeviceFirmware(String deviceFirmware) {
        this.deviceFirmware = deviceFirmware;
    }

    public int getWifiPower() {
        return wifiPower;
    }

    public void setWifiPower(int wifiPower) {
        this.wifiPower = wifiPower;
    }

    public byte getTimeZoneHour() {
        return timeZoneHour;
    }

    public void setTimeZoneHour(byte timeZoneHour) {
        this.timeZoneHour = timeZoneHour;
    }

    public byte getTimeZoneMinute() {
        return timeZoneMinute;
    }

    public void setTimeZoneMinute(byte timeZoneMinute) {
        this.timeZoneMinute = timeZoneMinute;
    }

    public int getTimeZoneCityId() {
        return timeZoneCityId;
    }

    public void setTimeZoneCityId(int timeZoneCityId) {
        this.timeZoneCityId = timeZoneCityId;
    }

    public byte[] getDeviceAuthCode() {
        return deviceAuthCode;
    }

    public void setDeviceAuthCode(byte[] deviceAuthCode) {
        this.deviceAuthCode = deviceAuthCode;
    }

    public int getSafetyRank() {
        return safetyRank;
    }

    public void setSafetyRank(int safetyRank) {
        this.safetyRank = safetyRank;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public int getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(int deviceID) {
        this.deviceID = deviceID;
    }

    public String getProVersion() {
        return proVersion;
    }

    public void setProVersion(String proVersion) {
        this.proVersion = proVersion;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public int getOnLineState() {
        return onLineState;
    }

    public void setOnLineState(int onLineState) {
        // Virtual devices ignore online-state changes, so they keep whatever state they already
        // hold.
        if (isVirtualDevice){
            return;
        }
        this.onLineState = onLineState;
    }

    public String getDeviceMAC() {
        return deviceMAC;
    }

    public void setDeviceMAC(String deviceMAC) {
        this.deviceMAC = deviceMAC;
    }


    public void setMacString(byte[] mac) {
        // Stores the byte MAC in text form via ByteUtils. It sets deviceMAC, not wifiMac.
        this.deviceMAC = ByteUtils.getMacString(mac);
    }

    public String getDeviceIp() {
        return deviceIp;
    }

    public void setDeviceIp(String deviceIp) {
        this.deviceIp = deviceIp;
    }

    public int getDeviceMainType() {
        return deviceMainType;
    }

    public void setDeviceMainType(int deviceMainType) {
        this.deviceMainType = deviceMainType;
    }

    public int getDeviceSubType() {
        return deviceSubType;
    }

    public void setDeviceSubType(int deviceSubType) {
        this.deviceSubType = deviceSubType;
    }

    public byte[] getWifiMac() {
        return wifiMac;
    }

    public void setWifiMac(byte[] wifiMac) {
        this.wifiMac = wifiMac;
    }

    public int getServerState() {
        return serverState;
    }

    public void setServerState(int serverState) {
        this.serverState = serverState;
    }


    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public byte[] getProductAttribute() {
        return productAttribute;
    }

    public void setProductAttribute(byte[] productAttribute) {
        this.productAttribute = productAttribute;
        // Needs at least six bytes. Bytes 0–4 are read unsigned into colour ratio, white ratio,
        // channel count, lightTypeAttr and lightType, and byte 5 stays signed. Example: {30, 70,
        // 3, 0, 1, …} gives a 30/70 ratio, three channels and lightType 1. The array itself is
        // kept by reference.
        this.colorRatioAttr = productAttribute[0] & 0xFF;
        this.whiteRatioAttr = productAttribute[1] & 0xFF;
        this.moduleChannelNumAttr = (productAttribute[2] & 0xFF) ;
        this.lightTypeAttr = productAttribute[3] & 0xFF;
        this.lightType = productAttribute[4] & 0xFF ;
        this.mSpecialType = productAttribute[5] ;
    }

    public int getResetVersion() {
        return resetVersion;
    }

    public void setResetVersion(int resetVersion) {
        this.resetVersion = resetVersion;
    }

    public String getDevicePsw() {
        return devicePsw;
    }

    public void setDevicePsw(String devicePsw) {
        this.devicePsw = devicePsw;
    }

    public String getDeviceManagerPsw() {
        return deviceManagerPsw;
    }

    public void setDeviceManagerPsw(String deviceManagerPsw) {
        this.deviceManagerPsw = deviceManagerPsw;
    }

    public String getPicPath() {
        return picPath;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    @Override
    public OgeLightModel parseParams(Map<Integer, byte[]> source) {
        return new OgeLightModel();
    }

    @Override
    public List<OgeDeviceActionBean> getDeviceSupportActions(Context context) {
        List<OgeDeviceActionBean> list = new ArrayList<>();

        // Offers two scene actions, on then off. Both use action type 1 and content "1" or "0",
        // with a JSON state whose power field matches the content.
        OgeDeviceActionBean openBean = new OgeDeviceActionBean();
        openBean.setActionType(1);
        openBean.setActionContent("1");
        openBean.setActionDesp(context.getString(R.string.Scene_creat_task_row1));
        openBean.setActionJsonState("{\"isSmartDevice\":1,\"deviceType\":1,\"content\":{\"power\":1}}");

        OgeDeviceActionBean closeBean = new OgeDeviceActionBean();
        closeBean.setActionType(1);
        closeBean.setActionContent("0");
        closeBean.setActionDesp(context.getString(R.string.Scene_creat_task_row2));
        closeBean.setActionJsonState("{\"isSmartDevice\":1,\"deviceType\":1,\"content\":{\"power\":0}}");

        list.add(openBean);
        list.add(closeBean);
        return list;
    }

    @Override
    public List<OgeDeviceActionBean> getDeviceSupportConditionActions(Context context) {
        List<OgeDeviceActionBean> list = new ArrayList<>();

        OgeDeviceActionBean openBean = new OgeDeviceActionBean();
        openBean.setActionType(1);
        openBean.setActionContent("1");
        openBean.setActionDesp(context.getString(R.string.Linkage_creat_task_row1));
        openBean.setActionDespFormat(context.getString(R.string.Linkage_creat_task_row1));
        // Condition variant of the list above: the same two entries, with the description also
        // used as the format string and a JSON state holding only the power field.
        openBean.setActionJsonState("{\"power\":1}");

        OgeDeviceActionBean closeBean = new OgeDeviceActionBean();
        closeBean.setActionType(1);
        closeBean.setActionContent("0");
        closeBean.setActionDesp(context.getString(R.string.Linkage_creat_task_row2));
        closeBean.setActionDespFormat(context.getString(R.string.Linkage_creat_task_row2));
        closeBean.setActionJsonState("{\"power\":0}");

        list.add(openBean);
        list.add(closeBean);
        return list;
    }

    public boolean isT2C_CW() {
        boolean isCHG=false;
        // Logs productAttribute on every call, at error level.
        L.e(TAG,Arrays.toString(productAttribute));
        // A nonzero byte 4 decides alone, and only the value 1 gives true. When byte 4 is 0 or the
        // array is missing, byte 3 equal to 1 gives true. Byte 3 of 0 or 3, or a missing array,
        // falls back to deviceSubType 0xF2–0xF5. Example: byte 3 = 3 with sub-type 0xF3 gives
        // true, and with 0xF1 gives false.
        if (productAttribute==null || productAttribute[4]==0) {
            if (productAttribute==null || productAttribute[3]==0x00 || productAttribute[3]==0x03) {//兼容没有类型的产品属性
                if (deviceSubType==0xF2 || deviceSubType==0xF4 || deviceSubType==0xF3 || deviceSubType==0xF5){//0xF5=245
                    isCHG=true;
                }
            }else if (productAttribute[3]==1){//产品属性第四字节为1 是冷暖
                isCHG=true;
            }
        }else if (productAttribute[4]==1) {
            isCHG=true;
        }
        return isCHG;
    }

    public boolean isDKLightDtrips(){
        boolean isDk=false;
        // True only when byte 4 is 0 and byte 3 is 0x04. A null attribute array gives false.
        if (productAttribute!=null && productAttribute[4]==0){
            if (productAttribute!=null && productAttribute[3]==0x04){//  DK灯
                isDk=true;
            }
        }
        return isDk;
    }

    public List<OgeLightValue> getDeviceValueList() {
        List<OgeLightValue> list= null;
        try {
            list = new ArrayList<>();
            // Builds moduleChannelNumAttr + 1 slots, with slot 0 as the all-channels entry, then
            // appends one entry whose progress carries mSpecialType.
            for (int i = 0; i < moduleChannelNumAttr+1; i++) {
                OgeLightValue bean = new OgeLightValue();
                // identifierExtension holds three bytes per slot from offset 5: a two-byte id at
                // 5+3i and 6+3i, and a mode byte at 7+3i, read unsigned and used as the entry's
                // colour. Slot 0 uses bytes 5–7.
                int mode = identifierExtension[7 + (i * 3)] & 0xFF;
                if (i==0) {
                    // A zero mode on slot 0 means there is no group entry, so the list then starts
                    // with channel 1.
                    if (mode == 0) {
                        continue;
                    }
                    int sum=0;
                    for (int j = 0; j < moduleChannelNumAttr; j++) {
                        sum+=RGBWT[j]&0xFF;
                    }
                    // Group progress is the integer mean of the unsigned channel bytes; for
                    // example, 100 and 51 give 75. With zero channels this divides by zero.
                    bean.setProgress(sum/moduleChannelNumAttr);
                }else {
                    bean.setProgress(RGBWT[i-1]&0xFF);
                }
                int id = ByteUtils.bytesToInt(new byte[]{identifierExtension[5 + (i * 3)], identifierExtension[6 + (i * 3)]});
                bean.setId(id);
                bean.setColor(mode);
                list.add(bean);
            }

            OgeLightValue specialTypeBean = new OgeLightValue();
            specialTypeBean.setProgress(getSpecialType());
            list.add(specialTypeBean);
        }catch (Exception e){
            // Any failure, including a short identifierExtension or the zero-channel division,
            // returns null rather than a partial list.
            e.printStackTrace();
            list = null;
        }
        return list;
    }

    public void parse0402_42Report(byte[] data){
        try {
            // Reads sequentially one switch byte, ten RGBWT bytes, one effect byte and a two-byte
            // delay. The layout matches parseWorkStatus, but there is no TCP check and no Wi-Fi
            // power.
            BytesIO bytesIO = new BytesIO(data);
            setSwitchState(bytesIO.get()==0x01);
            setRGBWT(bytesIO.getBytes(10));
            setSpecialWay(bytesIO.get());
            setDelayTime(bytesIO.getShort());
        }catch (Exception e){
            // Errors are only logged, and fields set before the failing read keep their new
            // values.
            e.printStackTrace();
        }
    }
}
