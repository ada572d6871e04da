// Stand-in for the vendor's cloud server (not part of the app): what a device on the phone's Wi-Fi answers on one TCP
// connection from the app, for IrLan's devices and a configured new device (standin.device.NewDevice): 0x00A6 (its
// auth code), 0x00A1 log-in (binds the connection to the device named in the relation id), the state query 0x0301
// (VirtualDevice.stateAnswer) and every request the cloud side relays to a device (DeviceControl.Request: directives
// 0x0201, rename 0x0202, parameters 0x0E01 / 0x0E02, ...), answered by the same handlers from the one VirtualDevice
// the cloud holds, for the account of the uid in the body and when the password fits. Anything else is refused.
package standin.cloud;

import java.nio.ByteBuffer;

public final class LanAnswers {

    /** The devices at the connection's address. */
    public interface Devices {
        /** The device with this did, or null. */
        VirtualDevice device(int did);
    }

    private final CloudServer server;
    private final Devices devices;
    private final byte[] authCode;
    private volatile VirtualDevice device;

    LanAnswers(CloudServer server, Devices devices, byte[] authCode) {
        this.server = server;
        this.devices = devices;
        this.authCode = authCode.clone();
    }

    /** The device the app logged in to on this connection, or null. */
    VirtualDevice device() {
        return device;
    }

    /** The reply to a request (same cmd, serial, session and relation id, msgType 2), or null for a reply. */
    public Frame answer(Frame f) {
        if (f.msgType == Frame.REPLY) {
            return null;
        }
        VirtualDevice d = device;
        byte[] body;
        switch (f.cmd) {
            case 0x00A6:
                body = authCode.clone();
                break;
            case 0x00A1:
                device = devices.device(Frame.le(f.relationId).getInt());
                body = device == null ? null : new byte[56];
                break;
            case 0x0301:
                body = d == null ? null : d.stateAnswer();
                break;
            default:
                body = d == null ? null : request(d, f);
                break;
        }
        return Frame.reply(f, f.session, body == null ? Connection.ERR_FAILED : 0, body == null ? new byte[0] : body);
    }

    /** A request the device answers itself, addressed to it with its password. */
    private byte[] request(VirtualDevice d, Frame f) {
        DeviceControl.Request r = server.deviceRequests.get(f.cmd);
        if (r == null || f.body.length < 40) {
            return null;
        }
        ByteBuffer b = Frame.le(f.body);
        int did = b.getInt();
        Account account = server.accountByUid(b.getInt());
        byte[] password = new byte[32];
        b.get(password);
        return did != d.did() || account == null || !DeviceControl.passwordFits(d, password)
                ? null : r.answer(d, b, account);
    }
}
