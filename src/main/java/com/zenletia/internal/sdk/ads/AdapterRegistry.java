/*
 * Collects native ad adapters under a style name as the network libraries register them, keeping
 * each style's adapters in registration order.
 */
package com.zenletia.internal.sdk.ads;

import com.zenletia.sdk.page.nativead.ChannelKey;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The native ad adapters that the network libraries register, by style name (e.g. "p_y_p_2"),
 * one per channel.
 */
public class AdapterRegistry {

    private static AdapterRegistry instance;

    private final Map<String, List<ChannelKey>> adapters = new HashMap<>();

    public static synchronized AdapterRegistry getInstance() {
        if (instance == null) {
            instance = new AdapterRegistry();
        }
        return instance;
    }

    public void addAdapter(String style, ChannelKey adapter) {
        List<ChannelKey> list = adapters.get(style);
        // The first adapter of a style creates its list; later ones append, duplicates included.
        if (list == null) {
            list = new ArrayList<>();
            adapters.put(style, list);
        }
        list.add(adapter);
    }

    public List<ChannelKey> getAdapters(String style) {
        // Null, not an empty list, for a style no library registered.
        return adapters.get(style);
    }
}
