/*
 * Base for each SDK library: it carries a version and the names of the libraries it needs, and
 * offers three empty hooks that subclasses override as needed.
 */
package com.zenletia.internal.sdk.base;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * One SDK library. ZenletiaSdk.init runs the hooks of all libraries, each step over every library
 * before the next step, libraries after those they depend on (by name): init, then postInit, then
 * start.
 */
public abstract class SdkLib {

    public final String version;
    /**
     * Names, matched against other libraries' getName.
     */
    public final List<String> dependencies = new ArrayList<>();

    public SdkLib(String version) {
        this.version = version;
    }

    public abstract String getName();

    public void addDependency(String name) {
        dependencies.add(name);
    }

    public void init(Context context) {
    }

    public void postInit(Context context) {
    }

    public void start(Context context) {
    }
}
