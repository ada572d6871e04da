// Stand-in for the vendor's cloud server (not part of the app): the factory reset the app relays to a device through
// the cloud, 0x0F11 (did i32, uid i32, AESUtils.encryptAES(admin password)[32], as CommonDeviceDatagramFactory.build0x0F11
// writes it). The device answers in a pushed 0x0103 (C0x0F11Parser takes any answer) and leaves the cloud to wait for a
// new configuration (offline); the app then drops it from the account with 0x1307.
package standin.cloud;

import com.dalvevio.common.AESUtils;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Map;

final class DeviceResetCommands {

    static void register(Map<Integer, Connection.Command> m) {
        m.put(0x0F11, DeviceResetCommands::factoryReset);
    }

    private static void factoryReset(Connection c, Frame f) throws IOException {
        CloudServer.Session s = c.sessionOrFail(f);
        if (s == null) {
            return;
        }
        if (f.body.length < 40) {
            c.reply(f, Connection.ERR_FAILED);
            return;
        }
        ByteBuffer b = Frame.le(f.body);
        VirtualDevice d = s.account.device(b.getInt());
        b.getInt(); // uid
        byte[] password = new byte[32];
        b.get(password);
        if (d == null || d.state() != VirtualDevice.STATE_CLOUD_ONLINE
                || !d.password().equals(AESUtils.decryptAESToString(password))) {
            c.reply(f, Connection.ERR_FAILED);
            return;
        }
        d.setState(VirtualDevice.STATE_OFFLINE);
        c.reply(f, 0);
        ByteBuffer p = Frame.allocate(11);
        p.putShort((short) f.cmd).putShort((short) f.serial).putInt(Frame.now());
        p.put((byte) 0).putShort((short) 0);
        c.push(0x0103, s, p.array());
    }
}
