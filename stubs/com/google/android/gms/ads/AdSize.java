// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), not the real SDK: a
// banner size in dp.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {

    /** Height of an anchored banner, in dp. */
    private static final int BANNER_HEIGHT = 50;

    private final int width;
    private final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** An anchored banner as wide as the given width in dp. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        // Height fixed at 50 dp and context unused here; the real SDK works out the anchored
        // banner's height from the screen.
        return new AdSize(width, BANNER_HEIGHT);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
