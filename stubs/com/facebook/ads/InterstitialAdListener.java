// Stand-in for Facebook Audience Network's InterstitialAdListener (an ad service, not rebuilt
// here): the callbacks that the stand-in InterstitialAd calls.
package com.facebook.ads;

public interface InterstitialAdListener {
    void onAdLoaded(Ad ad);

    void onError(Ad ad, AdError adError);
}
