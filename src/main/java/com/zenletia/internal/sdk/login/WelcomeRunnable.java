/*
 * Runs the banner's exit animation after the posted delay. It keeps the layout and view so that
 * WelcomeAnimationListener can remove the view once the animation ends.
 */
package com.zenletia.internal.sdk.login;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.zenletia.sdk.login.R;

public class WelcomeRunnable implements Runnable {
    public final WelcomeLifecycleCallback lifecycle;
    public final Activity activity;
    public final FrameLayout layout;
    public final View view;

    public WelcomeRunnable(WelcomeLifecycleCallback lifecycle, Activity activity, FrameLayout layout, View view) {
        this.lifecycle = lifecycle;
        this.activity = activity;
        this.layout = layout;
        this.view = view;
    }

    @Override
    public void run() {
        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.zenletia_login_user_wel2);
        // The listener is set before the animation starts, so the end event that removes the view
        // is not missed.
        animation.setAnimationListener(new WelcomeAnimationListener(this));
        view.startAnimation(animation);
    }
}
