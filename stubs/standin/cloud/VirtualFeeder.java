// Stand-in for the vendor's cloud server (not part of the app): what a virtual fish feeder (main type 0x02) keeps:
// the feedings of today and in all (each one a growth record: when, by whom, at which gear for how many seconds),
// its feeding timers and its settings, which are device parameters (0x0C01 dry enable ... 0x0C10 bit rate as
// OgeFeedFishModel.parseParams reads them, 0x0B06 the feedings of today): written ones are kept by VirtualDevice,
// the others answer this feeder's defaults. Its camera is a VirtualCamera, which takes a picture at each feeding
// while photos are on (0x0C08, on by default). It applies the 0x0201 directives FishDeviceDatagramFactory builds and
// answers them as data/control/feeder reads them: 0x01 feed now ([0x01, result] with 0 fed, 1 today's maximum
// reached, 2 still feeding), 0x02 camera (action u8: 1 start and 3 go on streaming to the address i32 and port i16
// given for the seconds i32 given, 2 stop; [0x02, 0], or [0x02, 1] while the camera does not answer), 0x03 add / 0x04
// change / 0x05 delete / 0x06 list the timers ([directive, 0, i16 length, u8 n, n x 48-byte entry: serial u8,
// name[32], enabled u8, repeat u8, gear u8, execute time i32, time of the change i32, uid i32]; [directive, 1] when
// refused).
package standin.cloud;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

public final class VirtualFeeder {

    public static final int P_FED_TODAY = 0x0B06;
    public static final int P_DRY_ENABLE = 0x0C01;
    public static final int P_DRY_START = 0x0C02;
    public static final int P_DRY_DURATION = 0x0C03;
    public static final int P_MAX_PER_DAY = 0x0C04;
    public static final int P_FEED_DURATION = 0x0C05;
    public static final int P_GEAR = 0x0C06;
    public static final int P_GEAR_SECONDS = 0x0C07;
    public static final int P_PHOTO_ENABLE = 0x0C08;
    public static final int P_RECORD_CACHE = 0x0C09;
    public static final int P_TUTK_ID = 0x0C0A;
    public static final int P_TUTK_USER = 0x0C0B;
    public static final int P_TUTK_PASSWORD = 0x0C0C;
    public static final int P_FRAME_RATE = 0x0C0D;
    public static final int P_FRAME_WIDTH = 0x0C0E;
    public static final int P_FRAME_HEIGHT = 0x0C0F;
    public static final int P_FRAME_BIT_RATE = 0x0C10;

    /** Feeding answers of directive 0x01. */
    public static final int FED = 0;
    public static final int OVER_MAXIMUM = 1;
    public static final int FEEDING_NOW = 2;

    /** Operation types of a growth record: fed from the app, fed by a timer. */
    public static final int BY_APP = 1;
    public static final int BY_TIMER = 2;

    static final int TIMERS = 8;
    private static final int TIMER_ENTRY = 48;
    private static final int TIMER_DATA = 40;
    /** Seconds the motor turns at gears 1..3 (gear 4 is the user's own time), as the app's gear screen shows them. */
    private static final short[] GEAR_SECONDS = {10, 15, 20, 30};

    /** One feeding as the growth record keeps it, with the camera's picture of it (a PNG) or null. */
    public static final class Feeding {
        public final int time;
        public final int type;
        public final int uid;
        public final int gear;
        public final int seconds;
        public final byte[] picture;

        Feeding(int time, int type, int uid, int gear, int seconds, byte[] picture) {
            this.time = time;
            this.type = type;
            this.uid = uid;
            this.gear = gear;
            this.seconds = seconds;
            this.picture = picture;
        }
    }

    /** One feeding timer as the feeder keeps it. */
    public static final class Timer implements DeviceTimers.Entry {
        private final int serial;
        private final String name;
        private final boolean enabled;
        private final int repeat;
        private final int gear;
        private final int executeTime;
        private final int changed;
        private final int changedBy;

        Timer(int serial, ByteBuffer data, int changedBy) {
            this.serial = serial;
            this.name = Frame.string(data, 32);
            this.enabled = data.get() != 0;
            this.repeat = data.get() & 0xFF;
            this.gear = data.get() & 0xFF;
            this.executeTime = data.getInt();
            this.changed = Frame.now();
            this.changedBy = changedBy;
        }

        @Override
        public int serial() {
            return serial;
        }

        public boolean enabled() {
            return enabled;
        }

