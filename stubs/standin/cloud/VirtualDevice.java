// Stand-in for the vendor's cloud server (not part of the app): a virtual device behind the cloud. It keeps its
// working state, applies the 0x0201 directives it knows and reports its 32-byte status and 228-byte list record
// in the layouts the app parses (OgeSwitchModel / OgeLightModel / OgeFanModel.parseWorkStatus,
// OgeCommonDeviceModel.parse1333Data).
package standin.cloud;

import java.nio.ByteBuffer;

public final class VirtualDevice {

    public static final int STATE_CLOUD_ONLINE = 1;
    public static final int STATE_OFFLINE = 2;

    public static final int LIGHT = 0x08;
    public static final int FAN = 0x0B;

    private static final int WIFI_POWER = 100;

    private final int did;
    private final int mainType;
    private final int subType;
    private final int ways;
    private final String name;
    private final String password;
    private volatile int state = STATE_CLOUD_ONLINE;

    /** Switch channels (1 = on); for a fan [0] = speed, [1] = power. */
    private final byte[] channels = new byte[8];
    private boolean lightOn;
    private final byte[] rgbwt = {0, 5, 0, 5, 0, 5, 30, 0, 30, 0};
    private int specialWay;
    private int delayTime;

    VirtualDevice(int did, int mainType, int subType, int ways, String name) {
        this.did = did;
        this.mainType = mainType;
        this.subType = subType;
        this.ways = Math.max(1, ways);
        this.name = name;
        this.password = "pw" + did;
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

    /** The device's admin password (sent encrypted in 0x1333, checked in 0x0201). */
    public String password() {
        return password;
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

    public synchronized byte[] rgbwt() {
        return rgbwt.clone();
    }

    public int fanPower() {
        return channel(1);
    }

    public int fanSpeed() {
        return channel(0);
    }

    /** The 32-byte work status of 0x1314 / 0x1333. */
    public synchronized byte[] status() {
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

    /**
     * Applies a 0x0201 directive and returns the device's answer [directive, result 0], or null when the directive
     * or its data is not supported by this device.
     */
    synchronized byte[] apply(int directive, byte[] data) {
        if (directive != 0x01) {
            return null;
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
    byte[] record(byte[] encryptedPassword) {
        ByteBuffer b = Frame.allocate(228);
        b.put((byte) mainType).put((byte) subType);
        b.putInt(did);
        b.put(mac());
        b.putShort((short) 0); // group
        b.put((byte) state);
        Frame.putString(b, name, 32);
        b.put(status());
        b.put((byte) 1); // user type: admin
        b.put(encryptedPassword, 0, 32);
        b.putShort((short) 1); // reset version
        Frame.putString(b, "STANDIN", 8); // firmware type
        b.put((byte) 1).put((byte) 0); // firmware version 1.0
        byte[] attributes = new byte[8];
        if (mainType != LIGHT && mainType != FAN) {
            attributes[0] = (byte) ways;
        }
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
