/*
 * Holds splash screen settings in a lazily created shared instance: the background colour, the
 * display time, and a callback run when the splash is dismissed, before its activity finishes.
 */
package com.zenletia.sdk.splash;

public class SplashConfig {
    public static volatile SplashConfig instance;

    public static SplashConfig getInstance() {
        // Double-checked locking on the volatile field creates the shared instance once, even when
        // threads race on first use.
        if (null == instance) {
            synchronized (SplashConfig.class) {
                if (null == instance) {
                    instance = new SplashConfig();
                }
            }
        }
        return instance;
    }

    public enum BackgroundColor {
        BLUE,
        RED,
        BLACK,
        CYAN,
    }

    public SplashConfig() {
        background = BackgroundColor.BLACK;
        durationMs = 2_000;
    }

    public BackgroundColor background;
    public long durationMs;
    public SplashFinisher finishCallback;

    public void setDuration(long durationMs) {
        // Durations under one second are ignored and the previous value is kept: 500 leaves the
        // default 2000, while 1500 replaces it.
        if (durationMs >= 1_000) {
            this.durationMs = durationMs;
        }
    }

    public void setBackground(BackgroundColor background) {
        this.background = background;
    }

    public void setFinishCallback(SplashFinisher finishCallback) {
        this.finishCallback = finishCallback;
    }

    public void dismiss(ZenletiaSplashActivity splashActivity) {
        if (finishCallback != null) {
            finishCallback.onFinish(splashActivity);
        }
        splashActivity.finish();
    }
}
