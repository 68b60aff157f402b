/*
 * Wraps a Gson JsonElement, possibly null, and lookups never throw: get and childAt return a node
 * wrapping null for a wrong type or missing entry, and the typed reads return their default for
 * anything that is not a usable primitive. A chain like parse(text).get("a").childAt(0).asInt()
 * therefore ends in a value or the default.
 */
package com.zenletia.sdk.base.log;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

/**
 * A read-only node of a JSON tree. A missing key or index gives an empty node, whose reads return
 * the given defaults, so lookups can be chained safely.
 */
public class ConfigNode {
    public final JsonElement element;

    public ConfigNode(JsonElement element) {
        this.element = element;
    }

    /**
     * Throws Gson's JsonSyntaxException for text that is not JSON.
     */
    public static ConfigNode parse(String text) {
        return new ConfigNode(JsonParser.parseString(text));
    }

    public ConfigNode get(String key) {
        if (element == null || !element.isJsonObject()) {
            // Covers a missing node, an array, a primitive and JSON null alike; an absent key
            // makes JsonObject.get return null below, which is wrapped the same way.
            return new ConfigNode(null);
        }
        return new ConfigNode(element.getAsJsonObject().get(key));
    }

    /**
     * Entries of an array or object; 0 for anything else.
     */
    public int size() {
        if (element != null && element.isJsonArray()) {
            return element.getAsJsonArray().size();
        }
        return element != null && element.isJsonObject() ? element.getAsJsonObject().size() : 0;
    }

    public ConfigNode childAt(int index) {
        // Negative or too large indexes give an empty node rather than Gson's
        // IndexOutOfBoundsException.
        if (element == null || !element.isJsonArray() || index < 0 || index >= size()) {
            return new ConfigNode(null);
        }
        return new ConfigNode(element.getAsJsonArray().get(index));
    }

    /**
     * The text of a string or number; null for a missing node, null, array or object.
     */
    public String asString() {
        return element != null && element.isJsonPrimitive() ? element.getAsString() : null;
    }

    public int asInt() {
        return asInt(0);
    }

    /**
     * A number, or a string holding one; else def.
     */
    public int asInt(int def) {
        try {
            // A numeric string such as "7" gives 7; text like "abc" or a boolean makes Gson throw
            // NumberFormatException, which yields def.
            return element != null && element.isJsonPrimitive() ? element.getAsInt() : def;
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public long asLong(long def) {
        try {
            return element != null && element.isJsonPrimitive() ? element.getAsLong() : def;
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public float getFloat(float def) {
        try {
            return element != null && element.isJsonPrimitive() ? element.getAsFloat() : def;
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
