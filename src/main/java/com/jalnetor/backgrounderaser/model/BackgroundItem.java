/*
 * Wraps one drawable resource id; the no-argument constructor leaves it at 0.
 */
package com.jalnetor.backgrounderaser.model;

public class BackgroundItem {

    private int resId;

    public BackgroundItem() {
    }

    public BackgroundItem(int resId) {
        this.resId = resId;
    }

    public int getResId() {
        return resId;
    }
}
