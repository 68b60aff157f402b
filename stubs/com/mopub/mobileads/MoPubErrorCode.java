/* Stand-in for MoPub: MoPubErrorCode of banners, interstitials and rewarded videos. */
package com.mopub.mobileads;

/**
 * MoPub has many codes; here only NO_FILL.
 */
public enum MoPubErrorCode {
    /** No ad for the ad unit (an empty id), or none loaded to show. */
    NO_FILL(3);

    private final int intCode;

    MoPubErrorCode(int intCode) {
        this.intCode = intCode;
    }

    public int getIntCode() {
        return intCode;
    }
}
