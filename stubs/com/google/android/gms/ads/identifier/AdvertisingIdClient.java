/* Stand-in for Google Play services' AdvertisingIdClient: the id is a UUID made from the app's package name. */
package com.google.android.gms.ads.identifier;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class AdvertisingIdClient {

    /**
     * Works on any thread here; the real call throws on the main thread.
     */
    public static Info getAdvertisingIdInfo(Context context) {
        return new Info(UUID.nameUUIDFromBytes(context.getPackageName().getBytes(StandardCharsets.UTF_8)).toString());
    }

    public static class Info {
        private final String id;

        public Info(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
