// Stand-in for the vendor's cloud server (not part of the app): a server on 127.0.0.1 that keeps accounts, sessions
// and virtual devices in memory and answers the app's TCP protocol (default port 19799) and its HTTP API (default
// port 19780) from that state. Start it in-process with CloudServer.start(tcpPort, httpPort), or run
// main(tcpPort httpPort [user:password ...]).
package standin.cloud;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

public final class CloudServer {

    public static final int DEFAULT_TCP_PORT = 19799;
    public static final int DEFAULT_HTTP_PORT = 19780;
    /** The address the server binds (and the devices log in to). */
    static final String HOST = "127.0.0.1";

    /** A logged-in session: its id (header session), account and the 32-byte communication key of the login reply. */
    static final class Session {
        final int id;
        final Account account;
        final byte[] commKey;

        Session(int id, Account account, byte[] commKey) {
            this.id = id;
            this.account = account;
            this.commKey = commKey;
        }
    }

    /** The version 0x1F01 announces when set: [major, minor], its APK, where the HTTP side serves it, description. */
    static final class AppVersion {
        final byte[] version;
        final byte[] apk;
        final String downloadUrl;
        final String description;

        AppVersion(byte[] version, byte[] apk, String downloadUrl, String description) {
            this.version = version;
            this.apk = apk;
            this.downloadUrl = downloadUrl;
            this.description = description;
        }
    }

    final SecureRandom random = new SecureRandom();
    private final ServerSocket tcp;
    private final HttpApi http;
    private final Map<Integer, Connection.Command> commands = new HashMap<>();
    /** The requests a device answers itself, over the cloud (DeviceControl.relay) or on the Wi-Fi (LanAnswers). */
    final Map<Integer, DeviceControl.Request> deviceRequests = new HashMap<>();
    private final Map<String, Account> accountsByName = new ConcurrentHashMap<>();
    private final Map<Integer, Account> accountsByUid = new ConcurrentHashMap<>();
    private final Map<Integer, Session> sessions = new ConcurrentHashMap<>();
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private final Set<Connection> connections = ConcurrentHashMap.newKeySet();
    private final List<Integer> received = new ArrayList<>();
    private final List<Integer> failing = new ArrayList<>();
    private final AtomicInteger nextUid = new AtomicInteger(10001);
    private final AtomicInteger nextDid = new AtomicInteger(200001);
    private volatile AppVersion latestVersion;
    private final Map<String, Account> tokens = new ConcurrentHashMap<>();
    private final Messages messages;
    private final ProfileApi profiles;
    private final NewDevices newDevices;
    private final IrCommands ir;
    private final SplcLayouts splcLayouts;

    public static CloudServer start(int tcpPort, int httpPort) throws IOException {
        return new CloudServer(tcpPort, httpPort);
    }

    private CloudServer(int tcpPort, int httpPort) throws IOException {
        AccountCommands.register(commands);
        DeviceCommands.register(commands, deviceRequests);
        GroupCommands.register(commands);
        DeviceResetCommands.register(deviceRequests);
        SceneCommands.register(commands, deviceRequests);
        AutomationCommands.register(commands, deviceRequests);
        DeviceSettingsCommands.register(commands, deviceRequests);
        MessageCommands.register(commands);
        tcp = new ServerSocket();
        tcp.setReuseAddress(true);
        tcp.bind(new InetSocketAddress(InetAddress.getByName(HOST), tcpPort));
        try {
            http = new HttpApi(httpPort, tcp.getLocalPort());
        } catch (IOException e) {
            tcp.close();
            throw e;
        }
        DeviceIconRoutes.register(this);
        messages = new Messages(this);
        profiles = new ProfileApi(this);
        splcLayouts = new SplcLayouts(this);
        CookerRecipes.register(this);
        PlugCommands.register(this, commands);
        FeederCommands.register(this, commands);
        SplcCommands.register(this, commands);
        newDevices = NewDevices.register(this, commands);
        ProductTree.register(this);
        ir = IrCommands.register(this, commands);
        Thread accept = new Thread(this::acceptLoop, "cloud-standin-tcp");
        accept.setDaemon(true);
        accept.start();
    }

