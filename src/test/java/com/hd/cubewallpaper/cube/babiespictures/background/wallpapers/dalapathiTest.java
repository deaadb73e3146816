/*
 * Tests the promotion screen dalapathi. With a placement in textile41 it shows an interstitial
 * counted under rhetoric and fills four text views from stored strings. Its controls open a web
 * link, open a store link in a matching app, share the app's link and close the screen. Without
 * stored settings it still opens with its texts but shows no ad.
 */
package com.hd.cubewallpaper.cube.babiespictures.background.wallpapers;

import static com.hd.cubewallpaper.cube.babiespictures.background.wallpapers.App.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class dalapathiTest {

    @Test
    public void showsPromotedAppsOpensTheirStorePagesSharesAndCloses() {
        gallery();
        AppSettings settings = settings();
        settings.textile41 = limits("quest", 0, "unit-41");
        store(settings);
        // The gallery launch above stored the preferences and settings this screen reads.
        dalapathi activity = Robolectric.buildActivity(dalapathi.class).setup().get();
        idle();
        assertEquals(1, AdManager.getImpressionCount(activity, get("rhetoric")));
        assertEquals(get("flirt"), ((TextView) activity.findViewById(R.id.senegal)).getText().toString());
        assertEquals(get("terrorist"), ((TextView) activity.findViewById(R.id.provence)).getText().toString());
        assertEquals(get("consortium"), ((TextView) activity.findViewById(R.id.mcdowell)).getText().toString());
        assertEquals(get("monthly"), ((TextView) activity.findViewById(R.id.dumped)).getText().toString());

        activity.findViewById(R.id.metre).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(Uri.parse(get("passwords") + get("wednesdays")), web.getData());
        // The web link is left as an implicit intent with no component, for the system to resolve.
        assertNull(web.getComponent());

        ComponentName store = new ComponentName(get("abhi"), get("abhi") + ".Store");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataScheme(Uri.parse(get("shared")).getScheme());
        // Registers a fake activity that handles VIEW for the store link's scheme, and the store
        // button's intent is then aimed at that exact component.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(store);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(store, filter);
        activity.findViewById(R.id.partition).performClick();
        Intent storePage = shadowOf(activity).getNextStartedActivity();
        assertEquals(store, storePage.getComponent());
        assertEquals(Uri.parse(get("shared") + get("massage")), storePage.getData());

        // Share sends text made of the stored link prefix and the package name, with the type
        // stored under punishment.
        shadowOf(activity).clickMenuItem(R.id.action_share);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(get("passwords") + activity.getPackageName(), share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(get("punishment"), share.getType());

        activity.findViewById(R.id.genes).performClick();
        // The close button finishes the screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutStoredSettingsItOpensWithoutAnAd() {
        gallery();
        // Removing tension leaves no stored settings, and the screen still fills its texts but
        // counts no ad.
        prefs().edit().remove("tension").commit();
        dalapathi activity = Robolectric.buildActivity(dalapathi.class).setup().get();
        idle();
        assertEquals(get("flirt"), ((TextView) activity.findViewById(R.id.senegal)).getText().toString());
        assertEquals(0, AdManager.getImpressionCount(activity, get("rhetoric")));
    }
}
