package com.zenletia.sdk.base.storage;

import com.zenletia.sdk.base.db.BaseDatabase;
import com.zenletia.sdk.base.db.DbExecutor;

/**
 * DbExecutor (and its Task) under the name some callers use.
 */
public class DatabaseExecutor extends DbExecutor {

    public DatabaseExecutor(BaseDatabase database) {
        super(database);
    }
}
