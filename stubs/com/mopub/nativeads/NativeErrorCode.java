/* Stand-in for MoPub: NativeErrorCode of native ad requests. */
package com.mopub.nativeads;

/**
 * MoPub has many codes; here only NETWORK_NO_FILL.
 */
public enum NativeErrorCode {
    /** No ad for the ad unit (an empty id). */
    NETWORK_NO_FILL(3);

    private final int intCode;

    NativeErrorCode(int intCode) {
        this.intCode = intCode;
    }

    public int getIntCode() {
        return intCode;
    }
}
