/*
 * Exercises the padres result screen under Robolectric. It is reached either by clicking in a
 * WallpaperActivity or by building it directly after stored preferences change. The tests check
 * which headings and buttons it shows for the stored longs, and where its ripper and windsor
 * buttons lead. They also check how its own ads and the octave countdown interact through
 * AdManager, and whether it closes on resume for each stored welfare string and last shown
 * placement. Preferences persist across the steps of a test, so later steps see what earlier
 * clicks stored.
 */
package com.hd.cubewallpaper.cube.babiespictures.background.wallpapers;

import static com.hd.cubewallpaper.cube.babiespictures.background.wallpapers.App.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class padresTest {

    /**
     * Throws ClassCastException if the view isn't a TextView, and NullPointerException if the id
     * isn't found.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheResultHeadingsAndTheRatingPromptUnderItsRules() {
        WallpaperActivity gallery = gallery().get();
        gallery.findViewById(R.id.islander).performClick();
        padres activity = next(gallery, padres.class).get();
        assertEquals(get("cells"), text(activity, R.id.toby));
        assertEquals(get("woodward"), text(activity, R.id.greenwich));
        assertEquals(get("predictive"), text(activity, R.id.dale));
        assertEquals(get("pamela"), text(activity, R.id.ripper));
        assertEquals(get("turn"), text(activity, R.id.windsor));
        // With default preferences both stereo and windsor start visible; the later steps hide
        // each one.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.stereo).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.windsor).getVisibility());
        activity.findViewById(R.id.enormous).performClick();
        assertTrue(activity.isFinishing());

        // With islanders at 16 and hafiz at 2, a freshly built padres hides windsor, centers
        // ripper in its parent and stores 1 under shape.
        prefs().edit().putLong("islanders", 16).putLong("hafiz", 2).commit();
        activity = Robolectric.buildActivity(padres.class).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.windsor).getVisibility());
        RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) activity.findViewById(R.id.ripper).getLayoutParams();
        assertEquals(RelativeLayout.TRUE, layout.getRule(RelativeLayout.CENTER_IN_PARENT));
        assertEquals(1, prefs().getLong("shape", 0));

        // Once nabhomani is 1, as the first ripper click sets it in the next test, dale reads
        // twentieth and stereo is hidden.
        prefs().edit().putLong("nabhomani", 1).commit();
        activity = Robolectric.buildActivity(padres.class).setup().get();
        assertEquals(get("twentieth"), text(activity, R.id.dale));
        assertEquals(View.GONE, activity.findViewById(R.id.stereo).getVisibility());
    }

    @Test
    public void firstButtonOpensTheStorePageThenTheCulturesLinkOrMoreApps() {
        WallpaperActivity gallery = gallery().get();
        gallery.findViewById(R.id.islander).performClick();
        padres activity = next(gallery, padres.class).get();
        // The first click opens the store page (the passwords prefix plus the package name) and
        // records nabhomani as 1; the second click, seeing that flag, opens dalapathi instead.
        activity.findViewById(R.id.ripper).performClick();
        assertEquals(Uri.parse(get("passwords") + activity.getPackageName()), shadowOf(activity).getNextStartedActivity().getData());
        assertEquals(1, prefs().getLong("nabhomani", 0));
        activity.findViewById(R.id.ripper).performClick();
        assertEquals(dalapathi.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Granting storage before clicking guidebook leads to a padres whose ripper opens the
        // cultures link under the strip prefix, with every bit of the accept flag set.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        gallery.findViewById(R.id.guidebook).performClick();
        activity = next(gallery, padres.class).get();
        activity.findViewById(R.id.ripper).performClick();
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals(Uri.parse(get("strip") + get("cultures")), link.getData());
        assertEquals(Integer.parseInt(get("accept")), link.getFlags() & Integer.parseInt(get("accept")));
        // By the end of this path, welfare equals the alright value, which the resume test counts
        // among those that close padres.
        assertEquals(get("alright"), get("welfare"));
    }

    @Test
    public void ownAdsAndTheSecondButtonShowTheReadyAdAfterTheCountdownElseClose() {
        WallpaperActivity gallery = gallery().get();
        AppSettings settings = settings();
        // The limits are stored before padres opens so that it sees them; the 2000 given to
        // textile32 comes back below as the countdown's smooth delay.
        settings.textile31 = limits("quest", 0, "unit-31");
        settings.textile32 = limits("quest", 2000, "unit-32");
        store(settings);
        gallery.findViewById(R.id.islander).performClick();
        padres activity = next(gallery, padres.class).get();
        assertEquals(1, AdManager.getImpressionCount(activity, get("snehin")));
        assertTrue(AdManager.isAdReady(activity));

        // With an ad ready, the first windsor click starts the octave countdown instead of
        // closing, and counts one cursor impression.
        activity.findViewById(R.id.windsor).performClick();
        Intent countdown = shadowOf(activity).getNextStartedActivity();
        assertEquals(2000L, countdown.getLongExtra("smooth", 0));
        assertEquals(1, AdManager.getImpressionCount(activity, get("cursor")));
        // Returning RESULT_OK, as octave does after its delay, shows the ready ad, so none is
        // ready afterwards and padres stays open.
        shadowOf(activity).receiveResult(countdown, Activity.RESULT_OK, new Intent());
        assertFalse(AdManager.isAdReady(activity));
        assertFalse(activity.isFinishing());

        // With no ad ready, the same button now closes padres.
        activity.findViewById(R.id.windsor).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void onReturnItStaysOrClosesByTheStoredWelfare() {
        gallery();
        AdManager.lastShownPlacement = get("cursor");
        // Each pair gives a welfare key and the expected outcome on resume while cursor is the
        // last shown placement: ishayu and anjuman keep padres open, the other three close it.
        String[][] cases = {{"ishayu", "stays"}, {"anjuman", "stays"}, {"hourly", "closes"}, {"pragun", "closes"}, {"alright", "closes"}};
        for (String[] welfare : cases) {
            // Pausing before welfare is stored makes only the resume see the new value.
            ActivityController<padres> controller = Robolectric.buildActivity(padres.class).setup().pause();
            prefs().edit().putString("welfare", get(welfare[0])).commit();
            controller.resume();
            // The case's key is the assertion message, so a failure names the case.
            assertEquals(welfare[0], welfare[1].equals("closes"), controller.get().isFinishing());
        }
        // With snehin as the last shown placement, even hourly, which closes padres above, keeps
        // it open.
        AdManager.lastShownPlacement = get("snehin");
        ActivityController<padres> controller = Robolectric.buildActivity(padres.class).setup().pause();
        prefs().edit().putString("welfare", get("hourly")).commit();
        assertFalse(controller.resume().get().isFinishing());
    }
}
