/*
 * Holds one string constant, equal to its own name, used as a plug event tag.
 */
package com.dalvevio.superapp.ControlModule.switchSingle;

/**
 * 插座eventTag
 */

public class PlugEventTag {
    public static final String PLUG_EVENT_TAG_0x0402_0x02=  "PLUG_EVENT_TAG_0x0402_0x02";
}
