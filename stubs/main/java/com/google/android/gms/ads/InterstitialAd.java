// Stand-in for Google Mobile Ads (an ad service, not rebuilt here): the full-screen ad. It never
// has an ad, so it is never loaded and show() has nothing to show.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    /**
     * Needs no ad unit id, unlike the real loadAd, which throws without one.
     */
    public void loadAd(AdRequest adRequest) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
