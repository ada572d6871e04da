// Stand-in for the vendor's cloud server (not part of the app): the device commands of the app's TCP protocol
// (device list 0x1333, device states 0x1314, control 0x0201 (DeviceControl), device removal
// 0x1306/0x1307; the device report 0x1204 is in NewDevices), answered from the session account's virtual devices.
package standin.cloud;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

final class DeviceCommands {

    /**
     * Registers the commands and the 0x0201 control of the devices that no later part takes (a cooker's program, else
     * the VirtualDevice's own directives), answered [directive, result 0].
     */
    static void register(Map<Integer, Connection.Command> m, Map<Integer, DeviceControl.Request> devices) {
        m.put(0x1333, DeviceCommands::deviceList);
        m.put(0x1314, DeviceCommands::deviceStates);
        DeviceControl.register(devices, (d, directive) -> d.cooker() != null ? d.cooker()::apply
                : (code, data, uid) -> d.apply(code, data));
        m.put(0x1306, DeviceCommands::removeDevices);
        m.put(0x1307, DeviceCommands::removeDevices);
    }

    /** The session account's devices matching the body's uid i32, main u8, sub u8 (0 = any). */
    private static List<VirtualDevice> selected(CloudServer.Session s, Frame f) {
        int mainType = f.body.length >= 6 ? f.body[4] & 0xFF : 0;
        int subType = f.body.length >= 6 ? f.body[5] & 0xFF : 0;
        List<VirtualDevice> result = new ArrayList<>();
        for (VirtualDevice d : s.account.devices()) {
            if ((mainType == 0 || d.mainType() == mainType) && (subType == 0 || d.subType() == subType)) {
                result.add(d);
            }
        }
        return result;
    }

    /** 0x1333: i16 n, n x 228-byte record (device password encrypted with the session's communication key). */
    private static void deviceList(Connection c, Frame f) throws IOException {
        CloudServer.Session s = c.sessionOrFail(f);
        if (s == null) {
            return;
        }
        List<VirtualDevice> devices = selected(s, f);
        ByteBuffer r = Frame.allocate(2 + 228 * devices.size());
        r.putShort((short) devices.size());
        for (VirtualDevice d : devices) {
            r.put(d.record(encrypt(d.password(), s.commKey), s.account.isShared(d.did()) ? 2 : 1));
        }
        c.reply(f, r.array());
    }

    /** 0x1314: i16 n, n x i32 did, n x u8 state, n x 32-byte status. */
    private static void deviceStates(Connection c, Frame f) throws IOException {
        CloudServer.Session s = c.sessionOrFail(f);
        if (s == null) {
            return;
        }
        List<VirtualDevice> devices = selected(s, f);
        ByteBuffer r = Frame.allocate(2 + 37 * devices.size());
        r.putShort((short) devices.size());
        for (VirtualDevice d : devices) {
            r.putInt(d.did());
        }
        for (VirtualDevice d : devices) {
            r.put((byte) d.state());
        }
        for (VirtualDevice d : devices) {
            r.put(d.status());
        }
        c.reply(f, r.array());
    }

    /** 0x1306 (delete device) and 0x1307 (remove from list): uid i32, u8 n, n x did i32. */
    private static void removeDevices(Connection c, Frame f) throws IOException {
        CloudServer.Session s = c.sessionOrFail(f, 5);
        if (s == null) {
            return;
        }
        ByteBuffer b = Frame.le(f.body);
        b.getInt();
        int n = Math.min(b.get() & 0xFF, b.remaining() / 4);
        for (int i = 0; i < n; i++) {
            s.account.removeDevice(b.getInt());
        }
        c.reply(f, 0);
    }

    /** AES-256/ECB/NoPadding of the UTF-8 text zero-padded to 32 bytes, the inverse of AESUtils.decryptAES32ToString. */
    static byte[] encrypt(String text, byte[] key32) {
        byte[] plain = new byte[32];
        byte[] raw = text.getBytes(StandardCharsets.UTF_8);
        System.arraycopy(raw, 0, plain, 0, Math.min(32, raw.length));
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key32, "AES"));
            return cipher.doFinal(plain);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
