/*
 * Holds the infrared code strings of one TV remote, filled by Gson from a JSON object whose keys
 * are button names, and translates between those keys and the on-screen labels in string
 * resources. Fields without @SerializedName take their JSON key from the field name, while
 * annotated ones bind keys such as digits, "ch+" or "--/-" that cannot be Java identifiers. A few
 * CodeSetValue methods pick a code for a button that may be stored under one of two keys, and
 * getBackCodeSetKey reports which key that choice used. The static getNameOfTheKey turns a key
 * into a localized label and getIrKey turns a label back into a key, both reading labels through a
 * Context. The nested TVBean carries one key, code, label and flag, and compares by key only.
 */
package com.dalvevio.superapp.DeviceModule.ir.bean;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.dalvevio.superapp.R;

import java.io.Serializable;

/**
 * Plain holder with no logic in its setters; any field left out of the JSON stays null, which the
 * fallback getters below treat the same as an empty string.
 */
public class TVModel implements Serializable {

    /**
     * cancle : 取消
     * live : 直播
     * recall : 记录
     * ch+ : 频道加
     * ch- : 频道减
     * vol+ : 音量加
     * vol- : 音量减
     * blue : 蓝色
     * down : 向下
     * enter : 确定
     * green : 绿色
     * guide : 电子节目指南
     * info : 当前节目信息
     * last : 中文/英文字幕 字幕(上次观看)
     * left : 向左
     * menu : 主菜单
     * mute : 静音
     * ok : 确认
     * power : 开机
     * poweroff : 关机
     * red : 红色
     * right : 向右
     * screen16x9 : 16:9比例显示
     * subtitle : 字幕
     * teletext : 图文信息（电视专用）电视直播菜单
     * up : 向上
     * yellow : 黄色
     */

    /**
     * audio_model : 音频模式
     * tv_normal/radio : TV/ Radio （电视/收音音频）
     */

    private String cancle;
    private String live;
    /**
     * The JSON key "--/-" cannot be a Java identifier, so the annotation binds it to this field;
     * the same literal is the key that getNameOfTheKey and getIrKey handle without a string
     * resource.
     */
    @SerializedName("--/-")
    private String slash;
    /**
     * Bound to the key "tv_normal/radio"; getTVCodeSetValue prefers this field over audio_model.
     */
    @SerializedName("tv_normal/radio")
    private String tv_radio;
    private String audio_model;
    private String recall;
    /**
     * Digit keys "0" to "9" bind to channel_0 through channel_9; getNameOfTheKey and getIrKey work
     * with the bare digit strings, not with these field names.
     */
    @SerializedName("0")
    private String channel_0;
    @SerializedName("1")
    private String channel_1;
    @SerializedName("2")
    private String channel_2;
    @SerializedName("3")
    private String channel_3;
    @SerializedName("4")
    private String channel_4;
    @SerializedName("5")
    private String channel_5;
    @SerializedName("6")
    private String channel_6;
    @SerializedName("7")
    private String channel_7;
    @SerializedName("8")
    private String channel_8;
    @SerializedName("9")
    private String channel_9;
    /**
     * Keys containing + or - are bound by annotation, and getNameOfTheKey uses the same spelling,
     * so a key such as "vol+" can go straight from the JSON to a label lookup.
     */
    @SerializedName("ch+")
    private String channelAdd;
    @SerializedName("ch-")
    private String channelSub;
    @SerializedName("vol+")
    private String volAdd;
    @SerializedName("vol-")
    private String volSub;
    private String _o;
    private String _z;
    private String back;
    private String blue;
    private String down;
    private String enter;
    private String exit;
    private String fav;
    private String freeze;
    private String green;
    private String guide;
    private String info;
    private String last;
    private String left;
    private String menu;
    private String mute;
    private String ok;
    private String power;
    private String poweroff;
    private String red;
    private String right;
    private String screen16x9;
    private String signal;
    private String sleep;
    private String subtitle;
    private String teletext;
    private String up;
    private String yellow;