    private void acceptLoop() {
        while (!tcp.isClosed()) {
            try {
                Socket socket = tcp.accept();
                socket.setTcpNoDelay(true);
                Connection c = new Connection(this, socket);
                connections.add(c);
                Thread t = new Thread(c, "cloud-standin-conn-" + socket.getPort());
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                // closed by stop()
            }
        }
    }

    public void stop() {
        try {
            tcp.close();
        } catch (IOException e) {
            // already closed
        }
        for (Connection c : connections) {
            c.close();
        }
        http.stop();
    }

    /** Closes every open app connection, as when the server goes away for a moment (the app reconnects). */
    public void dropConnections() {
        for (Connection c : connections) {
            c.close();
        }
    }

    /** The next request with this command code is answered with a failure, as when the server could not do it. */
    public void failNext(int cmd) {
        synchronized (failing) {
            failing.add(cmd);
        }
    }

    public int tcpPort() {
        return tcp.getLocalPort();
    }

    public int httpPort() {
        return http.port();
    }

    /** The HTTP side, to add routes. */
    public HttpApi http() {
        return http;
    }

    /** Registers an account (with the default devices) as if the app had registered it. */
    public Account addAccount(String user, String password) {
        return createAccount(user, md5Hex(password.getBytes(StandardCharsets.UTF_8)));
    }

    public Account account(String user) {
        return accountsByName.get(user);
    }

    public Account accountByUid(int uid) {
        return accountsByUid.get(uid);
    }

    /** A device of any account, or null. */
    public VirtualDevice device(int did) {
        for (Account a : accountsByUid.values()) {
            VirtualDevice d = a.device(did);
            if (d != null) {
                return d;
            }
        }
        return null;
    }

    /** The account that owns a device (has it in its own list), or null. */
    public Account owner(int did) {
        for (Account a : accountsByUid.values()) {
            if (a.device(did) != null && !a.isShared(did)) {
                return a;
            }
        }
        return null;
    }

    /** The message centre: each account's messages, share invitations, message switches. */
    public Messages messages() {
        return messages;
    }

    /** Nicknames and avatars (HTTP Account/GetInfo, Account/UpdateAccountInfo and the picture store). */
    public ProfileApi profiles() {
        return profiles;
    }

    /** The SPLC controllers' layouts, lamps and background pictures (HTTP SPLC/...Layout...). */
    public SplcLayouts splcLayouts() {
        return splcLayouts;
    }

    /** The IR side: the plugs' IR appliances, what they sent and learned, the code library. */
    public IrCommands ir() {
        return ir;
    }

    /** Makes a device (a plug, a feeder) show up on the app's local network (IrLan) or leave it. */
    public void setOnLan(VirtualDevice device, boolean on) throws IOException {
        ir.lan.announce(device, on);
    }

    /** True while the app holds a logged-in local connection to the device (IrLan). */
    public boolean lanLinked(VirtualDevice device) {
        return ir.lan.linked(device.did());
    }

    /** Devices not in any account yet: made at the factory, bound by the app's 0x1204 once configured. */
    public NewDevices newDevices() {
        return newDevices;
    }

    /** The account whose log-in answer carried this token (the HTTP API's Token), or null. */
    public Account accountByToken(String token) {
        return tokens.get(token);
    }

    /** The last verification code issued for an account name (phone or e-mail) and not used yet, or null. */
    public String lastVerificationCode(String account) {
        return codes.get(account);
    }

    /**
     * Makes 0x1F01 announce this version (default: the version the app reports, i.e. nothing newer) and its APK, which
     * the HTTP side serves at apk/SuperApp_major.minor.apk.
     */
    public void setLatestAppVersion(int major, int minor, byte[] apk, String description) {
        String path = "apk/SuperApp_" + major + "." + minor + ".apk";
        http.file(path, "application/vnd.android.package-archive", apk);
        latestVersion = new AppVersion(new byte[]{(byte) major, (byte) minor}, apk.clone(),
                "http://127.0.0.1:" + http.port() + "/" + path, description);
    }

