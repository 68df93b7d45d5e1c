package com.myapp.Sunsets.Wallpapers;

/**
 * Stand-in for the ad network, which is not rebuilt here: loading ads does nothing.
 */
public final class AdsHelper {
    private AdsHelper() {
    }

    public static void loadAds() {
    }
}
