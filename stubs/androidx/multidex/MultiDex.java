/* Stand-in for androidx MultiDex (an AAR Maven cannot use): the app's classes are all on one class path, so install has nothing to do. */
package androidx.multidex;

import android.content.Context;

/**
 * Empty here; androidx MultiDex loads secondary dex files on old Android versions.
 */
public final class MultiDex {

    public static void install(Context context) {
    }
}
