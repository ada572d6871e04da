/*
 * Holds one air-conditioner setting (power, mode, temperature, fan speed, swing, timer) and
 * converts it to and from text keys and a byte array. getIrKeyV3 builds an underscore-separated
 * key from the mode and fan tables and the swing flags. parseKeyToACState reads such a key back
 * into a new state and marks it compressed with the given code. setParams and getParams carry the
 * same five control fields as bytes in a fixed order. The containsStar flag must be set before
 * getIrKeyV3 is called, since it decides whether the swing fields are filled.
 */
package com.dalvevio.uilib.accontrol;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Arrays;

/**
 * 空调状态类
 */

public class ACState implements Serializable {

    /**
     * 开关
     */
    public static final int AC_POWER_OFF = 0, AC_POWER_ON = 1;
    /**
     * 自动、制冷、制热、除湿和送风
     */
    public static final int AC_MODE_AUTO = 1, AC_MODE_COOL = 2, AC_MODE_HEAT = 3, AC_MODE_DRY = 4, AC_MODE_FAN = 5;
    /**
     * 摆风
     */
    public static final int AC_SWING_NONE = 0, AC_SWING_UP_DOWN = 1, AC_SWING_LEFT_RIGHT = 2, AC_SWING_ALL = 3;

    /**
     * Indexed by mode minus one, so AC_MODE_AUTO (1) maps to "a" and AC_MODE_FAN (5) maps to "w";
     * parsing reverses this by adding one to the found index.
     */
    private static String[] modes = new String[]{"a", "r", "h", "d", "w"};
    /**
     * Indexed directly by fanSpeed, so only speeds 0 to 3 have an entry.
     */
    private static String[] fans = new String[]{"s0", "s1", "s2", "s3"};

    /**
     * These follow the same six-field layout as getIrKeyV3, with '*' in each field except the
     * swing slot, which holds u0/u1 or l0/l1.
     */
    public static String key1 = "*_*_*_u0_*_*";
    public static String key2 = "*_*_*_u1_*_*";
    public static String key3 = "*_*_*_l0_*_*";
    public static String key4 = "*_*_*_l1_*_*";
    private int power;
    private int mode;
    private int temperature;
    private int fanSpeed;
    private int swing;
    /**
     * Not compared in equals, not hashed and not carried by getParams, so two states that differ
     * only in timer count as equal.
     */
    private int timer;
    private String irCode;
    private String irKey;
    private boolean isOnlyOn;
    private boolean isCompress = false;
    /**
     * When true, getIrKeyV3 leaves both swing fields empty instead of writing u and l values.
     */
    private boolean containsStar = false;

    public ACState() {
    }

    public ACState(int power, int mode, int temperature, int fanSpeed, int swing, int timer) {
        this.power = power;
        this.mode = mode;
        this.temperature = temperature;
        this.fanSpeed = fanSpeed;
        this.swing = swing;
        this.timer = timer;
    }

    /**
     * Power 0 gives "off", and power 1 with mode 0 gives "on". Cool and heat append the
     * temperature, so mode 2 at 26 gives "ar26", while auto, dry and fan carry no number. Any
     * other power or mode value yields an empty string.
     */
    public String getIrkeyV1() {
        StringBuffer sb = new StringBuffer();
        if (power == 0) {
            sb.append("off");
        } else if (power == 1) {
            if (mode == 0) {
                sb.append("on");
            } else {
                switch (mode) {
                    case 1:
                        sb.append("aa");
                        break;
                    case 2:
                        sb.append("ar");
                        sb.append(temperature);
                        break;
                    case 3:
                        sb.append("ah");
                        sb.append(temperature);
                        break;
                    case 4:
                        sb.append("ad");
                        break;
                    case 5:
                        sb.append("aw");
                        break;
                }
            }
        }
        return sb.toString();
    }

    public void setOnlyOn(boolean onlyOn) {
        isOnlyOn = onlyOn;
    }