    /**
     * track and favourite come from JSON keys of the same name, and both have labels in
     * getNameOfTheKey and getIrKey.
     */
    private String track;
    private String favourite;

    /**
     * Returns the code stored under "power" as is; there is no fallback key, so a model whose JSON
     * lacks it gives null.
     */
    public String getOnCodeSetValue() {
        return power;
    }

    /**
     * Mute and menu also have no fallback key and return whatever the field holds, null included.
     */
    public String getMuteCodeSetValue() {
        return getMute();
    }

    public String getMenuCodeSetValue() {
        return getMenu();
    }

    /**
     * Prefers back and falls back to recall when back is null or empty; a value of only spaces is
     * not empty to TextUtils.isEmpty and is returned. If both are missing the result is recall,
     * which may itself be null.
     */
    public String getBackCodeSetValue() {
        if (TextUtils.isEmpty(back)) {
            return recall;
        }
        return back;
    }

    /**
     * Same pattern as the back getter: exit first, live when exit is null or empty. No key method
     * mirrors this choice, so a caller that needs to know which key supplied the code has to
     * repeat the test.
     */
    public String getOpenCodeSetValue() {
        if (TextUtils.isEmpty(exit)) {
            return live;
        }
        return exit;
    }

    /**
     * tv_radio first, audio_model when tv_radio is null or empty. getNameOfTheKey has a branch for
     * "audio_model" but none for "tv_normal/radio".
     */
    public String getTVCodeSetValue() {
        if (TextUtils.isEmpty(tv_radio)) {
            return audio_model;
        }
        return tv_radio;
    }

    /**
     * Applies the very same test as getBackCodeSetValue, so the key it names is the one the code
     * came from. Example: back is "" and recall holds a code, so this returns "recall",
     * getNameOfTheKey gives the Infrared_TV_remote_recall text, and getIrKey turns that text back
     * into "recall". If the two tests drifted apart, a label for one key would be paired with the
     * code of the other.
     */
    public String getBackCodeSetKey() {
        if (TextUtils.isEmpty(back)) {
            return "recall";
        }
        return "back";
    }

    /**
     * The getters and setters from here on are plain field access with no checks; setting back,
     * exit or tv_radio to "" makes the fallback getters above skip that field just as null does.
     */
    public String getCancle() {
        return cancle;
    }

    public void setCancle(String cancle) {
        this.cancle = cancle;
    }

    public String getLive() {
        return live;
    }

    public void setLive(String live) {
        this.live = live;
    }

    public String getSlash() {
        return slash;
    }

    public void setSlash(String slash) {
        this.slash = slash;
    }

    public String getTv_radio() {
        return tv_radio;
    }

    public void setTv_radio(String tv_radio) {
        this.tv_radio = tv_radio;
    }

    public String getAudio_model() {
        return audio_model;
    }

    public void setAudio_model(String audio_model) {
        this.audio_model = audio_model;
    }

    public String getRecall() {
        return recall;
    }

    public void setRecall(String recall) {
        this.recall = recall;
    }

    public String getChannel_0() {
        return channel_0;
    }

    public void setChannel_0(String channel_0) {
        this.channel_0 = channel_0;
    }

    public String getChannel_1() {
        return channel_1;
    }

    public void setChannel_1(String channel_1) {
        this.channel_1 = channel_1;
    }

    public String getChannel_2() {
        return channel_2;
    }

    public void setChannel_2(String channel_2) {
        this.channel_2 = channel_2;
    }

    public String getChannel_3() {
        return channel_3;
    }

    public void setChannel_3(String channel_3) {
        this.channel_3 = channel_3;
    }

    public String getChannel_4() {
        return channel_4;
    }

    public void setChannel_4(String channel_4) {
        this.channel_4 = channel_4;
    }

    public String getChannel_5() {
        return channel_5;
    }

    public void setChannel_5(String channel_5) {
        this.channel_5 = channel_5;
    }

