/*
 * Empty subclass whose parsing comes entirely from BaseClockTimeParser, with no overrides.
 */
package com.dalvevio.data.control.light.clock;

public class C0x0201_0BParser extends BaseClockTimeParser {

}
