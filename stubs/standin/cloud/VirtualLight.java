// Stand-in for the vendor's cloud server (not part of the app): what a virtual light keeps besides its on/off and
// RGBWT state (VirtualDevice), and the 0x0201 light directives that work on it, in the layouts of the app's
// LightDeviceDatagramFactory and data/control/light parsers: timers (0x04 query, 0x05 add, 0x06 change, 0x07 delete;
// a clock light, sub type 3, keeps alarm fields too), quick-switch scenes (0x09 query, 0x0A set all), the clock of a
// clock light (0x0B query, 0x0C set), the auto switch-off (0x0B set, 0x0C query) and the voice prompts (0x0D set,
// 0x0E query) of a voice light, and the pairing notice of a light with a remote (0x11).
package standin.cloud;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;

public final class VirtualLight {

    public static final int CLOCK = 0x03;
    public static final int VOICE = 0xA0;
    public static final int REMOTE = 0xE1;
    public static final int REMOTE_TONGDENG = 0xA1;

    static final int MAX_TIMERS = 8;
    static final int SCENE_LENGTH = 32;

    /** A timer as the light keeps it: the record of 0x05/0x06 plus the time of its last change. */
    public static final class Timer {
        public final int serial;
        public final String name;
        public final int type;
        public final int way;
        public final int enabled;
        public final int period;
        public final boolean switchOn;
        public final int specialWay;
        public final int executeTime;
        public final int remindTime;
        /** Alarm fields of a clock light (0 elsewhere). */
        public final int ringType;
        public final int alarmRemindSwitch;
        public final int alarmRemindTimes;
        public final int alarmInterval;
        final byte[] record;

        Timer(byte[] record, boolean clock) {
            this.record = record;
            ByteBuffer b = Frame.le(record);
            serial = b.get() & 0xFF;
            name = Frame.string(b, 32);
            type = b.get() & 0xFF;
            way = b.get() & 0xFF;
            enabled = b.get() & 0xFF;
            period = b.get() & 0xFF;
            switchOn = b.get() == 1;
            specialWay = b.get() & 0xFF;
            executeTime = b.getInt();
            remindTime = b.getInt();
            ringType = clock ? b.get() & 0xFF : 0;
            alarmRemindSwitch = clock ? b.get() & 0xFF : 0;
            alarmRemindTimes = clock ? b.get() & 0xFF : 0;
            alarmInterval = clock ? b.get() & 0xFF : 0;
        }
    }

    /** A quick-switch scene: serial, name (16 bytes), RGBWT, effect and the time it was set. */
    public static final class Scene {
        public final int serial;
        public final String name;
        public final byte[] rgbwt;
        public final int style;
        final byte[] record;

        Scene(byte[] record) {
            this.record = record;
            ByteBuffer b = Frame.le(record);
            serial = b.get() & 0xFF;
            name = Frame.string(b, 16);
            rgbwt = new byte[10];
            b.get(rgbwt);
            style = b.get() & 0xFF;
        }
    }

    private final int subType;
    private final TreeMap<Integer, Timer> timers = new TreeMap<>();
    private final List<Scene> scenes = new ArrayList<>();

    /** Clock light: the clock time it was set to, when (real seconds), and its time zone. */
    private int clockTime;
    private int clockSetAt;
    private byte zoneHour;
    private byte zoneMinute;
    private int zoneCity;

    private boolean autoOff;
    private int autoOffTime;
    private boolean voiceOn = true;
    private boolean voiceSleepOn;
    private int voiceSleepStart;
    private int voiceSleepEnd;

    private int pairingNotices;

    VirtualLight(int subType) {
        this.subType = subType;
        clockSetAt = Frame.now();
        clockTime = clockSetAt;
    }

    public synchronized List<Timer> timers() {
        return new ArrayList<>(timers.values());
    }

    public synchronized List<Scene> scenes() {
        return new ArrayList<>(scenes);
    }

