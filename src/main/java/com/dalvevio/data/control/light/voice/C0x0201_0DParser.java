/*
 * Reuses BaseForbiddenVoiceParser unchanged to decode a voice-restriction reply.
 */
package com.dalvevio.data.control.light.voice;

public class C0x0201_0DParser extends BaseForbiddenVoiceParser {

}
