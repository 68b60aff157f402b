/*
 * Full-screen activity that shows a splash page. It hides the system bars on create and on each
 * resume, and releases its page when the page is replaced or the activity is destroyed.
 */
package com.zenletia.sdk.splash;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.zenletia.ads.splash.SplashPage;
import com.zenletia.ads.splash.SplashScreen;

public class ZenletiaSplashActivity extends Activity {
    public SplashPage splash;

    private void hideSystemUi() {
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideSystemUi();
        setSplash(new SplashScreen(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flags are applied again so the bars are hidden each time the activity returns to the
        // foreground.
        hideSystemUi();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (splash != null) {
            splash.release();
            splash = null;
        }
    }

    /**
     * The back button is ignored, so the splash leaves only when it is finished in code, for
     * example through SplashConfig.dismiss.
     */
    @Override
    public void onBackPressed() {
    }

    public void setSplash(SplashPage splash) {
        // The previous page is released before it is replaced; passing null leaves no page shown.
        if (this.splash != null) {
            this.splash.release();
        }
        this.splash = splash;
        if (splash != null) {
            splash.showLayout();
        }
    }
}
