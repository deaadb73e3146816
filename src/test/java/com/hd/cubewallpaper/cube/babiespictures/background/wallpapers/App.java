package com.hd.cubewallpaper.cube.babiespictures.background.wallpapers;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.google.gson.Gson;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Test helpers: the app's preferences, stored settings, and screens started as the app starts them. */
class App {

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("incoming", Context.MODE_PRIVATE);
    }

    static String get(String key) {
        return prefs().getString(key, "");
    }

    /** Starts the gallery from the launcher and lets it run. */
    static ActivityController<WallpaperActivity> gallery() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ActivityController<WallpaperActivity> controller = Robolectric.buildActivity(WallpaperActivity.class).setup();
        idle();
        return controller;
    }

    /** Installs Play services on the device. */
    static void playServices() {
        PackageInfo playServices = new PackageInfo();
        playServices.packageName = "com.google.android.gms";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(playServices);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Settings as the gallery stores them, with every launch sampled in and no ad placements. */
    static AppSettings settings() {
        AppSettings settings = new Gson().fromJson(get("tension"), AppSettings.class);
        settings.hometown = Integer.MAX_VALUE;
        return settings;
    }

    static void store(AppSettings settings) {
        prefs().edit().putString("tension", new Gson().toJson(settings)).commit();
    }

    /** A limits string that AdLimits parses: always allowed, on the network named by that setting. */
    static String limits(String networkSetting, long delay, String adUnit) {
        return "9," + delay + ",9,0,1,1000000," + get(networkSetting) + "," + adUnit;
    }

    /** The next screen that the activity started, created as the system would create it. */
    static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        org.junit.Assert.assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        idle();
        return controller;
    }
}
