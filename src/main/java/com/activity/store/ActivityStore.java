package com.activity.store;

import com.activity.lifecycle.ActivityRecord;

/**
 * The tracker's activity record under the name ActivityStoreManager gives; get/put are its
 * attachments by key.
 */
public class ActivityStore extends ActivityRecord {

    public Object get(int key) {
        return getAttachment(key);
    }

    public void put(int key, Object value) {
        setAttachment(key, value);
    }
}