    public String getChannel_6() {
        return channel_6;
    }

    public void setChannel_6(String channel_6) {
        this.channel_6 = channel_6;
    }

    public String getChannel_7() {
        return channel_7;
    }

    public void setChannel_7(String channel_7) {
        this.channel_7 = channel_7;
    }

    public String getChannel_8() {
        return channel_8;
    }

    public void setChannel_8(String channel_8) {
        this.channel_8 = channel_8;
    }

    public String getChannel_9() {
        return channel_9;
    }

    public void setChannel_9(String channel_9) {
        this.channel_9 = channel_9;
    }

    public String getChannelAdd() {
        return channelAdd;
    }

    public void setChannelAdd(String channelAdd) {
        this.channelAdd = channelAdd;
    }

    public String getChannelSub() {
        return channelSub;
    }

    public void setChannelSub(String channelSub) {
        this.channelSub = channelSub;
    }

    public String getVolAdd() {
        return volAdd;
    }

    public void setVolAdd(String volAdd) {
        this.volAdd = volAdd;
    }

    public String getVolSub() {
        return volSub;
    }

    public void setVolSub(String volSub) {
        this.volSub = volSub;
    }

    public String get_o() {
        return _o;
    }

    public void set_o(String _o) {
        this._o = _o;
    }

    public String get_z() {
        return _z;
    }

    public void set_z(String _z) {
        this._z = _z;
    }

    public String getBack() {
        return back;
    }

    public void setBack(String back) {
        this.back = back;
    }

    public String getBlue() {
        return blue;
    }

    public void setBlue(String blue) {
        this.blue = blue;
    }

    public String getDown() {
        return down;
    }

    public void setDown(String down) {
        this.down = down;
    }

    public String getEnter() {
        return enter;
    }

    public void setEnter(String enter) {
        this.enter = enter;
    }

    public String getExit() {
        return exit;
    }

    public void setExit(String exit) {
        this.exit = exit;
    }

    public String getFav() {
        return fav;
    }

    public void setFav(String fav) {
        this.fav = fav;
    }

    public String getFreeze() {
        return freeze;
    }

    public void setFreeze(String freeze) {
        this.freeze = freeze;
    }

    public String getGreen() {
        return green;
    }

    public void setGreen(String green) {
        this.green = green;
    }

    public String getGuide() {
        return guide;
    }

