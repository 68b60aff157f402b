/* Stand-in for Gson's JsonArray under its renamed name com.google.l.G: wraps a real com.google.gson.JsonArray; c(element) adds one. */
package com.google.l;

import com.google.gson.JsonArray;

public class G extends n {

    public G() {
        super(new JsonArray());
    }

    public void c(n value) {
        ((JsonArray) element).add(value.element);
    }
}
