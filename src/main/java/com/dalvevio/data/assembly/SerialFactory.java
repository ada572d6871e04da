/*
 * Issues serial numbers one call at a time, counting up from 1000 and wrapping back.
 */
package com.dalvevio.data.assembly;

public class SerialFactory {


    public static short serial = 1000;

    public synchronized static short getSerial() {
        // Resetting at the short maximum keeps serial++ from overflowing to a negative value.
        if (serial == 32767) {
            serial = 1000;
        }
        return serial++;
    }
}
