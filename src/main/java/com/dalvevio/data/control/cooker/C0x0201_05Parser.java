package com.dalvevio.data.control.cooker;

/**
 * Inherits all cooker timing-list parsing unchanged, with nothing added or overridden.
 */
public class C0x0201_05Parser extends BaseCookerTimingParser {


}
