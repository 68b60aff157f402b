package com.zenletia.sdk.base.storage;

import com.zenletia.sdk.base.db.BaseDatabase;

/**
 * BaseDatabase under the name some callers use.
 */
public class Database extends BaseDatabase {

    public Database(String name, int version) {
        super(name, version);
    }
}