        /** Weekday bits (0x80 Sunday, 0x02 Monday ... 0x40 Saturday), 0 = once. */
        public int repeat() {
            return repeat;
        }

        /** The gear it feeds at, 0 = the feeder's gear. */
        public int gear() {
            return gear;
        }

        /** Seconds since the epoch; the time of day is what repeats. */
        public int executeTime() {
            return executeTime;
        }

        @Override
        public void write(ByteBuffer b) {
            b.put((byte) serial);
            Frame.putString(b, name, 32);
            b.put((byte) (enabled ? 1 : 0)).put((byte) repeat).put((byte) gear);
            b.putInt(executeTime).putInt(changed).putInt(changedBy);
        }
    }

    private final VirtualDevice device;
    private final List<Timer> timers = new ArrayList<>();
    private final List<Feeding> feedings = new ArrayList<>();
    private LocalDate today = LocalDate.now();
    private int fedToday;
    private long feedingUntilMs;
    private int cameraAction;
    private int cameraPort;
    private final VirtualCamera camera;

    VirtualFeeder(VirtualDevice device) {
        this.device = device;
        this.camera = new VirtualCamera(device, this);
    }

    public VirtualCamera camera() {
        return camera;
    }

    /** The feeder's camera identity on the P2P network: a 20-character UID made from the device id. */
    public String tutkId() {
        return String.format("STANDINFEEDER%07d", device.did() % 10_000_000);
    }

    public synchronized int fedToday() {
        rollDay();
        return fedToday;
    }

    /** Sets today's count of feedings, as if the feeder had fed that often today. */
    public synchronized void setFedToday(int count) {
        rollDay();
        fedToday = count;
    }

    public synchronized List<Feeding> feedings() {
        return new ArrayList<>(feedings);
    }

    /** Adds a past feeding to the growth record (and to today's count if it was today). */
    public synchronized void addFeeding(int time, int type, int uid, int gear) {
        rollDay();
        feedings.add(new Feeding(time, type, uid, gear, gearSeconds(gear), null));
        if (java.time.Instant.ofEpochSecond(time).atZone(java.time.ZoneId.systemDefault()).toLocalDate().equals(today)) {
            fedToday++;
        }
    }

    public synchronized List<Timer> timers() {
        return new ArrayList<>(timers);
    }

    /** The maximum number of feedings a day (parameter 0x0C04). */
    public int maxPerDay() {
        return param(P_MAX_PER_DAY)[0] & 0xFF;
    }

    /** The gear it feeds at, 1..4 (parameter 0x0C06). */
    public int gear() {
        return param(P_GEAR)[0] & 0xFF;
    }

    /** The seconds the motor turns at a gear 1..4 (parameter 0x0C07). */
    public int gearSeconds(int gear) {
        ByteBuffer b = Frame.le(param(P_GEAR_SECONDS));
        return b.getShort((Math.max(1, Math.min(4, gear)) - 1) * 2);
    }

    /** The last camera action the app asked for (1 start, 2 stop, 3 continue; 0 none) and the port it named. */
    public synchronized int cameraAction() {
        return cameraAction;
    }

    public synchronized int cameraPort() {
        return cameraPort;
    }

    /** A parameter's value: as last written, else this feeder's default; null for one it does not have. */
    byte[] param(int code) {
        byte[] written = device.param(code);
        return written != null ? written : defaultParam(code);
    }

    /** The value of a parameter nobody has written, or null for one a feeder does not have. */
    synchronized byte[] defaultParam(int code) {
        switch (code) {
            case P_FED_TODAY:
                return new byte[]{(byte) fedToday(), (byte) (fedToday() >> 8)};
            case P_DRY_ENABLE:
                return new byte[]{0};
            case P_PHOTO_ENABLE:
                return new byte[]{1};
            case P_DRY_START:
                return Frame.allocate(4).putInt(8 * 3600).array();
            case P_DRY_DURATION:
                return Frame.allocate(4).putInt(1800).array();
            case P_MAX_PER_DAY:
                return new byte[]{5};
            case P_FEED_DURATION:
                return Frame.allocate(2).putShort(GEAR_SECONDS[0]).array();
            case P_GEAR:
                return new byte[]{1};
            case P_GEAR_SECONDS: {
                ByteBuffer b = Frame.allocate(8);
                for (short s : GEAR_SECONDS) {
                    b.putShort(s);
                }
                return b.array();
            }
            case P_RECORD_CACHE:
                return new byte[]{30};
            case P_TUTK_ID:
                return tutkId().getBytes(StandardCharsets.UTF_8);
            case P_TUTK_USER:
                return "admin".getBytes(StandardCharsets.UTF_8);
            case P_TUTK_PASSWORD:
                return device.password().getBytes(StandardCharsets.UTF_8);
            case P_FRAME_RATE:
                return new byte[]{5};
            case P_FRAME_WIDTH:
                return Frame.allocate(2).putShort((short) 320).array();
            case P_FRAME_HEIGHT:
                return Frame.allocate(2).putShort((short) 240).array();
            case P_FRAME_BIT_RATE:
                return Frame.allocate(4).putInt(512_000).array();
            default:
                return null;
        }
    }

