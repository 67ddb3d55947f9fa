/*
 * ShareRecord pairs a server key with the sharer, a message, a display time string and the shared
 * MediaItem, and ShareGroup uses its key and item to merge and order records.
 */
package com.ixraren.libra.bean;

import com.ixraren.libra.model.MediaItem;
import com.ixraren.libra.util.DateUtils;

import java.io.Serializable;

public class ShareRecord implements Serializable {

    private String key;
    private String time;
    private Member sharer;
    private String message;
    private MediaItem item;

    public ShareRecord(String key, long time, Member sharer, String message, MediaItem item) {
        // A numeric time is turned into the stored string by DateUtils.formatDateTime before
        // delegating.
        this(key, DateUtils.formatDateTime(time), sharer, message, item);
    }

    /**
     * This form leaves item null until setItem is called.
     */
    public ShareRecord(String key, String time, Member sharer, String message) {
        this.key = key;
        this.time = time;
        this.sharer = sharer;
        this.message = message;
    }

    public ShareRecord(String key, String time, Member sharer, String message, MediaItem item) {
        this.key = key;
        this.time = time;
        this.sharer = sharer;
        this.message = message;
        this.item = item;
    }

    public String getKey() {
        return key;
    }

    public void setItem(MediaItem item) {
        this.item = item;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getTime() {
        return time;
    }

    public Member getSharer() {
        return sharer;
    }

    public MediaItem getItem() {
        return item;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof ShareRecord) {
            ShareRecord record = (ShareRecord) o;
            MediaItem item = ((ShareRecord) o).getItem();
            // Two records are equal when their keys match, or when the other record's item is
            // non-null and equals this item, so records with different keys still match on the
            // same media.
            return record.getKey().equals(key) || (item != null && item.equals(this.item));
        }
        return false;
    }
}
