/*
 * Same parsing as C0x0201_05Parser: true only for a status byte of 0.
 */
package com.dalvevio.data.control.waterHeating;

public class C0x0201_08Parser extends C0x0201_05Parser {
}
