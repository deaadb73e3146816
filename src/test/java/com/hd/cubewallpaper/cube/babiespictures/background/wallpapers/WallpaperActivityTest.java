/*
 * Exercises the gallery screen end to end under Robolectric, with native graphics so decoded
 * pictures have real pixels. A picture is identified by its top-left pixel, compared with the same
 * pixel of a decoded drawable. The first tests check what start-up stores, the preview for a
 * chosen thumbnail, and the set, save and share buttons. The later ones launch once to get the
 * stored settings, edit ad placements, sampling or debug patterns, store them and relaunch.
 */
package com.hd.cubewallpaper.cube.babiespictures.background.wallpapers;

import static com.hd.cubewallpaper.cube.babiespictures.background.wallpapers.App.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.widget.Gallery;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperActivityTest {

    /**
     * Top-left pixel of the large preview, taken from its BitmapDrawable, as a fingerprint of the
     * picture shown.
     */
    private static int previewColor(WallpaperActivity activity) {
        ImageView preview = activity.findViewById(R.id.kaman);
        return ((BitmapDrawable) preview.getDrawable()).getBitmap().getPixel(0, 0);
    }

    /**
     * Top-left pixel of a drawable resource decoded straight from the resources.
     */
    private static int color(int drawable) {
        return BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), drawable).getPixel(0, 0);
    }

    @Test
    public void startLoadsSettingsResetsCountersAndShowsPictures() {
        // After launch, welfare holds sharply's value and boycott holds shower's, akshath is 1,
        // hafiz is reset to 0, smoked is true and systemic equals the base version in rajesh.
        WallpaperActivity activity = gallery().get();
        assertEquals(get("sharply"), get("welfare"));
        assertEquals(get("shower"), get("boycott"));
        assertEquals(1, prefs().getLong("akshath", 0));
        assertEquals(0, prefs().getLong("hafiz", -1));
        assertTrue(prefs().getBoolean("smoked", false));
        assertEquals(Long.parseLong(get("rajesh")), prefs().getLong("systemic", 0));
        Gallery gallery = activity.findViewById(R.id.kundir);
        // One gallery item per entry of the bits array, and the preview starts on coral.
        assertEquals(activity.getResources().getStringArray(R.array.bits).length, gallery.getAdapter().getCount());
        assertEquals(color(R.drawable.coral), previewColor(activity));
    }

    @Test
    public void selectingAThumbnailShowsThatPicture() {
        WallpaperActivity activity = gallery().get();
        ((Gallery) activity.findViewById(R.id.kundir)).setSelection(2);
        idle();
        // Position 2 shows sky.
        assertEquals(color(R.drawable.sky), previewColor(activity));
    }

    @Test
    public void setAsWallpaperCountsAndOpensTheFollowUp() {
        WallpaperActivity activity = gallery().get();
        ((Gallery) activity.findViewById(R.id.kundir)).setSelection(1);
        idle();
        // Position 1 is mint. The click sets it as the system wallpaper, raises hafiz and
        // islanders to 1, copies cells' value into swetaketu and starts padres.
        activity.findViewById(R.id.islander).performClick();
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertEquals(color(R.drawable.mint), wallpaper.getPixel(0, 0));
        assertEquals(1, prefs().getLong("hafiz", 0));
        assertEquals(1, prefs().getLong("islanders", 0));
        assertEquals(get("cells"), get("swetaketu"));
        next(activity, padres.class);
    }

    @Test
    public void saveAsksForStorageThenCopiesIntoDownloads() throws Exception {
        WallpaperActivity activity = gallery().get();
        // A file name built from stored pieces around sky, appended to the Downloads path with no
        // separator added.
        String name = get("residence") + get("colony") + get("franco") + "sky" + get("wrapper") + get("doll");
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + name);
        ((Gallery) activity.findViewById(R.id.kundir)).setSelection(2);
        activity.findViewById(R.id.guidebook).performClick();
        // The first click only asks for storage permission; one started activity is then drained
        // so later checks see only what the permission result starts.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(activity).getNextStartedActivity();
        // A denial writes no file and starts nothing.
        activity.onRequestPermissionsResult(0, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[] {PackageManager.PERMISSION_DENIED});
        assertFalse(saved.exists());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // A grant copies sky's raw bytes unchanged and inserts the file path into the content
        // resolver under a column named by two stored pieces. It also raises settling to 1,
        // records in swetaketu the name with its first piece replaced by bellevue's value, and
        // starts padres.
        activity.onRequestPermissionsResult(0, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[] {PackageManager.PERMISSION_GRANTED});
        byte[] picture = activity.getResources().openRawResource(R.drawable.sky).readAllBytes();
        assertArrayEquals(picture, Files.readAllBytes(saved.toPath()));
        assertEquals(saved.getAbsolutePath(), shadowOf(activity.getContentResolver()).getInsertStatements().get(0)
                .getContentValues().getAsString(get("franco") + get("cinemas")));
        assertEquals(1, prefs().getLong("settling", 0));
        assertEquals(get("bellevue") + name.substring(get("residence").length()), get("swetaketu"));
        next(activity, padres.class);

        // Granting again with the file already present still leaves the same bytes.
        activity.onRequestPermissionsResult(0, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[] {PackageManager.PERMISSION_GRANTED});
        assertArrayEquals(picture, Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void shareAsksForStorageThenOffersThePngThroughTheFileProvider() throws Exception {
        WallpaperActivity activity = gallery().get();
        activity.findViewById(R.id.annual).performClick();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(activity).getNextStartedActivity();
        activity.onRequestPermissionsResult(0, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[] {PackageManager.PERMISSION_GRANTED});
        // Without a selection change the first picture, coral, is shared. The chooser wraps a send
        // intent of type image/png whose stream URI has the package name as authority, and reading
        // that URI back decodes to coral's pixel.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(activity.getPackageName(), uri.getAuthority());
        assertEquals("image/png", share.getType());
        Bitmap shared = BitmapFactory.decodeStream(activity.getContentResolver().openInputStream(uri));
        assertEquals(color(R.drawable.coral), shared.getPixel(0, 0));
    }

    @Test
    public void applyingSettingsShowsTheGuestsInterstitialAndPreloadsThePantieAd() {
        // The first launch only produces stored settings to edit; the second launch applies the
        // edited ones.
        gallery();
        AppSettings settings = settings();
        // Both placements go on the network named by quest with no delay, and limits gives counts
        // that do not hold them back.
        settings.textile21 = limits("quest", 0, "unit-21");
        settings.textile22 = limits("quest", 0, "unit-22");
        store(settings);
        WallpaperActivity activity = gallery().get();
        // The guests placement is shown once on launch, while the pantie placement is only
        // preloaded: not counted yet, but ready.
        assertEquals(1, AdManager.getImpressionCount(activity, get("guests")));
        assertEquals(get("hourly"), get("welfare"));
        assertEquals(0, AdManager.getImpressionCount(activity, get("pantie")));
        assertTrue(AdManager.isAdReady(activity));
    }

    @Test
    public void debugModeAndAnUnsampledLaunchShowNoAd() {
        gallery();
        AppSettings settings = settings();
        settings.textile21 = limits("quest", 0, "unit-21");
        // Patterns equal to yuyutsu turn debug mode on, and then no guests ad is shown.
        settings.patterns = get("yuyutsu");
        store(settings);
        WallpaperActivity activity = gallery().get();
        assertTrue(prefs().getBoolean("dialup", false));
        assertEquals(0, AdManager.getImpressionCount(activity, get("guests")));

        settings.patterns = get("appraisals");
        // With normal patterns but hometown at 0 the launch is not sampled: smoked turns false,
        // debug mode stays off and no ad is shown.
        settings.hometown = 0;
        store(settings);
        activity = gallery().get();
        assertFalse(prefs().getBoolean("smoked", true));
        assertFalse(prefs().getBoolean("dialup", true));
        assertEquals(0, AdManager.getImpressionCount(activity, get("guests")));
    }

    @Test
    public void browsingPastIsabelPlusFiveViewsShowsThePreloadedAd() {
        gallery();
        AppSettings settings = settings();
        settings.isabel = 0;
        settings.textile22 = limits("mechanical", 0, "unit-22");
        store(settings);
        WallpaperActivity activity = gallery().get();
        Gallery gallery = activity.findViewById(R.id.kundir);
        // With isabel at 0, two selections after launch show nothing. Going back to position 0
        // shows the pantie ad once and uses it up.
        for (int position : new int[] {1, 2}) {
            gallery.setSelection(position);
            idle();
        }
        assertEquals(0, AdManager.getImpressionCount(activity, get("pantie")));
        gallery.setSelection(0);
        idle();
        assertEquals(1, AdManager.getImpressionCount(activity, get("pantie")));
        assertFalse(AdManager.isAdReady(activity));
    }

    @Test
    public void returningToTheGalleryPreloadsAgainOnceTheAdIsUsed() {
        gallery();
        AppSettings settings = settings();
        settings.textile22 = limits("quest", 0, "unit-22");
        store(settings);
        ActivityController<WallpaperActivity> controller = gallery();
        WallpaperActivity activity = controller.get();
        // Showing the preloaded ad directly uses it up, and a pause and resume of the gallery
        // preloads another.
        AdManager.showAd(activity, 0, get("pantie"));
        assertFalse(AdManager.isAdReady(activity));
        controller.pause().resume();
        idle();
        assertTrue(AdManager.isAdReady(activity));
    }
}
