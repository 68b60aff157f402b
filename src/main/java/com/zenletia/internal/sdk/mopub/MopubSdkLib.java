/*
 * Hooks the MoPub integration into the SDK library lifecycle. init registers the MoPub ad channel,
 * adds a native view binder, and allocates the initializer's per-activity state key, while
 * postInit does nothing.
 */
package com.zenletia.internal.sdk.mopub;

import android.content.Context;

import com.zenletia.ads.binder.NativeViewBinder;
import com.zenletia.internal.sdk.ads.AdManager;
import com.zenletia.internal.sdk.ads.AdapterRegistry;
import com.zenletia.internal.sdk.base.SdkLib;
import com.zenletia.sdk.base.log.Logger;
import com.zenletia.sdk.mopub.MopubAdChannel;

public class MopubSdkLib
        extends SdkLib
{
    public Logger logger = new Logger("MopubSdkLib");

    public MopubSdkLib()
    {
        super("1.2.2.dev6");
        addDependency("ads");
        addDependency("base");
    }

    @Override
    public String getName()
    {
        return "mopub";
    }

    @Override
    public void init(Context context)
    {
        AdManager.getInstance().registerChannel(new MopubAdChannel());
        // The binder is registered under the adapter name "p_y_p_2".
        AdapterRegistry.getInstance().addAdapter("p_y_p_2", new NativeViewBinder());
        // This must run before any MopubInitializer.initialize call so that state is kept under an
        // allocated key.
        MopubInitializer.getInstance().allocateInitStateKey();
    }

    @Override
    public void postInit(Context context)
    {
    }
}
