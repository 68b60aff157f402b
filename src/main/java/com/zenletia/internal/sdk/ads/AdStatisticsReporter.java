/*
 * Lazily created singleton that writes one info line per impression through its own Logger, naming
 * the config of the ad's entry.
 */
package com.zenletia.internal.sdk.ads;

import com.zenletia.sdk.ad.AdInstance;
import com.zenletia.sdk.base.log.Logger;

/**
 * Logs ad impressions (a session reaching SHOWN).
 */
public class AdStatisticsReporter {

    private static AdStatisticsReporter instance;

    private final Logger logger = new Logger("AdStatistics");

    public static synchronized AdStatisticsReporter getInstance() {
        if (instance == null) {
            instance = new AdStatisticsReporter();
        }
        return instance;
    }

    public void trackImpression(AdInstance ad) {
        logger.info("impression: " + ad.getEntry().getConfig());
    }
}
