// Stand-in for the vendor's cloud server (not part of the app): the requests the app sends to a device itself, shared
// by the device kinds and by both ways they travel. Such a request names its device as did i32, uid i32,
// AESUtils.encryptAES(device password)[32], then its own fields; its Request gives the device's answer. Over the cloud
// (relay) it reaches the device when the session's account has it, it is online and the password fits: failures are
// answered at once with ERR_FAILED, else the empty direct answer and the device's answer pushed in a 0x0103
// (Connection.answerFromDevice). On the Wi-Fi (LanAnswers) the device answers it on the app's connection to it. The
// 0x0201 control (then directive u8, i16 n, data[n]) goes to the part of the device that answers the directive.
package standin.cloud;

import com.dalvevio.common.AESUtils;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Map;

final class DeviceControl {

    /** A request a device answers itself. */
    interface Request {
        /** The device's answer to the account's request (b after the password), or null when it refuses it. */
        byte[] answer(VirtualDevice d, ByteBuffer b, Account account);
    }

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

    /** Registers 0x0201 for the devices whose part `parts` picks; the others go on to the 0x0201 request before. */
    static void register(Map<Integer, Request> m, Parts parts) {
        Request others = m.get(0x0201);
        m.put(0x0201, (d, b, account) -> {
            Part part = b.remaining() < 3 ? null : parts.of(d, b.get(b.position()) & 0xFF);
            if (part == null) {
                return others == null ? null : others.answer(d, b, account);
            }
            int directive = b.get() & 0xFF;
            byte[] data = new byte[Math.min(b.getShort() & 0xFFFF, b.remaining())];
            b.get(data);
            return part.apply(directive, data, account.uid());
        });
    }

    /** A device request over the cloud, to a device of the session's account. */
    static void relay(Connection c, Frame f, Request r) throws IOException {
        CloudServer.Session s = c.sessionOrFail(f, 40);
        if (s == null) {
            return;
        }
        ByteBuffer b = Frame.le(f.body);
        VirtualDevice d = addressed(s, b);
        byte[] answer = d == null ? null : r.answer(d, b, s.account);
        if (answer == null) {
            c.reply(f, Connection.ERR_FAILED);
        } else {
            c.answerFromDevice(f, s, answer);
        }
    }

    /** Reads did i32, uid i32, encrypted password[32]: the session account's device if it is reachable, else null. */
    static VirtualDevice addressed(CloudServer.Session s, ByteBuffer b) {
        VirtualDevice d = s.account.device(b.getInt());
        b.getInt(); // uid
        byte[] password = new byte[32];
        b.get(password);
        return d != null && d.state() == VirtualDevice.STATE_CLOUD_ONLINE && passwordFits(d, password) ? d : null;
    }

    /** The device's password, as AESUtils.encryptAES writes it. */
    static boolean passwordFits(VirtualDevice d, byte[] password) {
        return d.password().equals(AESUtils.decryptAESToString(password));
    }
}
