/*
 * Base for pages a splash activity shows; subclasses keep the activity given at construction and
 * must undo in release whatever showLayout scheduled.
 */
package com.zenletia.ads.splash;

import android.app.Activity;

/**
 * One page shown by a splash activity: showLayout puts it on screen, release frees it.
 */
public abstract class SplashPage {

    protected Activity activity;

    public SplashPage(Activity activity) {
        this.activity = activity;
    }

    public abstract void showLayout();

    public abstract void release();
}
