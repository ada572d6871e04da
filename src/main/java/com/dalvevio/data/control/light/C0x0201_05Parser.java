/*
 * Reuses BaseLightTimingParser unchanged to decode a timing list reply.
 */
package com.dalvevio.data.control.light;

public class C0x0201_05Parser extends BaseLightTimingParser {

}
