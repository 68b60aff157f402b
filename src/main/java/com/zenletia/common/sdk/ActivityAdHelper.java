/*
 * Gives one activity its banner, interstitial and reward ads, the SDK dialog and a login
 * forwarder, using the config held by SdkInitializer. onCreate builds the banner manager at once.
 * It builds the ad providers later through runOnMainThread, which waits for the SDK to finish
 * initializing. The show methods also go through runOnMainThread and return early when their
 * provider was never built. Per-ad-part cooldowns live in lastShownTimes, and one interstitial,
 * one reward ad and one dialog are tracked at a time. onDestroy removes the login forwarder that
 * onCreate registered.
 */
package com.zenletia.common.sdk;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;

import com.facebook.appevents.AppEventsLogger;
import com.zenletia.sdk.ad.AdPurpose;
import com.zenletia.sdk.ad.AdSession;
import com.zenletia.sdk.ad.banner.BannerAdManager;
import com.zenletia.sdk.ad.banner.BannerAdProvider;
import com.zenletia.sdk.ad.banner.BannerPosition;
import com.zenletia.sdk.f.interstitial.InPageInterstitialAd;
import com.zenletia.sdk.f.interstitial.InPageInterstitialProvider;
import com.zenletia.sdk.ad.reward.RewardAd;
import com.zenletia.sdk.ad.reward.RewardAdProvider;
import com.zenletia.sdk.base.InitCallback;
import com.zenletia.sdk.base.ZenletiaSdk;
import com.zenletia.sdk.base.dialog.SdkDialog;
import com.zenletia.sdk.base.log.DeviceIdUtils;
import com.zenletia.sdk.login.LoginListener;
import com.zenletia.sdk.login.LoginManager;
import com.zenletia.sdk.login.bean.ErrorInfo;
import com.zenletia.sdk.login.bean.UserInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * SdkInitializer.getActivityHelper creates one per tracked activity and drives its lifecycle
 * methods from ActivityTracker callbacks.
 */
public class ActivityAdHelper {

    Activity activity;
    /**
     * Read from SdkInitializer at construction, so init must already have stored a config;
     * onCreate reads it immediately.
     */
    protected SdkConfig config;
    private InPageInterstitialProvider interstitialAd;
    private RewardAdProvider rewardVideoAd;
    /**
     * The last interstitial created; its state decides whether a new one may start.
     */
    private InPageInterstitialAd interstitialShow;
    /**
     * The last reward ad created; its state decides whether a new one may start.
     */
    private RewardAd rewardShow;
    private BannerAdManager bannerAd;

    private int interval = 1000;
    /**
     * Keyed by the caller's ad part; the value is the wall-clock millis when that part's
     * interstitial was last dismissed.
     */
    private Map<String, Long> lastShownTimes = new HashMap<>();
    /**
     * Test-group meta-data value; when non-empty it replaces every ad part as the group key.
     */
    private String adGroup;
    private AppEventsLogger analytics;

    /**
     * listener is the app's receiver; loginListener is the forwarder registered with LoginManager,
     * kept so onDestroy can remove that same instance.
     */
    private LoginListener listener;
    private LoginListener loginListener;

    /**
     * Non-null while a dialog shown by showDialog is open.
     */
    private SdkDialog dialog;

    ActivityAdHelper(Activity activity) {
        this.activity = activity;
        this.config = SdkInitializer.getInstance()
                .getConfig();
    }

    /**
     * Runs r on the main thread, but only once the SDK has initialized: state 1 defers r to an
     * init callback, state 2 runs it now, and any other state drops it. On the main thread the
     * wrapper runs inline; otherwise it is posted to the activity's UI thread.
     */
    private void runOnMainThread(final Runnable r) {
        final Runnable wrapper = new Runnable() {
            @Override
            public void run() {
                int initState = ZenletiaSdk.getInstance().getInitState();
                if (initState == 1) {
                    // still initializing: run once the SDK reports success
                    ZenletiaSdk.getInstance().addInitCallback(new InitCallback() {
                        @Override
                        public void onInitSuccess(boolean success) {
                            r.run();
                        }

                        // If init fails, the deferred r never runs.
                        @Override
                        public void onInitFailed(Throwable error, String logId) {

                        }
                    });
                } else if (initState == 2) {
                    r.run();
                }
            }
        };
        // Compares thread ids to tell whether the caller is already on the main thread.
        if (Thread.currentThread()
                .getId() == Looper.getMainLooper()
                .getThread()
                .getId()) {
            wrapper.run();
            return;
        }
        activity.runOnUiThread(wrapper);
    }

