/*
 * Serves MoPub rewarded videos, which are loaded and shown by placement id through static
 * MoPubRewardedVideos calls, using shared static state. slotsByPlacement maps each placement id to
 * a slot that holds the ad currently handed out and a first-in, first-out queue of loads still
 * waiting. One process-wide listener, installed on the first loadAd, looks up the slot named in
 * each event. A load success gives a new ad to the oldest waiting load. A load failure removes the
 * slot and fails every waiting load. Releasing the slot's ad frees the slot and starts the next
 * load if any are queued.
 */
package com.zenletia.sdk.mopub;

import com.mopub.common.MoPubReward;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubRewardedVideoListener;
import com.mopub.mobileads.MoPubRewardedVideoManager;
import com.mopub.mobileads.MoPubRewardedVideos;
import com.zenletia.internal.sdk.ads.LoadCallback;
import com.zenletia.internal.sdk.mopub.MopubInitializer;
import com.zenletia.sdk.ad.AdEntry;
import com.zenletia.sdk.ad.AdException;
import com.zenletia.sdk.ad.AdInstance;
import com.zenletia.sdk.ad.reward.RewardAdBase;
import com.zenletia.sdk.base.log.Logger;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;

public class MopubRewardedVideoAd extends RewardAdBase {

    public static Logger logger = new Logger("MopubVideoAd");
    /**
     * Null until the first loadAd runs registerListener. The keys are config extras, which are
     * also the ad unit ids that the listener events report.
     */
    public static Map<String, RewardedSlot> slotsByPlacement;
    /**
     * Keeps the map from being recreated and the listener from being set again on later loads.
     */
    public static boolean listenerRegistered = false;

    public MopubRewardedVideoAd(AdEntry entry) {
        super(entry);
    }

    public static void loadAd(final AdEntry entry, final LoadCallback<AdInstance> callback) {
        // Must come first, because the map it creates is used right below.
        registerListener();
        String placementId = entry.getConfig().getExtra();
        RewardedSlot slot = slotsByPlacement.get(placementId);
        PendingLoad pendingLoad = new PendingLoad(entry, callback);
        // Example: two loads for a placement with no slot. The first creates the slot and requests
        // a video. The second is queued and requests again, because rewardedAd is still null. A
        // load made while the slot holds an ad only waits in the queue.
        if (slot == null) {
            slot = new RewardedSlot(pendingLoad);
            slotsByPlacement.put(placementId, slot);
        } else {
            slot.pendingLoads.addLast(pendingLoad);
        }
        if (slot.rewardedAd == null) {
            loadVideo(placementId);
        }
    }

    public static void loadVideo(String placementId) {
        MoPubRewardedVideos.loadRewardedVideo(placementId, new MoPubRewardedVideoManager.RequestParameters(null, null, null, "sample_app_customer_id"));
    }

