/*
 * Subclasses implement resolveVersion, turning an answer already parsed into a ConfigNode tree
 * into a long version.
 */
package com.zenletia.sdk.base.http;

import com.zenletia.sdk.base.log.ConfigNode;

/**
 * Reads the version of an API answer, to tell a cached answer (HttpApiCache.version) from a newer
 * one.
 */
public abstract class VersionResolver {
    public VersionResolver(boolean enabled) {
    }

    public abstract long resolveVersion(ConfigNode responseJson);
}