    public void setLoginListener(LoginListener listener) {
        this.listener = listener;
    }

    public void onNewIntent(Intent intent) {

    }

    void onStart() {

    }

    /**
     * Each call builds new ad objects and registers a new login forwarder, replacing the one held
     * in loginListener.
     */
    void onCreate() {
        if (config.isZenletiaShowPolicy()) {
            ZenletiaSdk.getInstance().showPolicy(activity);
        }
        // Creates the Facebook event logger through the SDK's execute; a failure is only printed.
        ZenletiaSdk.getInstance().execute(activity, new Runnable() {
            @Override
            public void run() {
                try {
                    analytics = AppEventsLogger.newLogger(activity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        adGroup = DeviceIdUtils.getMetaData(activity, "com.zenletia.sdk.ads.test_group");
        // Banner types other than TOP and BOTTOM leave bannerAd null, so no banner provider is
        // attached later.
        switch (config.getBannerType()) {
            case SdkConfig.BANNER_TYPE_TOP:
                bannerAd = new BannerAdManager(activity)
                        .setPosition(BannerPosition.TOP);
                break;
            case SdkConfig.BANNER_TYPE_BOTTOM:
                bannerAd = new BannerAdManager(activity)
                        .setPosition(BannerPosition.BOTTOM);
                break;
        }

        // Provider creation waits for SDK init; until it runs, the show methods find null
        // providers and return.
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                BannerPosition position = null;
                switch (config.getBannerType()) {
                    case SdkConfig.BANNER_TYPE_TOP:
                        position = BannerPosition.TOP;
                        break;
                    case SdkConfig.BANNER_TYPE_BOTTOM:
                        position = BannerPosition.BOTTOM;
                        break;
                }
                // Both values come from the same bannerType, e.g. BANNER_TYPE_TOP gives a TOP
                // manager and a TOP provider.
                if (bannerAd != null && position != null) {
                    BannerAdProvider bap = (BannerAdProvider) new BannerAdProvider.Builder()
                            .setType(position)
                            .setAutoLoad(true)
                            .setActivity(activity)
                            .setPurpose(AdPurpose.IN_PAGE)
                            .build();
                    bannerAd.setAdProvider(bap);
                }
                if (config.isInterstitialAdEnable()) {
                    interstitialAd = (InPageInterstitialProvider) new InPageInterstitialProvider.Creator()
                            .setActivity(activity)
                            .setPurpose(AdPurpose.IN_PAGE)
                            .setAutoLoad(true)
                            .build();
                }

                if (config.isRewardVideoAdEnable()) {
                    rewardVideoAd = (RewardAdProvider) new RewardAdProvider.Builder()
                            .setActivity(activity)
                            .setAutoLoad(true)
                            .setPurpose(AdPurpose.IN_PAGE)
                            .build();
                }
            }
        });


        // Login starts on onCreate unless a user is signed in. Results reach listener only if it
        // has been set and are dropped otherwise; onDestroy unregisters this forwarder.
        LoginManager.getInstance()
                .login(loginListener = new LoginListener() {
                    @Override
                    public void onCancel() {
                        if (listener != null) {
                            listener.onCancel();
                        }
                    }

                    @Override
                    public void onError(ErrorInfo error) {
                        if (listener != null) {
                            listener.onError(error);
                        }
                    }

                    @Override
                    public void onSuccess(UserInfo ui) {
                        if (listener != null) {
                            listener.onSuccess(ui);
                        }
                    }

                    @Override
                    public void onLogout() {
                        if (listener != null) {
                            listener.onLogout();
                        }
                    }
                });
    }

    void onResume() {

    }

    /**
     * Lets LoginManager see every activity result delivered to this activity.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LoginManager.getInstance()
                .onActivityResult(activity, requestCode, resultCode, data);
    }

    void onPause() {

    }

    public void onBackPressed() {

    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {

    }

    void onStop() {

    }

    /**
     * Removes the forwarder from the internal login manager's listener collection so later login
     * events no longer reach this helper.
     */
    void onDestroy() {
        ((com.zenletia.internal.sdk.login.LoginManager) LoginManager.getInstance()).listeners
                .remove(loginListener);
    }

    /**
     * Shows at most one SDK dialog per helper; a call while it is open does nothing, and dismissal
     * clears the field so the next call shows a new one.
     */
    public void showDialog(final Activity activity) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (dialog == null) {
                    dialog = ZenletiaSdk.getInstance()
                            .showDialog(activity);
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            ActivityAdHelper.this.dialog = null;
                        }
                    });
                }
            }
        });

    }

    /**
     * Shows an interstitial for theAdPart unless the provider is absent, a previous one is still
     * active, or the part is cooling down.
     */
    public void showInterstitialAd(final String theAdPart) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (ActivityAdHelper.this.interstitialAd == null) {
                    return;
                }
                if (ActivityAdHelper.this.interstitialShow != null) {
                    // skip while the previous ad is still in one of these states
                    switch (ActivityAdHelper.this.interstitialShow.getState()) {
                        case LOADING:
                        case READY:
                        case SHOWING:
                        case SHOWN:
                            return;
                        default:
                            break;
                    }
                }
                // Per-part cooldown in seconds; the "" entry, which addInterstitialAdAdPartTime
                // uses for a null part, is the fallback.
                Integer minTime = config.getInterstitialAdAdPartTime(theAdPart);
                if (minTime == null) {
                    minTime = config.getInterstitialAdAdPartTime("");
                }
                // Example: minTime 30 and a dismissal 10 s ago gives 10000 < 30000, so nothing is
                // shown; at 31 s the ad proceeds. Zero or a negative value disables the check.
                if (minTime != null && minTime > 0) {
                    Long lastShownMilli = lastShownTimes.get(theAdPart);
                    if (lastShownMilli != null
                            && System.currentTimeMillis() - lastShownMilli < minTime * 1000) {
                        return;
                    }
                }
                // The cooldown stays keyed by theAdPart even when adGroup replaces the group key.
                String adPartToUse = theAdPart;
                if (!TextUtils.isEmpty(adGroup)) {
                    adPartToUse = adGroup;
                }
                interstitialShow = ActivityAdHelper.this.interstitialAd.createAd()
                        .setListener(new AdSession.SessionListener<InPageInterstitialAd>() {
                            @Override
                            public void onSessionClick(InPageInterstitialAd ad) {

                            }

                            @Override
                            public void onStateChanged(InPageInterstitialAd ad, AdSession.SessionState state) {
                                // The time is recorded on dismissal, so an ad that never reaches
                                // DISMISSED starts no cooldown.
                                if (ad.getState() == AdSession.SessionState.DISMISSED) {
                                    lastShownTimes.put(theAdPart, System.currentTimeMillis());

                                }
                            }

                        })
                        .setGroupKey(adPartToUse)
                        .show();
            }
        });

    }

    /**
     * Same gating as showInterstitialAd but with no cooldown; callback, if given, receives whether
     * the dismissed ad granted its reward.
     */
    public void showRewardVideoAd(final String theAdPart, final ResultCallback<Boolean> callback) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (ActivityAdHelper.this.rewardVideoAd == null) {
                    return;
                }
                if (ActivityAdHelper.this.rewardShow != null) {
                    switch (ActivityAdHelper.this.rewardShow.getState()) {
                        case LOADING:
                        case READY:
                        case SHOWING:
                        case SHOWN:
                            return;
                        default:
                            break;
                    }
                }
                String adPartToUse = theAdPart;
                if (!TextUtils.isEmpty(adGroup)) {
                    adPartToUse = adGroup;
                }
                rewardShow = ActivityAdHelper.this.rewardVideoAd.createAd()
                        .setGroupKey(adPartToUse)
                        .setListener(new AdSession.SessionListener<RewardAd>() {
                            @Override
                            public void onSessionClick(RewardAd ad) {

                            }

                            @Override
                            public void onStateChanged(RewardAd ad, AdSession.SessionState state) {
                                // The callback runs when the ad reaches DISMISSED and is not
                                // called for other states.
                                if (ad.getState() == AdSession.SessionState.DISMISSED) {
                                    boolean success = RewardAdProvider.isRewardedAd(ad);
                                    if (callback != null) {
                                        callback.onResult(success);
                                    }
                                }
                            }
                        })
                        .show();
            }
        });

    }

}
