// Stand-in for the vendor's cloud server (not part of the app): the automation commands of the app's TCP protocol
// (list 0x1521, details 0x1522, add 0x1523, update 0x1524, delete 0x1525) answered from the session account's
// UserScenes, and the device command 0x020A that switches an automation on or off on its condition device. Body
// layouts as ServerDatagramFactory.build0x1521..1525 / fillAutomation and CommonDeviceDatagramFactory.build0x020A
// write them; answers as DataParser0x1521/1522, AbstractDataParser.parseSimpleResult and C0x020AParser read them.
package standin.cloud;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class AutomationCommands {

    private static final int NAME_BYTES = 32;

    static void register(Map<Integer, Connection.Command> m, Map<Integer, DeviceControl.Request> devices) {
        m.put(0x1521, AutomationCommands::list);
        m.put(0x1522, AutomationCommands::details);
        m.put(0x1523, AutomationCommands::add);
        m.put(0x1524, AutomationCommands::update);
        m.put(0x1525, (c, f) -> SceneCommands.delete(c, f, UserScenes::automation, UserScenes::remove));
        devices.put(0x020A, AutomationCommands::enable);
    }

    /** 0x1521: i16 n, n x (i32 id, name[32], u8 enable, u8 period, i32 start, i32 end, i32 main did, i16 k, k x did). */
    private static void list(Connection c, Frame f) throws IOException {
        CloudServer.Session s = c.sessionOrFail(f);
        if (s == null) {
            return;
        }
        List<UserScenes.Automation> automations = s.account.scenes().automations();
        int size = 2;
        for (UserScenes.Automation a : automations) {
            size += 52 + 4 * a.tasks().size();
        }
        ByteBuffer r = Frame.allocate(size);
        r.putShort((short) automations.size());
        for (UserScenes.Automation a : automations) {
            List<UserScenes.Task> tasks = a.tasks();
            r.putInt(a.id);
            Frame.putString(r, a.name, NAME_BYTES);
            r.put((byte) (a.enable ? 1 : 0)).put((byte) a.period).putInt(a.startTime).putInt(a.endTime);
            r.putInt(a.mainDid).putShort((short) tasks.size());
            for (UserScenes.Task t : tasks) {
                r.putInt(t.did);
            }
        }
        c.reply(f, r.array());
    }

    /**
     * 0x1522 (uid, id): i32 id, name[32], u8 enable, u8 period, i32 start, i32 end, u8 msg, i32 main did, main device
     * name[32], i16 condition type, i16+content, i16+description, i16+state json, i16 n, n tasks as in 0x1502.
     */
    private static void details(Connection c, Frame f) throws IOException {
        CloudServer.Session s = c.sessionOrFail(f);
        if (s == null) {
            return;
        }
        UserScenes.Automation a = SceneCommands.byId(c, f, s, UserScenes::automation);
        if (a == null) {
            return;
        }
        byte[] desp = a.conditionDesp.getBytes(StandardCharsets.UTF_8);
        byte[] json = a.conditionStateJson.getBytes(StandardCharsets.UTF_8);
        List<byte[]> tasks = new ArrayList<>();
        int size = 93 + a.conditionContent.length + desp.length + json.length;
        for (UserScenes.Task t : a.tasks()) {
            byte[] task = SceneCommands.taskRecord(s.account, t, t.content);
            tasks.add(task);
            size += task.length;
        }
        ByteBuffer r = Frame.allocate(size);
        r.putInt(a.id);
        Frame.putString(r, a.name, NAME_BYTES);
        r.put((byte) (a.enable ? 1 : 0)).put((byte) a.period).putInt(a.startTime).putInt(a.endTime);
        r.put((byte) (a.msgEnable ? 1 : 0)).putInt(a.mainDid);
        VirtualDevice main = s.account.device(a.mainDid);
        Frame.putString(r, main == null ? "" : main.name(), NAME_BYTES);
        r.putShort((short) a.conditionType);
        r.putShort((short) a.conditionContent.length).put(a.conditionContent);
        r.putShort((short) desp.length).put(desp);
        r.putShort((short) json.length).put(json);
        r.putShort((short) tasks.size());
        for (byte[] task : tasks) {
            r.put(task);
        }
        c.reply(f, r.array());
    }

    /** 0x1523: a new automation (fillAutomation's body); a name in use is refused with 34. */
    private static void add(Connection c, Frame f) throws IOException {
        save(c, f, true);
    }

    /** 0x1524: as 0x1523 for an existing automation id. */
    private static void update(Connection c, Frame f) throws IOException {
        save(c, f, false);
    }

    private static void save(Connection c, Frame f, boolean add) throws IOException {
        CloudServer.Session s = c.sessionOrFail(f);
        if (s == null) {
            return;
        }
        UserScenes store = s.account.scenes();
        ByteBuffer b = Frame.le(f.body);
        b.getInt();
        int id = b.getInt();
        String name = Frame.string(b, NAME_BYTES);
        boolean enable = b.get() != 0;
        int period = b.get() & 0xFF;
        int start = b.getInt();
        int end = b.getInt();
        boolean msg = b.get() != 0;
        int mainDid = b.getInt();
        int conditionType = b.getShort() & 0xFFFF;
        byte[] conditionContent = SceneCommands.bytes(b);
        String conditionDesp = new String(SceneCommands.bytes(b), StandardCharsets.UTF_8);
        String conditionJson = new String(SceneCommands.bytes(b), StandardCharsets.UTF_8);
        List<UserScenes.Task> tasks = SceneCommands.readTasks(s.account, b);
        UserScenes.Automation a = add ? null : store.automation(id);
        UserScenes.Automation same = store.automation(name);
        if (tasks == null || tasks.isEmpty() || name.isEmpty() || s.account.device(mainDid) == null
                || (!add && a == null)) {
            c.reply(f, Connection.ERR_FAILED);
            return;
        }
        if (same != null && same != a) {
            c.reply(f, SceneCommands.ERR_NAME_DUPLICATE);
            return;
        }
        if (add) {
            a = store.newAutomation();
        }
        store.number(tasks, a.tasks());
        synchronized (a) {
            a.name = name;
            a.enable = enable;
            a.period = period;
            a.startTime = start;
            a.endTime = end;
            a.msgEnable = msg;
            a.mainDid = mainDid;
            a.conditionType = conditionType;
            a.conditionContent = conditionContent;
            a.conditionDesp = conditionDesp;
            a.conditionStateJson = conditionJson;
            a.tasks = tasks;
        }
        c.reply(f, SceneCommands.result(0, "ok"));
    }

    /**
     * 0x020A: did, uid, AESUtils.encryptAES(device password)[32], i32 automation id, u8 enable. The automation's
     * condition device takes the new state and answers i32 id, i32 0, u8 1 = done (DeviceControl).
     */
    private static byte[] enable(VirtualDevice d, ByteBuffer b, Account account) {
        if (b.remaining() < 5) {
            return null;
        }
        int id = b.getInt();
        boolean enable = b.get() != 0;
        UserScenes.Automation a = account.scenes().automation(id);
        if (a == null || a.mainDid != d.did()) {
            return null;
        }
        synchronized (a) {
            a.enable = enable;
        }
        return Frame.allocate(9).putInt(id).putInt(0).put((byte) 1).array();
    }
}
