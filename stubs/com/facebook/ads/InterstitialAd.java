// Stand-in for Facebook Audience Network's InterstitialAd (an ad service, not rebuilt here).
// Loading answers on the main looper: loaded, or an error without a placement id. show() shows
// nothing real; it logs which ad it showed, once per load. destroy() releases the ad.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd implements Ad {
    private final String placementId;
    private InterstitialAdListener adListener;
    private boolean loaded;
    private boolean destroyed;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed || adListener == null) {
                return;
            }
            if (placementId == null || placementId.isEmpty()) {
                adListener.onError(this, new AdError("No placement id"));
            } else {
                loaded = true;
                adListener.onAdLoaded(this);
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public void show() {
        if (loaded) {
            loaded = false;
            Log.i("AudienceNetwork", "showed interstitial " + placementId);
        }
    }

    public void destroy() {
        destroyed = true;
        loaded = false;
        adListener = null;
    }
}
