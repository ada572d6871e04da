/*
 * Callback through which a section header asks for its expanded state to change to isOpen.
 */
package com.dalvevio.superapp.ControlModule.light.timing;

public interface SectionStateChangeListener {
    void onSectionStateChanged(Section section, boolean isOpen);
}
