package com.zenletia.sdk.base.storage;

import com.zenletia.sdk.base.db.DatabaseRegistry;

/**
 * DatabaseRegistry under the name some callers use; getInstance() gives the one registry.
 */
public class DatabaseManager extends DatabaseRegistry {
}
