/*
 * Holds one image folder entry: its display name, a sample image path, a kind tag, a bucket id and
 * an image count, plus a UI selection flag.
 */
package com.jalnetor.backgrounderaser.model;

public class Album {

    private String kind;
    private String name;
    private String path;
    private int bucketId;
    /**
     * True only when the int constructor set bucketId; read getBucketId only when this is true.
     */
    private boolean idKnown;
    private int count;
    private boolean selected;

    public Album(String name, String path, String kind, int bucketId) {
        this.bucketId = bucketId;

        this.name = name;
        this.path = path;
        this.kind = kind;

        this.idKnown = true;
    }

    /**
     * This constructor does not set bucketId, so it stays 0 and idKnown is false.
     */
    public Album(String name, String path, String kind, long bucketIdLong) {
        this.name = name;
        this.path = path;
        this.kind = kind;
        idKnown = false;
    }

    public int getBucketId() {
        return bucketId;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setIdKnown(boolean idKnown) {
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getKind() {
        return kind;
    }

    public int getCount() {
        return this.count;
    }

    public String getName() {
        return this.name;
    }

    public String getPath() {
        return path;
    }

    public boolean isIdKnown() {
        return idKnown;
    }
}
