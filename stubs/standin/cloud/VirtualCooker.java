// Stand-in for the vendor's cloud server (not part of the app): the working state of a virtual cooker (main type
// 0x05) behind the cloud. It runs one cooking program at a time on the wall clock, keeps its timers and the record
// of each program it cooked, answers the 0x0201 directives of CookerDeviceDatagramFactory (0x01 program, 0x02 list
// timers, 0x03 add, 0x04 edit, 0x05 delete timer) in the layouts the app's data/control/cooker parsers read, and
// reports its 32-byte work status as OgeCookerModel.parseWorkStatus reads it. Its keep-warm temperature and
// temperature unit are the device parameters 0x0C01 / 0x0C03 (written and read through 0x0E01 / 0x0E02).
package standin.cloud;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public final class VirtualCooker {

    public static final int OFF = 0;
    public static final int HEATING = 1;
    public static final int SUSPEND = 2;
    public static final int KEEP_WARM = 3;
    public static final int KEEP_HEATING = 4;

    /** Cook types: heat only, keep warm only, heat then keep warm. */
    public static final int HEAT_ONLY = 1;
    public static final int KEEP_WARM_ONLY = 2;
    public static final int HEAT_AND_KEEP_WARM = 3;

    /** Temperatures are in 0.1 °C. */
    static final int ROOM_TEMPERATURE = 250;
    static final int KEEP_WARM_TEMPERATURE = 600;
    static final int CELSIUS = 1;
    /** Device parameters (0x0E01/0x0E02) of the cooker's settings: keep-warm temperature i16, temperature unit u8. */
    static final int P_KEEP_WARM_TEMPERATURE = 0x0C01;
    static final int P_TEMPERATURE_UNIT = 0x0C03;
    /** Timer slots, numbered 1..MAX_TIMERS (the app offers "add" while it lists at most 7). */
    static final int MAX_TIMERS = 8;
    private static final int TIMER_LENGTH = 55;
    private static final int CONTROL_ANSWER_LENGTH = 21;

    /** A timer as the app writes it (0x0201_03/04) and reads it back (55-byte record). */
    public static final class Timer implements DeviceTimers.Entry {
        public final int serial;
        public final String name;
        public final boolean enabled;
        public final int recipeId;
        public final int cookType;
        public final int executeTime;
        public final int temperature;
        public final int duration;
        final int modifiedAt;

        Timer(int serial, ByteBuffer b) {
            this.serial = serial;
            this.name = Frame.string(b, 32);
            this.enabled = b.get() != 0;
            this.recipeId = b.getInt();
            this.cookType = b.get() & 0xFF;
            this.executeTime = b.getInt();
            this.temperature = b.getShort();
            this.duration = b.getShort();
            this.modifiedAt = b.getInt();
        }

        @Override
        public int serial() {
            return serial;
        }

        @Override
        public void write(ByteBuffer b) {
            b.put((byte) serial);
            Frame.putString(b, name, 32);
            b.put((byte) (enabled ? 1 : 0));
            b.putInt(recipeId);
            b.put((byte) cookType);
            b.putInt(executeTime);
            b.putShort((short) temperature).putShort((short) duration);
            b.putInt(modifiedAt);
            b.putInt(0); // last modifying user: the device is not told who sent the directive
        }
    }

    /** One cooking program as the cloud records it (times in seconds since 1970, 0 = not yet). */
    public static final class Record {
        public final int serial;
        public final int recipeId;
        public final int startTime;
        public int cookType;
        public int temperature;
        public int duration;
        public int endTime;
        public int keepWarmEndTime;
        /** 1 while the finished program keeps the food warm. */
        public int isKeepWarm;
        /** 1 heating, 2 heating finished. */
        public int state = 1;
        /** The uid of the app's user who started it; 0 when it was started on the cooker's own panel. */
        public final int startedBy;

        Record(int serial, int recipeId, int cookType, int temperature, int duration, int startTime, int startedBy) {
            this.serial = serial;
            this.startedBy = startedBy;
            this.recipeId = recipeId;
            this.cookType = cookType;
            this.temperature = temperature;
            this.duration = duration;
            this.startTime = startTime;
        }
    }

    private final VirtualDevice device;
    private int programSerial;
    private int status = OFF;
    private int recipeId;
    private int temperature;
    private int duration;
    private int keepWarm;
    private int cookType;
    /** Heating time of the current program before its last (re)start, and when it last (re)started. */
    private long heatedMillis;
    private long heatingSince;
    private Record current;
    private final List<Timer> timers = new ArrayList<>();
    private final List<Record> records = new ArrayList<>();

    VirtualCooker(VirtualDevice device) {
        this.device = device;
        device.setParam(P_KEEP_WARM_TEMPERATURE, new byte[]{(byte) KEEP_WARM_TEMPERATURE, (byte) (KEEP_WARM_TEMPERATURE >> 8)});
        device.setParam(P_TEMPERATURE_UNIT, new byte[]{CELSIUS});
    }

    public synchronized int status() {
        advance();
        return status;
    }

    public synchronized int recipeId() {
        return recipeId;
    }

    public synchronized int temperature() {
        return temperature;
    }

    public synchronized int duration() {
        return duration;
    }

    public synchronized int cookType() {
        return cookType;
    }

    public synchronized int keepWarm() {
        return keepWarm;
    }

    public synchronized List<Timer> timers() {
        return new ArrayList<>(timers);
    }

    /** The programs cooked so far, newest first. */
    public synchronized List<Record> records() {
        advance();
        List<Record> newestFirst = new ArrayList<>();
        for (Record r : records) {
            newestFirst.add(0, r);
        }
        return newestFirst;
    }

    /** Starts a program from the cooker's own panel (temperature in 0.1 °C, duration in minutes). */
    public synchronized void cook(int recipe, int temperature, int duration, int keepWarm, int cookType) {
        advance();
        control(HEATING, recipe, temperature, duration, keepWarm, cookType, 0);
    }

    /** Switches the cooker off from its own panel. */
    public synchronized void switchOff() {
        advance();
        control(OFF, recipeId, temperature, duration, keepWarm, cookType, 0);
    }

    /** Work status: wifiPower, status, recipe i32, temperature, duration, current temperature, minutes left, unit, keep-warm, cook type. */
    synchronized byte[] status(int wifiPower) {
        advance();
        ByteBuffer b = Frame.allocate(32);
        b.put((byte) wifiPower);
        b.put((byte) status);
        putProgram(b);
        return b.array();
    }

    private void putProgram(ByteBuffer b) {
        b.putInt(recipeId);
        b.putShort((short) temperature).putShort((short) duration);
        b.putShort((short) currentTemperature()).putShort((short) minutesLeft());
        byte[] unit = device.param(P_TEMPERATURE_UNIT);
        b.put(unit == null || unit.length < 1 ? CELSIUS : unit[0]).put((byte) keepWarm).put((byte) cookType);
    }

    /**
     * The device's answer to a 0x0201 directive sent by uid, or null when it does not know the directive or its data
     * is short.
     */
    synchronized byte[] apply(int directive, byte[] data, int uid) {
        advance();
        ByteBuffer b = Frame.le(data);
        switch (directive) {
            case 0x01:
                if (data.length < 11) {
                    return null;
                }
                control(b.get() & 0xFF, b.getInt(), b.getShort(), b.getShort(), b.get() & 0xFF, b.get() & 0xFF, uid);
                ByteBuffer r = Frame.allocate(4 + CONTROL_ANSWER_LENGTH);
                r.put((byte) directive).put((byte) 0).putShort((short) CONTROL_ANSWER_LENGTH);
                r.putInt(programSerial).put((byte) status);
                putProgram(r);
                return r.array();
            case 0x02:
                return timerAnswer(directive, 0);
            case 0x03:
                if (data.length < 51) {
                    return null;
                }
                b.get(); // serial: the device numbers new timers itself
                int free = DeviceTimers.freeSerial(timers, MAX_TIMERS);
                if (free == 0) {
                    return timerAnswer(directive, 1);
                }
                timers.add(new Timer(free, b));
                return timerAnswer(directive, 0);
            case 0x04:
                if (data.length < 51) {
                    return null;
                }
                int serial = b.get() & 0xFF;
                int index = DeviceTimers.indexOf(timers, serial);
                if (index < 0) {
                    return timerAnswer(directive, 1);
                }
                timers.set(index, new Timer(serial, b));
                return timerAnswer(directive, 0);
            case 0x05:
                if (data.length < 1) {
                    return null;
                }
                int at = DeviceTimers.indexOf(timers, data[0] & 0xFF);
                if (at < 0) {
                    return timerAnswer(directive, 1);
                }
                timers.remove(at);
                return timerAnswer(directive, 0);
            default:
                return null;
        }
    }

    /**
     * Directive 0x01: 1 starts a program (or changes the settings of the running one; a keep-warm-only program
     * keeps warm at once), 2 pauses, 4 resumes, 0 switches off, 3 sets keep-warm on or off (a cooker keeping warm
     * stops when it is turned off). A program started by uid (0: on the panel) is recorded as started by it.
     */
    private void control(int newStatus, int newRecipe, int newTemperature, int newDuration, int newKeepWarm,
                         int newCookType, int uid) {
        long now = System.currentTimeMillis();
        switch (newStatus) {
            case HEATING:
                if (running()) {
                    temperature = newTemperature;
                    duration = newDuration;
                    current.temperature = newTemperature;
                    current.duration = newDuration;
                } else {
                    finishKeepingWarm(now);
                    programSerial++;
                    recipeId = newRecipe;
                    temperature = newTemperature;
                    duration = newDuration;
                    heatedMillis = 0;
                    heatingSince = now;
                    status = HEATING;
                    current = new Record(programSerial, newRecipe, newCookType, newTemperature, newDuration, seconds(now),
                            uid);
                    records.add(current);
                    if (newCookType == KEEP_WARM_ONLY) {
                        // nothing to heat: the program keeps warm at once
                        finishHeating(now);
                        status = KEEP_WARM;
                        current.isKeepWarm = 1;
                    }
                }
                keepWarm = newKeepWarm;
                cookType = newCookType;
                current.cookType = newCookType;
                break;
            case SUSPEND:
                if (status == HEATING || status == KEEP_HEATING) {
                    heatedMillis += now - heatingSince;
                    status = SUSPEND;
                }
                break;
            case KEEP_HEATING:
                // "continue heating": the paused program heats again
                if (status == SUSPEND) {
                    heatingSince = now;
                    status = HEATING;
                }
                break;
            case KEEP_WARM:
                keepWarm = newKeepWarm;
                cookType = newCookType;
                if (status == KEEP_WARM && newKeepWarm == 0) {
                    finishKeepingWarm(now);
                    status = OFF;
                }
                break;
            case OFF:
                if (running()) {
                    finishHeating(now);
                }
                finishKeepingWarm(now);
                status = OFF;
                break;
            default:
                break;
        }
    }

    /** Lets the wall clock run the program: when its time is up it keeps warm (if asked to) or switches off. */
    private void advance() {
        if (status == HEATING || status == KEEP_HEATING) {
            long end = heatingSince + duration * 60000L - heatedMillis;
            if (System.currentTimeMillis() >= end) {
                finishHeating(end);
                if (keepWarm == 1) {
                    status = KEEP_WARM;
                    current.isKeepWarm = 1;
                } else {
                    status = OFF;
                }
            }
        }
    }

    private boolean running() {
        return status == HEATING || status == SUSPEND || status == KEEP_HEATING;
    }

    private void finishHeating(long at) {
        current.endTime = seconds(at);
        current.state = 2;
    }

    private void finishKeepingWarm(long at) {
        if (status == KEEP_WARM && current != null) {
            current.keepWarmEndTime = seconds(at);
            current.isKeepWarm = 0;
        }
    }

    private int currentTemperature() {
        if (status == OFF) {
            return ROOM_TEMPERATURE;
        }
        if (status != KEEP_WARM) {
            return temperature;
        }
        byte[] t = device.param(P_KEEP_WARM_TEMPERATURE);
        return t == null || t.length < 2 ? KEEP_WARM_TEMPERATURE : Frame.le(t).getShort();
    }

    private int minutesLeft() {
        if (!running()) {
            return 0;
        }
        long heated = heatedMillis + (status == SUSPEND ? 0 : System.currentTimeMillis() - heatingSince);
        return (int) Math.max(0, duration - heated / 60000);
    }

    /** [directive, result, i16 length, u8 n, n x 55-byte timer]; a failed directive answers [directive, 1]. */
    private byte[] timerAnswer(int directive, int result) {
        if (result != 0) {
            return new byte[]{(byte) directive, (byte) result};
        }
        return DeviceTimers.listAnswer(directive, timers, TIMER_LENGTH);
    }

    private static int seconds(long millis) {
        return (int) (millis / 1000);
    }
}