    /** Gives the light a timer as if the app had added it (0x05): on/off at executeTime (seconds), enabled. */
    public synchronized Timer addTimer(String name, int type, boolean switchOn, int executeTime) {
        ByteBuffer b = Frame.allocate(timerLength());
        b.put((byte) 0);
        Frame.putString(b, name, 32);
        b.put((byte) type).put((byte) 1).put((byte) 1).put((byte) 0).put((byte) (switchOn ? 1 : 2)).put((byte) 0);
        b.putInt(executeTime).putInt(0);
        return store(b.array());
    }

    /** The clock light's time now: the time it was set to, run on since. */
    public synchronized int clockTime() {
        return clockTime + (Frame.now() - clockSetAt);
    }

    public synchronized int zoneHour() {
        return zoneHour;
    }

    public synchronized int zoneMinute() {
        return zoneMinute;
    }

    public synchronized int zoneCity() {
        return zoneCity;
    }

    public synchronized boolean autoOff() {
        return autoOff;
    }

    /** Auto switch-off time in seconds. */
    public synchronized int autoOffTime() {
        return autoOffTime;
    }

    public synchronized boolean voiceOn() {
        return voiceOn;
    }

    public synchronized boolean voiceSleepOn() {
        return voiceSleepOn;
    }

    public synchronized int voiceSleepStart() {
        return voiceSleepStart;
    }

    public synchronized int voiceSleepEnd() {
        return voiceSleepEnd;
    }

    /** How many times the app asked the light to pair with its remote. */
    public synchronized int pairingNotices() {
        return pairingNotices;
    }

    private boolean clock() {
        return subType == CLOCK;
    }

    /** Applies a light directive other than 0x01; returns the light's answer ([directive, result, ...]) or null. */
    synchronized byte[] apply(int directive, byte[] data) {
        switch (directive) {
            case 0x04:
                return timerList(directive);
            case 0x05:
                return addTimer(data);
            case 0x06:
                return changeTimer(data);
            case 0x07:
                if (data.length < 1 || timers.remove(data[0] & 0xFF) == null) {
                    return failed(directive);
                }
                return timerList(directive);
            case 0x09:
                return sceneList(directive);
            case 0x0A:
                return setScenes(data);
            case 0x0B:
                return clock() ? clockTime(directive) : setAutoOff(data);
            case 0x0C:
                return clock() ? setClock(data) : autoOff(directive);
            case 0x0D:
                return setVoice(data);
            case 0x0E:
                return subType == VOICE ? voice(directive) : failed(directive);
            case 0x11:
                if (subType != REMOTE && subType != REMOTE_TONGDENG) {
                    return failed(directive);
                }
                pairingNotices++;
                return new byte[]{(byte) directive, 0};
            default:
                return null;
        }
    }

    private static byte[] failed(int directive) {
        return new byte[]{(byte) directive, 1};
    }

    private int timerLength() {
        return clock() ? 51 : 47;
    }

    /** [directive, 0, i16 len, u8 n, n x (record, i32 last change)]. */
    private byte[] timerList(int directive) {
        int size = timerLength() + 4;
        ByteBuffer b = Frame.allocate(5 + size * timers.size());
        b.put((byte) directive).put((byte) 0).putShort((short) (1 + size * timers.size())).put((byte) timers.size());
        for (Timer t : timers.values()) {
            b.put(t.record);
        }
        return b.array();
    }

    /** 0x05: the light gives the new timer the lowest free serial (1..8). */
    private byte[] addTimer(byte[] data) {
        if (data.length < timerLength() || timers.size() >= MAX_TIMERS) {
            return failed(0x05);
        }
        store(data);
        return timerList(0x05);
    }

    /** Keeps a new timer under the lowest free serial. */
    private Timer store(byte[] data) {
        int serial = 1;
        while (timers.containsKey(serial)) {
            serial++;
        }
        byte[] record = record(data);
        record[0] = (byte) serial;
        Timer timer = new Timer(record, clock());
        timers.put(serial, timer);
        return timer;
    }

    /** 0x06: replaces the timer of the record's serial. */
    private byte[] changeTimer(byte[] data) {
        if (data.length < timerLength() || !timers.containsKey(data[0] & 0xFF)) {
            return failed(0x06);
        }
        timers.put(data[0] & 0xFF, new Timer(record(data), clock()));
        return timerList(0x06);
    }

