/*
 * Stand-in for Google Mobile Ads: AdSize, a banner's width and height in px, where -1 fills the
 * parent and -2 wraps the content. m and j are the two preset sizes the callers pick.
 */
package com.google.android.gms.ads;

public class AdSize {
    /** Wraps the content both ways. */
    public static final AdSize m = new AdSize(-2, -2);
    /** Full width, wrapped height. */
    public static final AdSize j = new AdSize(-1, -2);

    final int width;
    final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
