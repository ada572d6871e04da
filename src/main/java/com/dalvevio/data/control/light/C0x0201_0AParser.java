/*
 * Reuses BaseLightSceneParser unchanged to decode a scene list reply.
 */
package com.dalvevio.data.control.light;

public class C0x0201_0AParser extends BaseLightSceneParser {

}
