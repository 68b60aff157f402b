/* Stand-in for Google Mobile Ads: VideoController of media that holds no video. */
package com.google.android.gms.ads;

public class VideoController {

    public boolean hasVideoContent() {
        return false;
    }

    public float getAspectRatio() {
        return 0f;
    }
}