    public void setGuide(String guide) {
        this.guide = guide;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getLast() {
        return last;
    }

    public void setLast(String last) {
        this.last = last;
    }

    public String getLeft() {
        return left;
    }

    public void setLeft(String left) {
        this.left = left;
    }

    public String getMenu() {
        return menu;
    }

    public void setMenu(String menu) {
        this.menu = menu;
    }

    public String getMute() {
        return mute;
    }

    public void setMute(String mute) {
        this.mute = mute;
    }

    public String getOk() {
        return ok;
    }

    public void setOk(String ok) {
        this.ok = ok;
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

    public String getRed() {
        return red;
    }

    public void setRed(String red) {
        this.red = red;
    }

    public String getRight() {
        return right;
    }

    public void setRight(String right) {
        this.right = right;
    }

    public String getScreen16x9() {
        return screen16x9;
    }

    public void setScreen16x9(String screen16x9) {
        this.screen16x9 = screen16x9;
    }

    public String getSignal() {
        return signal;
    }

    public void setSignal(String signal) {
        this.signal = signal;
    }

    public String getSleep() {
        return sleep;
    }

    public void setSleep(String sleep) {
        this.sleep = sleep;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getTeletext() {
        return teletext;
    }

    public void setTeletext(String teletext) {
        this.teletext = teletext;
    }

    public String getUp() {
        return up;
    }

    public void setUp(String up) {
        this.up = up;
    }

    public String getYellow() {
        return yellow;
    }

    public void setYellow(String yellow) {
        this.yellow = yellow;
    }

    public String getTrack() {
        return track;
    }

    public void setTrack(String track) {
        this.track = track;
    }

    public String getFavourite() {
        return favourite;
    }

    public void setFavourite(String favourite) {
        this.favourite = favourite;
    }

    /**
     * Maps a remote key, compared without regard to case, to its label from the app's string
     * resources, so the text follows the device locale. Keys with no branch, such as enter, exit
     * or the colour keys, and a null key all give an empty string, since equalsIgnoreCase(null) is
     * false. Context is only read once a key matches, so an unknown key never touches it.
     */
    public static String getNameOfTheKey(Context context, String key) {
        // Stays the result for any key not listed below; a caller can test for it with
        // TextUtils.isEmpty.
        String keyName = "";
        if ("0".equalsIgnoreCase(key)) {
            keyName = context.getResources().getString(R.string.Infrared_TV_study_section5_row0);
        } else if ("1".equalsIgnoreCase(key)) {
            keyName = context.getResources().getString(R.string.Infrared_TV_study_section5_row1);
        } else if ("2".equalsIgnoreCase(key)) {
            keyName = context.getResources().getString(R.string.Infrared_TV_study_section5_row2);
        } else if ("3".equalsIgnoreCase(key)) {
            keyName = context.getResources().getString(R.string.Infrared_TV_study_section5_row3);
        } else if ("4".equalsIgnoreCase(key)) {
            keyName = context.getResources().getString(R.string.Infrared_TV_study_section5_row4);
        } else if ("5".equalsIgnoreCase(key)) {
            keyName = context.getResources().getString(R.string.Infrared_TV_study_section5_row5);
        } else if ("6".equalsIgnoreCase(key)) {
            keyName = context.getResources().getString(R.string.Infrared_TV_study_section5_row6);
        } else if ("7".equalsIgnoreCase(key)) {
            keyName = context.getResources().getString(R.string.Infrared_TV_study_section5_row7);
        } else if ("8".equalsIgnoreCase(key)) {
            keyName = context.getResources().getString(R.string.Infrared_TV_study_section5_row8);
        } else if ("9".equalsIgnoreCase(key)) {
            keyName = context.getResources().getString(R.string.Infrared_TV_study_section5_row9);
        } else if ("recall".equalsIgnoreCase(key)) {
            keyName = context.getResources().getString(R.string.Infrared_TV_remote_recall);
        } else if ("back".equalsIgnoreCase(key)) {
            keyName = context.getResources().getString(R.string.Infrared_TV_remote_cancel);
        } else if ("ch+".equalsIgnoreCase(key)) {
            keyName = context.getResources().getString(R.string.Infrared_TV_study_section2_row2);
        } else if ("ch-".equalsIgnoreCase(key)) {
            keyName = context.getResources().getString(R.string.Infrared_TV_study_section2_row1);
        } else if ("down".equalsIgnoreCase(key)) {
            keyName = context.getResources().getString(R.string.Infrared_TV_study_section4_row2);
        } else if ("left".equalsIgnoreCase(key)) {
            keyName = context.getResources().getString(R.string.Infrared_TV_study_section4_row3);
        } else if ("right".equalsIgnoreCase(key)) {
            keyName = context.getResources().getString(R.string.Infrared_TV_study_section4_row4);
        } else if ("up".equalsIgnoreCase(key)) {
            keyName = context.getResources().getString(R.string.Infrared_TV_study_section4_row1);
        } else if ("menu".equalsIgnoreCase(key)) {
            keyName = context.getResources().getString(R.string.Infrared_TV_remote_menu);
        } else if ("mute".equalsIgnoreCase(key)) {
            keyName = context.getResources().getString(R.string.Infrared_TV_add_brand_match_button2);
        } else if ("ok".equalsIgnoreCase(key)) {
            keyName = context.getResources().getString(R.string.Infrared_TV_study_section4_row5);
        } else if ("power".equalsIgnoreCase(key)) {
            keyName = context.getResources().getString(R.string.Infrared_TV_study_section1_row1);
        } else if ("poweroff".equalsIgnoreCase(key)) {
            keyName = context.getResources().getString(R.string.Infrared_TV_study_section1_row2);
        } else if ("sleep".equalsIgnoreCase(key)) {
            keyName = context.getResources().getString(R.string.Infrared_TV_remote_sleep);
        } else if ("vol+".equalsIgnoreCase(key)) {
            keyName = context.getResources().getString(R.string.Infrared_TV_study_section3_row2);
        } else if ("vol-".equalsIgnoreCase(key)) {
            keyName = context.getResources().getString(R.string.Infrared_TV_study_section3_row3);
        } else if ("audio_model".equalsIgnoreCase(key)) {
            keyName = context.getResources().getString(R.string.Infrared_TV_remote_TVAV);
        } else if ("--/-".equalsIgnoreCase(key)) {
            keyName = "--/-";
        } else if ("live".equalsIgnoreCase(key)) {
            keyName = context.getResources().getString(R.string.Infrared_remote_switch);
        } else if ("track".equalsIgnoreCase(key)) {
            keyName = context.getResources().getString(R.string.Infrared_TV_remote_track);
        } else if ("favourite".equalsIgnoreCase(key)) {
            keyName = context.getResources().getString(R.string.Infrared_TV_remote_collect);
        }
        return keyName;
    }

    /**
     * Reverse of getNameOfTheKey: compares name, ignoring case, with each label in turn and
     * returns the key of the first match, or an empty string for null or unknown text. Because the
     * first match wins, two resources that translate to the same text in some locale would both
     * resolve to the key tested earlier. Each test reads its resource again, so a miss costs one
     * lookup per branch, and context must be non-null because the first test already uses it.
     */
    public static String getIrKey(Context context, String name) {
        // Labels come from the current locale, so text taken from another locale's resources
        // matches nothing here and falls through to the empty result.
        if (context.getResources().getString(R.string.Infrared_TV_study_section5_row0).equalsIgnoreCase(name)) {
            return "0";
        }

        if (context.getResources().getString(R.string.Infrared_TV_study_section5_row1).equalsIgnoreCase(name)) {
            return "1";
        }

        if (context.getResources().getString(R.string.Infrared_TV_study_section5_row2).equalsIgnoreCase(name)) {
            return "2";
        }

        if (context.getResources().getString(R.string.Infrared_TV_study_section5_row3).equalsIgnoreCase(name)) {
            return "3";
        }

        if (context.getResources().getString(R.string.Infrared_TV_study_section5_row4).equalsIgnoreCase(name)) {
            return "4";
        }

        if (context.getResources().getString(R.string.Infrared_TV_study_section5_row5).equalsIgnoreCase(name)) {
            return "5";
        }

        if (context.getResources().getString(R.string.Infrared_TV_study_section5_row6).equalsIgnoreCase(name)) {
            return "6";
        }

        if (context.getResources().getString(R.string.Infrared_TV_study_section5_row7).equalsIgnoreCase(name)) {
            return "7";
        }

        if (context.getResources().getString(R.string.Infrared_TV_study_section5_row8).equalsIgnoreCase(name)) {
            return "8";
        }

        if (context.getResources().getString(R.string.Infrared_TV_study_section5_row9).equalsIgnoreCase(name)) {
            return "9";
        }

        if (context.getResources().getString(R.string.Infrared_TV_study_section2_row2).equalsIgnoreCase(name)) {
            return "ch+";
        }

        if (context.getResources().getString(R.string.Infrared_TV_study_section2_row1).equalsIgnoreCase(name)) {
            return "ch-";
        }

        if (context.getResources().getString(R.string.Infrared_TV_study_section4_row2).equalsIgnoreCase(name)) {
            return "down";
        }

        if (context.getResources().getString(R.string.Infrared_TV_study_section4_row3).equalsIgnoreCase(name)) {
            return "left";
        }

        if (context.getResources().getString(R.string.Infrared_TV_study_section4_row4).equalsIgnoreCase(name)) {
            return "right";
        }

        if (context.getResources().getString(R.string.Infrared_TV_study_section4_row1).equalsIgnoreCase(name)) {
            return "up";
        }

        if (context.getResources().getString(R.string.Infrared_study_section1_row1).equalsIgnoreCase(name)) {
            return "power";
        }

        if (context.getResources().getString(R.string.Infrared_study_section1_row2).equalsIgnoreCase(name)) {
            return "poweroff";
        }

        if (context.getResources().getString(R.string.Infrared_TV_add_brand_match_button2).equalsIgnoreCase(name)) {
            return "mute";
        }

        if (context.getResources().getString(R.string.Infrared_TV_study_section3_row2).equalsIgnoreCase(name)) {
            return "vol+";
        }

        if (context.getResources().getString(R.string.Infrared_TV_study_section3_row3).equalsIgnoreCase(name)) {
            return "vol-";
        }

        if (context.getResources().getString(R.string.Infrared_TV_study_section4_row5).equalsIgnoreCase(name)) {
            return "ok";
        }

        if (context.getResources().getString(R.string.Infrared_TV_remote_menu).equalsIgnoreCase(name)) {
            return "menu";
        }

        if (context.getResources().getString(R.string.Infrared_TV_remote_sleep).equalsIgnoreCase(name)) {
            return "sleep";
        }

        // Matched as literal text, mirroring getNameOfTheKey, so "--/-" turns into its key and
        // back without any resource.
        if ("--/-".equalsIgnoreCase(name)) {
            return "--/-";
        }

        if (context.getResources().getString(R.string.Infrared_TV_remote_cancel).equalsIgnoreCase(name)) {
            return "back";
        }

        if (context.getResources().getString(R.string.Infrared_TV_remote_recall).equalsIgnoreCase(name)) {
            return "recall";
        }

        if (context.getResources().getString(R.string.Infrared_remote_switch).equalsIgnoreCase(name)) {
            return "live";
        }

        if (context.getResources().getString(R.string.Infrared_TV_remote_TVAV).equalsIgnoreCase(name)) {
            return "audio_model";
        }

        if (context.getResources().getString(R.string.Infrared_TV_remote_track).equalsIgnoreCase(name)) {
            return "track";
        }

        if (context.getResources().getString(R.string.Infrared_TV_remote_collect).equalsIgnoreCase(name)) {
            return "favourite";
        }
        // Every return in this method is a string literal, so the result is never null and an
        // empty string alone signals no match.
        return "";
    }


    /**
     * A static nested class, so an instance holds no reference to a TVModel and can be serialized
     * on its own; it groups one key with a value, a name and a flag.
     */
    public static class TVBean implements Serializable {

        private String key;
        private String value;
        private String name;
        /**
         * The field is named isCompress while its accessors are isCompress() and setCompress(), so
         * JavaBeans-style introspection sees a property called compress.
         */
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
         * Equality looks at key only; value, name and isCompress are ignored, so two beans for the
         * same key with different codes are equal, and a HashSet or a List.contains check treats
         * them as one.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            TVBean tvBean = (TVBean) o;

            // Null-safe: two beans whose keys are both null are equal, and a null key never equals
            // a non-null one.
            return key != null ? key.equals(tvBean.key) : tvBean.key == null;

        }

        @Override
        public int hashCode() {
            // Kept consistent with equals by hashing key alone; a null key hashes to 0, the same
            // bucket as any key whose own hashCode is 0.
            return key != null ? key.hashCode() : 0;
        }

        @Override
        public String toString() {
            // Prints all four fields, key through isCompress, in declaration order; value is
            // printed even though equals ignores it.
            return "FanBean{" +
                    "key='" + key + '\'' +
                    ", value='" + value + '\'' +
                    ", name='" + name + '\'' +
                    ", isCompress=" + isCompress +
                    '}';
        }
    }
}
