/*
 * Shows interstitial ads from whichever of AdMob, Facebook or Unity Ads matches networkName, and
 * keeps per-day impression ("shines") and click ("projection") counters in the "incoming"
 * SharedPreferences. init must run first, because it loads the network keys, the key separator and
 * the request code; networkName must also be set before any load, show or readiness check. Two
 * flows share the static state. loadInterstitial loads an ad and shows it as soon as it is ready.
 * preloadAd fills separate cached instances that isAdReady checks and showAd shows later, possibly
 * after a delay screen whose result comes back through onResult.
 */
package com.hd.cubewallpaper.cube.babiespictures.background.wallpapers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.sql.Date;

/**
 * Static ad helper for one network at a time: AdMob, Facebook or Unity, chosen by networkName. It
 * keeps daily impression ("shines") and click ("projection") counters in the "incoming"
 * preferences. Toasts appear only while "dialup" is set.
 */
public class AdManager {

    /**
     * The activity passed to the latest loadInterstitial or preloadAd call, used as the Context
     * for their toasts.
     */
    private static Context appContext;
    /**
     * Filled by preloadAd and shown by showLoadedAd when deferred is false.
     */
    private static InterstitialAd facebookAdCached;
    public static com.google.android.gms.ads.InterstitialAd adMobAdCached;
    /**
     * Set only in showAd, so toasts from isAdReady and showLoadedAd use whatever application
     * context the last showAd call stored.
     */
    private static Context applicationContext;
    private static AdRequest adRequest;
    /**
     * Filled by loadInterstitial and shown by showLoadedAd when deferred is true, the case reached
     * through showAdWhenLoaded.
     */
    private static InterstitialAd facebookAd;
    private static com.google.android.gms.ads.InterstitialAd adMobAd;
    /**
     * Split from the "game#placement" string given to loadInterstitial; reset to empty on each
     * Unity load before the split.
     */
    public static String unityGameId = "";
    /**
     * The counter suffix that the loadInterstitial listeners credit with clicks; they read it when
     * the callback fires, not when the load starts.
     */
    public static String adPlacement;
    public static String lastAdPlacement;
    /**
     * Set by showAd and showAdWhenLoaded whenever they count an impression.
     */
    public static String lastShownPlacement;
    public static String unityPlacement = "";
    /**
     * The activity from the latest load or preload. isAdReady and showAd compare its class name
     * with their argument, and the Unity show calls use it as their host.
     */
    private static Activity currentActivity;
    /**
     * Set by showAd; it launches the delay screen, so it is the activity that receives the result.
     */
    private static Activity pendingActivity;
    /**
     * Chooses which instance showLoadedAd shows: true after showAdWhenLoaded (the loadInterstitial
     * instances), false after showAd (the preloaded instances).
     */
    private static boolean deferred;
    /**
     * A shared handle to the "incoming" store that nearly every method reassigns; the listeners
     * read whatever it holds when they fire.
     */
    private static SharedPreferences prefs;

    private static String errorSuffix;
    /**
     * networkName is compared with these three stored strings in the order AdMob, Facebook, Unity,
     * so if two stored values are equal the earlier network wins.
     */
    private static String adMobKey;
    private static String facebookKey;
    private static String unityKey;
    private static String defaultFrequency;
    private static String networkName;

    /**
     * Set to "-" by init and stripped from java.sql.Date.toString(), which is yyyy-mm-dd, so
     * counter keys hold yyyymmdd. It stays null until init runs, and String.replace throws
     * NullPointerException on a null target.
     */
    private static String dateSeparator;
    private static String emptyString;
    /**
     * Request code for the delay screen; onResult acts only on results carrying this code.
     */
    private static int activityRequestCode;

    /**
     * Incremented by both load paths and reset only in the first init. isAdReady reports false
     * while it is zero.
     */
    private static int requestCount;
    /**
     * The counter suffix from the last preloadAd, credited by the preloaded listeners when they
     * fire.
     */
    public static String adPlacementCached;

    /**
     * Lowercased, so it can match only stored network keys that are themselves lowercase; a null
     * name throws NullPointerException here.
     */
    public static void setNetworkName(String name) {
        networkName = name.toLowerCase();
    }

