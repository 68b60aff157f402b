/*
 * Reads a response's version from its data.version field, using 0 when asLong can't produce a
 * value.
 */
package com.zenletia.internal.sdk.base;

import com.zenletia.sdk.base.http.VersionResolver;
import com.zenletia.sdk.base.log.ConfigNode;

public class ApiCacheVersion extends VersionResolver {

    public ApiCacheVersion() {
        super(true);
    }

    @Override
    public long resolveVersion(ConfigNode responseJson) {
        return responseJson.get("data").get("version").asLong(0L);
    }

}
