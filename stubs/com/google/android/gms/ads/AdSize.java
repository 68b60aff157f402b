/*
 * Stand-in for Google Mobile Ads: AdSize, a banner's width and height in px, where -1 fills the
 * parent and -2 wraps the content. BANNER and SMART_BANNER are the two preset sizes the callers
 * pick.
 */
package com.google.android.gms.ads;

public class AdSize {
    public static final int FULL_WIDTH = -1;
    public static final int AUTO_HEIGHT = -2;

    /** The standard 320x50 banner. */
    public static final AdSize BANNER = new AdSize(320, 50);
    /** Full width, wrapped height. */
    public static final AdSize SMART_BANNER = new AdSize(FULL_WIDTH, AUTO_HEIGHT);

    final int width;
    final int height;

    /**
     * The values are used as pixels here; the real AdSize measures in dp.
     */
    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