    private byte[] record(byte[] data) {
        byte[] record = Arrays.copyOf(data, timerLength() + 4);
        Frame.le(record).putInt(timerLength(), Frame.now());
        return record;
    }

    /** [directive, 0, i16 len, u8 n, n x 32-byte scene]. */
    private byte[] sceneList(int directive) {
        ByteBuffer b = Frame.allocate(5 + SCENE_LENGTH * scenes.size());
        b.put((byte) directive).put((byte) 0).putShort((short) (1 + SCENE_LENGTH * scenes.size()));
        b.put((byte) scenes.size());
        for (Scene s : scenes) {
            b.put(s.record);
        }
        return b.array();
    }

    /** 0x0A: u8 n, n x 32-byte scene; the list replaces the light's scenes. */
    private byte[] setScenes(byte[] data) {
        int n = data.length > 0 ? data[0] & 0xFF : -1;
        if (n < 0 || data.length < 1 + n * SCENE_LENGTH) {
            return failed(0x0A);
        }
        scenes.clear();
        for (int i = 0; i < n; i++) {
            scenes.add(new Scene(Arrays.copyOfRange(data, 1 + i * SCENE_LENGTH, 1 + (i + 1) * SCENE_LENGTH)));
        }
        return sceneList(0x0A);
    }

    /** [directive, 0, i16 7, i32 time, i8 zone hour, i8 zone minute, u8 city]. */
    private byte[] clockTime(int directive) {
        ByteBuffer b = Frame.allocate(11);
        b.put((byte) directive).put((byte) 0).putShort((short) 7);
        b.putInt(clockTime()).put(zoneHour).put(zoneMinute).put((byte) zoneCity);
        return b.array();
    }

    /** 0x0C on a clock light: i32 time, i8 zone hour, i8 zone minute, u8 city. */
    private byte[] setClock(byte[] data) {
        if (data.length < 7) {
            return failed(0x0C);
        }
        ByteBuffer b = Frame.le(data);
        clockTime = b.getInt();
        clockSetAt = Frame.now();
        zoneHour = b.get();
        zoneMinute = b.get();
        zoneCity = b.get() & 0xFF;
        return clockTime(0x0C);
    }

    /** [directive, 0, i16 5, u8 on, i32 seconds]. */
    private byte[] autoOff(int directive) {
        if (subType != VOICE) {
            return failed(directive);
        }
        ByteBuffer b = Frame.allocate(9);
        b.put((byte) directive).put((byte) 0).putShort((short) 5);
        b.put((byte) (autoOff ? 1 : 0)).putInt(autoOffTime);
        return b.array();
    }

    /** 0x0B on a voice light: u8 on, i32 seconds. */
    private byte[] setAutoOff(byte[] data) {
        if (subType != VOICE || data.length < 5) {
            return failed(0x0B);
        }
        ByteBuffer b = Frame.le(data);
        autoOff = b.get() == 1;
        autoOffTime = b.getInt();
        return autoOff(0x0B);
    }

    /** [directive, 0, i16 10, u8 voice, u8 quiet time on, i32 start, i32 end]. */
    private byte[] voice(int directive) {
        ByteBuffer b = Frame.allocate(14);
        b.put((byte) directive).put((byte) 0).putShort((short) 10);
        b.put((byte) (voiceOn ? 1 : 0)).put((byte) (voiceSleepOn ? 1 : 0));
        b.putInt(voiceSleepStart).putInt(voiceSleepEnd);
        return b.array();
    }

    /** 0x0D: u8 voice, u8 quiet time on, i32 start, i32 end. */
    private byte[] setVoice(byte[] data) {
        if (subType != VOICE || data.length < 10) {
            return failed(0x0D);
        }
        ByteBuffer b = Frame.le(data);
        voiceOn = b.get() == 1;
        voiceSleepOn = b.get() == 1;
        voiceSleepStart = b.getInt();
        voiceSleepEnd = b.getInt();
        return voice(0x0D);
    }
}
