/* Stand-in for Gson's JsonElement under its renamed name com.google.l.n: wraps a real com.google.gson.JsonElement. */
package com.google.l;

import com.google.gson.JsonElement;

public class n {
    public final JsonElement element;

    public n(JsonElement element) {
        this.element = element;
    }

    @Override
    public String toString() {
        return String.valueOf(element);
    }
}
