// Stand-in for the vendor's cloud server (not part of the app): what a virtual SPLC lighting controller (main type
// 0x0D, sub type 0x03) keeps: its lines (switch, brightness, colour temperature; index 0 = all lines), the lamps wired
// on them (each with a number 1..127 once given one, its output and four scenes), its function keys (a short-press
// and a long-press task each), its timers and its settings (work mode 0x0C02, combination 0x0C03, line groups
// 0x0C07, kept as device parameters); the line names are the server's (HTTP, see SplcCommands). It applies the 0x0201
// directives SplcDeviceDatagramFactory builds and answers them as data/control/splc reads them; status in the layout
// of OgeSplcModel.parseWorkStatus.
package standin.cloud;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class VirtualSplc {

    public static final int MAIN_TYPE = 0x0D;
    public static final int SUB_TYPE = 0x03;
    /** Minor type 2: a controller with function keys (DeviceSettingActivity offers every SPLC setting). */
    static final int MINOR_TYPE = 2;
    public static final int KEYS = 4;
    public static final int SCENES = 4;
    static final int MAX_TIMERS = 8;
    /** Lamp address meaning every lamp of the line (line 0: of every line). */
    public static final int ALL_LAMPS = 0xFF;
    public static final int P_WORK_MODE = 0x0C02;
    public static final int P_COMBINATION = 0x0C03;
    public static final int P_LINE_GROUPS = 0x0C07;

    /** Lamp control sub-commands (0x0201 directive 0x07 and function-key tasks). */
    static final int C_SWITCH = 0xC1;
    static final int C_BRIGHT_TEMP = 0xC2;
    static final int C_BRIGHT = 0xC3;
    static final int C_TEMP = 0xC4;
    static final int C_SCENE = 0xC5;
    static final int C_SAVE_SCENE = 0xC6;
    static final int C_FIND = 0xC8;
    static final int C_NUMBER = 0xC9;

    /** A lamp on a line: its factory id, the number it was given (0 = none yet), its output and saved scenes. */
    public static final class Lamp {
        private final int line;
        private final int id;
        private int number;
        private boolean on;
        private int bright;
        private int temperature;
        /** Scene n-1: {on, bright, temperature}, or null when never saved. */
        private final int[][] scenes = new int[SCENES][];

        Lamp(int line, int id) {
            this.line = line;
            this.id = id;
        }

        public synchronized int line() {
            return line;
        }

        public synchronized int number() {
            return number;
        }

        public synchronized boolean on() {
            return on;
        }

        /** 0..255 */
        public synchronized int bright() {
            return bright;
        }

        /** 0..255 */
        public synchronized int temperature() {
            return temperature;
        }

        /** Sets the output as the lamp's own buttons would. */
        public synchronized void set(boolean on, int bright, int temperature) {
            this.on = on;
            this.bright = bright;
            this.temperature = temperature;
        }

        /** The scene saved under n (1..4) as {on 0/1, bright, temperature}, or null. */
        public synchronized int[] scene(int n) {
            return scenes[n - 1] == null ? null : scenes[n - 1].clone();
        }

        /** Keeps the present output as scene n (1..4), as 0xC6 does. */
        public synchronized void saveScene(int n) {
            scenes[n - 1] = new int[]{on ? 1 : 0, bright, temperature};
        }

        synchronized void recallScene(int n) {
            int[] s = scenes[n - 1];
            if (s != null) {
                set(s[0] == 1, s[1], s[2]);
            }
        }
    }

    /** A timer: switches a line (0 = all) on or off at a time of day (repeat: weekday bits, 0 = once). */
    public static final class Timer implements DeviceTimers.Entry {
        private final int serial;
        private final String name;
        private final boolean enabled;
        private final int repeat;
        private final int line;
        private final int state;
        private final int executeTime;
        private final int changed;
        private final int changedBy;

        Timer(int serial, ByteBuffer data, int changedBy) {
            this.serial = serial;
            this.name = Frame.string(data, 32);
            this.enabled = data.get() != 0;
            this.repeat = data.get() & 0xFF;
            this.line = data.get() & 0xFF;
            this.state = data.get() & 0xFF;
            this.executeTime = data.getInt();
            this.changed = Frame.now();
            this.changedBy = changedBy;
        }

        @Override
        public int serial() {
            return serial;
        }

        public String name() {
            return name;
        }

        public boolean enabled() {
            return enabled;
        }

        public int repeat() {
            return repeat;
        }

        public int line() {
            return line;
        }

        /** 1 = on, 0 = off. */
        public int state() {
            return state;
        }

        public int executeTime() {
            return executeTime;
        }

        /** The 49-byte entry BaseSplcTimingParser / OgeSplcTiming.fillTiming read. */
        @Override
        public void write(ByteBuffer b) {
            b.put((byte) serial);
            Frame.putString(b, name, 32);
            b.put((byte) (enabled ? 1 : 0)).put((byte) repeat).put((byte) line).put((byte) state);
            b.putInt(executeTime).putInt(changed).putInt(changedBy);
        }
    }

    private static final int TIMER_ENTRY = 49;
    private static final int TIMER_DATA = 45;
    private static final int KEY_TASK = 8;

    private final int lines;
    private final byte[] switches = new byte[8];
    private final byte[] bright = new byte[8];
    private final byte[] temperature = new byte[8];
    private final String[] lineNames;
    private final List<Lamp> lamps = new ArrayList<>();
    private final List<Timer> timers = new ArrayList<>();
    /** Function key k: its short-press and long-press tasks, 8 bytes each as SplcDeviceDatagramFactory writes them. */
    private final byte[][] shortKeys = new byte[KEYS][];
    private final byte[][] longKeys = new byte[KEYS][];
    /** The lamps the last 0xC8 search made flash: line, modulus, value (id % modulus == value). */
    private int findLine;
    private int findModulus;
    private int findValue = -1;

    VirtualSplc(VirtualDevice device, int lines) {
        this.lines = Math.min(lines, 7);
        this.lineNames = new String[this.lines];
        for (int k = 0; k < KEYS; k++) {
            // factory setting: short press switches every lamp on, long press switches them off
            shortKeys[k] = new byte[]{(byte) C_SWITCH, 0, 0, 0, 4, (byte) ALL_LAMPS, 1, 0};
            longKeys[k] = new byte[]{(byte) C_SWITCH, 0, 0, 0, 4, (byte) ALL_LAMPS, 0, 0};
        }
        device.setParam(P_WORK_MODE, new byte[]{1});
        device.setParam(P_COMBINATION, new byte[]{0});
        device.setParam(P_LINE_GROUPS, new byte[]{1, 2});
    }

    public int lines() {
        return lines;
    }

    /** Line 1..n (0 = all lines): switched on? */
    public synchronized boolean lineOn(int line) {
        return switches[line] == 1;
    }

    /** 0..255 */
    public synchronized int lineBright(int line) {
        return bright[line] & 0xFF;
    }

    /** 0..255 */
    public synchronized int lineTemperature(int line) {
        return temperature[line] & 0xFF;
    }

    /** The name the app gave line 1..n over HTTP (SPLC/UpdateLineName), or null while it has none. */
    public synchronized String lineName(int line) {
        return lineNames[line - 1];
    }

    public synchronized void setLineName(int line, String name) {
        lineNames[line - 1] = name;
    }

    /** A new lamp wired on a line, without a number yet: the app's search (0xC8) finds it and 0xC9 numbers it. */
    public Lamp addLamp(int line, int id) {
        return addLamp(line, id, 0);
    }

    /** A lamp wired on a line, with its factory id and the number it already has (0 = none yet). */
    public synchronized Lamp addLamp(int line, int id, int number) {
        Lamp l = new Lamp(line, id);
        l.number = number;
        lamps.add(l);
        return l;
    }

    /** The lamp with this number on the line, or null. */
    public synchronized Lamp lamp(int line, int number) {
        for (Lamp l : lamps) {
            if (l.line == line && l.number() == number && number != 0) {
                return l;
            }
        }
        return null;
    }

    public synchronized List<Timer> timers() {
        return new ArrayList<>(timers);
    }

    /** Function key k (1..4), short or long press: {action, line, delay minutes, address, value1, value2}. */
    public synchronized int[] keyTask(int key, boolean longPress) {
        ByteBuffer t = Frame.le((longPress ? longKeys : shortKeys)[key - 1]);
        return new int[]{t.get() & 0xFF, t.get() & 0xFF, t.getShort() & 0xFFFF, t.get(5) & 0xFF,
                t.get(6) & 0xFF, t.get(7) & 0xFF};
    }

    /** Someone presses function key k (1..4) on the controller: the key's task runs (its delay is not waited for). */
    public synchronized void pressKey(int key, boolean longPress) {
        byte[] t = (longPress ? longKeys : shortKeys)[key - 1];
        lampCommand(t[1] & 0xFF, Arrays.copyOfRange(t, 0, 1), Arrays.copyOfRange(t, 5, 8));
    }

    /** The 32-byte work status: wifi power, switches[8], brightness[8], temperature[8], minor type, lines. */
    synchronized byte[] status(int wifiPower) {
        ByteBuffer b = Frame.allocate(32);
        b.put((byte) wifiPower).put(switches).put(bright).put(temperature);
        b.put((byte) MINOR_TYPE).put((byte) lines);
        return b.array();
    }

    /** Applies a 0x0201 directive sent by uid; returns the device's answer or null when it does not take it. */
    synchronized byte[] apply(int directive, byte[] data, int uid) {
        switch (directive) {
            case 0x01:
                // line (0 = all), state
                if (data.length < 2 || (data[0] & 0xFF) > lines || (data[1] & 0xFF) > 1) {
                    return null;
                }
                switchLine(data[0] & 0xFF, data[1]);
                return ok(directive);
            case 0x02:
                // line (0 = every line that is on), brightness, temperature
                if (data.length < 3 || (data[0] & 0xFF) > lines) {
                    return null;
                }
                dimLine(data[0] & 0xFF, data[1], data[2]);
                return ok(directive);
            case 0x03:
                return timerList(directive);
            case 0x04:
                if (data.length < TIMER_DATA) {
                    return null;
                }
                int serial = DeviceTimers.freeSerial(timers, MAX_TIMERS);
                if (serial == 0 || (data[35] & 0xFF) > lines) {
                    return refused(directive);
                }
                ByteBuffer add = Frame.le(data);
                add.get(); // serial 0: the device gives one
                timers.add(new Timer(serial, add, uid));
                return timerList(directive);
            case 0x05:
                if (data.length < TIMER_DATA) {
                    return null;
                }
                int index = DeviceTimers.indexOf(timers, data[0] & 0xFF);
                if (index < 0 || (data[35] & 0xFF) > lines) {
                    return refused(directive);
                }
                ByteBuffer change = Frame.le(data);
                change.get();
                timers.set(index, new Timer(data[0] & 0xFF, change, uid));
                return timerList(directive);
            case 0x06:
                if (data.length < 1) {
                    return null;
                }
                int gone = DeviceTimers.indexOf(timers, data[0] & 0xFF);
                if (gone < 0) {
                    return refused(directive);
                }
                timers.remove(gone);
                return timerList(directive);
            case 0x07:
                // line, sub-command length, sub-command ... crc8
                if (data.length < 3 || (data[1] & 0xFF) < 2 || data.length < 2 + (data[1] & 0xFF)) {
                    return null;
                }
                byte[] sub = Arrays.copyOfRange(data, 2, 1 + (data[1] & 0xFF));
                if (crc8(sub) != (data[1 + (data[1] & 0xFF)] & 0xFF) || (data[0] & 0xFF) > lines) {
                    return refused(directive);
                }
                return lampCommand(data[0] & 0xFF, sub, Arrays.copyOfRange(sub, 1, sub.length)) ? ok(directive) : refused(directive);
            case 0x08:
                return functionKeys(directive);
            case 0x09:
                return writeFunctionKeys(directive, data);
            default:
                return null;
        }
    }

    private void switchLine(int line, byte state) {
        if (line == 0) {
            Arrays.fill(switches, 0, lines + 1, state);
            return;
        }
        switches[line] = state;
        switches[0] = 0;
        for (int i = 1; i <= lines; i++) {
            if (switches[i] == 1) {
                switches[0] = 1;
            }
        }
    }

    private void dimLine(int line, byte b, byte t) {
        for (int i = 0; i <= lines; i++) {
            if (i == line || line == 0 && (i == 0 || switches[i] == 1)) {
                bright[i] = b;
                temperature[i] = t;
            }
        }
    }

    /**
     * Runs a lamp sub-command on a line (0 = every line): code = {sub-command}, args = its bytes after the code
     * (address first, except 0xC8 modulus, value and 0xC9 number). False when the command or its data is unknown.
     */
    private boolean lampCommand(int line, byte[] code, byte[] args) {
        int c = code[0] & 0xFF;
        if (c == C_FIND) {
            if (args.length < 2 || (args[0] & 0xFF) == 0) {
                return false;
            }
            findLine = line;
            findModulus = args[0] & 0xFF;
            findValue = args[1] & 0xFF;
            return true;
        }
        if (c == C_NUMBER) {
            int number = args.length < 1 ? 0 : args[0] & 0xFF;
            if (number < 1 || number > 127 || findValue < 0 || line != findLine) {
                return false;
            }
            for (Lamp l : lamps) {
                if (l.line == line && l.number() == 0 && l.id % findModulus == findValue) {
                    synchronized (l) {
                        l.number = number;
                    }
                }
            }
            return true;
        }
        if (args.length < 2 || c < C_SWITCH || c > C_SAVE_SCENE) {
            return false;
        }
        int address = args[0] & 0xFF;
        int v1 = args[1] & 0xFF;
        int v2 = args.length > 2 ? args[2] & 0xFF : 0;
        if ((c == C_SCENE || c == C_SAVE_SCENE) && (v1 < 1 || v1 > SCENES)) {
            return false;
        }
        for (Lamp l : lamps) {
            if (line != 0 && l.line != line || l.number() == 0 || address != ALL_LAMPS && address != l.number()) {
                continue;
            }
            switch (c) {
                case C_SWITCH:
                    l.set(v1 == 1, l.bright(), l.temperature());
                    break;
                case C_BRIGHT_TEMP:
                    l.set(l.on(), v1, v2);
                    break;
                case C_BRIGHT:
                    l.set(l.on(), v1, l.temperature());
                    break;
                case C_TEMP:
                    l.set(l.on(), l.bright(), v1);
                    break;
                case C_SCENE:
                    l.recallScene(v1);
                    break;
                default:
                    l.saveScene(v1);
                    break;
            }
        }
        return true;
    }

    /** [directive, 0, i16 length, u8 keys, keys x short-press task, keys x long-press task] (C0x0201_08Parser). */
    private byte[] functionKeys(int directive) {
        ByteBuffer b = Frame.allocate(5 + KEYS * 2 * KEY_TASK);
        b.put((byte) directive).put((byte) 0).putShort((short) (1 + KEYS * 2 * KEY_TASK)).put((byte) KEYS);
        for (byte[] t : shortKeys) {
            b.put(t);
        }
        for (byte[] t : longKeys) {
            b.put(t);
        }
        return b.array();
    }

    /** data: u8 n, n short-press tasks, n long-press tasks (keys 1..n; each task 8 bytes). */
    private byte[] writeFunctionKeys(int directive, byte[] data) {
        int n = data.length < 1 ? 0 : data[0] & 0xFF;
        if (n < 1 || n > KEYS || data.length < 1 + n * 2 * KEY_TASK) {
            return refused(directive);
        }
        for (int k = 0; k < n; k++) {
            shortKeys[k] = Arrays.copyOfRange(data, 1 + k * KEY_TASK, 1 + (k + 1) * KEY_TASK);
            longKeys[k] = Arrays.copyOfRange(data, 1 + (n + k) * KEY_TASK, 1 + (n + k + 1) * KEY_TASK);
        }
        return ok(directive);
    }

    /** [directive, 0, i16 length, u8 n, n x 49-byte timer] (BaseSplcTimingParser), in the order they were added. */
    private byte[] timerList(int directive) {
        return DeviceTimers.listAnswer(directive, timers, TIMER_ENTRY);
    }

    private static byte[] ok(int directive) {
        return new byte[]{(byte) directive, 0};
    }

    private static byte[] refused(int directive) {
        return new byte[]{(byte) directive, 1};
    }

    /** CRC-8, polynomial 0x07, initial value 0, as the controller checks each lamp sub-command. */
    static int crc8(byte[] data) {
        int crc = 0;
        for (byte b : data) {
            crc ^= b & 0xFF;
            for (int i = 0; i < 8; i++) {
                crc = (crc & 0x80) != 0 ? (crc << 1 ^ 0x07) & 0xFF : crc << 1 & 0xFF;
            }
        }
        return crc;
    }
}
