/* Stand-in for Google Mobile Ads: MediaContent, a native ad's media (never a video here). */
package com.google.android.gms.ads;

public class MediaContent {

    public VideoController getVideoController() {
        return new VideoController();
    }
}
