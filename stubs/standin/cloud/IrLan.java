// Stand-in for the vendor's cloud server (not part of the app): the local-network side of virtual plugs and feeders,
// as a device on the phone's Wi-Fi shows itself. It announces each device put on the LAN every 2 s by UDP to the
// app's discovery port (a v3 0x0002 packet whose body IP is the sender's: UDPManager.dispatchData /
// OgeCommonDeviceModel.parseStateUDPDatagram), answers the app's TCP connection on port 10000 of that address as the
// device does (LanAnswers: a fresh 32-byte auth code, the log-in, the state query and each request the cloud side
// relays to the device) and sends the device's own reports (0x0406) on it. The address is a loopback address of its
// own (setting standin.lan.host, default 127.0.0.2), so it takes no port the app or other stand-ins use on 127.0.0.1.
package standin.cloud;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.security.SecureRandom;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The first announce call binds the TCP listener and an ephemeral UDP socket on the device host,
 * then starts daemon threads that accept connections and resend every announced device's discovery
 * packet every two seconds; later calls skip that setup. Each accepted connection gets its own
 * random auth code and LanAnswers, and it enters links under the device's did only after it
 * answers a 0x00A1 frame for an announced device, so report and linked see a device only once the
 * app has logged in. Turning a device off closes its connection, and a connection that ends
 * removes itself from links.
 */
final class IrLan {

    static final int DEVICE_PORT = 10000;
    static final int DISCOVERY_PORT = 20003;
    private static final long ANNOUNCE_MS = 2000;
    private static final int WIFI_POWER = 100;

    private final CloudServer server;
    private final String host = host();
    private final String appHost = System.getProperty("superapp.host", "127.0.0.1");
    private final Set<VirtualDevice> announced = ConcurrentHashMap.newKeySet();
    /** did -> the app's logged-in connection to that device. */
    private final Map<Integer, Link> links = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private ServerSocket tcp;
    private DatagramSocket udp;

    /** One app connection to a device. */
    private final class Link extends PacketLink {
        private final LanAnswers answers;

        Link(Socket socket) throws IOException {
            super(socket);
            byte[] auth = new byte[32];
            random.nextBytes(auth);
            answers = new LanAnswers(server, IrLan.this::device, auth);
        }

        @Override
        void ended() {
            links.values().remove(this);
        }

        @Override
        void handle(Frame f) throws IOException {
            Frame reply = answers.answer(f);
            if (reply == null) {
                return;
            }
            if (f.cmd == 0x00A1 && answers.device() != null) {
                links.put(answers.device().did(), this);
            }
            send(reply);
        }

        /** A report the device starts itself: msgType 1, its own serial, relation id = its did. */
        void report(int cmd, byte[] body) throws IOException {
            push(cmd, 0, answers.device().did(), body);
        }
    }

    IrLan(CloudServer server) {
        this.server = server;
    }

    /** The LAN address of the devices (setting standin.lan.host). */
    static String host() {
        return System.getProperty("standin.lan.host", "127.0.0.2");
    }

    /** Starts or stops announcing a device; the TCP port and the announcer start with the first device. */
    synchronized void announce(VirtualDevice d, boolean on) throws IOException {
        if (!on) {
            announced.remove(d);
            Link link = links.remove(d.did());
            if (link != null) {
                link.close();
            }
            return;
        }
        if (tcp == null) {
            tcp = new ServerSocket();
            tcp.setReuseAddress(true);
            tcp.bind(new InetSocketAddress(InetAddress.getByName(host), DEVICE_PORT));
            udp = new DatagramSocket(new InetSocketAddress(InetAddress.getByName(host), 0));
            daemon(this::acceptLoop, "lan-standin-tcp");
            daemon(this::announceLoop, "lan-standin-udp");
        }
        announced.add(d);
        sendAnnounce(d);
    }

    /** Sends a report of the device on its local connection; false when the app has none. */
    boolean report(int did, int cmd, byte[] body) throws IOException {
        Link link = links.get(did);
        if (link == null) {
            return false;
        }
        link.report(cmd, body);
        return true;
    }

    /** True while the app has a logged-in connection to the device. */
    boolean linked(int did) {
        return links.containsKey(did);
    }

    private VirtualDevice device(int did) {
        for (VirtualDevice d : announced) {
            if (d.did() == did) {
                return d;
            }
        }
        return null;
    }

    private void acceptLoop() {
        while (true) {
            try {
                Socket s = tcp.accept();
                s.setTcpNoDelay(true);
                daemon(new Link(s), "lan-standin-conn-" + s.getPort());
            } catch (IOException e) {
                return;
            }
        }
    }

    private void announceLoop() {
        while (true) {
            try {
                Thread.sleep(ANNOUNCE_MS);
                for (VirtualDevice d : announced) {
                    sendAnnounce(d);
                }
            } catch (InterruptedException | IOException e) {
                return;
            }
        }
    }

    /**
     * v3 0x0002: reset version i16, name[32], main u8, sub u8, rank u8, ip[4], mac[6], attributes[8], work type u8,
     * AP ssid[32], config state i32, i16 n, status[n].
     */
    private void sendAnnounce(VirtualDevice d) throws IOException {
        byte[] status = d.status();
        ByteBuffer b = Frame.allocate(94 + status.length);
        b.putShort((short) 1);
        Frame.putString(b, d.name(), 32);
        b.put((byte) d.mainType()).put((byte) d.subType()).put(d.param(VirtualDevice.P_SHARE_MODE)[0]);
        b.put(InetAddress.getByName(host).getAddress());
        b.put(d.mac());
        byte[] attributes = d.plug() != null ? d.plug().attributes() : new byte[8];
        attributes[7] = 3;
        b.put(attributes);
        b.put((byte) 0);
        Frame.putString(b, "", 32);
        b.putInt(0);
        b.putShort((short) status.length).put(status);
        Frame f = new Frame();
        f.cmd = 0x0002;
        f.msgType = Frame.REQUEST;
        Frame.le(f.relationId).putInt(d.did());
        f.timestamp = Frame.now();
        f.body = b.array();
        byte[] packet = f.encode();
        udp.send(new DatagramPacket(packet, packet.length, InetAddress.getByName(appHost), DISCOVERY_PORT));
    }

    private static void daemon(Runnable r, String name) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        t.start();
    }
}
