package com.dalvevio.data.control.feeder;

/**
 * Inherits all feeder timing-list parsing unchanged, with nothing added or overridden.
 */
public class C0x0201_06Parser extends BaseFeederTimingParser {


}
