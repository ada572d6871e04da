/*
 * Holds one string value per fan control (power, power-off, speed, speed up and down, mode, timer,
 * timer up and down, oscillation, mute, anion, lamp) plus a free key-value map, with Gson binding
 * JSON keys to the fields. Two static lookups translate between key strings and display labels,
 * either fixed Chinese text or, for power and power-off, Android string resources.
 * getOffCodeSetValue falls back to the power value, and the other code-set getters return their
 * field directly. FanBean is a separate key, value, name and compress-flag record whose equality
 * depends on its key alone.
 */
package com.dalvevio.superapp.DeviceModule.ir.bean;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.dalvevio.superapp.R;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class FANModel implements Serializable {
    /**
     * These key strings are the ones matched by getNameOfTheKey and getIrKey; FANSPEEDADD and
     * FANSPEEDSUB equal the JSON names bound below.
     */
    public static final String FANSPEED = "fanspeed";//风速
    public static final String MODE = "mode";//模式
    public static final String OSCILLATION = "oscillation";//摆风
    public static final String POWEROFF = "poweroff";
    public static final String POWER = "power";
    public static final String FANSPEEDADD = "fanspeed+";//风速+
    public static final String FANSPEEDSUB = "fanspeed-";//风速-


    @SerializedName("fanspeed-")
    private String fanspeedSub;
    @SerializedName("fanspeed+")
    private String fanspeedAdd;
    @SerializedName("timer-")
    private String timerSub;
    @SerializedName("timer+")
    private String timerAdd;
    private String power;//开/关机
    private String poweroff;//关机
    private String mute;//静音
    private String fanspeed;//风速
    private String mode;//模式
    private String timer;//定时
    private String oscillation;//摆风
    private String anion;// 阴离子
    private String lamp;//灯

    /**
     * Starts as an empty HashMap, but setKeyValues can replace it with null or with the caller's
     * own map, and the getter hands out the live map, so edits made by callers show up here.
     */
    private Map<String, String> keyValues = new HashMap<>();

    public String getFanspeed() {
        return fanspeed;
    }

    public void setFanspeed(String fanspeed) {
        this.fanspeed = fanspeed;
    }

    public String getFanspeedAdd() {
        return fanspeedAdd;
    }

    public void setFanspeedAdd(String fanspeedAdd) {
        this.fanspeedAdd = fanspeedAdd;
    }

    public String getFanspeedSub() {
        return fanspeedSub;
    }

    public void setFanspeedSub(String fanspeedSub) {
        this.fanspeedSub = fanspeedSub;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getMute() {
        return mute;
    }

    public void setMute(String mute) {
        this.mute = mute;
    }

    public String getOscillation() {
        return oscillation;
    }

    public void setOscillation(String oscillation) {
        this.oscillation = oscillation;
    }

    public String getPower() {
        return power;
    }

    public void setPower(String power) {
        this.power = power;
    }

    public String getPoweroff() {
        return poweroff;
    }

    public void setPoweroff(String poweroff) {
        this.poweroff = poweroff;
    }

    public String getAnion() {
        return anion;
    }

    public void setAnion(String anion) {
        this.anion = anion;
    }

    public String getTimer() {
        return timer;
    }

    public void setTimer(String timer) {
        this.timer = timer;
    }

    public String getTimerAdd() {
        return timerAdd;
    }

    public void setTimerAdd(String timerAdd) {
        this.timerAdd = timerAdd;
    }

    public String getTimerSub() {
        return timerSub;
    }

    public void setTimerSub(String timerSub) {
        this.timerSub = timerSub;
    }

    public String getLamp() {
        return lamp;
    }

    public void setLamp(String lamp) {
        this.lamp = lamp;
    }

    public Map<String, String> getKeyValues() {
        return keyValues;
    }

    public void setKeyValues(Map<String, String> keyValues) {
        this.keyValues = keyValues;
    }


    /**
     * Returns power with no fallback, so it is null when no power value was set.
     */
    public String getOnCodeSetValue() {
        return power;
    }

    // Falls back to the power code when no separate power-off code exists
    public String getOffCodeSetValue() {
        // TextUtils.isEmpty treats null and "" alike: with poweroff "" and power "A1" the result
        // is "A1", and if both are empty, power is returned as it stands.
        return TextUtils.isEmpty(poweroff) ? power : poweroff;
    }


    public String getOscillationCodeSetValue() {
        return getOscillation();
    }

    public String getModeCodeSetValue() {
        return getMode();
    }

    /**
     * Every test calls equalsIgnoreCase on a non-null literal, so a null key falls through to ""
     * and "FanSpeed" matches FANSPEED; both the JSON form "fanspeed+" and the field form
     * "fanspeedAdd" give the same label. context is dereferenced only for the power and poweroff
     * keys, so a null context fails only there. Unknown keys give "".
     */
    public static String getNameOfTheKey(Context context,String key) {
        String name = "";
        if (FANSPEED.equalsIgnoreCase(key)) {
            name = "风速";
        } else if (FANSPEEDADD.equalsIgnoreCase(key) || "fanspeedAdd".equalsIgnoreCase(key)) {
            name = "风速+";
        } else if (FANSPEEDSUB.equalsIgnoreCase(key) || "fanspeedSub".equalsIgnoreCase(key)) {
            name = "风速-";
        } else if ("".equalsIgnoreCase(key)) {
            name = "";
        } else if (MODE.equalsIgnoreCase(key)) {
            name = "模式";
        } else if ("mute".equalsIgnoreCase(key)) {
            name = "静音";
        } else if (OSCILLATION.equalsIgnoreCase(key)) {
            name = "摆风";
        } else if (POWER.equalsIgnoreCase(key)) {
            name = context.getResources().getString(R.string.Infrared_study_section1_row1);
        } else if (POWEROFF.equalsIgnoreCase(key)) {
            name = context.getResources().getString(R.string.Infrared_study_section1_row2);
        } else if ("anion".equalsIgnoreCase(key)) {
            name = "阴离子";
        } else if ("timer".equalsIgnoreCase(key)) {
            name = "定时";
        } else if ("timer+".equalsIgnoreCase(key) || "timerAdd".equalsIgnoreCase(key)) {
            name = "定时+";
        } else if ("timer-".equalsIgnoreCase(key) || "timerSub".equalsIgnoreCase(key)) {
            name = "定时-";
        } else if ("lamp".equalsIgnoreCase(key)) {
            name = "灯";
        } else {
            name = "";
        }
        return name;
    }

    /**
     * Inverse of getNameOfTheKey for only seven keys: speed, power, power-off, mode, oscillation,
     * speed up and speed down. Labels for mute, timer, anion or lamp give "", so a round trip
     * through both methods keeps only those seven keys. context is used by every name except the
     * fan-speed label, and a null name gives "".
     */
    public static String getIrKey(Context context,String name) {
        String key = "";
        if ("风速".equalsIgnoreCase(name)) {
            key = FANSPEED;
        } else if (context.getResources().getString(R.string.Infrared_study_section1_row1).equalsIgnoreCase(name)) {
            key = POWER;
        } else if (context.getResources().getString(R.string.Infrared_study_section1_row2).equalsIgnoreCase(name)) {
            key = POWEROFF;
        } else if ("模式".equalsIgnoreCase(name)) {
            key = MODE;
        }  else if ("摆风".equalsIgnoreCase(name)) {
            key = OSCILLATION;
        } else if ("风速+".equalsIgnoreCase(name)) {
            key = FANSPEEDADD;
        } else if ("风速-".equalsIgnoreCase(name)) {
            key = FANSPEEDSUB;
        } else {
            key = "";
        }


        return key;
    }


    /**
     * Key, value, display name and compress flag for one fan control; fields are null and false
     * until set.
     */
    public static class FanBean implements Serializable {
        private String key;
        private String value;
        private String name;
        private boolean isCompress;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }


        public boolean isCompress() {
            return isCompress;
        }

        public void setCompress(boolean compress) {
            isCompress = compress;
        }

        /**
         * Compares keys only, null-safely: two beans with the same key but different values are
         * equal, as are two beans with null keys, so a HashSet keeps one bean per key.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            FanBean fanBean = (FanBean) o;

            return key != null ? key.equals(fanBean.key) : fanBean.key == null;

        }

        @Override
        public int hashCode() {
            // Uses the key's hash or 0 for a null key, which keeps it consistent with equals.
            return key != null ? key.hashCode() : 0;
        }

        @Override
        public String toString() {
            // Prints all four fields, including value and name, which equals ignores.
            return "FanBean{" +
                    "key='" + key + '\'' +
                    ", value='" + value + '\'' +
                    ", name='" + name + '\'' +
                    ", isCompress=" + isCompress +
                    '}';
        }
    }

}
