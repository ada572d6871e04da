/*
 * An empty class with no fields or methods.
 */
package com.dalvevio.task;

public class BLEInitialDeviceTask {
}
