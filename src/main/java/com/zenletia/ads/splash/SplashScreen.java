/*
 * Picks one of four logo layouts from SplashConfig's background and posts a delayed dismiss on the
 * main looper; release removes that pending dismiss, so a page torn down early never dismisses its
 * activity.
 */
package com.zenletia.ads.splash;

import android.os.Handler;
import android.os.Looper;

import com.zenletia.sdk.splash.R;
import com.zenletia.sdk.splash.SplashConfig;
import com.zenletia.sdk.splash.ZenletiaSplashActivity;

/**
 * The splash page in SplashConfig's background colour; after SplashConfig's duration it hands the
 * activity to SplashConfig.dismiss.
 */
public class SplashScreen extends SplashPage {

    /**
     * Bound to the main looper, so the dismiss runs on the UI thread whichever thread calls
     * showLayout.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * A single instance, so release removes exactly what showLayout posted; the cast holds because
     * the only constructor takes a ZenletiaSplashActivity.
     */
    private final Runnable dismiss = new Runnable() {
        @Override
        public void run() {
            SplashConfig.getInstance().dismiss((ZenletiaSplashActivity) activity);
        }
    };

    public SplashScreen(ZenletiaSplashActivity activity) {
        super(activity);
    }

    @Override
    public void showLayout() {
        SplashConfig config = SplashConfig.getInstance();
        switch (config.background) {
            case BLUE:
                activity.setContentView(R.layout.zenletia_wel_logo_blue);
                break;
            case RED:
                activity.setContentView(R.layout.zenletia_wel_logo_red);
                break;
            case CYAN:
                activity.setContentView(R.layout.zenletia_wel_logo_cyan);
                break;
            // Any other background value, black included, gets the black layout.
            default:
                activity.setContentView(R.layout.zenletia_wel_logo_black);
                break;
        }
        handler.postDelayed(dismiss, config.durationMs);
    }

    @Override
    public void release() {
        handler.removeCallbacks(dismiss);
    }
}
