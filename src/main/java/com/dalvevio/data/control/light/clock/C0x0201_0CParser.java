/*
 * Adds nothing to BaseClockTimeParser, so it parses exactly as that class does.
 */
package com.dalvevio.data.control.light.clock;

public class C0x0201_0CParser extends BaseClockTimeParser {

}
