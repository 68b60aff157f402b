/* Stand-in for MoPub: MoPubRewardedVideoManager, here only the type of a rewarded request's targeting (which the stand-in does not use). */
package com.mopub.mobileads;

public class MoPubRewardedVideoManager {

    public static class RequestParameters {

        public RequestParameters(String keywords, String userDataKeywords, String location, String customerId) {
        }
    }
}
