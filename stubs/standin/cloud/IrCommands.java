// Stand-in for the vendor's cloud server (not part of the app): the infrared side. Over TCP, the account's IR
// appliances kept per plug: 0x1531 list, 0x1532 add, 0x1533 add with a learned code set, 0x1534 rename / brand,
// 0x1535 replace the learned code set, 0x1536 delete (ServerDatagramFactory.build0x1531..0x1536, DataParser0x1531..
// 0x1536). The IR plug's own 0x0201 directives as PlugDeviceDatagramFactory writes them: 0x06 start/stop receiving,
// 0x07 send a code of a code set, 0x08 send a waveform, 0x11 list an appliance's IR timers, 0x12 add, 0x13 change,
// 0x14 delete one (answered as C0x0201_06..08Parser / BaseIRTimingParser read them), taken over the cloud (the device's
// answer pushed in a 0x0103) or on the local network (IrLan). While receiving, a remote key pointed at the plug
// (pressRemote) is reported as the plug does it, a 0x0406 report of type 01 (ReportParser0x0406_01) sent on its local
// connection: the app handles device reports only from there (over the cloud a 0x0103 replay is an answer, not a
// report). The code library and the learned code sets are IrLibrary's.
package standin.cloud;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public final class IrCommands {

    /** The infrared attribute of a plug with IR and IR timers (OgeSwitchModel.getInfraredAttr() == 7). */
    public static final int IR_WITH_TIMERS = 7;
    private static final int NAME = 32;
    private static final int VERSION = 14;
    private static final int MAX_TIMERS = 8;
    private static final int REPORT_LEARNED = 0x01;

    /** An IR appliance of a plug (a 0x1531 record). */
    public static final class Appliance {
        final int id;
        final int type;
        volatile String name;
        volatile String brand;
        volatile String model;
        volatile String controller;
        volatile int codeSetId;
        final String version;

        Appliance(int id, int type, String name, String brand, String model, String controller, int codeSetId,
                  String version) {
            this.id = id;
            this.type = type;
            this.name = name;
            this.brand = brand;
            this.model = model;
            this.controller = controller;
            this.codeSetId = codeSetId;
            this.version = version;
        }

        public int id() {
            return id;
        }

        public int type() {
            return type;
        }

        public String name() {
            return name;
        }

        public String brand() {
            return brand;
        }

        public String model() {
            return model;
        }

        public int codeSetId() {
            return codeSetId;
        }
    }

    /** An IR timer of an appliance: the device's serial, the appliance, and its entry as BaseIRTimingParser reads it. */
    public static final class IrTimer {
        final int serial;
        final int appliance;
        final int executeTime;
        final String content;
        final byte[] entry;

        IrTimer(int serial, int appliance, int executeTime, String content, byte[] entry) {
            this.serial = serial;
            this.appliance = appliance;
            this.executeTime = executeTime;
            this.content = content;
            this.entry = entry;
        }

        public int appliance() {
            return appliance;
        }

        /** Execute time in seconds (as the app computes it from the picked hour and minute). */
        public int executeTime() {
            return executeTime;
        }

        /** The action the timer sends: "1_0_" + the code. */
        public String content() {
            return content;
        }
    }

    /** What an IR plug keeps: its appliances, the codes and waveforms it sent, its receiving window and IR timers. */
    public final class IrPlug {
        final VirtualDevice device;
        private final List<Appliance> appliances = new CopyOnWriteArrayList<>();
        private final List<String> sentCodes = new CopyOnWriteArrayList<>();
        private final List<int[]> sentWaves = new CopyOnWriteArrayList<>();
        private final List<IrTimer> timers = new CopyOnWriteArrayList<>();
        private volatile long receivingUntil;
        private volatile int receivingUid;
        private volatile int receivingSession;
        private int nextTimerSerial = 1;

        IrPlug(VirtualDevice device) {
            this.device = device;
        }

        public List<Appliance> appliances() {
            return new ArrayList<>(appliances);
        }

        public Appliance appliance(int id) {
            for (Appliance a : appliances) {
                if (a.id == id) {
                    return a;
                }
            }
            return null;
        }

        /** Gives the plug an appliance of a library code set, as if added earlier. */
        public Appliance addAppliance(int type, String name, String brand, int codeSetId) {
            Appliance a = new Appliance(nextAppliance.getAndIncrement(), type, name, brand, "", "", codeSetId, "1");
            appliances.add(a);
            return a;
        }

        /** The codes sent with directive 0x07 (or by a scene's infrared task), oldest first. */
        public List<String> sentCodes() {
            return new ArrayList<>(sentCodes);
        }

        /** Sends a code (hex) to the appliance, as directive 0x07 does. */
        void send(String code) {
            sentCodes.add(code);
        }

        /** The library keys of the codes sent ("on", "r_s0_24_u0_l0_p0"...; null for a code not in the library). */
        public List<String> sentKeys() {
            List<String> keys = new ArrayList<>();
            for (String code : sentCodes) {
                keys.add(library.keyOf(code));
            }
            return keys;
        }

        /** The waveforms sent with directive 0x08 (learned keys played back), oldest first. */
        public List<int[]> sentWaves() {
            return new ArrayList<>(sentWaves);
        }

        public List<IrTimer> timers() {
            return new ArrayList<>(timers);
        }

        /** True while the plug listens for a remote (after 0x06 enable, until its duration ends or 0x06 disable). */
        public boolean receiving() {
            return System.currentTimeMillis() < receivingUntil;
        }

        /** Makes the plug show up on the app's local network (UDP announce, TCP on port 10000) or leave it. */
        public void setOnLan(boolean on) throws IOException {
            lan.announce(device, on);
        }

        /**
         * A remote key pointed at the plug: while receiving, the plug reports the waveform it learned (0x0406 type 01)
         * on its local connection and stops receiving. False when it was not receiving or has no local connection.
         */
        public boolean pressRemote(int[] wave) throws IOException {
            if (!receiving()) {
                return false;
            }
            ByteBuffer b = Frame.allocate(21 + wave.length * 4);
            b.putInt(device.did()).putInt(receivingUid).putInt(receivingSession);
            b.put((byte) REPORT_LEARNED).putInt(Frame.now()).putShort((short) 0);
            b.putShort((short) wave.length);
            for (int t : wave) {
                b.putInt(t);
            }
            receivingUntil = 0;
            return lan.report(device.did(), 0x0406, b.array());
        }

        /** Applies an IR directive sent by uid; the device's answer, or null when it does not take it. */
        synchronized byte[] apply(int directive, byte[] data, int uid) {
            ByteBuffer b = Frame.le(data);
            switch (directive) {
                case 0x06:
                    if (data.length < 7) {
                        return null;
                    }
                    receivingSession = b.getInt();
                    boolean enable = b.get() != 0;
                    int seconds = b.getShort() & 0xFFFF;
                    receivingUid = uid;
                    receivingUntil = enable ? System.currentTimeMillis() + seconds * 1000L : 0;
                    return ok(directive);
                case 0x07: {
                    if (data.length < 4) {
                        return null;
                    }
                    b.get(); // reversed
                    b.get(); // compress type
                    int n = b.getShort() & 0xFFFF;
                    if (n == 0 || n > b.remaining()) {
                        return null;
                    }
                    byte[] code = new byte[n];
                    b.get(code);
                    send(new String(code, StandardCharsets.US_ASCII));
                    return ok(directive);
                }
                case 0x08: {
                    if (data.length < 3) {
                        return null;
                    }
                    b.get(); // reversed
                    int n = b.getShort() & 0xFFFF;
                    if (n == 0 || n * 4 > b.remaining()) {
                        return null;
                    }
                    int[] wave = new int[n];
                    for (int i = 0; i < n; i++) {
                        wave[i] = b.getInt();
                    }
                    sentWaves.add(wave);
                    return ok(directive);
                }
                case 0x11:
                    return data.length < 4 ? null : timerList(directive, b.getInt());
                case 0x12:
                case 0x13:
                    return changeTimer(directive, data, uid);
                case 0x14: {
                    if (data.length < 1) {
                        return null;
                    }
                    IrTimer t = timer(data[0] & 0xFF);
                    if (t == null) {
                        return new byte[]{(byte) directive, 1};
                    }
                    timers.remove(t);
                    return timerList(directive, t.appliance);
                }
                default:
                    return null;
            }
        }

        /**
         * 0x12 / 0x13: serial u8, enabled u8, repeat u8, execute time i32, appliance i32, type u8, i16 n, content[n],
         * i16 n, description[n], i16 n, state[n], then the sender's time i32. The device keeps it with its own serial,
         * the time and uid of the change.
         */
        private byte[] changeTimer(int directive, byte[] data, int uid) {
            ByteBuffer b = Frame.le(data);
            if (data.length < 21) {
                return null;
            }
            int serial = b.get() & 0xFF;
            b.get();
            b.get();
            int executeTime = b.getInt();
            int applianceId = b.getInt();
            b.get();
            int contentLength = b.getShort() & 0xFFFF;
            if (contentLength > b.remaining()) {
                return null;
            }
            byte[] content = new byte[contentLength];
            b.get(content);
            for (int i = 0; i < 2; i++) {
                int n = b.remaining() < 2 ? -1 : b.getShort() & 0xFFFF;
                if (n < 0 || n > b.remaining()) {
                    return null;
                }
                b.position(b.position() + n);
            }
            int length = b.position();
            if (b.remaining() < 4 || appliance(applianceId) == null) {
                return null;
            }
            IrTimer old = directive == 0x13 ? timer(serial) : null;
            if (directive == 0x13 && old == null) {
                return new byte[]{(byte) directive, 1};
            }
            if (directive == 0x12) {
                int count = 0;
                for (IrTimer t : timers) {
                    count += t.appliance == applianceId ? 1 : 0;
                }
                if (count >= MAX_TIMERS) {
                    return new byte[]{(byte) directive, 1};
                }
                serial = nextTimerSerial++;
            }
            ByteBuffer entry = Frame.allocate(length + 8);
            entry.put(data, 0, length);
            entry.put(0, (byte) serial);
            entry.position(length);
            entry.putInt(Frame.now()).putInt(uid);
            IrTimer t = new IrTimer(serial, applianceId, executeTime, new String(content, StandardCharsets.UTF_8),
                    entry.array());
            if (old != null) {
                timers.set(timers.indexOf(old), t);
            } else {
                timers.add(t);
            }
            return timerList(directive, applianceId);
        }

        private IrTimer timer(int serial) {
            for (IrTimer t : timers) {
                if (t.serial == serial) {
                    return t;
                }
            }
            return null;
        }

        /** [directive, 0, i16 length, u8 n, n entries] of the appliance's timers. */
        private byte[] timerList(int directive, int applianceId) {
            List<IrTimer> list = new ArrayList<>();
            int size = 1;
            for (IrTimer t : timers) {
                if (t.appliance == applianceId) {
                    list.add(t);
                    size += t.entry.length;
                }
            }
            ByteBuffer b = Frame.allocate(4 + size);
            b.put((byte) directive).put((byte) 0).putShort((short) size).put((byte) list.size());
            for (IrTimer t : list) {
                b.put(t.entry);
            }
            return b.array();
        }
    }

    private final CloudServer server;
    private final IrLibrary library = new IrLibrary();
    private final Map<Integer, IrPlug> plugs = new ConcurrentHashMap<>();
    private final AtomicInteger nextAppliance = new AtomicInteger(5001);
    final IrLan lan;

    private IrCommands(CloudServer server) {
        this.server = server;
        this.lan = new IrLan(server);
    }

    /** Registers the commands (wrapping the 0x0201 request registered so far) and the library's HTTP routes. */
    static IrCommands register(CloudServer server, Map<Integer, Connection.Command> m) {
        IrCommands ir = new IrCommands(server);
        DeviceControl.register(server.deviceRequests, ir::irPart);
        m.put(0x1531, ir::list);
        m.put(0x1532, ir::add);
        m.put(0x1533, ir::addLearned);
        m.put(0x1534, ir::update);
        m.put(0x1535, ir::updateLearned);
        m.put(0x1536, ir::delete);
        ir.library.register(server.http());
        return ir;
    }

    public IrLibrary library() {
        return library;
    }

    /** Makes a plug an IR plug (infrared attribute 7) and returns its IR side. */
    public IrPlug infrared(VirtualDevice device) {
        device.plug().setInfrared(IR_WITH_TIMERS);
        return plugs.computeIfAbsent(device.did(), did -> new IrPlug(device));
    }

    /** The IR side of a plug made infrared, or null. */
    public IrPlug plug(int did) {
        return plugs.get(did);
    }

    /** Whether a 0x0201 directive is one of the IR plug's own. */
    static boolean isIrDirective(int directive) {
        return directive >= 0x06 && directive <= 0x08 || directive >= 0x11 && directive <= 0x14;
    }

    /** 0x0201 over the cloud: the IR plug itself answers an IR directive to it; other directives go on to the plug. */
    private DeviceControl.Part irPart(VirtualDevice d, int directive) {
        IrPlug p = plugs.get(d.did());
        return p != null && isIrDirective(directive) ? p::apply : null;
    }

    /** The IR plug named after the uid in the body, if the session's account has it; null after answering failed. */
    private IrPlug plugOf(Connection c, Frame f, int minLength) throws IOException {
        CloudServer.Session s = c.sessionOrFail(f);
        if (s == null) {
            return null;
        }
        IrPlug p = null;
        if (f.body.length >= minLength) {
            ByteBuffer b = Frame.le(f.body);
            b.getInt();
            VirtualDevice d = s.account.device(b.getInt());
            p = d == null ? null : plugs.get(d.did());
        }
        if (p == null) {
            c.reply(f, Connection.ERR_FAILED);
        }
        return p;
    }

    /** 0x1531 (uid, did): i16 n, n x (id i32, type i16, model[32], brand[32], name[32], code set i32, version[14]). */
    private void list(Connection c, Frame f) throws IOException {
        IrPlug p = plugOf(c, f, 8);
        if (p == null) {
            return;
        }
        List<Appliance> all = p.appliances();
        ByteBuffer r = Frame.allocate(2 + all.size() * (10 + NAME * 3 + VERSION));
        r.putShort((short) all.size());
        for (Appliance a : all) {
            r.putInt(a.id).putShort((short) a.type);
            Frame.putString(r, a.model, NAME);
            Frame.putString(r, a.brand, NAME);
            Frame.putString(r, a.name, NAME);
            r.putInt(a.codeSetId);
            Frame.putString(r, a.version, VERSION);
        }
        c.reply(f, r.array());
    }

    /** 0x1532 (uid, did, id, type i16, name, brand, model, controller [32 each], code set i32, version[14]): new id. */
    private void add(Connection c, Frame f) throws IOException {
        IrPlug p = plugOf(c, f, 160);
        if (p == null) {
            return;
        }
        ByteBuffer b = Frame.le(f.body);
        b.position(12);
        int type = b.getShort();
        String name = Frame.string(b, NAME);
        String brand = Frame.string(b, NAME);
        String model = Frame.string(b, NAME);
        String controller = Frame.string(b, NAME);
        int codeSet = b.getInt();
        String version = Frame.string(b, VERSION);
        if (name.isEmpty() || library.codeSet(codeSet) == null) {
            c.reply(f, Connection.ERR_FAILED);
            return;
        }
        Appliance a = new Appliance(nextAppliance.getAndIncrement(), type, name, brand, model, controller, codeSet,
                version);
        p.appliances.add(a);
        c.reply(f, Frame.allocate(4).putInt(a.id).array());
    }

    /**
     * 0x1533 (uid, did, id, type i16, name, brand, model, controller [32 each], combined i16, reversed i16, keys i16,
     * i16 n, code set[n]): a new appliance with the learned code set, kept in the library; answers id and code set id.
     */
    private void addLearned(Connection c, Frame f) throws IOException {
        IrPlug p = plugOf(c, f, 150);
        if (p == null) {
            return;
        }
        ByteBuffer b = Frame.le(f.body);
        b.position(12);
        int type = b.getShort();
        String name = Frame.string(b, NAME);
        String brand = Frame.string(b, NAME);
        String model = Frame.string(b, NAME);
        String controller = Frame.string(b, NAME);
        b.position(b.position() + 6);
        String content = learnedContent(b);
        if (name.isEmpty() || content == null) {
            c.reply(f, Connection.ERR_FAILED);
            return;
        }
        int codeSet = library.addLearned(type, content);
        Appliance a = new Appliance(nextAppliance.getAndIncrement(), type, name, brand, model, controller, codeSet, "1");
        p.appliances.add(a);
        c.reply(f, Frame.allocate(8).putInt(a.id).putInt(codeSet).array());
    }

    /** 0x1534 (uid, did, id, name, brand, model, controller [32 each]): renames the appliance / sets brand and model. */
    private void update(Connection c, Frame f) throws IOException {
        IrPlug p = plugOf(c, f, 140);
        if (p == null) {
            return;
        }
        ByteBuffer b = Frame.le(f.body);
        b.position(8);
        Appliance a = p.appliance(b.getInt());
        String name = Frame.string(b, NAME);
        if (a == null || name.isEmpty()) {
            c.reply(f, Connection.ERR_FAILED);
            return;
        }
        a.name = name;
        a.brand = Frame.string(b, NAME);
        a.model = Frame.string(b, NAME);
        a.controller = Frame.string(b, NAME);
        c.reply(f, new byte[0]);
    }

    /** 0x1535 (uid, did, id, code set i32, combined i16, reversed i16, keys i16, i16 n, code set[n]): new learned keys. */
    private void updateLearned(Connection c, Frame f) throws IOException {
        IrPlug p = plugOf(c, f, 24);
        if (p == null) {
            return;
        }
        ByteBuffer b = Frame.le(f.body);
        b.position(8);
        Appliance a = p.appliance(b.getInt());
        int codeSet = b.getInt();
        b.position(b.position() + 6);
        String content = learnedContent(b);
        if (a == null || content == null) {
            c.reply(f, Connection.ERR_FAILED);
            return;
        }
        if (!library.updateLearned(codeSet, content)) {
            a.codeSetId = library.addLearned(a.type, content);
        }
        c.reply(f, new byte[0]);
    }

    /** 0x1536 (uid, did, id): deletes the appliance and its timers. */
    private void delete(Connection c, Frame f) throws IOException {
        IrPlug p = plugOf(c, f, 12);
        if (p == null) {
            return;
        }
        ByteBuffer b = Frame.le(f.body);
        b.position(8);
        Appliance a = p.appliance(b.getInt());
        if (a == null) {
            c.reply(f, Connection.ERR_FAILED);
            return;
        }
        p.appliances.remove(a);
        p.timers.removeIf(t -> t.appliance == a.id);
        c.reply(f, new byte[0]);
    }

    /** i16 n, content[n] (UTF-8), or null when empty or cut short. */
    private static String learnedContent(ByteBuffer b) {
        if (b.remaining() < 2) {
            return null;
        }
        int n = b.getShort() & 0xFFFF;
        if (n == 0 || n > b.remaining()) {
            return null;
        }
        byte[] raw = new byte[n];
        b.get(raw);
        return new String(raw, StandardCharsets.UTF_8);
    }

    private static byte[] ok(int directive) {
        return new byte[]{(byte) directive, 0};
    }
}
