package com.zenletia.sdk.base.log;

/**
 * DbTable under the name some callers use.
 */
public class Table<T> extends DbTable<T> {

    public Table(Class<T> type, String name) {
        super(type, name);
    }
}
