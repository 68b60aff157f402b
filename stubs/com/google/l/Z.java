/*
 * Stand-in for Gson under its renamed name com.google.l.Z: c(json, type) is fromJson through a
 * real com.google.gson.Gson; for type n the parsed JsonElement comes wrapped.
 */
package com.google.l;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

public class Z {
    private final Gson gson = new Gson();

    public <T> T c(String json, Class<T> type) {
        if (type == n.class) {
            return type.cast(new n(gson.fromJson(json, JsonElement.class)));
        }
        return gson.fromJson(json, type);
    }
}
