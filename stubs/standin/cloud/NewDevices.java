// Stand-in for the vendor's cloud server (not part of the app): devices that are known to the cloud but owned by no
// account yet. A device is registered at the factory (made()), comes online once it has joined a Wi-Fi network with
// the passwords the app gave it (online()), and is bound to the account whose app reports it with its admin password
// (0x1204: uid i32, did i32, main u8, sub u8, i16 resetVersion, u8 rank, u8 userType,
// AESUtils.encryptAES(admin password)[32], AESUtils.encryptAES(user password)[32], authCode[32], ...). A guest's app
// (user type 2) reports an owned device it got the user password of on the Wi-Fi: while the device's share mode is on,
// the cloud shares it with the guest.
package standin.cloud;

import com.dalvevio.common.AESUtils;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class NewDevices {

    private final CloudServer server;
    /** Unbound devices by did, and the admin password each came online with (absent = not online yet). */
    private final Map<Integer, VirtualDevice> unbound = new ConcurrentHashMap<>();
    private final Map<Integer, String> online = new ConcurrentHashMap<>();

    private NewDevices(CloudServer server) {
        this.server = server;
    }

    static NewDevices register(CloudServer server, Map<Integer, Connection.Command> m) {
        NewDevices devices = new NewDevices(server);
        m.put(0x1204, devices::reportDevice);
        return devices;
    }

    /** A new device with a did of its own, known to the cloud, in no account's list. */
    public VirtualDevice made(int mainType, int subType, int ways, String name) {
        VirtualDevice d = new VirtualDevice(server.nextDid(), mainType, subType, ways, name);
        unbound.put(d.did(), d);
        return d;
    }

    /** The device has joined a network and logged in to the cloud with the passwords set at configuration. */
    public void online(int did, String adminPassword, String userPassword) {
        VirtualDevice d = unbound.get(did);
        if (d != null) {
            d.setPasswords(adminPassword, userPassword);
            online.put(did, adminPassword);
        }
    }

    /** The online device is the owner's from now on. */
    public void bind(int did, Account owner) {
        online.remove(did);
        owner.addOwnDevice(unbound.remove(did));
    }

    /** What the device answers on one connection of the app to it on the Wi-Fi. */
    public LanAnswers lanAnswers(VirtualDevice d, byte[] authCode) {
        return new LanAnswers(server, did -> did == d.did() ? d : null, authCode);
    }

    /**
     * 0x1204: binds an online unbound device to the session account when the admin password matches (user type 1),
     * shares an owned device whose share mode is on with it when the user password matches (2); a device the account
     * already has is accepted as it is. Otherwise ERR_FAILED (the app then drops its local relation).
     */
    private void reportDevice(Connection c, Frame f) throws IOException {
        CloudServer.Session s = c.sessionOrFail(f, 78);
        if (s == null) {
            return;
        }
        ByteBuffer b = Frame.le(f.body);
        b.getInt(); // uid
        int did = b.getInt();
        b.position(13);
        int userType = b.get() & 0xFF;
        byte[] admin = new byte[32];
        b.get(admin);
        byte[] user = new byte[32];
        b.get(user);
        if (s.account.device(did) != null) {
            c.reply(f, 0);
            return;
        }
        if (userType == 1) {
            if (!AESUtils.decryptAESToString(admin).equals(online.get(did))) {
                c.reply(f, Connection.ERR_FAILED);
                return;
            }
            bind(did, s.account);
        } else {
            Account owner = server.owner(did);
            VirtualDevice d = owner == null ? null : owner.device(did);
            if (d == null || d.param(VirtualDevice.P_SHARE_MODE)[0] != 0
                    || !AESUtils.decryptAESToString(user).equals(d.userPassword())) {
                c.reply(f, Connection.ERR_FAILED);
                return;
            }
            s.account.addSharedDevice(d);
            d.addSharedUser(s.account.uid());
        }
        c.reply(f, 0);
    }
}
