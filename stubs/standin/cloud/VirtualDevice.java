// Stand-in for the vendor's cloud server (not part of the app): a virtual device behind the cloud. It keeps its
// working state, applies the 0x0201 directives it knows and reports its 32-byte status and 228-byte list record
// in the layouts the app parses (OgeSwitchModel / OgeLightModel / OgeFanModel.parseWorkStatus,
// OgeCommonDeviceModel.parse1333Data).
package standin.cloud;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class VirtualDevice {

    public static final int STATE_CLOUD_ONLINE = 1;
    public static final int STATE_OFFLINE = 2;

    public static final int LIGHT = 0x08;
    public static final int FAN = 0x0B;
    public static final int COOKER = 0x05;
    public static final int FEEDER = 0x02;
    public static final int WATER_HEATER = 0x06;

    /** Device parameter 0x0901, the share mode (the settings hub's toggle): 0 = anyone on its Wi-Fi may add it. */
    public static final int P_SHARE_MODE = 0x0901;

    private static final int WIFI_POWER = 100;

    private final int did;
    private final int mainType;
    private final int subType;
    private final int ways;
    private volatile String name;
    private volatile String password;
    private volatile String userPassword;
    private volatile int state = STATE_CLOUD_ONLINE;
    private volatile int group;
    /** Device parameters written by 0x0E01 (code -> value), read back by 0x0E02. */
    private final Map<Integer, byte[]> params = new ConcurrentHashMap<>();
    /** Uids of the other accounts the device is shared with (user type 2 in 0x1305). */
    private final List<Integer> sharedUsers = new CopyOnWriteArrayList<>();

    /** Switch channels (1 = on; see VirtualPlug); for a fan [0] = power, [1] = speed (see VirtualFan). */
    private final byte[] channels = new byte[8];
    private boolean lightOn;
    private final byte[] rgbwt = {0, 5, 0, 5, 0, 5, 30, 0, 30, 0};
    private int specialWay;
    private int delayTime;
    /** A cooker's program, timers and records (main type COOKER), else null. */
    private final VirtualCooker cooker;
    /** A light's timers, scenes, clock, voice and pairing (main type LIGHT), else null. */
    private final VirtualLight light;
    /** A plug's or switch's attributes, timers, records, way names, repeater (main type 0x01/0x03), else null. */
    private final VirtualPlug plug;
    /** A fan's timers and records (main type FAN), else null. */
    private final VirtualFan fan;
    /** A fish feeder's feedings, timers and settings (main type FEEDER), else null. */
    private final VirtualFeeder feeder;
    /** A water heater's settings and timers (main type WATER_HEATER), else null. */
    private final VirtualWaterHeater heater;
    /** An SPLC lighting controller's lines, lamps, keys and timers (main type 0x0D), else null. */
    private final VirtualSplc splc;

    VirtualDevice(int did, int mainType, int subType, int ways, String name) {
        this.did = did;
        this.mainType = mainType;
        this.subType = subType;
        this.ways = Math.max(1, ways);
        this.name = name;
        this.password = "pw" + did;
        this.userPassword = "user" + did;
        params.put(P_SHARE_MODE, new byte[]{1});
        this.cooker = mainType == COOKER ? new VirtualCooker(this) : null;
        this.light = mainType == LIGHT ? new VirtualLight(subType) : null;
        boolean sPlug = mainType == 0x03 && subType == 0x0B || mainType == 0x01 && (subType == 0xA1 || subType == 0xA7 || subType == 0xA8);
        this.plug = (mainType == 0x01 || mainType == 0x03) && !sPlug ? new VirtualPlug(this, this.ways) : null;
        this.fan = mainType == FAN ? new VirtualFan(this) : null;
        this.feeder = mainType == FEEDER ? new VirtualFeeder(this) : null;
        this.heater = mainType == WATER_HEATER ? new VirtualWaterHeater() : null;
        this.splc = mainType == VirtualSplc.MAIN_TYPE ? new VirtualSplc(this, this.ways) : null;
    }

    public VirtualPlug plug() {
        return plug;
    }

    public VirtualFan fan() {
        return fan;
    }

    public VirtualFeeder feeder() {
        return feeder;
    }

    public VirtualWaterHeater heater() {
        return heater;
    }

    public VirtualSplc splc() {
        return splc;
    }

    /** What a light keeps besides on/off and RGBWT (main type LIGHT), else null. */
    public VirtualLight light() {
        return light;
    }

    public int did() {
        return did;
    }

    public int mainType() {
        return mainType;
    }

    public int subType() {
        return subType;
    }

    public String name() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** The id of the account's group the device is in (0 = none), reported in its 0x1333 record. */
    public int group() {
        return group;
    }

    public void setGroup(int group) {
        this.group = group;
    }

    /** A parameter's value as last written, or null when never written. */
    public byte[] param(int code) {
        byte[] v = params.get(code);
        return v == null ? null : v.clone();
    }

    public void setParam(int code, byte[] value) {
        params.put(code, value.clone());
    }

    /** Uids of the accounts the device is shared with, in the order they were added. */
    public List<Integer> sharedUsers() {
        return new ArrayList<>(sharedUsers);
    }

    public void addSharedUser(int uid) {
        if (!sharedUsers.contains(uid)) {
            sharedUsers.add(uid);
        }
    }

    public boolean removeSharedUser(int uid) {
        return sharedUsers.remove(Integer.valueOf(uid));
    }

    /** The device's admin password (sent encrypted in 0x1333, checked in 0x0201). */
    public String password() {
        return password;
    }

    /** The device's user password (a guest's, parameter 0x0905). */
    public String userPassword() {
        return userPassword;
    }

    /** New admin and user passwords, set when the device is configured (NewDevices). */
    void setPasswords(String password, String userPassword) {
        this.password = password;
        this.userPassword = userPassword;
    }

    public VirtualCooker cooker() {
        return cooker;
    }

    public int state() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public synchronized int channel(int index) {
        return channels[index];
    }

    public synchronized void setChannel(int index, int value) {
        channels[index] = (byte) value;
    }

    public synchronized boolean lightOn() {
        return lightOn;
    }

    public synchronized void setLightOn(boolean on) {
        lightOn = on;
    }

    public synchronized byte[] rgbwt() {
        return rgbwt.clone();
    }

    public int fanPower() {
        return channel(0);
    }

    public int fanSpeed() {
        return channel(1);
    }

    /** The 32-byte work status of 0x1314 / 0x1333. */
    public synchronized byte[] status() {
        if (cooker != null) {
            return cooker.status(WIFI_POWER);
        }
        if (plug != null) {
            return plug.status(WIFI_POWER);
        }
        if (fan != null) {
            return fan.status(WIFI_POWER);
        }
        if (feeder != null) {
            return feeder.status(WIFI_POWER);
        }
        if (heater != null) {
            return heater.status();
        }
        if (splc != null) {
            return splc.status(WIFI_POWER);
        }
        ByteBuffer b = Frame.allocate(32);
        if (mainType == LIGHT) {
            b.put((byte) (lightOn ? 1 : 0));
            b.put(rgbwt);
            b.put((byte) specialWay);
            b.putShort((short) delayTime);
            b.put((byte) WIFI_POWER);
        } else {
            // switch and fan: wifiPower, 8 channels, power, voltage, electric (no metering here: zeros)
            b.put((byte) WIFI_POWER);
            b.put(channels);
        }
        return b.array();
    }

    /** Its answer to the state query 0x0301, as C0x0301Parser reads it: name[32], u8 state, i16 n, status[n]. */
    synchronized byte[] stateAnswer() {
        byte[] status = status();
        ByteBuffer b = Frame.allocate(32 + 3 + status.length);
        Frame.putString(b, name, 32);
        b.put((byte) state).putShort((short) status.length).put(status);
        return b.array();
    }

    /**
     * Applies a 0x0201 directive and returns the device's answer [directive, result 0], or null when the directive
     * or its data is not supported by this device.
     */
    synchronized byte[] apply(int directive, byte[] data) {
        if (cooker != null) {
            return cooker.apply(directive, data, 0);
        }
        if (plug != null) {
            return plug.apply(directive, data, 0);
        }
        if (fan != null) {
            return fan.apply(directive, data, 0);
        }
        if (heater != null) {
            return heater.apply(directive, data);
        }
        if (directive != 0x01) {
            return light != null ? light.apply(directive, data) : null;
        }
        if (mainType == LIGHT) {
            // on/off (1 on, 2 off, other values keep it), RGBWT[10], special way
            if (data.length < 12) {
                return null;
            }
            if (data[0] == 1 || data[0] == 2) {
                lightOn = data[0] == 1;
            }
            System.arraycopy(data, 1, rgbwt, 0, 10);
            specialWay = data[11] & 0xFF;
        } else if (mainType == FAN) {
            // power, speed
            if (data.length < 2) {
                return null;
            }
            channels[1] = data[0];
            channels[0] = data[1];
        } else {
            // channel index, new state
            if (data.length < 2 || (data[0] & 0xFF) >= ways) {
                return null;
            }
            channels[data[0]] = data[1];
        }
        return new byte[]{(byte) directive, 0};
    }

    /** The 228-byte record of 0x1333; encryptedPassword = the admin password encrypted with the session's key. */
    byte[] record(byte[] encryptedPassword, int userType) {
        ByteBuffer b = Frame.allocate(228);
        b.put((byte) mainType).put((byte) subType);
        b.putInt(did);
        b.put(mac());
        b.putShort((short) group);
        b.put((byte) state);
        Frame.putString(b, name, 32);
        b.put(status());
        b.put((byte) userType); // 1 admin, 2 user (shared with the account)
        b.put(encryptedPassword, 0, 32);
        b.putShort((short) 1); // reset version
        Frame.putString(b, "STANDIN", 8); // firmware type
        b.put((byte) 1).put((byte) 0); // firmware version 1.0
        byte[] attributes = new byte[8];
        if (plug != null) {
            attributes = plug.attributes();
        } else if (mainType != LIGHT && mainType != FAN) {
            attributes[0] = (byte) ways;
        }
        attributes[7] = 3; // automation support: as condition and as task
        b.put(attributes);
        b.put(new byte[32]); // identifier
        Frame.putString(b, String.format("%s_%04X", name.replace(' ', '_'), did & 0xFFFF), 32); // AP ssid
        b.put(new byte[32]); // AP password
        return b.array();
    }

    /** A locally administered MAC made from the device id. */
    byte[] mac() {
        return new byte[]{0x02, 0x00, (byte) (did >> 24), (byte) (did >> 16), (byte) (did >> 8), (byte) did};
    }
}
