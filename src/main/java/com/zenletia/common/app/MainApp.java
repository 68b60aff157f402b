package com.zenletia.common.app;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import com.zenletia.common.sdk.SdkInitializer;

public class MainApp extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex must be installed before classes from secondary dex files load, so it runs here
        // rather than in onCreate.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Reads zenletia/sdk.json at startup; if the file cannot be opened, the IOException is
        // rethrown and startup fails.
        SdkInitializer.getInstance()
                .loadConfigFromAssets(this);
    }
}
