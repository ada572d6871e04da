// Stand-in for the vendor's cloud server (not part of the app): the commands of the device settings screens,
// answered from the virtual device's state: rename 0x0202 and the device parameters write 0x0E01 / read 0x0E02
// (requests the device answers itself, over the cloud or on the Wi-Fi: DeviceControl), the users of a
// device 0x1305 and removing users from it 0x1302. Body layouts as CommonDeviceDatagramFactory.build0x0202 /
// build0x0E01 / build0x0E02 and ServerDatagramFactory.build0x1305 / build0x1302 write them; answers as
// C0x0E02Parser and DataParser0x1305 read them.
package standin.cloud;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class DeviceSettingsCommands {

    /** Parameter codes (DeviceParams and the settings screens). */
    static final int P_FIRMWARE_VERSION = 0x0105;
    static final int P_COLOR_RATIO = 0x010C;
    static final int P_FIRMWARE_DATA = 0x0113;
    static final int P_GATEWAY_HOST = 0x0201;
    static final int P_SERVER_IP = 0x0401;
    static final int P_TIME_ZONE = 0x0504;
    static final int P_WIFI_SSID = 0x0601;
    static final int P_DEVICE_IP = 0x0701;
    static final int P_ADMIN_PASSWORD = 0x0904;
    static final int P_USER_PASSWORD = 0x0905;
    static final int P_POWER_ON_STATE = 0x0A03;
    static final int P_ONLINE = 0x0A04;
    static final int P_GRADIENT_ON = 0x0C01;
    static final int P_GRADIENT_OFF = 0x0C02;

    /** Bytes of the device name in 0x0202 (after did, uid and the 32-byte password). */
    private static final int NAME_BYTES = 32;

    static void register(Map<Integer, Connection.Command> m, Map<Integer, DeviceControl.Request> devices) {
        devices.put(0x0202, DeviceSettingsCommands::rename);
        devices.put(0x0E01, DeviceSettingsCommands::writeParams);
        devices.put(0x0E02, DeviceSettingsCommands::readParams);
        m.put(0x1305, DeviceSettingsCommands::deviceUsers);
        m.put(0x1302, DeviceSettingsCommands::removeUsers);
    }

    /**
     * The value a device reports for a parameter nobody has written yet, or null for one it does not have.
     * Derived from the device's state where it has one.
     */
    static byte[] defaultParam(VirtualDevice d, int code) {
        byte[] feederParam = d.feeder() == null ? null : d.feeder().defaultParam(code);
        if (feederParam != null) {
            return feederParam;
        }
        switch (code) {
            case P_FIRMWARE_VERSION:
                return new byte[]{1, 0};
            case P_COLOR_RATIO:
                return new byte[8];
            case P_FIRMWARE_DATA:
                return "STANDIN".getBytes(StandardCharsets.UTF_8);
            case P_GATEWAY_HOST:
                // the device logs in to the gateway at this server's address
                return CloudServer.HOST.getBytes(StandardCharsets.UTF_8);
            case P_SERVER_IP:
                return new byte[]{127, 0, 0, 1}; // HOST
            case P_TIME_ZONE:
                return new byte[]{0, 0};
            case P_WIFI_SSID:
                return "standin-wifi".getBytes(StandardCharsets.UTF_8);
            case P_ADMIN_PASSWORD:
                return d.password().getBytes(StandardCharsets.UTF_8);
            case P_USER_PASSWORD:
                return d.userPassword().getBytes(StandardCharsets.UTF_8);
            case P_DEVICE_IP:
                return new byte[]{(byte) 192, (byte) 168, 1, (byte) (d.did() & 0x7F | 0x80)};
            case P_POWER_ON_STATE:
                return new byte[]{2};
            case P_ONLINE:
                return new byte[]{(byte) (d.state() == VirtualDevice.STATE_CLOUD_ONLINE ? 1 : 0)};
            case P_GRADIENT_ON:
            case P_GRADIENT_OFF:
                return new byte[]{0};
            default:
                return null;
        }
    }

    /** 0x0202: did, uid, password[32], name[32] (NUL padded): the device takes the new name. */
    private static byte[] rename(VirtualDevice d, ByteBuffer b, Account account) {
        String name = b.remaining() < NAME_BYTES ? "" : Frame.string(b, NAME_BYTES);
        if (name.isEmpty()) {
            return null;
        }
        d.setName(name);
        return new byte[0];
    }

    /** 0x0E01: did, uid, password[32], i16 n, n x i16 code, n x i16 length, the values: the device keeps them. */
    private static byte[] writeParams(VirtualDevice d, ByteBuffer b, Account account) {
        Map<Integer, byte[]> values = b.remaining() < 2 ? null : readValues(b);
        if (values == null) {
            return null;
        }
        for (Map.Entry<Integer, byte[]> e : values.entrySet()) {
            d.setParam(e.getKey(), e.getValue());
        }
        return new byte[0];
    }

    /** n, codes, lengths, values; null when the body is shorter than it says. */
    private static Map<Integer, byte[]> readValues(ByteBuffer b) {
        int n = b.getShort() & 0xFFFF;
        if (b.remaining() < n * 4) {
            return null;
        }
        int[] codes = new int[n];
        int[] lengths = new int[n];
        for (int i = 0; i < n; i++) {
            codes[i] = b.getShort() & 0xFFFF;
        }
        for (int i = 0; i < n; i++) {
            lengths[i] = b.getShort() & 0xFFFF;
        }
        Map<Integer, byte[]> values = new LinkedHashMap<>();
        for (int i = 0; i < n; i++) {
            if (b.remaining() < lengths[i]) {
                return null;
            }
            byte[] v = new byte[lengths[i]];
            b.get(v);
            values.put(codes[i], v);
        }
        return values;
    }

    /**
     * 0x0E02: did, uid, password[32], i16 n, n x i16 code. The device answers i16 m, m x i16 code, m x i16 length,
     * the values, for the asked parameters it has (written ones, else its defaults).
     */
    private static byte[] readParams(VirtualDevice d, ByteBuffer b, Account account) {
        int n = b.remaining() < 2 ? 0 : b.getShort() & 0xFFFF;
        if (b.remaining() < n * 2) {
            return null;
        }
        Map<Integer, byte[]> values = new LinkedHashMap<>();
        for (int i = 0; i < n; i++) {
            int code = b.getShort() & 0xFFFF;
            byte[] v = d.param(code);
            if (v == null) {
                v = defaultParam(d, code);
            }
            if (v != null) {
                values.put(code, v);
            }
        }
        int size = 2;
        for (byte[] v : values.values()) {
            size += 4 + v.length;
        }
        ByteBuffer r = Frame.allocate(size);
        r.putShort((short) values.size());
        for (int code : values.keySet()) {
            r.putShort((short) code);
        }
        for (byte[] v : values.values()) {
            r.putShort((short) v.length);
        }
        for (byte[] v : values.values()) {
            r.put(v);
        }
        return r.array();
    }

    /** 0x1305 (did i32): u8 n, n x (uid i32, account[32], nickname[32], u8 user type: 1 owner, 2 shared). */
    private static void deviceUsers(Connection c, Frame f) throws IOException {
        CloudServer.Session s = c.sessionOrFail(f);
        if (s == null) {
            return;
        }
        int did = f.body.length < 4 ? 0 : Frame.le(f.body).getInt();
        Account owner = c.server.owner(did);
        VirtualDevice d = owner == null ? null : owner.device(did);
        if (d == null || (owner != s.account && !d.sharedUsers().contains(s.account.uid()))) {
            c.reply(f, Connection.ERR_FAILED);
            return;
        }
        List<Account> users = new ArrayList<>();
        users.add(owner);
        for (int uid : d.sharedUsers()) {
            Account a = c.server.accountByUid(uid);
            if (a != null) {
                users.add(a);
            }
        }
        ByteBuffer r = Frame.allocate(1 + users.size() * 69);
        r.put((byte) users.size());
        for (Account a : users) {
            r.putInt(a.uid());
            Frame.putString(r, a.name(), 32);
            Frame.putString(r, "", 32);
            r.put((byte) (a == owner ? 1 : 2));
        }
        c.reply(f, r.array());
    }

    /** 0x1302: uid i32, did i32, u8 n, n x uid: the owner takes the device from those users. */
    private static void removeUsers(Connection c, Frame f) throws IOException {
        CloudServer.Session s = c.sessionOrFail(f, 9);
        if (s == null) {
            return;
        }
        ByteBuffer b = Frame.le(f.body);
        b.getInt();
        VirtualDevice d = s.account.device(b.getInt());
        int n = Math.min(b.get() & 0xFF, b.remaining() / 4);
        if (d == null) {
            c.reply(f, Connection.ERR_FAILED);
            return;
        }
        for (int i = 0; i < n; i++) {
            d.removeSharedUser(b.getInt());
        }
        c.reply(f, 0);
    }
}
