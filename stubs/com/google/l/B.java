/*
 * Stand-in for Gson's JsonObject under its renamed name com.google.l.B: wraps a real
 * com.google.gson.JsonObject; c() is a deep copy, c(name, value) adds a property.
 */
package com.google.l;

import com.google.gson.JsonObject;

public class B extends n {

    public B() {
        this(new JsonObject());
    }

    public B(JsonObject object) {
        super(object);
    }

    public B c() {
        return new B(((JsonObject) element).deepCopy());
    }

    public void c(String property, String value) {
        ((JsonObject) element).addProperty(property, value);
    }

    public void c(String property, Number value) {
        ((JsonObject) element).addProperty(property, value);
    }
}