    /**
     * Runs its body once per process: facebookKey gets a non-null default from getString, so later
     * calls, even with another activity, keep the first values.
     */
    public static void init(Activity activity) {
        if (facebookKey == null) {
            // Every key is read from the same private "incoming" store that the counters below
            // write to.
            prefs = activity.getSharedPreferences("incoming", Context.MODE_PRIVATE);
            requestCount = 0;
            emptyString = "";
            errorSuffix = prefs.getString("arhant", emptyString);
            defaultFrequency = prefs.getString("clover", emptyString);
            facebookKey = prefs.getString("mechanical", emptyString);
            adMobKey = prefs.getString("quest", emptyString);
            unityKey = prefs.getString("lesbianas", emptyString);
            // Falls back to the "clover" string when "blogshares" is absent. Integer.parseInt
            // throws NumberFormatException on non-integer text, and nothing catches it here.
            // Because facebookKey is already set by this point, a later init call skips the block
            // and activityRequestCode keeps its default of 0.
            activityRequestCode = Integer.parseInt(prefs.getString("blogshares", defaultFrequency));
            dateSeparator = "-";
        }
    }

    /**
     * Reads today's impression count for a placement from the key "shines" + yyyymmdd + placement,
     * returning 0 when none was written today. The count restarts each day because the date is
     * part of the key.
     */
    public static long getImpressionCount(Activity activity, String adPlacement_) {
        String keyname = "shines" + new Date(System.currentTimeMillis()).toString().replace(dateSeparator, emptyString) + adPlacement_;
        prefs = activity.getSharedPreferences("incoming", Context.MODE_PRIVATE);
        return prefs.getLong(keyname, 0);
    }

    /**
     * Same scheme as getImpressionCount, under the "projection" prefix that the click listeners
     * increment.
     */
    public static long getClickCount(Activity activity, String adPlacement_) {
        String keyname = "projection" + new Date(System.currentTimeMillis()).toString().replace(dateSeparator, emptyString) + adPlacement_;
        prefs = activity.getSharedPreferences("incoming", Context.MODE_PRIVATE);
        return prefs.getLong(keyname, 0);
    }

