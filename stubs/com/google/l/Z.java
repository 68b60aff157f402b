/* Stand-in for Gson under its renamed name com.google.l.Z: c(json, n.class) parses json with a real com.google.gson.Gson, wrapped as n. */
package com.google.l;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

public class Z {
    private final Gson gson = new Gson();

    public n c(String json, Class<n> type) {
        return new n(gson.fromJson(json, JsonElement.class));
    }
}
