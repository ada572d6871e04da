/*
 * Inherits C0x0201_05Parser unchanged: a status byte of 0 gives true, anything else gives false.
 */
package com.dalvevio.data.control.waterHeating;

public class C0x0201_07Parser extends C0x0201_05Parser {
}
