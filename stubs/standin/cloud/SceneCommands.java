// Stand-in for the vendor's cloud server (not part of the app): the scene commands of the app's TCP protocol (list
// 0x1501, details 0x1502, add 0x1503, update 0x1504, delete 0x1505, run report 0x1507) answered from the session
// account's UserScenes, and the device command 0x0209 that runs one scene task on a virtual device (after the task's
// delay). Body layouts as ServerDatagramFactory.build0x1501..1507 / fillScene and CommonDeviceDatagramFactory.build0x0209
// write them; answers as DataParser0x1501/1502, AbstractDataParser.parseSimpleResult and C0x0209Parser read them.
package standin.cloud;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.BiFunction;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

final class SceneCommands {

    /** The app shows "name already used" for this error code (SceneAddActivity, AutomationEditActivity). */
    static final int ERR_NAME_DUPLICATE = 34;
    private static final int NAME_BYTES = 32;

    /** Runs the device actions whose delay has not passed yet. */
    static final ScheduledExecutorService DEVICE_CLOCK = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "cloud-standin-device-clock");
        t.setDaemon(true);
        return t;
    });

    static void register(Map<Integer, Connection.Command> m, Map<Integer, DeviceControl.Request> devices) {
        m.put(0x1501, SceneCommands::list);
        m.put(0x1502, SceneCommands::details);
        m.put(0x1503, SceneCommands::add);
        m.put(0x1504, SceneCommands::update);
        m.put(0x1505, (c, f) -> delete(c, f, UserScenes::scene, UserScenes::remove));
        m.put(0x1507, SceneCommands::report);
        devices.put(0x0209, SceneCommands::runTask);
    }

    /** 0x1501: i16 n, n x (i32 id, i16 sort, u8 type, name[32], u8 icon, i16 k, k x (i32 task id, i32 did)). */
    private static void list(Connection c, Frame f) throws IOException {
        CloudServer.Session s = c.sessionOrFail(f);
        if (s == null) {
            return;
        }
        List<UserScenes.Scene> scenes = s.account.scenes().scenes();
        int size = 2;
        for (UserScenes.Scene scene : scenes) {
            size += 42 + 8 * scene.tasks().size();
        }
        ByteBuffer r = Frame.allocate(size);
        r.putShort((short) scenes.size());
        for (UserScenes.Scene scene : scenes) {
            List<UserScenes.Task> tasks = scene.tasks();
            r.putInt(scene.id).putShort((short) scene.sortNum).put((byte) scene.type);
            Frame.putString(r, scene.name, NAME_BYTES);
            r.put((byte) scene.iconId).putShort((short) tasks.size());
            for (UserScenes.Task t : tasks) {
                r.putInt(t.id).putInt(t.did);
            }
        }
        c.reply(f, r.array());
    }

    /**
     * 0x1502 (uid, scene id): i32 id, u8 type, name[32], u8 icon, u8 msg, i16 n, n x (i32 task id, i32 did,
     * device name[32], i16 delay, i16 action type, i16+content, i16+description, i16+state json). The content of a
     * power / fan-level task goes back as its decimal text, the form the app keeps it in.
     */
    private static void details(Connection c, Frame f) throws IOException {
        CloudServer.Session s = c.sessionOrFail(f);
        if (s == null) {
            return;
        }
        UserScenes.Scene scene = byId(c, f, s, UserScenes::scene);
        if (scene == null) {
            return;
        }
        List<byte[]> tasks = new ArrayList<>();
        int size = 41;
        for (UserScenes.Task t : scene.tasks()) {
            byte[] content = t.actionType == 2 ? t.content
                    : String.valueOf(t.content.length == 0 ? 0 : t.content[0] & 0xFF).getBytes(StandardCharsets.UTF_8);
            byte[] task = taskRecord(s.account, t, content);
            tasks.add(task);
            size += task.length;
        }
        ByteBuffer r = Frame.allocate(size);
        r.putInt(scene.id).put((byte) scene.type);
        Frame.putString(r, scene.name, NAME_BYTES);
        r.put((byte) scene.iconId).put((byte) (scene.msgEnable ? 1 : 0)).putShort((short) tasks.size());
        for (byte[] task : tasks) {
            r.put(task);
        }
        c.reply(f, r.array());
    }

    /** A task as 0x1502 / 0x1522 list it: ids, the device's name, delay, type, content, description, state json. */
    static byte[] taskRecord(Account a, UserScenes.Task t, byte[] content) {
        byte[] desp = t.desp.getBytes(StandardCharsets.UTF_8);
        byte[] json = t.stateJson.getBytes(StandardCharsets.UTF_8);
        ByteBuffer r = Frame.allocate(50 + content.length + desp.length + json.length);
        r.putInt(t.id).putInt(t.did);
        VirtualDevice d = a.device(t.did);
        Frame.putString(r, d == null ? "" : d.name(), NAME_BYTES);
        r.putShort((short) t.delay).putShort((short) t.actionType);
        r.putShort((short) content.length).put(content);
        r.putShort((short) desp.length).put(desp);
        r.putShort((short) json.length).put(json);
        return r.array();
    }

    /** Reads n tasks as fillScene / fillAutomation write them; null if one names a device the account does not have. */
    static List<UserScenes.Task> readTasks(Account a, ByteBuffer b) {
        int n = b.getShort() & 0xFFFF;
        List<UserScenes.Task> tasks = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            UserScenes.Task t = new UserScenes.Task();
            t.id = b.getInt();
            t.did = b.getInt();
            t.delay = b.getShort() & 0xFFFF;
            t.actionType = b.getShort() & 0xFFFF;
            t.content = bytes(b);
            t.desp = new String(bytes(b), StandardCharsets.UTF_8);
            t.stateJson = new String(bytes(b), StandardCharsets.UTF_8);
            if (a.device(t.did) == null) {
                return null;
            }
            tasks.add(t);
        }
        return tasks;
    }

    /** An i16 length and that many bytes. */
    static byte[] bytes(ByteBuffer b) {
        byte[] v = new byte[b.getShort() & 0xFFFF];
        b.get(v);
        return v;
    }

    /** The answer AbstractDataParser.parseSimpleResult reads: u8 result (0 = done), i16 length, message. */
    static byte[] result(int result, String message) {
        byte[] m = message.getBytes(StandardCharsets.UTF_8);
        ByteBuffer r = Frame.allocate(3 + m.length);
        r.put((byte) result).putShort((short) m.length).put(m);
        return r.array();
    }

    /** 0x1503: uid, scene id (0), u8 type, name[32], u8 icon, u8 msg, tasks; a name in use is refused with 34. */
    private static void add(Connection c, Frame f) throws IOException {
        save(c, f, true);
    }

    /** 0x1504: as 0x1503 for an existing scene id; tasks sent with their id keep it, the others get new ids. */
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
        int type = b.get() & 0xFF;
        String name = Frame.string(b, NAME_BYTES);
        int icon = b.get() & 0xFF;
        boolean msg = b.get() != 0;
        List<UserScenes.Task> tasks = readTasks(s.account, b);
        UserScenes.Scene scene = add ? null : store.scene(id);
        UserScenes.Scene same = store.scene(name);
        if (tasks == null || name.isEmpty() || (!add && scene == null)) {
            c.reply(f, Connection.ERR_FAILED);
            return;
        }
        if (same != null && same != scene) {
            c.reply(f, ERR_NAME_DUPLICATE);
            return;
        }
        if (add) {
            scene = store.newScene();
        }
        store.number(tasks, scene.tasks());
        synchronized (scene) {
            scene.type = type;
            scene.name = name;
            scene.iconId = icon;
            scene.msgEnable = msg;
            scene.tasks = tasks;
        }
        c.reply(f, result(0, "ok"));
    }

    /**
     * The scene or automation the body (uid i32, id i32) names, as {@code find} looks it up in the session account's
     * store; null after answering ERR_FAILED when there is none.
     */
    static <T> T byId(Connection c, Frame f, CloudServer.Session s, BiFunction<UserScenes, Integer, T> find)
            throws IOException {
        T item = f.body.length < 8 ? null : find.apply(s.account.scenes(), Frame.le(f.body).getInt(4));
        if (item == null) {
            c.reply(f, Connection.ERR_FAILED);
        }
        return item;
    }

    /** 0x1505 / 0x1525 (uid, id): the scene or automation {@code find} names goes ({@code remove}). */
    static <T> void delete(Connection c, Frame f, BiFunction<UserScenes, Integer, T> find,
                           BiConsumer<UserScenes, T> remove) throws IOException {
        CloudServer.Session s = c.sessionOrFail(f);
        T item = s == null ? null : byId(c, f, s, find);
        if (item != null) {
            remove.accept(s.account.scenes(), item);
            c.reply(f, result(0, "ok"));
        }
    }

    /** 0x1507: uid, i32 time, scene id, i16 n, n x (i32 task id, u8 result); kept as the scene's last run. */
    private static void report(Connection c, Frame f) throws IOException {
        CloudServer.Session s = c.sessionOrFail(f);
        if (s == null) {
            return;
        }
        ByteBuffer b = Frame.le(f.body);
        b.getInt();
        b.getInt();
        UserScenes.Scene scene = s.account.scenes().scene(b.getInt());
        if (scene == null) {
            c.reply(f, Connection.ERR_FAILED);
            return;
        }
        int n = b.getShort() & 0xFFFF;
        synchronized (scene) {
            scene.lastReport.clear();
            for (int i = 0; i < n; i++) {
                scene.lastReport.put(b.getInt(), b.get() & 0xFF);
            }
        }
        c.reply(f, 0);
    }

    /**
     * 0x0209: did, uid, AESUtils.encryptAES(device password)[32], u8 kind (1 = scene task), i32 task id. The device
     * takes the task and runs it after its delay, answering i32 task id, u8 kind, i32 delay, u8 0 (DeviceControl). A task
     * the device does not have (an infrared task on a plug without infrared) is refused.
     */
    private static byte[] runTask(VirtualDevice d, ByteBuffer b, Account account) {
        int kind = b.remaining() < 5 ? 0 : b.get() & 0xFF;
        int taskId = kind == 0 ? 0 : b.getInt();
        UserScenes.Task task = kind == 1 ? account.scenes().sceneTask(d.did(), taskId) : null;
        IrCommands.IrPlug ir = account.server().ir().plug(d.did());
        if (task == null || task.actionType == 2 && ir == null) {
            return null;
        }
        DEVICE_CLOCK.schedule(() -> perform(d, ir, task), task.delay, TimeUnit.SECONDS);
        ByteBuffer answer = Frame.allocate(10);
        answer.putInt(taskId).put((byte) kind).putInt(task.delay).put((byte) 0);
        return answer.array();
    }

    /**
     * Does what the task says on the device: power (type 1) on every way of a switch (its control directive 0x01,
     * [way, state]) or on a light, a fan's level (type 3; directive 0x01, [speed, on]; level 0 = off), an infrared code
     * (type 2, "1_0_<code>" as TaskChooseActionActivity writes it) sent by the IR plug.
     */
    static void perform(VirtualDevice d, IrCommands.IrPlug ir, UserScenes.Task t) {
        int value = t.content.length == 0 ? 0 : t.content[0] & 0xFF;
        if (t.actionType == 2) {
            String[] action = new String(t.content, StandardCharsets.UTF_8).split("_", 3);
            ir.send(action[action.length - 1]);
        } else if (t.actionType == 1 && d.mainType() == VirtualDevice.LIGHT) {
            d.setLightOn(value == 1);
        } else if (t.actionType == 1 && d.mainType() != VirtualDevice.FAN) {
            for (int way = 0; way < 8; way++) {
                if (d.apply(0x01, new byte[]{(byte) way, (byte) value}) == null) {
                    break; // the switch has no more ways
                }
            }
        } else if (t.actionType == 3 && d.mainType() == VirtualDevice.FAN) {
            d.apply(0x01, new byte[]{(byte) value, (byte) (value == 0 ? 0 : 1)});
        }
    }
}