    /** Every command code received so far, in order (acks included). */
    public List<Integer> receivedCommands() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    // ---- state used by the command handlers ----

    Connection.Command command(int cmd) {
        synchronized (failing) {
            if (failing.remove((Integer) cmd)) {
                return (c, f) -> c.reply(f, Connection.ERR_FAILED);
            }
        }
        DeviceControl.Request r = deviceRequests.get(cmd);
        return r == null ? commands.get(cmd) : (c, f) -> DeviceControl.relay(c, f, r);
    }

    void record(int cmd) {
        synchronized (received) {
            received.add(cmd);
        }
    }

    void forget(Connection c) {
        connections.remove(c);
    }

    AppVersion latestVersion() {
        return latestVersion;
    }

    int nextDid() {
        return nextDid.getAndIncrement();
    }

    /** A new account owning a plug, a two-way switch, a light, a fan, a cooker, a feeder and a water heater; name "" = visitor account. */
    synchronized Account createAccount(String name, String passwordMd5) {
        Account a = new Account(this, name, nextUid.getAndIncrement(), passwordMd5);
        a.addDevice(0x01, 0x01, 1, "Plug");
        a.addDevice(0x03, 0x02, 2, "Two-way switch");
        a.addDevice(VirtualDevice.LIGHT, 0x02, 1, "Light");
        a.addDevice(VirtualDevice.FAN, 0x01, 1, "Fan");
        a.addDevice(VirtualDevice.COOKER, 0x01, 1, "Cooker");
        a.addDevice(VirtualDevice.FEEDER, 0x01, 1, "Feeder");
        a.addDevice(VirtualDevice.WATER_HEATER, 0x01, 1, "Water heater");
        if (!name.isEmpty()) {
            accountsByName.put(name, a);
        }
        accountsByUid.put(a.uid(), a);
        return a;
    }

    synchronized void deleteAccount(Account a) {
        accountsByName.remove(a.name());
        accountsByUid.remove(a.uid());
        sessions.values().removeIf(s -> s.account == a);
        tokens.values().removeIf(t -> t == a);
    }

    Session openSession(Account a) {
        byte[] key = new byte[32];
        random.nextBytes(key);
        int id;
        do {
            id = random.nextInt(Integer.MAX_VALUE - 1) + 1;
        } while (sessions.containsKey(id));
        Session s = new Session(id, a, key);
        sessions.put(id, s);
        return s;
    }

    void bindToken(String token, Account a) {
        tokens.put(token, a);
    }

    /** The open connections whose last answered request ran in a live session of the account. */
    List<Connection> connectionsOf(Account a) {
        List<Connection> result = new ArrayList<>();
        for (Connection c : connections) {
            Session s = c.session;
            if (s != null && s.account == a && sessions.get(s.id) == s) {
                result.add(c);
            }
        }
        return result;
    }

    Session session(int id) {
        return id == 0 ? null : sessions.get(id);
    }

    void closeSession(int id) {
        sessions.remove(id);
    }

    /** A new 6-digit code for the account, "sent" by printing it. */
    String issueCode(String account) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(account, code);
        System.out.println("cloud stand-in: verification code for " + account + ": " + code);
        return code;
    }

    /** True (and the code is used up) if code is the last one issued for the account. */
    boolean takeCode(String account, String code) {
        return code != null && !code.isEmpty() && codes.remove(account, code);
    }

    static String md5Hex(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder(32);
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                sb.append(String.format("%02x", b & 0xFF));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) throws Exception {
        int tcpPort = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_TCP_PORT;
        int httpPort = args.length > 1 ? Integer.parseInt(args[1]) : DEFAULT_HTTP_PORT;
        CloudServer server = start(tcpPort, httpPort);
        for (int i = 2; i < args.length; i++) {
            int colon = args[i].indexOf(':');
            server.addAccount(args[i].substring(0, colon), args[i].substring(colon + 1));
        }
        System.out.println("cloud stand-in: tcp 127.0.0.1:" + server.tcpPort() + ", http 127.0.0.1:" + server.httpPort());
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        new CountDownLatch(1).await();
    }
}
