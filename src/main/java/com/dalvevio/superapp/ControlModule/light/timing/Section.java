/*
 * Models a header in the timing list: a fixed name, a changeable item count that starts at zero,
 * and an expanded flag that starts as true.
 */
package com.dalvevio.superapp.ControlModule.light.timing;

public class Section {

    private int itemsNum;
    public boolean isExpanded;
    private final String name;

    public void addItemsNum() {
        itemsNum++;
    }

    public void decreaseItemsNum() {
        itemsNum--;
    }

    public Section(String name) {
        this.name = name;
        isExpanded = true;
    }

    public String getName() {
        return name;
    }

    public int getItemsNum() {
        return itemsNum;
    }

    public void setItemsNum(int itemsNum) {
        this.itemsNum = itemsNum;
    }
}
