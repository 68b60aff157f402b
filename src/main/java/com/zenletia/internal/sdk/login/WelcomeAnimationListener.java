/*
 * Removes the welcome banner from its layout when the exit animation that WelcomeRunnable starts
 * has ended; start and repeat events are ignored.
 */
package com.zenletia.internal.sdk.login;

import android.view.animation.Animation;

public class WelcomeAnimationListener implements Animation.AnimationListener {
    public final WelcomeRunnable runnable;

    public WelcomeAnimationListener(WelcomeRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        runnable.layout.removeView(runnable.view);
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
