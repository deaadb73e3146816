/*
 * Tests how the gallery, at start-up, reconciles its cached settings with a versioned copy in the
 * Firebase Realtime Database. Each test names an empty JSON seed file in the
 * firebase.database.seed property and works on the node whose path joins two stored strings. It
 * then launches the gallery and checks the cached JSON in tension, the version in systemic and the
 * debug flag dialup.
 */
package com.hd.cubewallpaper.cube.babiespictures.background.wallpapers;

import static com.hd.cubewallpaper.cube.babiespictures.background.wallpapers.App.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class RemoteSettingsTest {

    @Before
    public void emptyDatabase() throws Exception {
        // A fresh {} seed for each test, so nothing published in one test is seen by the next.
        File seed = File.createTempFile("database", ".json");
        Files.write(seed.toPath(), "{}".getBytes());
        System.setProperty("firebase.database.seed", seed.getPath());
    }

    @After
    public void noSeed() {
        System.clearProperty("firebase.database.seed");
    }

    private static DatabaseReference node() {
        return FirebaseDatabase.getInstance().getReference(get("twain") + get("coolest"));
    }

    /**
     * Reads the node once. The listener only runs when the main looper drains, so the one-element
     * array carries the value out, and it stays null if the read is cancelled.
     */
    private static VersionedSettings remote() {
        VersionedSettings[] value = new VersionedSettings[1];
        node().addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                value[0] = dataSnapshot.getValue(VersionedSettings.class);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        idle();
        return value[0];
    }

    /**
     * Writes settings wrapped with their version under appetite, in the shape the gallery reads
     * back as VersionedSettings.
     */
    private static void publish(long version, AppSettings settings) {
        VersionedSettings published = new VersionedSettings();
        published.appetite = version;
        published.sang = settings;
        node().setValue(published);
    }

    @Test
    public void firstLaunchUploadsTheDefaults() {
        // With Play services present and an empty node, the first launch uploads its defaults: the
        // version in rajesh and settings whose Gson JSON equals the cached tension string.
        playServices();
        gallery();
        VersionedSettings uploaded = remote();
        assertEquals(Long.parseLong(get("rajesh")), uploaded.appetite);
        assertEquals(get("appraisals"), uploaded.sang.patterns);
        assertEquals(get("tension"), new com.google.gson.Gson().toJson(uploaded.sang));
    }

    @Test
    public void equalOr999VersionsKeepTheCacheAndOthersAreDownloaded() {
        gallery();
        String cached = get("tension");
        long base = Long.parseLong(get("rajesh"));
        AppSettings debug = settings();
        debug.patterns = get("yuyutsu");
        playServices();
        // Publishing the base version or 999 leaves the cache unchanged and debug mode off. Base
        // plus one is downloaded and stored with its version, and because its patterns equal
        // yuyutsu it turns debug mode on.
        for (long version : new long[] {base, 999}) {
            publish(version, debug);
            gallery();
            assertEquals(cached, get("tension"));
            assertFalse(prefs().getBoolean("dialup", true));
        }
        publish(base + 1, debug);
        gallery();
        assertEquals(base + 1, prefs().getLong("systemic", 0));
        assertEquals(get("yuyutsu"), settings().patterns);
        assertTrue(prefs().getBoolean("dialup", false));
    }

    @Test
    public void withoutNetworkPlayServicesOrDatabaseTheCacheAppliesUnlessOlderThanBase() {
        gallery();
        AppSettings debug = settings();
        debug.patterns = get("yuyutsu");
        // The debug settings are stored only in the cache; in each failure case below the cache is
        // still applied, which shows up as dialup turning true.
        store(debug);
        gallery();
        assertTrue("no Play services", prefs().getBoolean("dialup", false));

        playServices();
        // A seed path that does not exist gives the database error case.
        System.setProperty("firebase.database.seed", "missing.json");
        gallery();
        assertTrue("database error", prefs().getBoolean("dialup", false));

        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Removing the active network gives the offline case.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        gallery();
        assertTrue("no network", prefs().getBoolean("dialup", false));

        // A cached version one below the base is not applied, so debug mode stays off.
        prefs().edit().putLong("systemic", Long.parseLong(get("rajesh")) - 1).commit();
        gallery();
        assertFalse("older than base", prefs().getBoolean("dialup", true));
    }
}
