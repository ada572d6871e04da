/*
 * Plain holder for what one light channel or effect shows in a list: an icon id, a level and a
 * color index. Every field defaults to 0, which for color means none.
 */
package com.dalvevio.data.model;

/**
 * 灯的一个通道（或特效）在列表中显示的值
 */
public class OgeLightValue {
    /**
     * 通道的图标id（图标地址为 IcoUrl + id + ".png"）
     */
    private int id;
    /**
     * 亮度 0~255；最后一项（特效）为特效类型
     */
    private int progress;
    /**
     * 颜色序号，从 1 开始，0 表示无
     */
    private int color;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
