// Stand-in for the vendor's cloud server (not part of the app): the timers a virtual plug or fan keeps, changed by
// the 0x0201 directives 0x02 (list), 0x03 (add), 0x04 (change) and 0x05 (delete) as PlugDeviceDatagramFactory /
// FanDeviceDatagramFactory write them (serial u8, way or speed u8, name[32], enabled u8, repeat u8, switch state u8,
// execute time i32, sender's time i32), answered as BasePlugTimingParser / BaseFanTimingParser read them:
// [directive, result 0, i16 length, u8 n, n x 49-byte entry (the 41 bytes above with the device's serial, the time of
// the last change i32, the uid that made it i32)]; result 1 (and nothing after it) when the device refuses. The serial
// numbering and the list answer are shared with the feeder's, SPLC controller's and cooker's timers (Entry).
package standin.cloud;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public final class DeviceTimers {

    static final int ENTRY = 49;
    private static final int DATA = 45;

    /** A timer as a device keeps it: its serial (1..the device's number of timers) and its entry in a timer list. */
    public interface Entry {
        int serial();

        void write(ByteBuffer b);
    }

    /** One timer as the device keeps it. */
    public static final class Timer implements Entry {
        private final int serial;
        private final int way;
        private final String name;
        private final boolean enabled;
        private final int repeat;
        private final int state;
        private final int executeTime;
        private final int changed;
        private final int changedBy;

        Timer(int serial, ByteBuffer data, int changedBy) {
            this.serial = serial;
            this.way = data.get() & 0xFF;
            this.name = Frame.string(data, 32);
            this.enabled = data.get() != 0;
            this.repeat = data.get() & 0xFF;
            this.state = data.get() & 0xFF;
            this.executeTime = data.getInt();
            this.changed = data.getInt();
            this.changedBy = changedBy;
        }

        @Override
        public int serial() {
            return serial;
        }

        /** The way it switches (plug: 0 = all) or, for a fan, the speed it sets. */
        public int way() {
            return way;
        }

        public String name() {
            return name;
        }

        public boolean enabled() {
            return enabled;
        }

        /** Weekday bits (0x80 Sunday, 0x02 Monday ... 0x40 Saturday), 0 = once. */
        public int repeat() {
            return repeat;
        }

        /** 1 = switch on, 0 = switch off. */
        public int state() {
            return state;
        }

        /** Seconds since the epoch; the time of day is what repeats. */
        public int executeTime() {
            return executeTime;
        }

        @Override
        public void write(ByteBuffer b) {
            b.put((byte) serial).put((byte) way);
            Frame.putString(b, name, 32);
            b.put((byte) (enabled ? 1 : 0)).put((byte) repeat).put((byte) state);
            b.putInt(executeTime).putInt(changed).putInt(changedBy);
        }
    }

    private final int capacity;
    private final List<Timer> timers = new ArrayList<>();

    DeviceTimers(int capacity) {
        this.capacity = capacity;
    }

    public synchronized List<Timer> list() {
        return new ArrayList<>(timers);
    }

    /** Applies a timer directive sent by uid; null when the directive is not a timer directive or data is short. */
    synchronized byte[] apply(int directive, byte[] data, int uid) {
        switch (directive) {
            case 0x02:
                return answer(directive);
            case 0x03:
                if (data.length < DATA) {
                    return null;
                }
                int serial = freeSerial(timers, capacity);
                if (serial == 0) {
                    return refused(directive);
                }
                ByteBuffer add = Frame.le(data);
                add.get(); // serial 0: the device gives one
                timers.add(new Timer(serial, add, uid));
                return answer(directive);
            case 0x04:
                if (data.length < DATA) {
                    return null;
                }
                ByteBuffer change = Frame.le(data);
                int index = indexOf(timers, change.get() & 0xFF);
                if (index < 0) {
                    return refused(directive);
                }
                timers.set(index, new Timer(timers.get(index).serial, change, uid));
                return answer(directive);
            case 0x05:
                if (data.length < 1) {
                    return null;
                }
                int gone = indexOf(timers, data[0] & 0xFF);
                if (gone < 0) {
                    return refused(directive);
                }
                timers.remove(gone);
                return answer(directive);
            default:
                return null;
        }
    }

    private byte[] answer(int directive) {
        return listAnswer(directive, bySerial(timers), ENTRY);
    }

    /** The lowest serial 1..capacity none of the timers has, or 0 when every one is taken. */
    static int freeSerial(List<? extends Entry> timers, int capacity) {
        for (int serial = 1; serial <= capacity; serial++) {
            if (indexOf(timers, serial) < 0) {
                return serial;
            }
        }
        return 0;
    }

    /** The index of the timer with this serial, or -1. */
    static int indexOf(List<? extends Entry> timers, int serial) {
        for (int i = 0; i < timers.size(); i++) {
            if (timers.get(i).serial() == serial) {
                return i;
            }
        }
        return -1;
    }

    /** A copy of the timers in the order of their serials. */
    static <T extends Entry> List<T> bySerial(List<T> timers) {
        List<T> sorted = new ArrayList<>(timers);
        sorted.sort(Comparator.comparingInt(Entry::serial));
        return sorted;
    }

    /** [directive, result 0, i16 length, u8 n, n entries of entryBytes each] in the list's order. */
    static byte[] listAnswer(int directive, List<? extends Entry> timers, int entryBytes) {
        ByteBuffer b = Frame.allocate(5 + timers.size() * entryBytes);
        b.put((byte) directive).put((byte) 0);
        b.putShort((short) (1 + timers.size() * entryBytes));
        b.put((byte) timers.size());
        for (Entry t : timers) {
            t.write(b);
        }
        return b.array();
    }

    static byte[] refused(int directive) {
        return new byte[]{(byte) directive, 1};
    }
}
