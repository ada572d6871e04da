// Stand-in for a new smart-home device (not part of the app): a plain stand-in of a device fresh from the factory,
// played on this machine. Its configuration server (the soft-AP address 192.168.4.1 / 10.10.10.1, which the app's
// settings point at ServerConfig.LOCAL_HOST) listens on 127.0.0.1:10000 and answers 0x00A2/0x00B2 (passwords and the
// Wi-Fi to join), 0x00A3/0x00B3 (passwords after smartconfig) and 0x00A7/0x00B7 (the user password). It listens for
// the smartconfig broadcast on 127.0.0.1:7001 (only the packet lengths carry the Wi-Fi name and password). Having
// learnt a Wi-Fi it announces itself by UDP on the discovery port (0x0001 until the app sets its passwords, then
// 0x0002 every 2 s, with its share mode as rank), and once configured it comes online at the cloud stand-in, which
// binds it to the account whose app reports it (0x1204) and, while it is shared, to a guest's that reports it. Once
// configured it also answers on its TCP port what a device answers the app on the Wi-Fi (LanAnswers), from the state
// the cloud holds for it.
package standin.device;

import com.dalvevio.common.AESUtils;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import standin.cloud.Account;
import standin.cloud.Frame;
import standin.cloud.LanAnswers;
import standin.cloud.NewDevices;
import standin.cloud.VirtualDevice;

public final class NewDevice implements Closeable {

    public static final int CONFIG_PORT = 10000;
    public static final int SMARTCONFIG_PORT = 7001;
    public static final int DISCOVERY_PORT = 20003;

    /** workType in the announce: 1 = access point, 2 = joined a Wi-Fi (station). */
    private static final int WORK_AP = 1;
    private static final int WORK_STA = 2;

    private final NewDevices cloud;
    private final VirtualDevice device;
    private final InetAddress host;
    private final byte[] authCode = new byte[32];
    private final ServerSocket config;
    private final DatagramSocket smartconfig;
    private final DatagramSocket announcer;
    private final Set<Socket> connections = ConcurrentHashMap.newKeySet();
    private final SmartconfigDecoder decoder = new SmartconfigDecoder();
    private volatile boolean closed;
    private volatile String ssid;
    private volatile String wifiPassword;
    private volatile String adminPassword;
    private volatile String userPassword;
    private int serial = 1;

    /** Makes a device of this type at the cloud stand-in (it gets its did there) and switches it on. */
    public static NewDevice start(NewDevices cloud, int mainType, int subType, String name) throws IOException {
        return new NewDevice(cloud, cloud.made(mainType, subType, 1, name));
    }

    private NewDevice(NewDevices cloud, VirtualDevice device) throws IOException {
        this.cloud = cloud;
        this.device = device;
        this.host = InetAddress.getByName("127.0.0.1");
        new SecureRandom().nextBytes(authCode);
        config = new ServerSocket();
        config.setReuseAddress(true);
        config.bind(new InetSocketAddress(host, CONFIG_PORT));
        smartconfig = new DatagramSocket(null);
        smartconfig.setReuseAddress(true);
        smartconfig.bind(new InetSocketAddress(host, SMARTCONFIG_PORT));
        announcer = new DatagramSocket(new InetSocketAddress(host, 0));
        thread("config", this::serveConfig);
        thread("smartconfig", this::listenSmartconfig);
        thread("announce", this::announce);
    }

    public int did() {
        return device.did();
    }

    public String name() {
        return device.name();
    }

    /** The Wi-Fi the device has joined (learnt by AP configuration or smartconfig), or null. */
    public String ssid() {
        return ssid;
    }

    public String wifiPassword() {
        return wifiPassword;
    }

    /** True once the app has set its passwords. */
    public boolean configured() {
        return adminPassword != null;
    }

    /** Set up earlier by its owner's app: it joined this Wi-Fi with these passwords and is in the owner's list. */
    public void setUp(Account owner, String wifi, String admin, String user) {
        userPassword = user;
        adminPassword = admin;
        ssid = wifi;
        cloud.online(device.did(), admin, user);
        cloud.bind(device.did(), owner);
    }

    @Override
    public void close() {
        closed = true;
        try {
            config.close();
            for (Socket s : connections) {
                s.close();
            }
        } catch (IOException e) {
            // already closed
        }
        smartconfig.close();
        announcer.close();
    }

    private void thread(String what, Runnable r) {
        Thread t = new Thread(r, "new-device-" + device.did() + "-" + what);
        t.setDaemon(true);
        t.start();
    }

