// Stand-in for the vendor's cloud server (not part of the app): what a virtual plug or switch (main type 0x01/0x03)
// keeps besides its channels: its product attributes (ways, metering, repeater, multi-way timers, overload alarm,
// delayed switching), timers, switching history, the names of its ways, the delay, its overload limits (device
// parameters 0x0C02 maximum, 0x0C05 protection, 0x0C11 alarm, in mW) and, for a repeater, its Wi-Fi clients, hotspot
// (parameters 0x0801 name, 0x0802 password, 0x0805 hidden) and router (0x0601 name, 0x0603 password). It applies the
// 0x0201 directives PlugDeviceDatagramFactory builds and answers them as the parsers in data/control/plug read them.
// Channels: [0] = the whole plug (for a switch with several ways: on while any way is on), [1..ways] = each way.
package standin.cloud;

import com.dalvevio.common.AESUtils;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class VirtualPlug {

    public static final int P_MAX_POWER = 0x0C02;
    public static final int P_OVERLOAD = 0x0C05;
    public static final int P_ALARM = 0x0C11;
    public static final int P_SIGNAL = 0x0C0D;
    public static final int P_CLIENT_COUNT = 0x0C0E;
    public static final int P_ROUTER_LINKED = 0x0C0F;
    public static final int P_ROUTER_SSID = 0x0601;
    public static final int P_ROUTER_PASSWORD = 0x0603;
    public static final int P_AP_SSID = 0x0801;
    public static final int P_AP_PASSWORD = 0x0802;
    public static final int P_HIDE_SSID = 0x0805;

    private static final int VOLTAGE = 220;

    /** A Wi-Fi client of a repeater. */
    public static final class Client {
        final byte[] mac;
        final byte[] ip;
        final String name;

        public Client(byte[] mac, byte[] ip, String name) {
            this.mac = mac.clone();
            this.ip = ip.clone();
            this.name = name;
        }
    }

    private final VirtualDevice device;
    private final int ways;
    private volatile boolean metering = true;
    private volatile boolean repeater;
    private volatile boolean multiTiming;
    private volatile boolean overloadAlarm = true;
    private volatile boolean delaySwitch;
    /** The infrared attribute (product attribute byte 2; 0 = none, 7 = IR with IR timers), see IrCommands. */
    private volatile int infrared;
    private volatile int loadWatts = 1000;
    private volatile int delaySeconds;
    private final DeviceTimers timers = new DeviceTimers(16);
    private final SwitchRecords records = new SwitchRecords();
    private final String[] wayNames;
    private final List<Client> clients = new ArrayList<>();
    private volatile int roaming;

    VirtualPlug(VirtualDevice device, int ways) {
        this.device = device;
        this.ways = ways;
        this.multiTiming = ways >= 2;
        this.wayNames = new String[ways];
        for (int i = 0; i < ways; i++) {
            wayNames[i] = "Switch " + (i + 1);
        }
        device.setParam(P_MAX_POWER, milliwatts(3500));
        device.setParam(P_OVERLOAD, milliwatts(2500));
        device.setParam(P_ALARM, milliwatts(2000));
    }

    /** A power in W as the 8-byte value in mW the device parameters hold. */
    public static byte[] milliwatts(long watts) {
        return Frame.allocate(8).putLong(watts * 1000).array();
    }

    /** A parameter holding such a power, in W (0 if unset). */
    public long paramWatts(int code) {
        byte[] v = device.param(code);
        return v == null || v.length < 8 ? 0 : Frame.le(v).getLong() / 1000;
    }

    public int ways() {
        return ways;
    }

    public DeviceTimers timers() {
        return timers;
    }

    public SwitchRecords records() {
        return records;
    }

    public synchronized String wayName(int way) {
        return wayNames[way - 1];
    }

    synchronized void setWayName(int way, String name) {
        wayNames[way - 1] = name;
    }

    public int delaySeconds() {
        return delaySeconds;
    }

    public void setMetering(boolean metering) {
        this.metering = metering;
    }

    public void setOverloadAlarm(boolean overloadAlarm) {
        this.overloadAlarm = overloadAlarm;
    }

    public void setInfrared(int infrared) {
        this.infrared = infrared;
    }

    public int infrared() {
        return infrared;
    }

    public void setDelaySwitch(boolean delaySwitch) {
        this.delaySwitch = delaySwitch;
    }

    /** The power in W the plug draws while on. */
    public void setLoad(int watts) {
        this.loadWatts = watts;
    }

    /** Makes it a repeater with its (visible) hotspot, the router it joined (null: none) and its clients. */
    public synchronized void setRepeater(String apSsid, String apPassword, String routerSsid, String routerPassword,
                                         List<Client> clients) {
        repeater = true;
        this.clients.clear();
        this.clients.addAll(clients);
        device.setParam(P_AP_SSID, apSsid.getBytes(StandardCharsets.UTF_8));
        device.setParam(P_AP_PASSWORD, apPassword.getBytes(StandardCharsets.UTF_8));
        device.setParam(P_HIDE_SSID, new byte[]{0});
        device.setParam(P_ROUTER_SSID, (routerSsid == null ? "" : routerSsid).getBytes(StandardCharsets.UTF_8));
        device.setParam(P_ROUTER_PASSWORD, (routerSsid == null ? "" : routerPassword).getBytes(StandardCharsets.UTF_8));
        device.setParam(P_ROUTER_LINKED, new byte[]{(byte) (routerSsid == null ? 0 : 1)});
        device.setParam(P_SIGNAL, Frame.allocate(2).putShort((short) (routerSsid == null ? 0 : -50)).array());
        device.setParam(P_CLIENT_COUNT, new byte[]{(byte) this.clients.size()});
    }

    /** Someone presses the device's own button for a channel (as directive 0x01 does; recorded as by hand). */
    public boolean pressButton(int index, boolean on) {
        synchronized (device) {
            return switchWay(index, on, SwitchRecords.BY_HAND, 0);
        }
    }

    /** A past period the way was on, as the device reported it (switched by uid from the app). */
    public void addHistory(int way, long openTime, long closeTime, int uid) {
        records.add(way, openTime, closeTime, SwitchRecords.BY_APP, uid, loadWatts, 0);
    }

    /** Product attribute bytes of the 0x1333 record (OgeSwitchModel.setProductAttribute). */
    byte[] attributes() {
        byte[] a = new byte[8];
        a[0] = (byte) ways;
        a[1] = (byte) (metering ? 0 : 1);
        a[2] = (byte) infrared;
        a[3] = (byte) (repeater ? 1 : 0);
        a[4] = (byte) ((multiTiming ? 1 : 0) | (overloadAlarm ? 2 : 0) | (delaySwitch ? 4 : 0));
        return a;
    }

    /** The 32-byte work status: wifi power, channels[8], power W, voltage, energy used Wh. */
    byte[] status(int wifiPower) {
        ByteBuffer b = Frame.allocate(32);
        b.put((byte) wifiPower);
        boolean on = false;
        for (int i = 0; i < 8; i++) {
            on |= i <= ways && device.channel(i) == 1;
            b.put((byte) device.channel(i));
        }
        b.putInt(metering && on ? loadWatts : 0);
        b.putInt(metering ? VOLTAGE : 0);
        long now = Frame.now();
        b.putInt(metering ? (int) (records.energy(0, now + 1, now) / 3_600_000L) : 0);
        return b.array();
    }

    /** Applies a 0x0201 directive sent by uid; returns the device's answer or null when it does not take it. */
    byte[] apply(int directive, byte[] data, int uid) {
        synchronized (device) {
            return applyLocked(directive, data, uid);
        }
    }

    private byte[] applyLocked(int directive, byte[] data, int uid) {
        switch (directive) {
            case 0x01:
                return data.length < 2 || !switchWay(data[0] & 0xFF, data[1] == 1, SwitchRecords.BY_APP, uid)
                        ? null : ok(directive);
            case 0x02:
            case 0x03:
            case 0x04:
            case 0x05:
                if (directive == 0x03 && data.length >= 2 && ((data[1] & 0xFF) > (multiTiming ? ways : 0)
                        || timers.list().size() >= (delaySwitch ? 16 : 8))) {
                    return new byte[]{(byte) directive, 1};
                }
                return timers.apply(directive, data, uid);
            case 0x09:
                return repeater ? clientList() : null;
            case 0x0A:
                if (!repeater || data.length < 66) {
                    return null;
                }
                ByteBuffer ap = Frame.le(data);
                device.setParam(P_AP_SSID, Frame.string(ap, 32).getBytes(StandardCharsets.UTF_8));
                byte[] apKey = new byte[32];
                ap.get(apKey);
                device.setParam(P_AP_PASSWORD, AESUtils.decryptAESToString(apKey).getBytes(StandardCharsets.UTF_8));
                device.setParam(P_HIDE_SSID, new byte[]{ap.get()});
                roaming = ap.get();
                return ok(directive);
            case 0x0B:
                if (!repeater || data.length < 64) {
                    return null;
                }
                ByteBuffer router = Frame.le(data);
                String ssid = Frame.string(router, 32);
                byte[] routerKey = new byte[32];
                router.get(routerKey);
                device.setParam(P_ROUTER_PASSWORD, AESUtils.decryptAESToString(routerKey).getBytes(StandardCharsets.UTF_8));
                device.setParam(P_ROUTER_SSID, ssid.getBytes(StandardCharsets.UTF_8));
                device.setParam(P_ROUTER_LINKED, new byte[]{1});
                return ok(directive);
            case 0x21:
                if (!delaySwitch || data.length < 2) {
                    return null;
                }
                delaySeconds = Frame.le(data).getShort() & 0xFFFF;
                return ok(directive);
            default:
                return null;
        }
    }

    /**
     * Channel index 0 switches the whole plug (every way of a switch), 1..ways one way; the history gets a period per
     * way (way 0 for a plug with one way), made as type says by uid. False for an index the plug does not have.
     */
    private boolean switchWay(int index, boolean on, int type, int uid) {
        long now = Frame.now();
        if (ways <= 1) {
            if (index != 0) {
                return false;
            }
            device.setChannel(0, on ? 1 : 0);
            records.switched(0, on, now, type, uid, loadWatts, 0);
            return true;
        }
        if (index > ways) {
            return false;
        }
        for (int way = 1; way <= ways; way++) {
            if (index == 0 || index == way) {
                device.setChannel(way, on ? 1 : 0);
                records.switched(way, on, now, type, uid, loadWatts, 0);
            }
        }
        boolean any = false;
        for (int way = 1; way <= ways; way++) {
            any |= device.channel(way) == 1;
        }
        device.setChannel(0, any ? 1 : 0);
        return true;
    }

    /** [0x09, 0, i16 length, u8 n, n x (mac[6], ip[4], name[32])] (C0x0201_09Parser). */
    private byte[] clientList() {
        ByteBuffer b = Frame.allocate(5 + clients.size() * 42);
        b.put((byte) 0x09).put((byte) 0);
        b.putShort((short) (1 + clients.size() * 42));
        b.put((byte) clients.size());
        for (Client c : clients) {
            b.put(c.mac).put(c.ip);
            Frame.putString(b, c.name, 32);
        }
        return b.array();
    }

    private static byte[] ok(int directive) {
        return new byte[]{(byte) directive, 0};
    }
}