    // Counts calls per placement; true after `countdown` calls, then every `every` calls while under the cap
    public static Boolean shouldShowAd(Activity activity, String adPlacement_, Long countdown, Long every, Long capping) {
        // The "consumer" counter is incremented and saved on every call, whether or not the result
        // is true, so the call itself advances the schedule.
        prefs = activity.getSharedPreferences("incoming", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        String keyname = "consumer" + adPlacement_;
        Long callCount = prefs.getLong(keyname, 0) + 1;
        editor.putLong(keyname, callCount);
        editor.apply();
        // "solvent" + placement is only read in this class; the cap test depends on whatever
        // stored it.
        prefs = activity.getSharedPreferences("incoming", Context.MODE_PRIVATE);
        Long sample = prefs.getLong("solvent" + adPlacement_, 0);
        // Worked example with countdown 2 and every 3: calls 1 and 2 return false, and calls 3,
        // 6, 9 and so on return true while the "solvent" counter stays below capping. every must
        // be nonzero, since a Long modulo by zero throws ArithmeticException.
        Long sinceCountdown = callCount - countdown - 1;
        // The first test short-circuits, so the subtraction never reaches a negative modulo. With
        // countdown 0 and every 1, call 1 gives sinceCountdown 0 and returns true, and so does
        // each later call until the "solvent" value reaches capping.
        return callCount > countdown && sinceCountdown % every == 0 && sample < capping;
    }
    /**
     * The Unity placement and game id from preloadAd, kept apart from the loadInterstitial ones so
     * isAdReady and the non-deferred show use the preloaded placement.
     */
    public static String unityPlacementAlt = "";
    public static String unityGameIdAlt = "";

    /**
     * Loads one interstitial for the selected network and shows it once loaded. adPlacement_ is
     * the network's unit id (for Unity, "game#placement"), adPlacementCount is the counter suffix
     * and delay_ is passed on to showAdWhenLoaded. Any exception is printed and toasted only while
     * "dialup" is true.
     */
    public static void loadInterstitial(String adPlacement_, Activity currentActivity_, Long delay_, String adPlacementCount) {
        prefs = currentActivity_.getSharedPreferences("incoming", Context.MODE_PRIVATE);
        try {
            // These statics are overwritten on each call, so callbacks from an earlier load act on
            // the newest activity and placement.
            currentActivity = currentActivity_;
            appContext = currentActivity_;
            adPlacement = adPlacementCount;
            lastAdPlacement = adPlacementCount;
            // Counts requests from this path too, so isAdReady can pass after only
            // loadInterstitial has run.
            requestCount++;
            // If networkName matches none of the three keys, nothing is loaded and no message is
            // shown on this path.
            if (networkName.equals(adMobKey)) {
                adMobAd = new com.google.android.gms.ads.InterstitialAd(currentActivity_);
                adMobAd.setAdUnitId(adPlacement_);
                adRequest = new AdRequest.Builder().build();
                adMobAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        // Guards against adMobAd being cleared by destroyAds before the load
                        // completes.
                        if (adMobAd == null) {
                            // do nothing
                        } else {
                            // The AdMob ad is shown through showAdWhenLoaded, so the impression is
                            // counted and delay_ is applied.
                            showAdWhenLoaded(currentActivity, delay_, adPlacementCount);
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // The error code is printed with the stored errorSuffix appended.
                        System.out.println(errorCode + errorSuffix);
                        if (prefs.getBoolean("dialup", false)) {
                            Toast.makeText(appContext, errorCode + errorSuffix, Toast.LENGTH_LONG).show();
                        }
                    }

                    public void onAdOpened() {
                    }

                    @Override
                    public void onAdLeftApplication() {
                        // Increments two click counters: one under the current adPlacement and one
                        // under the suffix stored in "items". Both keys carry today's yyyymmdd.
                        SharedPreferences.Editor prefsEditor = prefs.edit();
                        String dateToStr = new Date(System.currentTimeMillis()).toString();
                        String keyname = "projection" + dateToStr.replace(dateSeparator, emptyString) + adPlacement;
                        prefsEditor.putLong(keyname, prefs.getLong(keyname, 0) + 1);
                        keyname = "projection" + dateToStr.replace(dateSeparator, emptyString) + prefs.getString("items", emptyString);
                        prefsEditor.putLong(keyname, prefs.getLong(keyname, 0) + 1);
                        prefsEditor.apply();
                        // Re-fetches the "incoming" store through the current activity after the
                        // write.
                        prefs = currentActivity.getSharedPreferences("incoming", Context.MODE_PRIVATE);
                    }

                    public void onAdClosed() {
                    }

                });
                adMobAd.loadAd(adRequest);
            } else if (networkName.equals(facebookKey)) {
                // Facebook takes the placement string directly as its placement id.
                facebookAd = new InterstitialAd(currentActivity_, adPlacement_);
                facebookAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onAdLoaded(Ad ad) {
                        if (facebookAd == null) {
                            // do nothing
                        } else {
                            // Shown directly rather than through showAdWhenLoaded, so no "shines"
                            // impression is counted and deferred is left unchanged.
                            facebookAd.show();
                        }
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        System.out.println(adError.getErrorMessage());
                        if (prefs.getBoolean("dialup", false)) {
                            Toast.makeText(appContext, adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                        }
                    }

                    // Counts clicks the same way as the AdMob listener, using the static
                    // adPlacement at click time.
                    public void onAdClicked(Ad ad) {
                        SharedPreferences.Editor prefsEditor = prefs.edit();
                        String dateToStr = new Date(System.currentTimeMillis()).toString();
                        String keyname = "projection" + dateToStr.replace(dateSeparator, emptyString) + adPlacement;
                        prefsEditor.putLong(keyname, prefs.getLong(keyname, 0) + 1);
                        keyname = "projection" + dateToStr.replace(dateSeparator, emptyString) + prefs.getString("items", emptyString);
                        prefsEditor.putLong(keyname, prefs.getLong(keyname, 0) + 1);
                        prefsEditor.apply();
                        prefs = currentActivity.getSharedPreferences("incoming", Context.MODE_PRIVATE);
                    }

                    public void onLoggingImpression(Ad ad) {
                        // Interstitial ad impression logged callback
                    }

                    public void onInterstitialDisplayed(Ad ad) {
                    }

                    public void onInterstitialDismissed(Ad ad) {
                    }

                });
                facebookAd.loadAd();
            } else if (networkName.equals(unityKey)) {
                // "game#place" splits into two parts. A string without "#", or with more than one,
                // gives a length other than 2 and goes to the "hemant" message.
                String[] adPlacementUnitys = adPlacement_.split("#");
                unityGameId = "";
                unityPlacement = "";
                if (adPlacementUnitys.length == 2) {
                    unityGameId = adPlacementUnitys[0];
                    unityPlacement = adPlacementUnitys[1];
                    // Initialization and the show-on-ready listener are set up only when the
                    // placement is not ready yet; a ready placement is shown at once.
                    if (UnityAds.isReady(unityPlacement) == false) {
                        // The test-mode flag passed to initialize is the same "dialup" preference
                        // that enables the toasts.
                        UnityAds.initialize(currentActivity, unityGameId, new IUnityAdsListener() {
                            @Override
                            public void onUnityAdsReady(String placementId) {
                                // Compares with the static unityPlacement at callback time, so a
                                // newer loadInterstitial changes which placement this listener
                                // shows.
                                if (placementId.equals(unityPlacement)) {
                                    // As with Facebook, this show bypasses showAdWhenLoaded and
                                    // counts no impression.
                                    UnityAds.show(currentActivity, unityPlacement);
                                }
                            }

                            public void onUnityAdsStart(String placementId) {
                            }

                            @Override
                            public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
                                // A COMPLETED finish is recorded under the "projection" keys, the
                                // same counters the other networks use for clicks.
                                if (finishState == UnityAds.FinishState.COMPLETED) {
                                    SharedPreferences.Editor prefsEditor = prefs.edit();
                                    String dateToStr = new Date(System.currentTimeMillis()).toString();
                                    String keyname = "projection" + dateToStr.replace(dateSeparator, emptyString) + adPlacement;
                                    prefsEditor.putLong(keyname, prefs.getLong(keyname, 0) + 1);
                                    keyname = "projection" + dateToStr.replace(dateSeparator, emptyString) + prefs.getString("items", emptyString);
                                    prefsEditor.putLong(keyname, prefs.getLong(keyname, 0) + 1);
                                    prefsEditor.apply();
                                    prefs = currentActivity.getSharedPreferences("incoming", Context.MODE_PRIVATE);
                                } else if (finishState == UnityAds.FinishState.SKIPPED) {
                                    // skipped ads are not counted
                                } else if (finishState == UnityAds.FinishState.ERROR) {
                                    // The ERROR state bumps the same two "projection" counters as
                                    // COMPLETED.
                                    SharedPreferences.Editor prefsEditor = prefs.edit();
                                    String dateToStr = new Date(System.currentTimeMillis()).toString();
                                    String keyname = "projection" + dateToStr.replace(dateSeparator, emptyString) + adPlacement;
                                    prefsEditor.putLong(keyname, prefs.getLong(keyname, 0) + 1);
                                    keyname = "projection" + dateToStr.replace(dateSeparator, emptyString) + prefs.getString("items", emptyString);
                                    prefsEditor.putLong(keyname, prefs.getLong(keyname, 0) + 1);
                                    prefsEditor.apply();
                                    prefs = currentActivity.getSharedPreferences("incoming", Context.MODE_PRIVATE);
                                }
                            }

                            @Override
                            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
                                System.out.println(s);
                                if (prefs.getBoolean("dialup", false)) {
                                    Toast.makeText(appContext, s, Toast.LENGTH_LONG).show();
                                }
                            }

                        }, prefs.getBoolean("dialup", false)); /* Add Unity Test Mode */
                    } else {
                        // A placement already ready is shown at once, with no listener set up on
                        // this call.
                        UnityAds.show(currentActivity, unityPlacement);
                    }
                } else if (prefs.getBoolean("dialup", false)) {
                    // Only a malformed Unity placement string reaches this toast, and only while
                    // "dialup" is true.
                    Toast.makeText(appContext, prefs.getString("hemant", emptyString), Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception e) {
            // Network SDK exceptions and the NullPointerException from a null networkName both end
            // here.
            System.out.println(e.getMessage());
            if (prefs.getBoolean("dialup", false)) {
                Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Loads into the cached instances without showing anything; the ad is shown later through
     * isAdReady and showAd. Its state (adPlacementCached, the Alt Unity fields) is kept apart from
     * loadInterstitial's, but both paths share currentActivity, appContext and requestCount.
     */
    public static void preloadAd(String adPlacement_, Activity currentActivity_, String adPlacementCount) {
        prefs = currentActivity_.getSharedPreferences("incoming", Context.MODE_PRIVATE);
        try {
            currentActivity = currentActivity_;
            appContext = currentActivity_;
            // The suffix the preloaded listeners will credit with clicks, read when each callback
            // fires.
            adPlacementCached = adPlacementCount;
            lastAdPlacement = adPlacementCount;
            requestCount++;
            if (networkName.equals(adMobKey)) {
                adMobAdCached = new com.google.android.gms.ads.InterstitialAd(currentActivity_);
                adMobAdCached.setAdUnitId(adPlacement_);
                adRequest = new AdRequest.Builder().build();
                adMobAdCached.setAdListener(new AdListener() {
                    // Left empty: the loaded ad stays in adMobAdCached until showLoadedAd shows
                    // it.
                    @Override
                    public void onAdLoaded() {
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // Errors on this path go to logcat under the tag "nutten" instead of
                        // standard output.
                        Log.e("nutten", errorCode + errorSuffix);
                        if (prefs.getBoolean("dialup", false)) {
                            Toast.makeText(appContext, errorCode + errorSuffix, Toast.LENGTH_LONG).show();
                        }
                    }

                    public void onAdOpened() {
                    }

                    @Override
                    public void onAdLeftApplication() {
                        SharedPreferences.Editor prefsEditor = prefs.edit();
                        String dateToStr = new Date(System.currentTimeMillis()).toString();
                        // Uses adPlacementCached, so a later preloadAd call changes which
                        // placement receives this click.
                        String keyname = "projection" + dateToStr.replace(dateSeparator, emptyString) + adPlacementCached;
                        prefsEditor.putLong(keyname, prefs.getLong(keyname, 0) + 1);
                        keyname = "projection" + dateToStr.replace(dateSeparator, emptyString) + prefs.getString("items", emptyString);
                        prefsEditor.putLong(keyname, prefs.getLong(keyname, 0) + 1);
                        prefsEditor.apply();
                        prefs = currentActivity.getSharedPreferences("incoming", Context.MODE_PRIVATE);
                    }

                    public void onAdClosed() {
                    }

                });
                adMobAdCached.loadAd(adRequest);
            } else if (networkName.equals(facebookKey)) {
                facebookAdCached = new InterstitialAd(currentActivity_, adPlacement_);
                facebookAdCached.setAdListener(new InterstitialAdListener() {
                    // Left empty: readiness is polled later through isAdReady with isAdLoaded().
                    @Override
                    public void onAdLoaded(Ad ad) {
                        // Interstitial ad is loaded and ready to be displayed
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        Log.e("nutten", adError.getErrorMessage() + errorSuffix);
                        if (prefs.getBoolean("dialup", false)) {
                            Toast.makeText(appContext, adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                        }
                    }

                    public void onAdClicked(Ad ad) {
                        SharedPreferences.Editor prefsEditor = prefs.edit();
                        String dateToStr = new Date(System.currentTimeMillis()).toString();
                        String keyname = "projection" + dateToStr.replace(dateSeparator, emptyString) + adPlacementCached;
                        prefsEditor.putLong(keyname, prefs.getLong(keyname, 0) + 1);
                        keyname = "projection" + dateToStr.replace(dateSeparator, emptyString) + prefs.getString("items", emptyString);
                        prefsEditor.putLong(keyname, prefs.getLong(keyname, 0) + 1);
                        prefsEditor.apply();
                        prefs = currentActivity.getSharedPreferences("incoming", Context.MODE_PRIVATE);
                    }

                    public void onLoggingImpression(Ad ad) {
                        // Interstitial ad impression logged callback
                    }

                    public void onInterstitialDisplayed(Ad ad) {
                    }

                    public void onInterstitialDismissed(Ad ad) {
                    }

                });
                facebookAdCached.loadAd();
            } else if (networkName.equals(unityKey)) {
                String[] adPlacementUnitys = adPlacement_.split("#");
                unityGameIdAlt = "";
                unityPlacementAlt = "";
                if (adPlacementUnitys.length == 2) {
                    unityGameIdAlt = adPlacementUnitys[0];
                    unityPlacementAlt = adPlacementUnitys[1];
                    // Only a placement that is not ready yet gets initialized; a ready one is left
                    // for isAdReady and showAd with no further work here.
                    if (UnityAds.isReady(unityPlacementAlt) == false) {
                        UnityAds.initialize(currentActivity, unityGameIdAlt, new IUnityAdsListener() {
                            // Left empty so readiness never triggers a show on the preload path.
                            public void onUnityAdsReady(String placementId) {
                            }

                            public void onUnityAdsStart(String placementId) {
                            }

                            @Override
                            public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
                                // Completed and errored Unity finishes both add to the
                                // "projection" counters under adPlacementCached.
                                if (finishState == UnityAds.FinishState.COMPLETED) {
                                    SharedPreferences.Editor prefsEditor = prefs.edit();
                                    String dateToStr = new Date(System.currentTimeMillis()).toString();
                                    String keyname = "projection" + dateToStr.replace(dateSeparator, emptyString) + adPlacementCached;
                                    prefsEditor.putLong(keyname, prefs.getLong(keyname, 0) + 1);
                                    keyname = "projection" + dateToStr.replace(dateSeparator, emptyString) + prefs.getString("items", emptyString);
                                    prefsEditor.putLong(keyname, prefs.getLong(keyname, 0) + 1);
                                    prefsEditor.apply();
                                    prefs = currentActivity.getSharedPreferences("incoming", Context.MODE_PRIVATE);
                                } else if (finishState == UnityAds.FinishState.SKIPPED) {
                                    // skipped ads are not counted
                                } else if (finishState == UnityAds.FinishState.ERROR) {
                                    SharedPreferences.Editor prefsEditor = prefs.edit();
                                    String dateToStr = new Date(System.currentTimeMillis()).toString();
                                    String keyname = "projection" + dateToStr.replace(dateSeparator, emptyString) + adPlacementCached;
                                    prefsEditor.putLong(keyname, prefs.getLong(keyname, 0) + 1);
                                    keyname = "projection" + dateToStr.replace(dateSeparator, emptyString) + prefs.getString("items", emptyString);
                                    prefsEditor.putLong(keyname, prefs.getLong(keyname, 0) + 1);
                                    prefsEditor.apply();
                                    prefs = currentActivity.getSharedPreferences("incoming", Context.MODE_PRIVATE);
                                }
                            }

                            @Override
                            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
                                System.out.println(s);
                                if (prefs.getBoolean("dialup", false)) {
                                    Toast.makeText(appContext, s, Toast.LENGTH_LONG).show();
                                }
                            }

                        }, prefs.getBoolean("dialup", false)); /* Add Unity Test Mode */
                    }
                }
            } else if (prefs.getBoolean("dialup", false)) {
                // Reached when networkName matches no stored key; the message text comes from the
                // "hemant" preference.
                Toast.makeText(appContext, currentActivity_.getSharedPreferences("incoming", Context.MODE_PRIVATE).getString("hemant", emptyString), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            System.out.println(e.getMessage());
            // Logs the message with errorSuffix in addition to printing it.
            Log.e("nutten", e.getMessage() + errorSuffix);
            if (prefs.getBoolean("dialup", false)) {
                Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Returns true only if a prior load ran from an activity of the same class as currentActivity_
     * and the selected network reports its preloaded ad as loaded. Every other case, including
     * exceptions, returns false.
     */
    public static boolean isAdReady(Activity currentActivity_) {
        boolean retval = true;
        // currentActivity is null until loadInterstitial or preloadAd has run.
        if (currentActivity == null) {
            retval = false;
        } else if (currentActivity_ == null) {
            retval = false;
        } else {
            prefs = currentActivity_.getSharedPreferences("incoming", Context.MODE_PRIVATE);
            // Compares class names, not instances, so a new instance of the activity that
            // preloaded still passes.
            if (currentActivity.getLocalClassName().equals(currentActivity_.getLocalClassName()) == false) {
                retval = false;
            } else {
                try {
                    // Zero means no load or preload has run since init.
                    if (requestCount == 0) {
                        retval = false;
                    } else if (networkName.equals(adMobKey)) {
                        if (adMobAdCached == null) {
                            retval = false;
                        } else {
                            retval = adMobAdCached.isLoaded();
                        }
                    } else if (networkName.equals(facebookKey)) {
                        if (facebookAdCached == null) {
                            retval = false;
                        } else {
                            retval = facebookAdCached.isAdLoaded();
                        }
                    } else if (networkName.equals(unityKey)) {
                        // Checks the preloadAd placement, not the one from loadInterstitial.
                        retval = UnityAds.isReady(unityPlacementAlt);
                    } else if (prefs.getBoolean("dialup", false)) {
                        // This toast uses applicationContext, which only showAd sets.
                        Toast.makeText(applicationContext, prefs.getString("hemant", emptyString), Toast.LENGTH_LONG).show();
                        retval = false;
                    } else {
                        retval = false;
                    }
                } catch (Exception e) {
                    retval = false;
                    Log.e("nutten", e.getMessage() + errorSuffix);
                    if (prefs.getBoolean("dialup", false)) {
                        Toast.makeText(applicationContext, e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
        // Also false when networkName matches no key.
        return retval;
    }

    /**
     * Shows the preloaded ad. It counts the impression first, then either shows at once (delay_ 0)
     * or launches the octave screen and waits for onResult. It does nothing but toast the
     * "conduit" message when the caller is of a different class from the activity that loaded.
     */
    public static void showAd(Activity preloadedActivity, long delay_, String adPlacementCount) {
        prefs = preloadedActivity.getSharedPreferences("incoming", Context.MODE_PRIVATE);
        // Cleared so showLoadedAd picks the cached instances from preloadAd.
        deferred = false;
        try {
            pendingActivity = preloadedActivity;
            applicationContext = preloadedActivity.getApplicationContext();
            // If nothing has been loaded yet, currentActivity is null and the resulting exception
            // is logged by the catch below.
            if (currentActivity.getLocalClassName().equals(pendingActivity.getLocalClassName()) == false) {
                if (prefs.getBoolean("dialup", false)) {
                    Toast.makeText(applicationContext, prefs.getString("conduit", emptyString), Toast.LENGTH_LONG).show();
                }
            } else {
                lastShownPlacement = adPlacementCount;
                // The impression is counted here, before the ad appears, so it is counted even
                // when the delay screen never returns RESULT_OK.
                SharedPreferences.Editor prefsEditor = prefs.edit();
                String dateToStr = new Date(System.currentTimeMillis()).toString();
                String keyname = "shines" + dateToStr.replace(dateSeparator, emptyString) + adPlacementCount;
                prefsEditor.putLong(keyname, prefs.getLong(keyname, 0) + 1);
                keyname = "shines" + dateToStr.replace(dateSeparator, emptyString) + prefs.getString("items", emptyString);
                prefsEditor.putLong(keyname, prefs.getLong(keyname, 0) + 1);
                prefsEditor.apply();
                prefs = preloadedActivity.getSharedPreferences("incoming", Context.MODE_PRIVATE);
                // Any nonzero delay, including a negative one, takes the delay-screen path.
                if (delay_ != 0) {
                    // octave receives the delay under "smooth" and the stored "boycott" string.
                    Intent i = new Intent(applicationContext, octave.class);
                    i.putExtra("smooth", delay_);
                    i.putExtra("boycott", prefs.getString("boycott", emptyString));
                    // The ad is shown only if the caller's activity passes this result to
                    // onResult.
                    pendingActivity.startActivityForResult(i, activityRequestCode);
                } else {
                    // With no delay the ad is shown at once, under the current networkName.
                    showLoadedAd();
                }
            }
        } catch (Exception e) {
            Log.e("nutten", e.getMessage() + errorSuffix);
            if (prefs.getBoolean("dialup", false)) {
                Toast.makeText(applicationContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Called by the AdMob listener in loadInterstitial once its ad has loaded. It counts the
     * impression, then shows the loadInterstitial instance now or after the delay screen.
     */
    public static void showAdWhenLoaded(Activity preloadedActivity, long delay_, String adPlacementCount) {
        prefs = preloadedActivity.getSharedPreferences("incoming", Context.MODE_PRIVATE);
        // Set so showLoadedAd picks adMobAd, facebookAd or unityPlacement, the instances from
        // loadInterstitial.
        deferred = true;
        try {
            lastShownPlacement = adPlacementCount;
            SharedPreferences.Editor prefsEditor = prefs.edit();
            String dateToStr = new Date(System.currentTimeMillis()).toString();
            String keyname = "shines" + dateToStr.replace(dateSeparator, emptyString) + adPlacementCount;
            prefsEditor.putLong(keyname, prefs.getLong(keyname, 0) + 1);
            keyname = "shines" + dateToStr.replace(dateSeparator, emptyString) + prefs.getString("items", emptyString);
            prefsEditor.putLong(keyname, prefs.getLong(keyname, 0) + 1);
            prefsEditor.apply();
            prefs = preloadedActivity.getSharedPreferences("incoming", Context.MODE_PRIVATE);
            if (delay_ != 0) {
                SharedPreferences.Editor editor = prefs.edit();
                // Before the delay screen, "welfare" is set from the "ishayu" preference;
                // showLoadedAd later sets it again from "hourly".
                editor.putString("welfare", prefs.getString("ishayu", emptyString)).apply();
                Intent i = new Intent(appContext, octave.class);
                i.putExtra("smooth", delay_);
                i.putExtra("boycott", prefs.getString("boycott", emptyString));
                // Launched from currentActivity, so that activity must forward its result to
                // onResult.
                currentActivity.startActivityForResult(i, activityRequestCode);
            } else {
                showLoadedAd();
            }
        } catch (Exception e) {
            // Failures here are toasted only while "dialup" is true and are not logged.
            if (prefs.getBoolean("dialup", false)) {
                Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Releases ads for the selected network. AdMob references are cleared, Facebook ads are
     * destroyed but their fields stay set, and Unity needs no action. A null networkName skips
     * everything.
     */
    static public void destroyAds(Activity activity) {
        try {
            if (networkName == null) {
                // do nothing
            } else if (networkName.equals(adMobKey)) {
                if (adMobAdCached != null) {
                    // Clearing the AdMob fields makes showLoadedAd and isAdReady treat them as
                    // absent.
                    adMobAdCached = null;
                }
                if (adMobAd != null) {
                    adMobAd = null;
                }
            } else if (networkName.equals(facebookKey)) {
                if (facebookAdCached != null) {
                    // facebookAdCached is not nulled, so isAdReady and showLoadedAd still find it
                    // after destroy().
                    facebookAdCached.destroy();
                }
                if (facebookAd != null) {
                    facebookAd.destroy();
                }
            } else if (networkName.equals(unityKey)) {
            } else if (prefs.getBoolean("dialup", false)) {
                Toast.makeText(activity, prefs.getString("hemant", emptyString), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            Log.e("nutten", e.getMessage());
            if (prefs.getBoolean("dialup", false)) {
                Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * The caller's activity must pass its results here. Only RESULT_OK with the stored request
     * code shows the ad, so a cancelled delay screen shows nothing.
     */
    static void onResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == activityRequestCode && resultCode == Activity.RESULT_OK) {
            showLoadedAd();
        }
    }

    /**
     * Shows the ad chosen by networkName and deferred. It first stores the "hourly" string under
     * "welfare", and a null instance is skipped without a message. It uses the static prefs from
     * the last call that set it, so after a delay screen the show still depends on the state saved
     * before that screen.
     */
    static void showLoadedAd() {
        try {
            // src is written to "welfare" just before each show, on every branch.
            String src = prefs.getString("hourly", emptyString);
            if (networkName.equals(adMobKey)) {
                // True selects the instance from loadInterstitial, false the one from preloadAd.
                if (deferred) {
                    if (adMobAd == null) {
                        // do nothing
                    } else {
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString("welfare", src).apply();
                        adMobAd.show();
                    }
                } else {
                    if (adMobAdCached == null) {
                        // do nothing
                    } else {
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString("welfare", src).apply();
                        adMobAdCached.show();
                    }
                }
            } else if (networkName.equals(facebookKey)) {
                if (deferred) {
                    if (facebookAd == null) {
                        // do nothing
                    } else {
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString("welfare", src).apply();
                        facebookAd.show();
                    }
                } else {
                    if (facebookAdCached == null) {
                        // do nothing
                    } else {
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString("welfare", src).apply();
                        facebookAdCached.show();
                    }
                }
            } else if (networkName.equals(unityKey)) {
                // Unity keeps no ad object; the flag only picks the placement name, unityPlacement
                // from loadInterstitial or unityPlacementAlt from preloadAd.
                if (deferred) {
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("welfare", src).apply();
                    // Shown on currentActivity, the activity of the last load or preload, not the
                    // one that received the delay result.
                    UnityAds.show(currentActivity, unityPlacement);
                } else {
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("welfare", src).apply();
                    UnityAds.show(currentActivity, unityPlacementAlt);
                }
            } else if (prefs.getBoolean("dialup", false)) {
                // Reached only when networkName matches no stored key.
                Toast.makeText(applicationContext, prefs.getString("hemant", emptyString), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            Log.e("nutten", e.getMessage());
            if (prefs.getBoolean("dialup", false)) {
                Toast.makeText(applicationContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

}
