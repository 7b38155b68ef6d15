/*
 * Lazily creates one shared instance. On the first getAd call it builds one InterstitialAd on
 * GlobalClass's context, and that ad starts loading at once. Every later call returns the same
 * object.
 */
package com.pelnotra.bassbooster.Util;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.pelnotra.bassbooster.gcm.GlobalClass;

/**
 * Holds the one interstitial ad of the app. It is created and starts loading on first use; the
 * screens show it only once it has loaded.
 */
public class AdManager {
    private static AdManager instance;
    private InterstitialAd interstitialAd;

    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public InterstitialAd getAd() {
        if (interstitialAd == null) {
            interstitialAd = new InterstitialAd(GlobalClass.getmContext());
            interstitialAd.loadAd(new AdRequest.Builder().build());
        }
        return interstitialAd;
    }
}
