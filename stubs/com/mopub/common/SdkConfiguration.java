/* Stand-in for MoPub: SdkConfiguration, the ad unit id MoPub is started with (the stand-in needs none). */
package com.mopub.common;

public class SdkConfiguration {

    public static class Builder {

        public Builder(String adUnitId) {
        }

        public SdkConfiguration build() {
            return new SdkConfiguration();
        }
    }
}
