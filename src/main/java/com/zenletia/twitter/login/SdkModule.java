/*
 * Base with no-op hooks: subclasses override init, logout and onActivityResult as needed, while
 * platformId stays fixed from construction.
 */
package com.zenletia.twitter.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * A login platform known to LoginManager by platformId, which is also the plat_type the server is
 * asked with, so a user's plat finds its module again.
 * A module without a session of its own counts as logged in (the stored user decides).
 */
public abstract class SdkModule {
    public final int platformId;

    public SdkModule(int platformId) {
        this.platformId = platformId;
    }

    public void init(Context context) {
    }

    public boolean isLoggedIn() {
        return true;
    }

    public void logout() {
    }

    /**
     * Empty by default; a module needing results from another activity overrides it.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