    /**
     * Builds mode_fan_temp_updown_leftright_p0. For example, mode 2, fan 1, temperature 26 and
     * swing UP_DOWN give "r_s1_26_u1_l0_p0". A mode outside 1 to 5 or a fan speed outside 0 to 3
     * indexes past the tables, and the caught exception makes the method return "".
     */
    public String getIrKeyV3() {
        try {
            StringBuffer sb = new StringBuffer();
            if (power == 0) {
                sb.append("off");
            } else if (power == 1) {
                if (mode == 0) {
                    sb.append("on");
                } else {
                    if (mode == 0) {
                        mode = 1;
                    }

                    sb.append(modes[mode - 1]);//mode

                    sb.append("_");
                    sb.append(fans[fanSpeed]);//fan speed
                    sb.append("_");
                    //除湿模式不带温度
                    if (mode != 4) {
                        sb.append(temperature);//temperature
                    }
                    sb.append("_");
                    //包含通配符时，摆风字段留空
                    if (containsStar) {
                        sb.append("_");
                        sb.append("_");
                    } else {
                        // Up-down is on only for UP_DOWN and ALL, and the next check turns
                        // left-right on only for LEFT_RIGHT and ALL, so the two flags together
                        // encode all four swing values.
                        if (swing == AC_SWING_NONE || swing == AC_SWING_LEFT_RIGHT) {
                            sb.append("u0");
                            sb.append("_");
                        } else {
                            sb.append("u1");
                            sb.append("_");
                        }

                        if (swing == AC_SWING_NONE || swing == AC_SWING_UP_DOWN) {
                            sb.append("l0");
                            sb.append("_");
                        } else {
                            sb.append("l1");
                            sb.append("_");
                        }
                    }

                    sb.append("p0");//power
                }
            }

            return sb.toString();
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception e2) {
            }
        }
        return "";
    }


    /**
     * 快捷方式
     */
    public boolean isOnlyOn() {
        // Computed from power and mode rather than read from the stored flag, and it is true
        // exactly when the key methods would emit "on".
        return (power == AC_POWER_ON && mode == 0);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else {
            if (o == null || getClass() != o.getClass()) {
                return false;
            } else {
                ACState acState = (ACState) o;

                // Only the five fields also packed by getParams are compared, and hashCode
                // combines the same five, so equal states always hash alike.
                if (power == acState.power
                        && mode == acState.mode
                        && temperature == acState.temperature
                        && fanSpeed == acState.fanSpeed
                        && swing == acState.swing) {
                    return true;
                } else {
                    return false;
                }
            }
        }
    }

    @Override
    public int hashCode() {
        int result = power;
        result = 31 * result + mode;
        result = 31 * result + temperature;
        result = 31 * result + fanSpeed;
        result = 31 * result + swing;
        return result;
    }

    public int getPower() {
        return power;
    }

    public void setPower(int power) {
        this.power = power;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getTemperature() {
        return temperature;
    }

    public void setTemperature(int temperature) {
        this.temperature = temperature;
    }

    public int getFanSpeed() {
        return fanSpeed;
    }

    public void setFanSpeed(int fanSpeed) {
        this.fanSpeed = fanSpeed;
    }

    public int getSwing() {
        return swing;
    }

    public void setSwing(int swing) {
        this.swing = swing;
    }

    public int getTimer() {
        return timer;
    }

    public void setTimer(int timer) {
        this.timer = timer;
    }

    public String getIrCode() {
        return irCode;
    }

    public void setIrCode(String irCode) {
        this.irCode = irCode;
    }

    public void setIrCode(int[] irCode) {
        // Arrays.toString puts a comma and a space between elements, so {1, 2, 3} is stored as "1,
        // 2, 3", and a null array is stored as the text "null".
        this.irCode = Arrays.toString(irCode).replace("[", "").replace("]", "");
    }

    public String getIrKey() {
        return irKey;
    }

    public void setIrKey(String irKey) {
        this.irKey = irKey;
    }

    @Override
    public String toString() {
        return "ACState{" +
                "power=" + power +
                ", mode=" + mode +
                ", temperature=" + temperature +
                ", fanSpeed=" + fanSpeed +
                ", swing=" + swing +
                ", timer=" + timer +
                ", irCode='" + irCode + '\'' +
                ", irKey='" + irKey + '\'' +
                ", modes=" + Arrays.toString(modes) +
                ", fans=" + Arrays.toString(fans) +
                '}';
    }

    public boolean isCompress() {
        return isCompress;
    }

    public void setCompress(boolean compress) {
        isCompress = compress;
    }

    public boolean isContainsStar() {
        return containsStar;
    }

    public void setContainsStar(boolean containsStar) {
        this.containsStar = containsStar;
    }

    /**
     * Inverse of getIrKeyV3 for non-starred keys. For example, "r_s1_26_u1_l0_p0" gives mode 2,
     * fan 1, temperature 26 and swing UP_DOWN. The trailing power field is not read, and any key
     * other than off/on needs at least five fields after splitting.
     */
    public static ACState parseKeyToACState(String key, String compressIrCode) {
        ACState acState = new ACState();
        acState.setCompress(true);
        acState.setIrCode(compressIrCode);
        if ("off".equalsIgnoreCase(key)) {
            acState.setPower(ACState.AC_POWER_OFF);
        } else if ("on".equalsIgnoreCase(key)) {
            acState.setPower(ACState.AC_POWER_ON);
        } else {
            acState.setPower(ACState.AC_POWER_ON);
            String[] ks = key.split("_");
            // getIndexOfString returns 0 on no match, so an unknown mode code becomes
            // AC_MODE_AUTO.
            int modeIndex = getIndexOfString(ks[0], modes);
            acState.setMode(modeIndex + 1);

            //应该匹配，没有误差
            int fanIndex = getIndexOfString(ks[1], fans);
            acState.setFanSpeed(fanIndex);

            if (TextUtils.isEmpty(ks[2])) {
                acState.setTemperature(0);
            } else {
                acState.setTemperature(Integer.parseInt(ks[2]));
            }

            String upDown = ks[3];
            String leftRi = ks[4];
            // Empty swing fields, as in the starred form, fail both equals checks and yield
            // AC_SWING_ALL.
            if (upDown.equals("u0")) {
                if (leftRi.equals("l0")) {
                    acState.setSwing(ACState.AC_SWING_NONE);
                } else {
                    acState.setSwing(ACState.AC_SWING_LEFT_RIGHT);
                }
            } else {
                if (leftRi.equals("l0")) {
                    acState.setSwing(ACState.AC_SWING_UP_DOWN);
                } else {
                    acState.setSwing(ACState.AC_SWING_ALL);
                }
            }

        }

        return acState;
    }

    /**
     * Compares ignoring case and returns the first match. It returns 0 when nothing matches, which
     * cannot be told apart from a match on the first entry.
     */
    public static int getIndexOfString(String ks, String[] targets) {
        for (int i = 0; i < targets.length; i++) {
            if (ks.equalsIgnoreCase(targets[i])) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Reads positions in getParams order. Array elements past the end keep the current field
     * values, and position 0 must exist. Bytes are sign-extended, so 0xFF becomes -1.
     */
    public void setParams(byte[] actionStruct) {
        if (actionStruct == null)
            return;
        power = actionStruct[0];
        if (actionStruct.length > 1)
            mode = actionStruct[1];
        if (actionStruct.length > 2)
            temperature = actionStruct[2];
        if (actionStruct.length > 3)
            fanSpeed = actionStruct[3];
        if (actionStruct.length > 4)
            swing = actionStruct[4];
    }

    /**
     * Each int is narrowed to a byte, so only values from -128 to 127 survive a round trip through
     * setParams.
     */
    public byte[] getParams() {
        byte[] actionStruct = new byte[]{
                (byte) power,
                (byte) mode,
                (byte) temperature,
                (byte) fanSpeed,
                (byte) swing
        };
        return actionStruct;
    }
}
