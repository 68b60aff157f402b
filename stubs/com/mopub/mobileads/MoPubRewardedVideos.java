/*
 * Stand-in for MoPub: MoPubRewardedVideos, loaded on the main looper and shown once as a plain
 * dialog in MoPub's activity; its "Close" button completes the video (the reward), back does not.
 */
package com.mopub.mobileads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.mopub.common.MoPub;
import com.mopub.common.MoPubReward;
import com.zenletia.stubs.AdDialog;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class MoPubRewardedVideos {
    private static final Set<String> loaded = new HashSet<>();
    private static MoPubRewardedVideoListener listener;

    public static void setRewardedVideoListener(MoPubRewardedVideoListener rewardedVideoListener) {
        listener = rewardedVideoListener;
    }

    public static void loadRewardedVideo(String adUnitId, MoPubRewardedVideoManager.RequestParameters parameters) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(adUnitId)) {
                listener.onRewardedVideoLoadFailure(adUnitId, MoPubErrorCode.NO_FILL);
            } else {
                loaded.add(adUnitId);
                listener.onRewardedVideoLoadSuccess(adUnitId);
            }
        });
    }

    public static void showRewardedVideo(String adUnitId) {
        Activity activity = MoPub.getActivity();
        if (activity == null || !loaded.remove(adUnitId)) {
            listener.onRewardedVideoPlaybackError(adUnitId, MoPubErrorCode.NO_FILL);
            return;
        }
        // onRewardedVideoClicked is never called here, while MoPub reports taps on the ad; the
        // reward passed on has no label or amount.
        AdDialog.show(activity, adUnitId, () -> listener.onRewardedVideoStarted(adUnitId), byButton -> {
            if (byButton) {
                listener.onRewardedVideoCompleted(Collections.singleton(adUnitId), new MoPubReward());
            }
            listener.onRewardedVideoClosed(adUnitId);
        });
    }
}