    /** The 32-byte work status: wifi power, feed state, dry state, status, i32 feedings in all, i16 feedings today. */
    synchronized byte[] status(int wifiPower) {
        ByteBuffer b = Frame.allocate(32);
        b.put((byte) wifiPower);
        b.put((byte) (System.currentTimeMillis() < feedingUntilMs ? 1 : 2)); // OgeFeedFishModel.ON / OFF
        b.put((byte) (param(P_DRY_ENABLE)[0] == 1 ? 1 : 2));
        b.put((byte) 0);
        b.putInt(feedings.size());
        b.putShort((short) fedToday());
        return b.array();
    }

    /** Applies a 0x0201 directive sent by uid; returns the feeder's answer or null when it does not take it. */
    synchronized byte[] apply(int directive, byte[] data, int uid) {
        switch (directive) {
            case 0x01:
                return new byte[]{(byte) directive, (byte) feed(uid)};
            case 0x02:
                if (data.length < 20) {
                    return null;
                }
                ByteBuffer b = Frame.le(data);
                cameraAction = b.get() & 0xFF;
                int seconds = b.getInt();
                byte[] address = new byte[4];
                b.get(address);
                cameraPort = b.getShort() & 0xFFFF;
                boolean streams = true;
                if (cameraAction == 2) {
                    camera.stopStream();
                } else {
                    try {
                        streams = camera.streamTo(address, cameraPort, seconds);
                    } catch (IOException e) {
                        streams = false;
                    }
                }
                return new byte[]{(byte) directive, (byte) (streams ? 0 : 1)};
            case 0x03:
                if (data.length < TIMER_DATA) {
                    return null;
                }
                int serial = DeviceTimers.freeSerial(timers, TIMERS);
                if (serial == 0) {
                    return DeviceTimers.refused(directive);
                }
                ByteBuffer add = Frame.le(data);
                add.get(); // serial 0: the feeder gives one
                timers.add(new Timer(serial, add, uid));
                return timerAnswer(directive);
            case 0x04: {
                if (data.length < TIMER_DATA) {
                    return null;
                }
                ByteBuffer change = Frame.le(data);
                int index = DeviceTimers.indexOf(timers, change.get() & 0xFF);
                if (index < 0) {
                    return DeviceTimers.refused(directive);
                }
                timers.set(index, new Timer(timers.get(index).serial, change, uid));
                return timerAnswer(directive);
            }
            case 0x05: {
                int index = data.length < 1 ? -1 : DeviceTimers.indexOf(timers, data[0] & 0xFF);
                if (index < 0) {
                    return DeviceTimers.refused(directive);
                }
                timers.remove(index);
                return timerAnswer(directive);
            }
            case 0x06:
                return timerAnswer(directive);
            default:
                return null;
        }
    }

    /** Feeds now at the feeder's gear unless today's maximum is reached or it is still feeding. */
    private int feed(int uid) {
        rollDay();
        if (fedToday >= maxPerDay()) {
            return OVER_MAXIMUM;
        }
        long now = System.currentTimeMillis();
        if (now < feedingUntilMs) {
            return FEEDING_NOW;
        }
        int gear = gear();
        int seconds = gearSeconds(gear);
        feedingUntilMs = now + seconds * 1000L;
        fedToday++;
        byte[] picture = param(P_PHOTO_ENABLE)[0] == 1 ? camera.takePicture() : null;
        feedings.add(new Feeding(Frame.now(), BY_APP, uid, gear, seconds, picture));
        return FED;
    }

    private void rollDay() {
        LocalDate now = LocalDate.now();
        if (!now.equals(today)) {
            today = now;
            fedToday = 0;
        }
    }

    private byte[] timerAnswer(int directive) {
        return DeviceTimers.listAnswer(directive, DeviceTimers.bySerial(timers), TIMER_ENTRY);
    }
}