    // ---- configuration server (TCP 10000) ----

    /** Serves each connection on a thread of its own (the app may hold one to the device while it configures it). */
    private void serveConfig() {
        while (!closed) {
            try {
                Socket s = config.accept();
                connections.add(s);
                thread("config-" + s.getPort(), () -> serve(s));
            } catch (IOException e) {
                return; // close()
            }
        }
    }

    private void serve(Socket s) {
        try (Socket connection = s) {
            InputStream in = connection.getInputStream();
            OutputStream out = connection.getOutputStream();
            LanAnswers lan = cloud.lanAnswers(device, authCode);
            Frame request;
            while ((request = Frame.read(in)) != null) {
                byte[] answer = answer(request);
                if (answer == null && configured()) {
                    Frame reply = lan.answer(request);
                    answer = reply == null ? null : reply.encode();
                }
                if (answer != null) {
                    out.write(answer);
                    out.flush();
                }
            }
        } catch (IOException e) {
            // the app closed the connection, or close()
        } finally {
            connections.remove(s);
        }
    }

    /** The answer to one request (same cmd, msgType 2, relationId = did), or null for commands it does not serve. */
    private byte[] answer(Frame request) {
        int cmd = request.cmd;
        int requestSerial = request.serial;
        ByteBuffer b = Frame.le(request.body);
        switch (cmd) {
            case 0x00A2:
            case 0x00B2: {
                // uid, admin password, user password, Wi-Fi name, Wi-Fi password, join it (1) or stay an access point
                if (b.remaining() < 133) {
                    return frame(cmd, requestSerial, 2, 1, new byte[0]);
                }
                b.getInt();
                String admin = decrypt(b);
                String user = decrypt(b);
                String name = Frame.string(b, 32);
                String password = decrypt(b);
                boolean join = b.get() == 1;
                if (join) {
                    ssid = name;
                    wifiPassword = password;
                }
                return configure(cmd, requestSerial, admin, user);
            }
            case 0x00A3:
            case 0x00B3: {
                // uid, admin password, user password (the Wi-Fi came by smartconfig)
                if (b.remaining() < 68) {
                    return frame(cmd, requestSerial, 2, 1, new byte[0]);
                }
                b.getInt();
                String admin = decrypt(b);
                return configure(cmd, requestSerial, admin, decrypt(b));
            }
            case 0x00A7:
            case 0x00B7: {
                // user type 2, no admin password, the user password, the auth code
                if (!configured()) {
                    return frame(cmd, requestSerial, 2, 1, new byte[0]);
                }
                ByteBuffer r = Frame.allocate(97);
                r.put((byte) 2).put(new byte[32]).put(AESUtils.encryptAES(userPassword)).put(authCode);
                return frame(cmd, requestSerial, 2, 0, r.array());
            }
            default:
                return null;
        }
    }

    /** Takes the passwords, comes online at the cloud, and answers auth code ‖ the device's description. */
    private byte[] configure(int cmd, int requestSerial, String admin, String user) {
        adminPassword = admin;
        userPassword = user;
        if (ssid != null) {
            // it joins the Wi-Fi and logs in to the cloud; a device left as an access point stays off the cloud
            cloud.online(device.did(), admin, user);
        }
        byte[] info = info(ssid == null ? WORK_AP : WORK_STA);
        ByteBuffer r = ByteBuffer.allocate(32 + info.length);
        r.put(authCode).put(info);
        return frame(cmd, requestSerial, 2, 0, r.array());
    }

    // ---- smartconfig (UDP 7001) ----

    private void listenSmartconfig() {
        byte[] buf = new byte[2048];
        while (!closed) {
            DatagramPacket p = new DatagramPacket(buf, buf.length);
            try {
                smartconfig.receive(p);
            } catch (IOException e) {
                return;
            }
            if (ssid == null && decoder.length(p.getLength())) {
                wifiPassword = decoder.password;
                ssid = decoder.ssid;
            }
        }
    }

    /**
     * Reads the Wi-Fi name and password from the lengths of the smartconfig packets. Each data byte travels as three
     * lengths (each + 40): {crc high 4 bits | data high 4 bits}, {0x100 | index}, {crc low 4 bits | data low 4 bits},
     * crc = CRC-8 (x^8+x^5+x^4+1, reflected) of {data, index}. Byte 0 is the total, 1 the name's length, 2 the
     * password's, 3 the user data's, 4 zero, 5 the device type; then name, password, user data and a CRC-16.
     */
    static final class SmartconfigDecoder {
        private final int[] window = new int[3];
        private int count;
        private final int[] data = new int[256];
        private final boolean[] got = new boolean[256];
        String ssid;
        String password;

