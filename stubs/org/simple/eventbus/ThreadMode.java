// Stand-in for AndroidEventBus (org.simple.eventbus), not served by any registry: a small working replacement
// with only the members this app calls.
package org.simple.eventbus;

/**
 * Thread a subscriber method is called on. The app only uses MAIN: delivery on the main looper.
 */
public enum ThreadMode {
    MAIN
}
