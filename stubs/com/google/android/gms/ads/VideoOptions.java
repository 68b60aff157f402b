/* Stand-in for Google Mobile Ads: VideoOptions of native ads; the stand-in's ads hold no video, so setStartMuted changes nothing. */
package com.google.android.gms.ads;

public class VideoOptions {

    public static class Builder {
        public Builder setStartMuted(boolean startMuted) {
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