        /** Takes the next packet length; true when the name and password are complete. */
        boolean length(int length) {
            window[0] = window[1];
            window[1] = window[2];
            window[2] = length - 40;
            if (++count < 3) {
                return false;
            }
            int high = window[0];
            int index = window[1] - 0x100;
            int low = window[2];
            if (high < 0 || high > 0xFF || index < 0 || index > 0xFF || low < 0 || low > 0xFF) {
                return false;
            }
            int value = (high & 0x0F) << 4 | (low & 0x0F);
            int crc = (high & 0xF0) | (low >> 4);
            if (crc8(value, index) != crc) {
                return false;
            }
            data[index] = value;
            got[index] = true;
            return complete();
        }

        private boolean complete() {
            if (!got[0] || !got[1] || !got[2]) {
                return false;
            }
            int ssidLength = data[1];
            int passwordLength = data[2];
            for (int i = 0; i < 6 + ssidLength + passwordLength; i++) {
                if (!got[i]) {
                    return false;
                }
            }
            ssid = text(6, ssidLength);
            password = text(6 + ssidLength, passwordLength);
            return true;
        }

        private String text(int from, int n) {
            byte[] raw = new byte[n];
            for (int i = 0; i < n; i++) {
                raw[i] = (byte) data[from + i];
            }
            return new String(raw, StandardCharsets.UTF_8);
        }

        static int crc8(int value, int index) {
            int crc = 0;
            for (int b : new int[]{value, index}) {
                crc ^= b;
                for (int bit = 0; bit < 8; bit++) {
                    crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0x8C : crc >>> 1;
                }
            }
            return crc;
        }
    }

    // ---- announce (UDP to the discovery port) ----

    /** Once it has a Wi-Fi: 0x0001 every 500 ms until configured ("waiting for passwords"), then 0x0002 every 2 s. */
    private void announce() {
        while (!closed) {
            boolean done = configured();
            if (ssid != null) {
                byte[] packet = frame(done ? 0x0002 : 0x0001, nextSerial(), 1, 0, info(WORK_STA));
                try {
                    announcer.send(new DatagramPacket(packet, packet.length, host, DISCOVERY_PORT));
                } catch (IOException e) {
                    return;
                }
            }
            try {
                Thread.sleep(done ? 2000 : 500);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /**
     * The device's description as in the announce and the configuration answer: i16 resetVersion, name[32], main,
     * sub, rank (0 until it has an admin, then its share mode), ip[4], mac[6], attributes[8], workType, its access
     * point's name[32], i32 configState, i16 status length, status.
     */
    private byte[] info(int workType) {
        byte[] status = device.status();
        ByteBuffer b = Frame.allocate(94 + status.length);
        b.putShort((short) 1);
        Frame.putString(b, device.name(), 32);
        b.put((byte) device.mainType()).put((byte) device.subType())
                .put(configured() ? device.param(VirtualDevice.P_SHARE_MODE)[0] : 0);
        b.put(host.getAddress());
        int did = device.did();
        b.put(new byte[]{0x02, 0x00, (byte) (did >> 24), (byte) (did >> 16), (byte) (did >> 8), (byte) did});
        byte[] attributes = new byte[8];
        attributes[0] = 1;
        b.put(attributes);
        b.put((byte) workType);
        Frame.putString(b, String.format("STPlug_%04X", did & 0xFFFF), 32);
        b.putInt(configured() ? 1 : 0);
        b.putShort((short) status.length).put(status);
        return b.array();
    }

    // ---- packets ----

    private synchronized int nextSerial() {
        serial = serial % 30000 + 1;
        return serial;
    }

    /** A v3 packet from this device: header (relationId = did), body, zero tail. */
    private byte[] frame(int cmd, int serialNo, int msgType, int errcode, byte[] body) {
        Frame f = new Frame();
        f.cmd = cmd;
        f.serial = serialNo;
        f.msgType = msgType;
        f.errcode = errcode;
        Frame.le(f.relationId).putInt(device.did());
        f.timestamp = Frame.now();
        f.body = body;
        return f.encode();
    }

    private static String decrypt(ByteBuffer b) {
        byte[] raw = new byte[32];
        b.get(raw);
        return AESUtils.decryptAESToString(raw);
    }
}
