/* Stand-in for MoPub: SdkInitializationListener, told when MoPub is initialised. */
package com.mopub.common;

public interface SdkInitializationListener {
    void onInitializationFinished();
}
