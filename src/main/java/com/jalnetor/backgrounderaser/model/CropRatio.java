/*
 * Describes one crop option: a title, an icon resource, and an aspect ratio given as width to
 * height.
 */
package com.jalnetor.backgrounderaser.model;

public class CropRatio {

    /**
     * Stays 0 when no icon is set, as for the plain numeric ratios.
     */
    private int iconRes;

    private String title;

    private int width;
    private int height;
    /**
     * Marks the unconstrained option; its width and height of 1 are then only placeholders.
     */
    private boolean free;
    
    public CropRatio() {
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setFree(boolean free) {
        this.free = free;
    }

    public String getTitle() {
        return title;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getWidth() {
        return width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getHeight() {
        return height;
    }

    public boolean isFree() {
        return free;
    }
}
