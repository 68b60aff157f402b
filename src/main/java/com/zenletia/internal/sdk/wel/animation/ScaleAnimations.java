/*
 * Makes a view pulse by starting two separate endless 1.5 s animators that scale it from its
 * current scaleX and scaleY to 1.2, restarting from the start value on each repeat.
 */
package com.zenletia.internal.sdk.wel.animation;

import android.animation.ObjectAnimator;
import android.view.View;

public class ScaleAnimations
{

    public static void startPulse(View v)
    {
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(v, "scaleX", 1.2f);
        scaleX.setDuration(1500);
        scaleX.setRepeatCount(ObjectAnimator.INFINITE);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(v, "scaleY", 1.2f);
        scaleY.setDuration(1500);
        scaleY.setRepeatCount(ObjectAnimator.INFINITE);
        scaleX.start();
        scaleY.start();
    }

}
