package com.dalvevio.data.control.fan;

/**
 * Inherits all parsing from BaseFanTimingParser, with nothing added or overridden.
 */
public class C0x0201_03Parser extends BaseFanTimingParser {


}
