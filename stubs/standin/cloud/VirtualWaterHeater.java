// Stand-in for the vendor's cloud server (not part of the app): what a virtual water heater (main type 0x06) keeps:
// power, relays (bit 0 = pump, bit 7 = moisturizing), run mode, antifreeze settings, the heating tubes, the pump
// mode and the five timers, reported in the status OgeWaterHeatingModel.parseWorkStatus reads. It applies the 0x0201
// directives WaterHeatingDeviceDatagramFactory builds and answers them as data/control/waterHeating reads them:
// [directive, result 0] for settings; for queries [directive, 0, i16 n, data[n]]:
// 0x01 pump mode u8; 0x02 the 16 bytes of 0x06; 0x03 run mode u8 + the 9 bytes of 0x07; 0x04 the 81 bytes of 0x08.
// Directive 0x05 takes the states HeatingControlActivity sends: 1 on, 2 off, 3 / 4 moisturizing on / off, and those
// HeatingRunModelActivity sends: 12 / 13 / 14 run by room temperature / water temperature / timers (run mode 1 / 2 / 3).
package standin.cloud;

import java.nio.ByteBuffer;

public final class VirtualWaterHeater {

    /** Timers: control type u8, 5 x time[8] (i16 start h, m, end h, m), 5 x room temps[4], 5 x water temps[4]. */
    public static final int TIMING_BYTES = 81;
    private static final int WIFI_POWER = 100;

    private int power;
    private int relays;
    private int runMode;
    private int freezEnable;
    private int freezMode;
    private final int roomTemperature = 185;
    private final int outletTemperature = 420;
    private final int backwaterTemperature = 380;
    private int onRoom = 160;
    private int offRoom = 220;
    private int onWater = 350;
    private int offWater = 550;
    private int antifreezOnWater = 50;
    private int antifreezOffWater = 100;
    private int heatingData = 0x01;
    private int pumpMode = 1;
    private byte[] timing = new byte[TIMING_BYTES];

    public synchronized boolean on() {
        return power == 1;
    }

    /** {on, off} room temperatures and {on, off} water temperatures, in 0.1 degrees. */
    public synchronized int[] temperatures() {
        return new int[]{onRoom, offRoom, onWater, offWater};
    }

    public synchronized int runMode() {
        return runMode;
    }

    /** Antifreeze: {enabled, mode (0 by room, 1 by water temperature), on water, off water}. */
    public synchronized int[] antifreeze() {
        return new int[]{freezEnable, freezMode, antifreezOnWater, antifreezOffWater};
    }

    /** The pump mode as set on the heater itself: 0 always on, 1 automatic, 2 manual. */
    public synchronized void setPumpMode(int mode) {
        pumpMode = mode;
    }

    public synchronized byte[] timing() {
        return timing.clone();
    }

    /** The 32-byte work status (OgeWaterHeatingModel.parseWorkStatus). */
    synchronized byte[] status() {
        ByteBuffer b = Frame.allocate(32);
        b.put((byte) WIFI_POWER).put((byte) 1).put((byte) 0).put((byte) relays);
        b.put((byte) power).put((byte) freezMode).put((byte) runMode);
        b.putShort((short) roomTemperature).putShort((short) outletTemperature).putShort((short) backwaterTemperature);
        b.putShort((short) onRoom).putShort((short) offRoom).putShort((short) onWater).putShort((short) offWater);
        return b.array();
    }

    /** Applies a 0x0201 directive; returns the device's answer or null when it does not take it. */
    synchronized byte[] apply(int directive, byte[] data) {
        ByteBuffer in = Frame.le(data);
        switch (directive) {
            case 0x01:
                return query(directive, new byte[]{(byte) pumpMode});
            case 0x02:
                return query(directive, settings());
            case 0x03: {
                ByteBuffer b = Frame.allocate(10);
                b.put((byte) runMode).putShort((short) onRoom).putShort((short) offRoom)
                        .putShort((short) onWater).putShort((short) offWater).put((byte) heatingData);
                return query(directive, b.array());
            }
            case 0x04:
                return query(directive, timing);
            case 0x05:
                if (data.length < 1) {
                    return null;
                }
                switch (data[0]) {
                    case 0: case 2: power = 0; break;
                    case 1: power = 1; break;
                    case 3: relays |= 0x80; break;
                    case 4: relays &= ~0x80; break;
                    case 12: case 13: case 14: runMode = data[0] - 11; break;
                    default: return null;
                }
                return new byte[]{(byte) directive, 0};
            case 0x06:
                if (data.length < 16) {
                    return null;
                }
                freezEnable = in.get();
                freezMode = in.getShort();
                onRoom = in.getShort();
                offRoom = in.getShort();
                onWater = in.getShort();
                offWater = in.getShort();
                antifreezOnWater = in.getShort();
                antifreezOffWater = in.getShort();
                heatingData = in.get() & 0xFF;
                return new byte[]{(byte) directive, 0};
            case 0x07:
                if (data.length < 9) {
                    return null;
                }
                onRoom = in.getShort();
                offRoom = in.getShort();
                onWater = in.getShort();
                offWater = in.getShort();
                heatingData = in.get() & 0xFF;
                return new byte[]{(byte) directive, 0};
            case 0x08:
                if (data.length < TIMING_BYTES) {
                    return null;
                }
                timing = java.util.Arrays.copyOf(data, TIMING_BYTES);
                return new byte[]{(byte) directive, 0};
            default:
                return null;
        }
    }

    private byte[] settings() {
        ByteBuffer b = Frame.allocate(16);
        b.put((byte) freezEnable).putShort((short) freezMode).putShort((short) onRoom).putShort((short) offRoom)
                .putShort((short) onWater).putShort((short) offWater)
                .putShort((short) antifreezOnWater).putShort((short) antifreezOffWater).put((byte) heatingData);
        return b.array();
    }

    private static byte[] query(int directive, byte[] payload) {
        ByteBuffer b = Frame.allocate(4 + payload.length);
        b.put((byte) directive).put((byte) 0).putShort((short) payload.length).put(payload);
        return b.array();
    }
}