    public static void registerListener() {
        if (listenerRegistered) {
            return;
        }
        // The map is created together with the listener, so every slot lookup in the callbacks
        // finds a map.
        slotsByPlacement = new HashMap<>();

        MoPubRewardedVideos.setRewardedVideoListener(new MoPubRewardedVideoListener() {
            @Override
            public void onRewardedVideoStarted(String adUnitId) {
                logger.info("onRewardedVideoStarted: " + adUnitId);
                RewardedSlot slot = slotsByPlacement.get(adUnitId);
                if (slot != null) {
                    MopubRewardedVideoAd ad = slot.rewardedAd;
                    if (ad != null) {
                        ad.markShown();
                    }
                }
            }

            @Override
            public void onRewardedVideoPlaybackError(String adUnitId, MoPubErrorCode errorCode) {
                // The failure reaches the ad the slot holds, and the slot is left unchanged. An ad
                // whose video already started is dismissed instead.
                String msg = String.format("onRewardedVideoPlaybackError: %s, %s", adUnitId, errorCode.getIntCode());
                logger.error(msg);
                RewardedSlot slot = slotsByPlacement.get(adUnitId);
                if (slot != null) {
                    MopubRewardedVideoAd ad = slot.rewardedAd;
                    if (ad != null) {
                        AdException exception = new AdException(6, msg);
                        exception.setPayload(errorCode.getIntCode());
                        ad.fail(exception, msg);
                        ad.markDismissed();
                    }
                }
            }

            @Override
            public void onRewardedVideoClicked(String adUnitId) {
                logger.info("onRewardedVideoClicked: " + adUnitId);
                RewardedSlot slot = slotsByPlacement.get(adUnitId);
                if (slot != null) {
                    MopubRewardedVideoAd ad = slot.rewardedAd;
                    if (ad != null) {
                        ad.notifyClick();
                    }
                }
            }

            @Override
            public void onRewardedVideoClosed(String adUnitId) {
                logger.info("onRewardedVideoClosed: " + adUnitId);
                RewardedSlot slot = slotsByPlacement.get(adUnitId);
                if (slot != null) {
                    MopubRewardedVideoAd ad = slot.rewardedAd;
                    if (ad != null) {
                        ad.markDismissed();
                    }
                }
            }

            @Override
            public void onRewardedVideoCompleted(Set<String> adUnitIds, MoPubReward reward) {
                logger.info("onRewardedVideoCompleted: " + adUnitIds);
                // A single completion may name several ad units, and the current ad of each
                // matching slot is marked rewarded.
                for (String adUnitId: adUnitIds) {
                    RewardedSlot slot = slotsByPlacement.get(adUnitId);
                    if (slot != null) {
                        MopubRewardedVideoAd ad = slot.rewardedAd;
                        if (ad != null) {
                            ad.rewarded = true;
                        }
                    }
                }
            }

            @Override
            public void onRewardedVideoLoadSuccess(String adUnitId) {
                logger.info("onRewardedVideoLoadSuccess: " + adUnitId);
                RewardedSlot slot = slotsByPlacement.get(adUnitId);
                // A success with no waiting load, or while the slot still holds an ad, is ignored,
                // and no ad is stored in the slot.
                if (slot != null && slot.rewardedAd == null && slot.pendingLoads.size() > 0) {
                    // Example: with loads A and B queued, A gets the new ad. B stays queued until
                    // A's ad is released, which triggers another request.
                    PendingLoad load = slot.pendingLoads.removeFirst();
                    // Storing the ad in the slot is what lets later show, click, close and
                    // completion events find it.
                    MopubRewardedVideoAd ad = slot.rewardedAd = new MopubRewardedVideoAd(load.entry);
                    load.callback.onSuccess(ad);
                }
            }

            @Override
            public void onRewardedVideoLoadFailure(String adUnitId, MoPubErrorCode errorCode) {
                String msg = String.format("onRewardedVideoLoadFailure: [%s] %s,%s", adUnitId, errorCode.getIntCode(), errorCode.toString());
                logger.error(msg);
                RewardedSlot slot = slotsByPlacement.get(adUnitId);
                // A failure with no waiting loads is only logged, and the slot stays in place.
                if (slot != null && slot.pendingLoads.size() > 0) {
                    // The whole slot is removed, and every load queued in it fails.
                    // The next loadAd for this placement starts a fresh slot.
                    slotsByPlacement.remove(adUnitId);
                    AdException exception = new AdException(6, msg);
                    exception.setPayload(errorCode.getIntCode());
                    while (slot.pendingLoads.size() > 0) {
                        PendingLoad load = slot.pendingLoads.removeFirst();
                        load.callback.onError(exception, msg);
                    }
                }
            }
        });

        listenerRegistered = true;
    }

    @Override
    public void onRelease() {
        super.onRelease();
        if (slotsByPlacement != null) {
            // The same extra that loadAd used as the key, so the lookup finds this ad's slot.
            String placementId = getEntry().getConfig().getExtra();
            RewardedSlot slot = slotsByPlacement.get(placementId);
            // The check on rewardedAd == this keeps an older, released ad from clearing a newer ad
            // that now holds the slot.
            if (slot != null && slot.rewardedAd == this) {
                slot.rewardedAd = null;
                scheduleLoad(slot);
            }
        }
    }

    /**
     * Requests another video only while loads are waiting. Run by MopubInitializer.postAtFront, it
     * checks the queue again, because a load failure in between may already have drained it.
     */
    private void scheduleLoad(final RewardedSlot slot) {
        if (slot.pendingLoads.size() > 0) {
            MopubInitializer.getInstance().postAtFront(new Runnable() {
                @Override
                public void run() {
                    if (slot.pendingLoads.size() > 0) {
                        // The placement id is read from the oldest waiting entry, whose extra is
                        // the key of this slot.
                        loadVideo(slot.pendingLoads.getFirst().entry.getConfig().getExtra());
                    }
                }
            });
        }
    }

    @Override
    public void show() {
        String placementId = getEntry().getConfig().getExtra();
        // Shows by placement id alone. MoPub plays whatever video it has loaded for that id.
        MoPubRewardedVideos.showRewardedVideo(placementId);
    }

    @Override
    public void hide() {
        //NO-OP
    }

    public static class RewardedSlot {

        /**
         * Null while a request is in flight with no ad handed out yet, and again after that ad is
         * released.
         */
        public MopubRewardedVideoAd rewardedAd;
        /**
         * Served in arrival order: load success removes from the front, and loadAd appends to the
         * back.
         */
        public LinkedList<PendingLoad> pendingLoads;

        public RewardedSlot(PendingLoad pendingLoad) {
            pendingLoads = new LinkedList<>();
            pendingLoads.add(pendingLoad);
        }
    }

    /**
     * Pairs the entry with its callback so the later success or failure event can reply to the
     * right caller.
     */
    public static class PendingLoad {

        public AdEntry entry;
        public LoadCallback<AdInstance> callback;

        public PendingLoad(AdEntry entry, LoadCallback<AdInstance> callback) {
            this.entry = entry;
            this.callback = callback;
        }
    }
}
