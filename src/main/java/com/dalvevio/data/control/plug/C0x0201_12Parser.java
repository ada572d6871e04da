/*
 * Reuses BaseIRTimingParser unchanged and adds nothing of its own.
 */
package com.dalvevio.data.control.plug;

public class C0x0201_12Parser extends
        BaseIRTimingParser {
}
