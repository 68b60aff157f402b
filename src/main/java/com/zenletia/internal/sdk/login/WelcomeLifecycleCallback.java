/*
 * Shows the welcome banner when an activity resumes after a dialog login. If a user is still
 * signed in, it inflates the banner into the activity's content frame with the nickname, runs the
 * enter animation and posts a WelcomeRunnable 2500 ms later to run the exit animation.
 */
package com.zenletia.internal.sdk.login;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lifecycle.tracker.ActivityCallback;
import com.lifecycle.tracker.ActivityRecord;
import com.zenletia.sdk.base.log.DeviceIdUtils;
import com.zenletia.sdk.login.R;
import com.zenletia.sdk.login.bean.UserInfo;

public class WelcomeLifecycleCallback implements ActivityCallback {
    public final LoginCallback loginCallback;

    public WelcomeLifecycleCallback(LoginCallback loginCallback) {
        this.loginCallback = loginCallback;
    }

    @Override
    public void onActivity(ActivityRecord trackedActivity) {
        // The user may have logged out before an activity resumed, in which case nothing is shown.
        if (loginCallback.manager.isLoggedIn()) {
            UserInfo userInfo = loginCallback.manager.getUserInfo();
            Activity activity = trackedActivity.getActivity();

            FrameLayout frameLayout = activity.findViewById(android.R.id.content);
            // Passing the frame without attaching produces FrameLayout.LayoutParams, which the
            // cast below depends on.
            View messageItem = activity.getLayoutInflater().inflate(R.layout.zenletia_login_user_wel, frameLayout, false);

            TextView msgView = messageItem.findViewById(R.id.zenletia_msg);
            msgView.setText(userInfo.getNickname());

            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) messageItem.getLayoutParams();

            layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            // Places the banner 50 dp below the top, converted to pixels for this device.
            layoutParams.topMargin = (int) DeviceIdUtils.dpToPx(activity, 50.0F);

            frameLayout.addView(messageItem, layoutParams);
            messageItem.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.zenletia_login_user_wel));
            messageItem.postDelayed(new WelcomeRunnable(this, activity, frameLayout, messageItem), 2500L);
        }
    }
}
