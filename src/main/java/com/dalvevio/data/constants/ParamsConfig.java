/*
 * Holds parameter codes and a static table that is filled when the class loads.
 */
package com.dalvevio.data.constants;

import java.util.HashMap;
import java.util.Map;

public class ParamsConfig {
    /**
     * Maps 0x0C01, 0x0C02 and 0x0901 to 1, and get returns null for any other code.
     */
    public static final Map<Integer, Integer> deviceParams = new HashMap<Integer, Integer>();

    static {
        deviceParams.put(0x0C01, 1);
        deviceParams.put(0x0C02, 1);
        deviceParams.put(0x0901, 1);
    }

    public static int PLUG_PARAMS_0x0C02 = 0x0C02;
    public static int PLUG_PARAMS_0x0C05 = 0x0C05;
    public static int PLUG_PARAMS_0x0C11 = 0x0C11;

}
