/*
 * Reuses C0x0201_05Parser as is: the result is true only when the reply's status byte is 0.
 */
package com.dalvevio.data.control.waterHeating;

public class C0x0201_06Parser extends C0x0201_05Parser {
}
