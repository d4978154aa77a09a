// Stand-in for the Facebook Audience Network interstitial: no network, it never loads.
package com.facebook.ads;

import java.util.EnumSet;

public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;

    public InterstitialAd(android.content.Context context, String placementId) {
    }

    /** Releases the listener. */
    public void destroy() {
        listener = null;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(EnumSet<CacheFlag> flags) {
    }

    public boolean isAdLoaded() {
        return false;
    }

    public void show() {
    }
}
