// Stand-in for the vendor's cloud server (not part of the app): an account's scenes (0x1501..0x1507) and automations
// (0x1521..0x1525), kept in memory. A task is one device action; its id is handed out here and is what the app sends
// to the device (0x0209) to run it.
package standin.cloud;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

public final class UserScenes {

    /** One device action: after delay seconds, action type 1 (power, content[0]), 2 (text) or 3 (fan level). */
    public static final class Task {
        int id;
        int did;
        int delay;
        int actionType;
        byte[] content;
        String desp;
        String stateJson;

        public int id() {
            return id;
        }

        public int did() {
            return did;
        }

        public int delay() {
            return delay;
        }

        public int actionType() {
            return actionType;
        }

        public byte[] content() {
            return content.clone();
        }
    }

    public static final class Scene {
        final int id;
        final int sortNum;
        int type;
        String name;
        int iconId;
        boolean msgEnable;
        List<Task> tasks = new ArrayList<>();
        /** The last run the app reported (0x1507): task id -> result (0 = done). */
        final Map<Integer, Integer> lastReport = new LinkedHashMap<>();

        Scene(int id, int sortNum) {
            this.id = id;
            this.sortNum = sortNum;
        }

        public int id() {
            return id;
        }

        public String name() {
            return name;
        }

        public synchronized List<Task> tasks() {
            return new ArrayList<>(tasks);
        }

        public synchronized Map<Integer, Integer> lastReport() {
            return new LinkedHashMap<>(lastReport);
        }
    }

    public static final class Automation {
        final int id;
        String name;
        boolean enable;
        int period;
        int startTime;
        int endTime;
        boolean msgEnable;
        int mainDid;
        int conditionType;
        byte[] conditionContent;
        String conditionDesp;
        String conditionStateJson;
        List<Task> tasks = new ArrayList<>();

        Automation(int id) {
            this.id = id;
        }

        public int id() {
            return id;
        }

        public String name() {
            return name;
        }

        public boolean enabled() {
            return enable;
        }

        public int period() {
            return period;
        }

        public int startTime() {
            return startTime;
        }

        public int endTime() {
            return endTime;
        }

        public int mainDid() {
            return mainDid;
        }

        public synchronized List<Task> tasks() {
            return new ArrayList<>(tasks);
        }
    }

    private final List<Scene> scenes = new CopyOnWriteArrayList<>();
    private final List<Automation> automations = new CopyOnWriteArrayList<>();
    private int nextSceneId = 1;
    private int nextAutomationId = 1;
    private int nextTaskId = 1;

    public List<Scene> scenes() {
        return new ArrayList<>(scenes);
    }

    public Scene scene(int id) {
        return first(scenes, s -> s.id == id);
    }

    public Scene scene(String name) {
        return first(scenes, s -> s.name.equals(name));
    }

    public List<Automation> automations() {
        return new ArrayList<>(automations);
    }

    public Automation automation(int id) {
        return first(automations, a -> a.id == id);
    }

    public Automation automation(String name) {
        return first(automations, a -> a.name.equals(name));
    }

    private static <T> T first(List<T> items, Predicate<T> wanted) {
        for (T item : items) {
            if (wanted.test(item)) {
                return item;
            }
        }
        return null;
    }

    /** A scene as if the app had added it: its name and power tasks given as (did, delay s, 0 = off / 1 = on). */
    public synchronized Scene addScene(String name, int... didDelayPower) {
        Scene s = newScene();
        s.type = 5;
        s.name = name;
        for (int i = 0; i + 2 < didDelayPower.length; i += 3) {
            Task t = new Task();
            t.id = nextTaskId++;
            t.did = didDelayPower[i];
            t.delay = didDelayPower[i + 1];
            t.actionType = 1;
            t.content = new byte[]{(byte) didDelayPower[i + 2]};
            t.desp = "";
            t.stateJson = "{\"isSmartDevice\":1,\"deviceType\":1,\"content\":{\"power\":" + didDelayPower[i + 2] + "}}";
            s.tasks.add(t);
        }
        return s;
    }

    /** An enabled automation as if the app had added it (all day, every day): mainDid on switches taskDid on. */
    public synchronized Automation addAutomation(String name, int mainDid, int taskDid) {
        Automation a = newAutomation();
        a.name = name;
        a.enable = true;
        a.period = 0xFE;
        a.mainDid = mainDid;
        a.conditionType = 1;
        a.conditionContent = new byte[]{1};
        a.conditionDesp = "";
        a.conditionStateJson = "{\"power\":1}";
        Task t = new Task();
        t.id = nextTaskId++;
        t.did = taskDid;
        t.actionType = 1;
        t.content = new byte[]{1};
        t.desp = "";
        t.stateJson = "{\"isSmartDevice\":1,\"deviceType\":1,\"content\":{\"power\":1}}";
        a.tasks.add(t);
        return a;
    }

    synchronized Scene newScene() {
        Scene s = new Scene(nextSceneId++, scenes.size() + 1);
        scenes.add(s);
        return s;
    }

    boolean remove(Scene s) {
        return scenes.remove(s);
    }

    synchronized Automation newAutomation() {
        Automation a = new Automation(nextAutomationId++);
        automations.add(a);
        return a;
    }

    boolean remove(Automation a) {
        return automations.remove(a);
    }

    /** Gives tasks the app sent with id 0 (new ones) or with an id not among {@code kept} a new id. */
    synchronized void number(List<Task> tasks, List<Task> kept) {
        for (Task t : tasks) {
            boolean known = false;
            for (Task k : kept) {
                known |= t.id != 0 && k.id == t.id;
            }
            if (!known) {
                t.id = nextTaskId++;
            }
        }
    }

    /** The scene task with this id that runs on this device, or null. */
    Task sceneTask(int did, int taskId) {
        for (Scene s : scenes) {
            for (Task t : s.tasks()) {
                if (t.id == taskId && t.did == did) {
                    return t;
                }
            }
        }
        return null;
    }
}
