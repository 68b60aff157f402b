/*
 * Routes ad loads to the channel whose name equals the config's source and reports a source
 * without a channel as error 7. getAds turns a data store list into AdConfigs in stored order.
 * getActivityHolder attaches one AdHost to each tracked activity; the tracker callbacks that drive
 * all hosts are registered once, under one attachment key, the first time a host is requested.
 */
package com.zenletia.internal.sdk.ads;

import android.app.Activity;

import com.lifecycle.tracker.ActivityCallback;
import com.lifecycle.tracker.ActivityRecord;
import com.lifecycle.tracker.ActivityState;
import com.lifecycle.tracker.ActivityTracker;
import com.zenletia.internal.sdk.base.SdkCore;
import com.zenletia.sdk.ad.AdConfig;
import com.zenletia.sdk.ad.AdEntry;
import com.zenletia.sdk.ad.AdException;
import com.zenletia.sdk.ad.AdHost;
import com.zenletia.sdk.ad.AdInstance;
import com.zenletia.sdk.base.log.ConfigNode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Holds the ad network channels (one AdLoader per config source), one AdHost per activity and the
 * ad units of the SDK data store: "ads" maps purpose key + "_" + type code (e.g. "u_2") to a list
 * of units {id, name, source, priority, extra}.
 */
public class AdManager {

    private static AdManager instance;

    /**
     * In registration order; findChannel returns the first matching name, so a later channel with
     * the same name is never picked.
     */
    private final List<AdLoader> channels = new ArrayList<>();
    /**
     * Zero until the first getActivityHolder; tracker keys start at 1, so zero means the callbacks
     * are not registered yet.
     */
    private int hostKey;

    public static synchronized AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public void registerChannel(AdLoader channel) {
        channels.add(channel);
    }

    public int getChannelCount() {
        return channels.size();
    }

    public AdLoader getChannel(int index) {
        return channels.get(index);
    }

    private AdLoader findChannel(String name) {
        for (AdLoader channel : channels) {
            if (channel.getName().equals(name)) {
                return channel;
            }
        }
        return null;
    }

    public void loadAd(AdEntry entry, LoadCallback<AdInstance> callback) {
        AdLoader channel = findChannel(entry.getConfig().getSource());
        // The callback gets error 7 at once, on the caller's thread, and nothing is loaded.
        if (channel == null) {
            String msg = "Channel not found: " + entry.getConfig().getSource();
            callback.onError(new AdException(7, msg), msg);
            return;
        }
        channel.loadAdWithCallback(entry, callback);
    }

    /**
     * Hands the entry back to its channel, which frees the entry's key for the next load.
     */
    public void releaseEntry(AdEntry entry) {
        AdLoader channel = findChannel(entry.getConfig().getSource());
        // An entry whose source has no channel is left as it is.
        if (channel != null) {
            channel.releaseEntry(entry);
        }
    }

    /**
     * Returns true, after answering an error to the callback, when the user has no ads.
     */
    public boolean rejectIfNoAds(AdConfig config, LoadCallback<AdInstance> callback) {
        // Error 10 is sent only when the user.noAds hook yields true; otherwise the caller goes on
        // to load.
        if (!SdkCore.getInstance().getHookOrDefault("user.noAds").acceptBoolean(false)) {
            return false;
        }
        String msg = "No ads user: " + config;
        callback.onError(new AdException(10, msg), msg);
        return true;
    }

    public List<AdConfig> getAds(String purposeKey, String type, Map<String, ?> extras) {
        // Example: purpose key "u" with type "2" reads the list at ads.u_2. Priority defaults to 0
        // and order is the stored one; AdController sorts later.
        ConfigNode units = SdkCore.getInstance().getDataStore().get("ads").get(purposeKey + "_" + type);
        List<AdConfig> configs = new ArrayList<>();
        for (int i = 0; i < units.size(); i++) {
            ConfigNode unit = units.childAt(i);
            configs.add(new AdConfig(unit.get("id").asString(), unit.get("name").asString(),
                    unit.get("source").asString(), type, unit.get("priority").asInt(0),
                    unit.get("extra").asString()));
        }
        return configs;
    }

    /**
     * One host per activity, kept on the activity's tracker record and driven by its resume, pause
     * and destroy. Throws for an activity the tracker doesn't know.
     */
    public AdHost getActivityHolder(Activity activity) {
        ActivityTracker tracker = ActivityTracker.getInstance();
        // Runs once per process, the first time any activity asks; the three callbacks then serve
        // every host through the shared key.
        if (hostKey == 0) {
            hostKey = tracker.newKey();
            ActivityCallback callback = new ActivityCallback() {
                @Override
                public void onActivity(ActivityRecord record) {
                    // Activities that never asked for a host have no attachment and are skipped.
                    Object host = record.getAttachment(hostKey);
                    if (host != null) {
                        ((Host) host).onState(record.getState());
                    }
                }
            };
            // Only resume, pause and destroy are forwarded, which is why Host.onState treats every
            // other state as a destroy.
            tracker.addCallback(ActivityState.RESUMED, callback, false);
            tracker.addCallback(ActivityState.PAUSED, callback, false);
            tracker.addCallback(ActivityState.DESTROYED, callback, false);
        }
        ActivityRecord record = tracker.getRecord(activity);
        // A later call for the same activity returns the stored host, so every controller of one
        // activity shares it.
        Host host = record == null ? null : (Host) record.getAttachment(hostKey);
        if (host == null) {
            host = new Host(activity);
            record.setAttachment(hostKey, host);
        }
        return host;
    }

    /**
     * Maps tracker states onto the AdHost lifecycle calls.
     */
    private static class Host extends AdHost {

        Host(Activity activity) {
            super(activity);
        }

        void onState(ActivityState state) {
            switch (state) {
                case RESUMED:
                    onResume();
                    break;
                case PAUSED:
                    onPause();
                    break;
                default:
                    onDestroy();
                    break;
            }
        }
    }
}
