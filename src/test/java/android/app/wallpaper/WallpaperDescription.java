package android.app.wallpaper;

/**
 * A class of Android 16 that Robolectric 4.18.1's ShadowWallpaperManager names in its methods;
 * without it WallpaperManager can't be initialised on SDK 35, the SDK that runs here
 * (robolectric/robolectric#11520). Only its name is needed.
 */
public final class WallpaperDescription {
}
