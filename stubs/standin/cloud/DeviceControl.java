// Stand-in for the vendor's cloud server (not part of the app): the relay of the app's device commands shared by the
// device kinds. A relayed command names its device as did i32, uid i32, AESUtils.encryptAES(device password)[32]; it
// reaches the device when the session's account has it, it is online and the password fits. The 0x0201 control
// (then directive u8, i16 n, data[n]) goes to the part of the device that answers it: failures are answered at once
// with ERR_FAILED, else the empty direct answer and the part's answer pushed in a 0x0103 (Connection.answerFromDevice).
package standin.cloud;

import com.dalvevio.common.AESUtils;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Map;

final class DeviceControl {

    /** The part of a device that answers 0x0201 directives (a VirtualFeeder, VirtualSplc, VirtualPlug...). */
    interface Part {
        /** The answer to a directive sent by uid, or null when the device does not take it. */
        byte[] apply(int directive, byte[] data, int uid);
    }

    /** Picks the part of a device that answers a directive, or null for a device or directive handled elsewhere. */
    interface Parts {
        Part of(VirtualDevice d, int directive);
    }

    private DeviceControl() {
    }

    /** Registers 0x0201 for the devices whose part `parts` picks; the others go on to the 0x0201 handler before. */
    static void register(Map<Integer, Connection.Command> m, Parts parts) {
        Connection.Command others = m.get(0x0201);
        m.put(0x0201, (c, f) -> {
            if (!control(c, f, parts) && others != null) {
                others.run(c, f);
            }
        });
    }

    /**
     * 0x0201 (did i32, uid i32, encrypted password[32], directive u8, i16 n, data[n]) to a device of the session's
     * account whose part `parts` picks. Returns false (nothing answered) without a session, for a short body or when
     * `parts` picks nothing.
     */
    static boolean control(Connection c, Frame f, Parts parts) throws IOException {
        CloudServer.Session s = c.server.session(f.session);
        if (s == null || f.body.length < 43) {
            return false;
        }
        ByteBuffer b = Frame.le(f.body);
        VirtualDevice d = s.account.device(b.getInt());
        b.getInt(); // uid: the session's
        byte[] password = new byte[32];
        b.get(password);
        int directive = b.get() & 0xFF;
        Part part = d == null ? null : parts.of(d, directive);
        if (part == null) {
            return false;
        }
        byte[] data = new byte[Math.min(b.getShort() & 0xFFFF, b.remaining())];
        b.get(data);
        byte[] answer = reachable(d, password) ? part.apply(directive, data, s.account.uid()) : null;
        if (answer == null) {
            c.reply(f, Connection.ERR_FAILED);
        } else {
            c.answerFromDevice(f, s, answer);
        }
        return true;
    }

    /** Reads did i32, uid i32, encrypted password[32]: the session account's device if it is reachable, else null. */
    static VirtualDevice addressed(CloudServer.Session s, ByteBuffer b) {
        VirtualDevice d = s.account.device(b.getInt());
        b.getInt(); // uid
        byte[] password = new byte[32];
        b.get(password);
        return d != null && reachable(d, password) ? d : null;
    }

    /** Online over the cloud and named with its password (AESUtils.encryptAES of it). */
    private static boolean reachable(VirtualDevice d, byte[] password) {
        return d.state() == VirtualDevice.STATE_CLOUD_ONLINE
                && d.password().equals(AESUtils.decryptAESToString(password));
    }
}
