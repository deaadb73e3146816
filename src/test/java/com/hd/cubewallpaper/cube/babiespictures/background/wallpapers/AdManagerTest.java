/*
 * Drives AdManager through the real gallery screen under Robolectric, so each test starts with
 * gallery() and reads network names and expected values from the preferences that launch wrote. It
 * covers loading and showing interstitials on each network picked by setNetworkName, preloading
 * and releasing, per-tag and all-tags impression and click counters, the rule behind shouldShowAd,
 * and debug-mode toasts. Which network's show path ran is judged from the log tag and the ad unit
 * at the end of a logged message.
 */
package com.hd.cubewallpaper.cube.babiespictures.background.wallpapers;

import static com.hd.cubewallpaper.cube.babiespictures.background.wallpapers.App.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.sql.Date;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

    /**
     * True when any message logged under tag ends with the ad unit id.
     */
    private static boolean shown(String tag, String ad) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.endsWith(ad));
    }

    @Test
    public void loadingShowsTheAdOnEachNetworkAfterTheCountdownWhenDelayed() {
        WallpaperActivity activity = gallery().get();
        AdManager.setNetworkName(get("quest"));
        // A delay of 3000 ms first starts the countdown screen octave, with the delay in extra
        // smooth and shower's value in boycott. The impression is counted at once, but the ad is
        // not shown until that screen reports back.
        AdManager.loadInterstitial("unit-a", activity, 3000L, "tag-a");
        idle();
        Intent countdown = shadowOf(activity).getNextStartedActivity();
        assertEquals(octave.class.getName(), countdown.getComponent().getClassName());
        assertEquals(3000L, countdown.getLongExtra("smooth", 0));
        assertEquals(get("shower"), countdown.getStringExtra("boycott"));
        assertEquals(1, AdManager.getImpressionCount(activity, "tag-a"));
        assertFalse(shown("AdMob", "unit-a"));
        // Returning RESULT_OK from the countdown triggers the show, after which welfare holds the
        // same value as hourly.
        shadowOf(activity).receiveResult(countdown, Activity.RESULT_OK, new Intent());
        assertTrue(shown("AdMob", "unit-a"));
        assertEquals(get("hourly"), get("welfare"));

        AdManager.setNetworkName(get("mechanical"));
        // With a zero delay there is no countdown, so draining the looper alone shows the ad.
        AdManager.loadInterstitial("unit-f", activity, 0L, "tag-f");
        idle();
        assertTrue(shown("AudienceNetwork", "unit-f"));

        AdManager.setNetworkName(get("lesbianas"));
        // Here the id has the form game#placement, and only the part after # ends the logged
        // message.
        AdManager.loadInterstitial("game#unit-u", activity, 0L, "tag-u");
        idle();
        assertTrue(shown("UnityAds", "unit-u"));
        // On this network a show also counts one click, both for the tag and for the all-tags key
        // stored under items.
        assertEquals(1, AdManager.getClickCount(activity, "tag-u"));
        assertEquals(1, AdManager.getClickCount(activity, get("items")));
    }

    @Test
    public void unityLoadingShowsItsPlacementOnceReadyOrAtOnceWhenAlreadyReady() {
        WallpaperActivity activity = gallery().get();
        AdManager.setNetworkName(get("lesbianas"));
        AdManager.loadInterstitial("game#unit-asked", activity, 0L, "tag-u");
        // isAdReady is asked before the load has finished, and the placement is still shown once
        // the looper drains.
        AdManager.isAdReady(activity);
        idle();
        assertTrue(shown("UnityAds", "unit-asked"));

        AdManager.preloadAd("game#unit-ready", activity, "tag-p");
        idle();
        // After a preload has completed, loading the same placement shows it at once, with no idle
        // needed.
        AdManager.loadInterstitial("game#unit-ready", activity, 0L, "tag-u");
        assertTrue(shown("UnityAds", "unit-ready"));
    }

    @Test
    public void preloadedAdsAreReadyShownLaterCountedDailyAndReleased() {
        WallpaperActivity activity = gallery().get();
        // Seeds 7 under yesterday's key: the prefix shines, then the date as java.sql.Date prints
        // it (yyyy-MM-dd) with the dashes removed, then the all-tags key. The all-tags counts
        // below still run 1, 2, 3, so yesterday's entry does not add to today's.
        String yesterday = new Date(System.currentTimeMillis() - 86_400_000L).toString().replace("-", "");
        prefs().edit().putLong("shines" + yesterday + get("items"), 7).commit();
        String[] networks = {"quest", "mechanical", "lesbianas"};
        String[] logs = {"AdMob", "AudienceNetwork", "UnityAds"};
        // For each network, a preload makes isAdReady true and showAd with no delay shows it. The
        // per-tag count is 1, while the all-tags count grows by one per network.
        for (int i = 0; i < networks.length; i++) {
            String ad = "preloaded-" + networks[i];
            AdManager.setNetworkName(get(networks[i]));
            AdManager.preloadAd("game#" + ad, activity, "tag-" + i);
            idle();
            assertTrue(networks[i], AdManager.isAdReady(activity));
            AdManager.showAd(activity, 0, "tag-" + i);
            assertTrue(networks[i], shown(logs[i], ad));
            assertEquals(1, AdManager.getImpressionCount(activity, "tag-" + i));
            assertEquals(i + 1, AdManager.getImpressionCount(activity, get("items")));
        }
        // Of the three shows, only the one on the third network also counted a click.
        assertEquals(1, AdManager.getClickCount(activity, "tag-2"));
        // On the first two networks, destroyAds releases the preloaded ad, so isAdReady turns
        // false.
        for (int i = 0; i < 2; i++) {
            AdManager.setNetworkName(get(networks[i]));
            AdManager.preloadAd("released", activity, "tag-" + i);
            idle();
            AdManager.destroyAds(activity);
            assertFalse(networks[i], AdManager.isAdReady(activity));
        }
    }

    @Test
    public void shouldShowAdWaitsForTheCountdownThenFollowsTheFrequencyUnderTheCap() {
        WallpaperActivity activity = gallery().get();
        StringBuilder calls = new StringBuilder();
        for (int i = 0; i < 7; i++) {
            // Seven calls with the same arguments give nnynnyn: two no's first, then yes on the
            // third call and on every third call after it.
            calls.append(AdManager.shouldShowAd(activity, "rule", 2L, 3L, 1L) ? 'y' : 'n');
        }
        assertEquals("nnynnyn", calls.toString());
        // Writing 1 under solvent plus the tag makes every further call answer no.
        prefs().edit().putLong("solventrule", 1).commit();
        assertFalse(AdManager.shouldShowAd(activity, "rule", 2L, 3L, 1L));
        assertFalse(AdManager.shouldShowAd(activity, "rule", 2L, 3L, 1L));
    }

    @Test
    public void debugModeTellsOfAnUnknownNetworkAndOfLoadErrors() {
        WallpaperActivity activity = gallery().get();
        // The dialup flag turns on debug mode, in which problems are told through toasts.
        prefs().edit().putBoolean("dialup", true).commit();
        AdManager.setNetworkName("unknown");
        // A network name matching none of the known ones is reported as soon as preloadAd is
        // called, without idling.
        AdManager.preloadAd("unit", activity, "tag");
        assertEquals(get("hemant"), ShadowToast.getTextOfLatestToast());
        AdManager.setNetworkName(get("quest"));
        // Loading an empty ad unit fails, and the toast reads 1 followed by the text stored under
        // arhant.
        AdManager.loadInterstitial("", activity, 0L, "tag");
        idle();
        assertEquals("1" + get("arhant"), ShadowToast.getTextOfLatestToast());
    }
}
