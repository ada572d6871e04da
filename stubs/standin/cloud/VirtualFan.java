// Stand-in for the vendor's cloud server (not part of the app): what a virtual fan (main type 0x0B) keeps: power and
// speed in its channels the way OgeFanModel holds them ([0] = power 1 on / 0 off, [1] = speed 1..5), timers,
// switching history (one period per power-on or speed, with the speed) and its overload limits (device parameters
// 0x0C02 maximum, 0x0C05 protection, in mW, as for a plug). It applies the 0x0201 directives
// FanDeviceDatagramFactory builds and answers them as data/control/fan reads them. Directive 0x01 carries
// [switchData[1], switchData[0]] = [speed, power] (the factory's comments name them the other way round); speed 0
// keeps the current speed.
package standin.cloud;

import java.nio.ByteBuffer;

public final class VirtualFan {

    public static final int SPEEDS = 5;
    /** Power drawn per speed level, in W. */
    static final int WATTS_PER_SPEED = 10;
    private static final int VOLTAGE = 220;

    private final VirtualDevice device;
    private final DeviceTimers timers = new DeviceTimers(8);
    private final SwitchRecords records = new SwitchRecords();

    VirtualFan(VirtualDevice device) {
        this.device = device;
        device.setChannel(1, 1);
        device.setParam(VirtualPlug.P_MAX_POWER, VirtualPlug.milliwatts(100));
        device.setParam(VirtualPlug.P_OVERLOAD, VirtualPlug.milliwatts(80));
    }

    public boolean on() {
        return device.channel(0) == 1;
    }

    public int speed() {
        return device.channel(1);
    }

    public DeviceTimers timers() {
        return timers;
    }

    public SwitchRecords records() {
        return records;
    }

    /** A past period the fan ran at a speed, as the device reported it (switched by uid from the app). */
    public void addHistory(long openTime, long closeTime, int speed, int uid) {
        records.add(0, openTime, closeTime, SwitchRecords.BY_APP, uid, speed * WATTS_PER_SPEED, speed);
    }

    /** The 32-byte work status: wifi power, channels[8], power W, voltage, energy used Wh (OgeFanModel.parseWorkStatus). */
    byte[] status(int wifiPower) {
        ByteBuffer b = Frame.allocate(32);
        b.put((byte) wifiPower);
        for (int i = 0; i < 8; i++) {
            b.put((byte) device.channel(i));
        }
        b.putInt(on() ? speed() * WATTS_PER_SPEED : 0);
        b.putInt(VOLTAGE);
        long now = Frame.now();
        b.putInt((int) (records.energy(0, now + 1, now) / 3_600_000L));
        return b.array();
    }

    /** Applies a 0x0201 directive sent by uid; returns the device's answer or null when it does not take it. */
    byte[] apply(int directive, byte[] data, int uid) {
        synchronized (device) {
            return applyLocked(directive, data, uid);
        }
    }

    private byte[] applyLocked(int directive, byte[] data, int uid) {
        switch (directive) {
            case 0x01:
                if (data.length < 2 || (data[0] & 0xFF) > SPEEDS || (data[1] & 0xFF) > 1) {
                    return null;
                }
                int speed = data[0] == 0 ? speed() : data[0] & 0xFF;
                boolean on = data[1] == 1;
                long now = Frame.now();
                if (!on || speed != speed()) {
                    records.switched(0, false, now, SwitchRecords.BY_APP, uid, 0, 0);
                }
                device.setChannel(1, speed);
                device.setChannel(0, on ? 1 : 0);
                if (on) {
                    records.switched(0, true, now, SwitchRecords.BY_APP, uid, speed * WATTS_PER_SPEED, speed);
                }
                return new byte[]{(byte) directive, 0};
            case 0x02:
            case 0x03:
            case 0x04:
            case 0x05:
                if (directive == 0x03 && data.length >= 2 && ((data[1] & 0xFF) < 1 || (data[1] & 0xFF) > SPEEDS)) {
                    return new byte[]{(byte) directive, 1};
                }
                return timers.apply(directive, data, uid);
            default:
                return null;
        }
    }
}
