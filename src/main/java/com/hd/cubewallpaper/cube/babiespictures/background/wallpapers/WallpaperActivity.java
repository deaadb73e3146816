/*
 * Shows a gallery of bundled wallpaper images with buttons to set, save or share the selected one,
 * and gates ad calls through AdManager using a settings record kept in the "incoming" preferences
 * and synced with Firebase Realtime Database. onCreate first copies key/value pairs from a raw
 * resource into those preferences, reads many strings from them, resets counters and builds the
 * views. It then compares the cached settings version ("systemic", with JSON in "tension") against
 * the remote "appetite" value, and fetches the full record when they differ. applyConfig,
 * maybeShowOffer, onResume and the adapter's getView all parse that cached JSON to decide whether
 * to load or show ads. Selecting an item starts an ImageLoadTask that decodes the full-size image
 * off the main thread and swaps it into the preview, recycling the previous bitmap.
 */
package com.hd.cubewallpaper.cube.babiespictures.background.wallpapers;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Random;

public class WallpaperActivity extends Activity implements AdapterView.OnItemSelectedListener, View.OnClickListener {
    DatabaseReference versionReference;
    /**
     * Full-size image resource ids resolved from R.array.jagesh, indexed by gallery position in
     * set, save and share.
     */
    private ArrayList<Integer> resourceIds;
    String platesValue;
    /**
     * The bitmap currently in wallpaperView; ImageLoadTask recycles it before showing a new one,
     * so at most one full-size preview is held.
     */
    private Bitmap currentBitmap;
    private ImageView wallpaperView;
    VersionedSettings remoteConfig;
    boolean australiaFlag;
    String wrapperValue;
    long blessingsCount;
    String jhoomerValue;
    String francoValue;
    String bankimValue;
    String resourceType;
    /**
     * Offers triggered from getView; zero selects the first-offer threshold (isabel + 5), any
     * other value the repeat threshold (powerful).
     */
    long offerCount;
    /**
     * Passed to requestPermissions; it is left at its default of 0 here.
     */
    int requestCode;
    String hourlyValue;
    String cloverValue;
    /**
     * Settings read from preferences at startup; its appetite field holds the cached version.
     */
    VersionedSettings cachedConfig;
    String dollValue;
    SharedPreferences.Editor editor;
    private ImageLoadTask loadTask;
    AppSettings config;
    /**
     * Upper bound for random samples, parsed from the same "rajesh" string as baseVersion.
     * Random.nextInt needs a positive bound, so zero or a negative value makes onCreate throw.
     */
    int randomRange;
    String jumperValue;
    String julyValue;
    String sharplyValue;
    SharedPreferences prefs;
    private ArrayList<Integer> thumbnailIds;
    String referencePrefix;
    AppSettings localConfig;
    String pantieValue;
    String pointeValue;
    String yuyutsuValue;
    String cinemasValue;
    String pragunValue;
    String seychellesValue;
    String guestsValue;
    FirebaseDatabase database;
    /**
     * Drawn once per onCreate in the range 1..randomRange and compared with config.hometown in
     * applyConfig.
     */
    long sampledValue;
    String ishayuValue;
    AppSettings newConfig;
    String appraisalsValue;
    String rhetoricValue;
    String optionallyValue;
    /**
     * Remembers which button asked for storage permission while the dialog is open: 1 for save, 2
     * for share.
     */
    int pendingAction;
    private Gallery gallery;
    String failureValue;
    String farmingValue;
    String restoredValue;
    /**
     * Settings version that ships with the app, parsed from the "rajesh" preference.
     */
    long baseVersion;
    String emptyString;
    boolean loaded;
    String darlingValue;
    String arhantValue;
    /**
     * Version of the settings stored locally; 0 means none were stored.
     */
    Long cachedVersion;
    /**
     * While true, onItemSelected starts no decode.
     */
    boolean paused;
    String snehinValue;
    String wingedValue;
    String programValue;
    /**
     * onResume calls since this instance was created; the first one follows onCreate directly.
     */
    long resumeCount;
    String anjumanValue;
    /**
     * Name of the last saved item, set by saveWallpaperToDownloads and reused by onSaved to build
     * "swetaketu".
     */
    String resourceName;
    String residenceValue;
    VersionedSettings windowConfig;
    Long remoteVersion;
    String cursorValue;
    /**
     * getView calls since the last offer attempt; reset to 0 after each attempt.
     */
    int viewCount = 0;

    /**
     * True only when an active network exists and reports itself connected; with no active
     * network, getActiveNetworkInfo returns null and this returns false.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both counters start over for every new activity instance.
        resumeCount = 0;
        offerCount = 0;

        prefs = getSharedPreferences("incoming", Context.MODE_PRIVATE);


        editor = prefs.edit();
        // Must run before any read below, since those keys come from the raw resource; a key it
        // does not write falls back to the empty string.
        loadPrefsFromRaw();



        emptyString = "";
        // cloverValue also serves as the fallback string when "rajesh" or "bistro" is missing.
        cloverValue = prefs.getString("clover", emptyString);
        darlingValue = prefs.getString("darling", emptyString);
        bankimValue = prefs.getString("bankim", emptyString);
        seychellesValue= prefs.getString("seychelles", emptyString);
        platesValue= prefs.getString("plates", emptyString);
        sharplyValue= prefs.getString("sharply", emptyString);
        guestsValue= prefs.getString("guests", emptyString);
        pantieValue= prefs.getString("pantie", emptyString);

        anjumanValue= prefs.getString("anjuman", emptyString);
        snehinValue= prefs.getString("snehin", emptyString);
        cursorValue= prefs.getString("cursor", emptyString);


        pragunValue= prefs.getString("pragun", emptyString);
        rhetoricValue= prefs.getString("rhetoric", emptyString);
        optionallyValue= prefs.getString("optionally", emptyString);
        referencePrefix= prefs.getString("twain", emptyString);
        hourlyValue= prefs.getString("hourly", emptyString);

        ishayuValue= prefs.getString("ishayu", emptyString);
        yuyutsuValue= prefs.getString("yuyutsu", emptyString);
        appraisalsValue= prefs.getString("appraisals", emptyString);
        arhantValue= prefs.getString("arhant", emptyString);
        farmingValue= prefs.getString("farming", emptyString);
        programValue= prefs.getString("program", emptyString);
        wrapperValue= prefs.getString("wrapper", emptyString);
        francoValue= prefs.getString("franco", emptyString);
        wingedValue= prefs.getString("winged", emptyString);
        residenceValue= prefs.getString("residence", emptyString);
        restoredValue= prefs.getString("restored", emptyString);
        dollValue= prefs.getString("doll", emptyString);
        cinemasValue= prefs.getString("cinemas", emptyString);
        jhoomerValue= prefs.getString("jhoomer", emptyString);

        failureValue= prefs.getString("failure", emptyString);
        darlingValue= prefs.getString("darling", emptyString);

        jumperValue = prefs.getString("jumper", emptyString);
        resourceType = prefs.getString("actual", emptyString);
        pointeValue= prefs.getString("pointe", emptyString);

        // Long.parseLong throws NumberFormatException when neither "rajesh" nor the clover
        // fallback holds a number; if both are missing the empty string fails here and onCreate
        // crashes.
        baseVersion = Long.parseLong(prefs.getString("rajesh", cloverValue));
        blessingsCount = Long.parseLong(prefs.getString("bistro", cloverValue));
        // The same string parsed as int, so a value that fits a long but not an int fails on this
        // line.
        randomRange = Integer.parseInt(prefs.getString("rajesh", cloverValue));
        try {
            getPackageManager().getPackageInfo(getPackageName(), 0);
        }
        catch (PackageManager.NameNotFoundException ex)
        {
            ex.printStackTrace();
        }
        // AdManager is initialised with this activity before applyConfig or any other ad call can
        // run.
        viewCount=0; AdManager.init(this);
        // nextInt(randomRange) gives 0..randomRange-1, so adding 1 yields 1..randomRange; with
        // randomRange 100 the value is between 1 and 100 inclusive.
        sampledValue = new Random().nextInt(randomRange) + 1;

        editor = prefs.edit();
        editor.putString("welfare", sharplyValue);
        // "akshath" counts creations across launches, while hafiz, witty and shape restart at 0;
        // onWallpaperSet later increments hafiz and onSaved increments witty.
        editor.putLong("akshath", prefs.getLong("akshath", 0) + 1);
        editor.putLong("hafiz", 0);
        editor.putLong("witty", 0);
        editor.putLong("shape", 0);


        // Each key is "solvent" plus a preference-derived suffix; if two suffixes are equal, the
        // later put wins for that key.
        int sample =  new Random().nextInt(randomRange) + 1;
        editor.putLong("solvent"+seychellesValue, sample);
        sample =  new Random().nextInt(randomRange) + 1;
        editor.putLong("solvent"+platesValue, sample);
        sample =  new Random().nextInt(randomRange) + 1;
        editor.putLong("solvent"+guestsValue, sample);
        sample =  new Random().nextInt(randomRange) + 1;
        editor.putLong("solvent"+pantieValue, sample);

        sample =  new Random().nextInt(randomRange) + 1;
        editor.putLong("solvent"+snehinValue, sample);
        sample =  new Random().nextInt(randomRange) + 1;
        editor.putLong("solvent"+cursorValue, sample);

        sample =  new Random().nextInt(randomRange) + 1;
        editor.putLong("solvent"+rhetoricValue, sample);
        sample =  new Random().nextInt(randomRange) + 1;
        editor.putLong("solvent"+optionallyValue, sample);

        // "smoked" starts true on every launch and every ad check requires it; applyConfig may
        // turn it off. "dialup" starts false and controls whether error toasts are shown.
        editor.putBoolean("smoked", true);
        editor.putBoolean("dialup", false);


        editor.putString("boycott", prefs.getString("shower", emptyString));
        editor.apply();
        // apply updates the in-memory preferences at once, so reads after this point see the
        // values just written.
        prefs = getSharedPreferences("incoming", Context.MODE_PRIVATE);

        // setupViews resolves names with resourceType, so "actual" must already be read.
        setupViews();
        Gson gson = new Gson();
        String json = prefs.getString("tension", emptyString);
        {
            cachedConfig = new VersionedSettings();
            cachedVersion = 0L;
            // An empty "tension" means no cached settings; cachedConfig then stays empty and the
            // version stays 0.
            if (!json.equals(emptyString)) {
                cachedConfig.sang = gson.fromJson(json, AppSettings.class);
                cachedVersion = prefs.getLong("systemic", 0);
                cachedConfig.appetite = cachedVersion;
            }

            // With nothing cached, defaults built from preferences are stored under baseVersion,
            // so the cache counts as current; for example, baseVersion 3 gives cachedVersion 3.
            if (cachedVersion == 0L) {
                saveConfigLocally();
                cachedVersion = baseVersion;
            }


        }


        // Offline, only the cached settings are used, and only when their version is at least
        // baseVersion.
        if (isNetworkAvailable()) {


            try {
                boolean isPlayServicesAvailable = isPlayServicesAvailable(WallpaperActivity.this);

                if (isPlayServicesAvailable) {

                    remoteVersion = null;
                    database = FirebaseDatabase.getInstance();

                    versionReference = database.getReference(referencePrefix + prefs.getString("coolest", emptyString)).child("appetite");


                    loaded = false;

                    // Reads just the "appetite" child of the node named referencePrefix plus the
                    // "coolest" preference, once, to compare versions cheaply before any full
                    // fetch.
                    database.getReference(referencePrefix + prefs.getString("coolest", emptyString)).child("appetite").addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            loaded = true;
                            remoteVersion = dataSnapshot.getValue(Long.class);


                            // With no remote version, the default settings are uploaded under
                            // baseVersion and the remote version is treated as baseVersion for the
                            // comparison below.
                            if (remoteVersion == null) {
                                uploadConfig();
                                remoteVersion = baseVersion;
                            }

                            // Equal versions mean the cache is current. A remote 999 also keeps
                            // the cache when it is at least baseVersion: remote 999, cached 3,
                            // base 3 applies the cache. Every other case fetches the full record.
                            if (remoteVersion.longValue() == cachedVersion.longValue())
                                applyConfig();
                           else  if ((remoteVersion == 999L && cachedVersion >= baseVersion)) {
                                applyConfig();
                            }else {
                                fetchRemoteConfig();
                            }




                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {

                            // On a failed read the cache is still applied if current enough; the
                            // error text is toasted only when "dialup" is on.
                            loaded = true;
                            if (getSharedPreferences("incoming", Context.MODE_PRIVATE).getBoolean("dialup", false)) {
                                Toast.makeText(WallpaperActivity.this, databaseError.getMessage(), Toast.LENGTH_LONG).show();
                            }
                            if (cachedVersion >= baseVersion)
                                applyConfig();


                        }
                    });


                } else {
                    // Without Play services Firebase is skipped; the fixed toast appears only when
                    // "dialup" is on.
                    if (getSharedPreferences("incoming", Context.MODE_PRIVATE).getBoolean("dialup", false)) {
                        Toast.makeText(WallpaperActivity.this, "standing", Toast.LENGTH_LONG).show();
                    }

                    if (cachedVersion >= baseVersion)
                        applyConfig();
                }
            }
            catch (Exception ex)
            {
                if (getSharedPreferences("incoming", Context.MODE_PRIVATE).getBoolean("dialup", false)) {
                    Toast.makeText(WallpaperActivity.this, ex.getMessage(), Toast.LENGTH_LONG).show();
                }
                // Any exception during the Firebase setup falls back to the same cached-version
                // rule.
                if (cachedVersion >= baseVersion)
                    applyConfig();

            }

        }
        else
        {
            if (cachedVersion >= baseVersion)
                applyConfig();

        }

    }


private void requestStoragePermission() {
    // The answer arrives in onRequestPermissionsResult, which reads pendingAction to repeat the
    // save or share.
    ActivityCompat.requestPermissions(this,
            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
            requestCode);
}
    /**
     * Builds default settings from preferences and writes them under baseVersion as the whole
     * remote record. Long.parseLong throws when any numeric preference is missing. Keep the field
     * setup in step with saveConfigLocally.
     */
    private void uploadConfig() {
        newConfig = new AppSettings();
        newConfig.hometown = Long.parseLong(prefs.getString("uncovered", emptyString));
        newConfig.madhavdas = 0L;
        newConfig.isabel = Long.parseLong(prefs.getString("leica", emptyString));
        newConfig.powerful = Long.parseLong(prefs.getString("manpower", emptyString));

        newConfig.zimbabwe = Long.parseLong(prefs.getString("chellapan", emptyString));
        newConfig.ekanath = prefs.getString("medicines", emptyString);
        newConfig.indictment = prefs.getString("phoenix", emptyString);
        newConfig.jeemutbahan = prefs.getString("cultures", emptyString);
        newConfig.patterns = appraisalsValue;
        // All textile fields start empty, so every AdLimits built from these defaults parses the
        // empty string.
        newConfig.textile11 = emptyString;
        newConfig.textile12 = emptyString;
        newConfig.textile21 = emptyString;
        newConfig.textile22 = emptyString;
        newConfig.textile31 = emptyString;
        newConfig.textile32 = emptyString;
        newConfig.textile41 = emptyString;
        newConfig.textile42 = emptyString;
        VersionedSettings r = new VersionedSettings();
        r.appetite = baseVersion;
        r.sang = newConfig;

        // setValue replaces the whole node, including any existing "appetite"; the write is not
        // awaited before the caller goes on.
        database.getReference(referencePrefix + prefs.getString("coolest", emptyString)).setValue(r);

    }

    /**
     * Stores the same defaults as uploadConfig in local JSON under "tension", with "systemic" set
     * to baseVersion, so the next launch finds a cache.
     */
    private void saveConfigLocally() {
        newConfig = new AppSettings();
        newConfig.hometown = Long.parseLong(prefs.getString("uncovered", emptyString));
        newConfig.madhavdas = 0L;
        newConfig.isabel = Long.parseLong(prefs.getString("leica", emptyString));
        newConfig.powerful = Long.parseLong(prefs.getString("manpower", emptyString));

        newConfig.zimbabwe = Long.parseLong(prefs.getString("chellapan", emptyString));
        newConfig.ekanath = prefs.getString("medicines", emptyString);
        newConfig.indictment = prefs.getString("phoenix", emptyString);
        newConfig.jeemutbahan = prefs.getString("cultures", emptyString);
        newConfig.patterns = appraisalsValue;
        newConfig.textile11 = emptyString;
        newConfig.textile12 = emptyString;
        newConfig.textile21 = emptyString;
        newConfig.textile22 = emptyString;
        newConfig.textile31 = emptyString;
        newConfig.textile32 = emptyString;
        newConfig.textile41 = emptyString;
        newConfig.textile42 = emptyString;
        Gson gson = new Gson();
        String json = gson.toJson(newConfig);
        // Reuses the shared editor; calling apply again on an editor is allowed and writes the
        // pending changes.
        editor.putLong("systemic", baseVersion);
        editor.putString("tension", json);
        editor.apply(); prefs = getSharedPreferences("incoming", Context.MODE_PRIVATE);
    }

    private void fetchRemoteConfig(){

        // Reads the whole node once and maps it to VersionedSettings, with sang holding the
        // settings and appetite the version.
        database.getReference(referencePrefix +prefs.getString("coolest", emptyString)).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                remoteConfig = null;
                remoteConfig = dataSnapshot.getValue(VersionedSettings.class);

                // A node that does not map leaves the cache unchanged and applyConfig does not
                // run, so no ad is set up on this launch.
                if (remoteConfig != null) {

                    editor = prefs.edit();
                    Gson gson = new Gson();
                    String json = gson.toJson(remoteConfig.sang);
                    editor.putString("tension", json);
                    editor.putLong("systemic", remoteConfig.appetite);
                    editor.apply(); prefs = getSharedPreferences("incoming", Context.MODE_PRIVATE);
                    applyConfig();
                }


            }

            @Override
            public void onCancelled(DatabaseError error) {

                // Unlike the other failure paths, this toast is shown whatever "dialup" holds, and
                // the cache is not applied.
                Toast.makeText(WallpaperActivity.this, "ubiquitous", Toast.LENGTH_LONG).show();

            }
        });
    }

    private void applyConfig() {



        String json = prefs.getString("tension", emptyString);

        // Gson returns null for an empty string, so this relies on a cache having been stored in
        // "tension" before it is called.
        config = new Gson().fromJson(json, AppSettings.class);

        // If the sample is above hometown, "smoked" is cleared and every ad check fails for this
        // launch. With randomRange 100 and hometown 30, samples 31 to 100 disable it, which is 70
        // of the 100 possible values.
        if (sampledValue > config.hometown)
        {
            editor.putBoolean("smoked", false);
            editor.apply();
            prefs = getSharedPreferences("incoming", Context.MODE_PRIVATE);
        }

        // When patterns equals yuyutsuValue, error toasts are turned on and both ad blocks are
        // skipped.
        if (config.patterns.equals(yuyutsuValue))
        {
            editor.putBoolean("dialup", true);
            editor.apply();
            prefs = getSharedPreferences("incoming", Context.MODE_PRIVATE);
        }
        else
        {



            // A missing textile field in the JSON comes back as null. It is replaced with
            // emptyString so AdLimits is never built from null.
            if (config.textile21 == null) config.textile21 = emptyString;
            // textile21 drives the guestsValue placement; of its two checks, only this one also
            // consults shouldShowAd.
            AdLimits limits = new AdLimits(config.textile21);

            // && short-circuits, so AdManager.shouldShowAd only runs once the count, "nabhomani" and
            // "smoked" checks have all passed.
            if (AdManager.getClickCount(this, guestsValue) < limits.clickLimit && AdManager.getImpressionCount(this, guestsValue) < limits.impressionLimit  && prefs.getLong("nabhomani", 0) < 1 && prefs.getBoolean("smoked", false) && AdManager.shouldShowAd(this, guestsValue, limits.countdown, limits.every, limits.capping))
            {
                AdManager.setNetworkName(limits.networkName);
                AdManager.loadInterstitial(limits.adUnitId, this, limits.delay, guestsValue);
            }

            if (config.textile22 == null) config.textile22 = emptyString;
            // textile22 drives the pantieValue placement; this step only preloads, and the showing
            // happens in maybeShowOffer or onResume.
            limits = new AdLimits(config.textile22);

            if (AdManager.getClickCount(this, pantieValue) < limits.clickLimit && AdManager.getImpressionCount(this, pantieValue) < limits.impressionLimit  && prefs.getLong("nabhomani", 0) < 1 && prefs.getBoolean("smoked", false))
            {
                AdManager.setNetworkName(limits.networkName);
                AdManager.preloadAd(limits.adUnitId, this, pantieValue);
            }



        }

    }
    public boolean hasStoragePermission() {
        // Only WRITE_EXTERNAL_STORAGE is checked; a grant of it is what save and share need.
        boolean hasStorageDirectoryPermission = ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                PackageManager.PERMISSION_GRANTED;


        return hasStorageDirectoryPermission;

    }

    /**
     * Static setters let ImageLoadTask update the activity it holds a reference to.
     */
    static void setCurrentBitmap(WallpaperActivity activity, Bitmap bitmap) {
        activity.currentBitmap = bitmap;

    }

    static void setLoadTask(WallpaperActivity activity, ImageLoadTask out) {
        activity.loadTask = out;
    }

    private void setWallpaperAt(int location) {
        // try-with-resources closes the raw stream even when setWallpaper throws; on IOException
        // the error is logged, and neither the result nor onWallpaperSet runs.
        try (InputStream ims = getResources().openRawResource(resourceIds.get(location))) {
            setWallpaper(ims);
            setResult(RESULT_OK);
            onWallpaperSet();

        } catch (IOException e) {
            Log.e("arrows", e.getMessage());
        }
    }

    private void maybeShowOffer() {

        // Reparses the cached settings on each call, so a fetch completed since launch is taken
        // into account.
        config = new Gson().fromJson(prefs.getString("tension", emptyString), AppSettings.class);

        if (config.textile22 == null) config.textile22 = emptyString;
        AdLimits limits = new AdLimits(config.textile22);


        // Shows only when the pantie limits, the "nabhomani" and "smoked" preferences,
        // shouldShowAd and a ready ad all agree; && stops at the first false check.
        if (AdManager.getClickCount(this, pantieValue) < limits.clickLimit && AdManager.getImpressionCount(this, pantieValue) < limits.impressionLimit  && prefs.getLong("nabhomani", 0) < 1 && prefs.getBoolean("smoked", false) && AdManager.shouldShowAd(this, pantieValue, limits.countdown, limits.every, limits.capping) && AdManager.isAdReady(this)) {

            AdManager.showAd(this, limits.delay, pantieValue);
        }
    }

    /**
     * Resolves each name in both arrays with resourceType as the resource type. Names that do not
     * resolve (id 0) are dropped, so a list can be shorter than its array and later entries move
     * to lower positions.
     */
    private void collectResources(Resources res, String packageName, int fullArrayId, int thumbArrayId) {
        String[] names = res.getStringArray(fullArrayId);
        for (String resName : names) {
            int resId = res.getIdentifier(resName, resourceType, packageName);
            if (resId != 0) {
                resourceIds.add(resId);
            }
        }
        names = res.getStringArray(thumbArrayId);
        for (String resName : names) {
            int resId = res.getIdentifier(resName, resourceType, packageName);
            if (resId != 0) {
                thumbnailIds.add(resId);
            }
        }
    }

    private void initResourceLists() {

        // 24 is only the initial capacity; the lists grow to fit all resolved names.
        thumbnailIds = new ArrayList<Integer>(24);
        resourceIds = new ArrayList<Integer>(24);
        Resources res = getResources();
        collectResources(res, getApplication().getPackageName(), R.array.jagesh, R.array.bits);
    }

    /**
     * After the wallpaper is set, updates the per-launch "hafiz" and the lifetime "islanders"
     * counters, then opens padres.
     */
    public void onWallpaperSet() {
        editor = prefs.edit();
        editor.putString("swetaketu", prefs.getString("cells", emptyString));
        editor.putLong("hafiz", prefs.getLong("hafiz", 0) + 1);
        editor.putLong("islanders", prefs.getLong("islanders", 0) + 1);
        editor.apply(); prefs = getSharedPreferences("incoming", Context.MODE_PRIVATE);

        Intent intent = new Intent(WallpaperActivity.this, padres.class);
        startActivity(intent);
    }

    public void onSaved() {
        editor = prefs.edit();
        // Uses resourceName, so it must follow a successful saveWallpaperToDownloads, which sets
        // it.
        editor.putString("swetaketu", prefs.getString("bellevue", emptyString) + prefs.getString("colony", emptyString) + francoValue + resourceName + wrapperValue + dollValue);

        editor.putLong("witty", prefs.getLong("witty", 0) + 1);
        editor.putLong("settling", prefs.getLong("settling", 0) + 1);
        editor.apply(); prefs = getSharedPreferences("incoming", Context.MODE_PRIVATE);


        Intent intent = new Intent(WallpaperActivity.this, padres.class);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Set needs no permission; save and share need write permission at runtime on API 23
            // and up, while older versions grant it at install.
            case R.id.islander:
                setWallpaperAt(gallery.getSelectedItemPosition());
                break;
            case R.id.guidebook:

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                    if (hasStoragePermission()) {

                            // onSaved runs only when the copy succeeded.
                            if (saveWallpaperToDownloads(gallery.getSelectedItemPosition()))
                                onSaved();

                    } else {
                        // Remembers the save so onRequestPermissionsResult can repeat it once
                        // permission is granted.
                        pendingAction = 1;
                        requestStoragePermission();
                    }


                } else {
                    if (saveWallpaperToDownloads(gallery.getSelectedItemPosition()))
                        onSaved();
                }

                break;
            case R.id.annual:

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                    if (hasStoragePermission()) {
                        shareWallpaper(gallery.getSelectedItemPosition());
                    } else {
                        pendingAction = 2;
                        requestStoragePermission();
                    }


                } else {
                    shareWallpaper(gallery.getSelectedItemPosition());
                }
                break;

        }
    }
    private void shareWallpaper(int location) {

        // Decodes the full-size image so it can be re-encoded as PNG into the app cache.
        InputStream raw = getResources().openRawResource(resourceIds.get(location));
        Bitmap bitmap = BitmapFactory.decodeStream(raw);

        try {
            raw.close();

            File file = new File(getCacheDir(), programValue);
            file.mkdirs();
            // The file is written to the directory path followed by residenceValue and the name,
            // while the URI below uses directory/name; the two agree only when residenceValue is a
            // single path separator.
            FileOutputStream fOut = new FileOutputStream(file + residenceValue+farmingValue+wrapperValue+restoredValue);
            // PNG is lossless, so the quality argument randomRange has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, randomRange, fOut);
            fOut.close();

        } catch (IOException e) {
            e.printStackTrace();
            // On a write failure nothing is shared.
            return;
        }



        File imagePath = new File(getCacheDir(), programValue);
        // getUriForFile throws IllegalArgumentException when the authority or path is not covered
        // by a FileProvider configuration of the app.
        Uri newUri = FileProvider.getUriForFile(this, "com.hd.cubewallpaper.cube.babiespictures.background.wallpapers", new File(imagePath, farmingValue+wrapperValue+restoredValue));

        if (newUri != null)
        {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            // The receiving app gets temporary read access to the content URI through this flag.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.setDataAndType(newUri, getContentResolver().getType(newUri));
            shareIntent.putExtra(Intent.EXTRA_STREAM, newUri);
            startActivity(Intent.createChooser(shareIntent, pointeValue));
        }

    }

    @Override
    protected void onDestroy() {
        // Ad resources are released before the activity goes away.
        AdManager.destroyAds(this);
        super.onDestroy();

        // Cancelling with true means onPostExecute is not called, so a late decode never touches
        // the views of a destroyed activity.
        if (loadTask != null && (loadTask.getStatus() != AsyncTask.Status.FINISHED)) {
            loadTask.cancel(true);
            loadTask = null;
        }
    }

    @Override
    public void onItemSelected(AdapterView p, View view, int pos, long id) {
        // A decode still running for an earlier selection is aborted first, so fast scrolling
        // keeps at most one decode running.
        if (loadTask != null && (loadTask.getStatus() != AsyncTask.Status.FINISHED)) {
            loadTask.stopDecoding();
        }
        if (!paused) {
            loadTask = (ImageLoadTask) new ImageLoadTask(this).execute(pos);
        }
    }

    @Override
    public void onNothingSelected(AdapterView p) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Preferences are reloaded because a started activity may have changed them.
        prefs = getSharedPreferences("incoming", Context.MODE_PRIVATE);
        resumeCount ++;

        if (resumeCount > 1)
        {


            // Any resumeCount of 2 or more sets the flag; a count of 1 is the resume right after
            // onCreate and does nothing here.
            boolean flag = false;

            if (resumeCount == 2 ) {
                flag = true;
            }

            if (resumeCount > 2) {
                flag = true;
            }

            if (flag) {
                // config holds whichever settings were parsed last, by applyConfig, maybeShowOffer
                // or getView.
                if (config.textile22 == null) config.textile22 = emptyString;
                AdLimits limits = new AdLimits(config.textile22);


                if (AdManager.getClickCount(this, pantieValue) < limits.clickLimit && AdManager.getImpressionCount(this, pantieValue) < limits.impressionLimit  && prefs.getLong("nabhomani", 0) < 1 && prefs.getBoolean("smoked", false))
                {
                    if (AdManager.isAdReady(this))
                    {
                        // The offer is shown again only when AdManager.lastAdPlacement differs from
                        // pantieValue, and AdManager.destroyAds runs first.
                        if (!AdManager.lastAdPlacement.equals(pantieValue)) {
                            AdManager.destroyAds(this);
                            AdManager.setNetworkName(limits.networkName);
                            AdManager.preloadAd(limits.adUnitId, this, pantieValue);
                        }
                    }
                    else
                    {
                        // With no ad ready, the pantie ad is preloaded again for later showing.
                        AdManager.setNetworkName(limits.networkName);
                        AdManager.preloadAd(limits.adUnitId, this, pantieValue);
                    }
                }

            }
            if (!flag)
            {
                finish();
            }
        }

    }
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Only the first result is checked; it belongs to WRITE_EXTERNAL_STORAGE, the first entry
        // of the request array.
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                if (pendingAction == 1) {
                    if (saveWallpaperToDownloads(gallery.getSelectedItemPosition()))
                        onSaved();
                }
                if (pendingAction == 2) {
                    shareWallpaper(gallery.getSelectedItemPosition());
                }

        }
    }




    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent returnedIntent) {
        // Every activity result is forwarded to AdManager.
        AdManager.onResult(requestCode, resultCode, returnedIntent);

    }


    /**
     * Copies the raw bytes of the selected image into the public Downloads directory, returning
     * true on success and false on IOException.
     */
    private boolean saveWallpaperToDownloads(int position)
    {

        InputStream raw = getResources().openRawResource(resourceIds.get(position));
        Bitmap bitmap = BitmapFactory.decodeStream(raw);

        String[] itemNames = getResources().getStringArray(R.array.jagesh);
        // The name is taken from R.array.jagesh at the same position, which matches resourceIds
        // only if every name in that array resolved.
        resourceName = itemNames[position];

        // Path built from Downloads plus residenceValue, the "colony" preference, francoValue, the
        // item name, wrapperValue and dollValue, in that order.
        String path = android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DOWNLOADS).getAbsolutePath()+residenceValue+prefs.getString("colony", emptyString)+francoValue+ resourceName+wrapperValue+dollValue;

        File file = new File(path);

        // The resource is found again by name and copied as stored, not re-encoded.
        InputStream ims = getResources().openRawResource(getResources().getIdentifier(resourceName, resourceType, getPackageName()));

        try {
            raw.close();
            copyStream(ims, file);
            return true;
        } catch (IOException ex1) {
            ex1.printStackTrace();
        }
        return false;

    }
    public void copyStream(InputStream input, File output) throws IOException {


        // Missing parent directories are created first so that opening the file does not fail.
        output.getParentFile().mkdirs();
        output.createNewFile();
        // The file is overwritten, so saving the same picture again leaves a single copy.
        FileOutputStream out = new FileOutputStream(output);
        byte[] buffer = new byte[1024];
        int length;

        // Copies 1 KB at a time until read returns -1 at end of stream.
        while ((length = input.read(buffer)) > 0) {
            out.write(buffer, 0, length);
        }

        input.close();
        out.close();
        // Registering the file makes it visible to media apps right away.
        registerMedia(output);
    }

    private void registerMedia(File p) {
        ContentValues value = new ContentValues();
        value.put(francoValue+ cinemasValue, p.getAbsolutePath());
        value.put(failureValue, farmingValue + "/*");
        value.put(jhoomerValue, System.currentTimeMillis());
        this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, value);
    }


    /**
     * Returns true when the directory already exists or is created, and false with a log entry
     * when mkdirs fails.
     */
    public static boolean ensureDirectory(String path)
    {
        final File file = new File(path);
        if (!file.exists()) {
            if (!file.mkdirs()) {

                Log.e("afterwards :: ", "harekrishna");
                return false;
            }
        }
        return true;
    }


    public boolean isPlayServicesAvailable(Context applicationContext) {
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = googleApiAvailability.isGooglePlayServicesAvailable(applicationContext);

        // Any result other than SUCCESS, such as a required update, counts as unavailable.
        if (resultCode != ConnectionResult.SUCCESS) {
            return false;
        }

        return true;
    }


    // Decodes the XOR-obfuscated raw config and stores its quoted key/value pairs in the preferences.
    private String loadPrefsFromRaw(){
       InputStream ims = null;

        BufferedReader reader = null;
        try {
            ims = getResources().openRawResource(R.raw.inside);
            reader = new BufferedReader(new InputStreamReader(ims));

            // For a raw resource stream available() reports the remaining bytes, which sizes the
            // buffer for a single read.
            char[] buffer = new char[ims.available()];
            reader.read(buffer);
            reader.close();
            String theMessage = new String(buffer);


            String key = "com.hd.cubewallpaper.cube.babiespictures.background.wallpapersgoogle";
            String reverse = "srepapllaw.dnuorgkcab.serutcipseibab.ebuc.repapllawebuc.dh.moc";
            // The decode key is the hex text that xorEncode makes from the two fixed strings.
            theMessage = xorDecode(theMessage, xorEncode(key, reverse));

            editor = prefs.edit();


            // A line yields a pair when splitting on double quotes gives at least four parts: the
            // key is part 1 and the value part 3. For a line "a": "b" the parts are "", a, ": ",
            // b. Shorter lines are skipped, and a repeated key keeps its last value.
            String[] lines = theMessage.split("\n");
            for (int j = 0; j < lines.length; j++) {

                String[] splitWords = lines[j].split("\"");
                if (splitWords.length > 3) {
                    String name = splitWords[1];
                    String value = splitWords[3];
                    editor.putString(name, value);
                }
            }
            editor.apply();
            prefs = getSharedPreferences("incoming", Context.MODE_PRIVATE);

        } catch (IOException e) {
            Log.e("ContentValues", e.getMessage());
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    Log.e("ContentValues", e.getMessage());
                }
            }
        }
        // Always returns the empty string; the caller ignores it.
        return "";
    }
    private void setupViews() {

        viewCount = 0;
        setContentView(R.layout.technical);


        // Must come before the adapter is set, since getCount reads thumbnailIds.
        initResourceLists();
        setContentView(R.layout.technical);
        gallery = findViewById(R.id.kundir);
        gallery.setAdapter(new ImageAdapter(this));
        gallery.setOnItemSelectedListener(this);
        // With fling callbacks off, onItemSelected fires once the gallery settles, not for each
        // item passed.
        gallery.setCallbackDuringFling(false);
        findViewById(R.id.islander).setOnClickListener(this);
        findViewById(R.id.guidebook).setOnClickListener(this);
        findViewById(R.id.annual).setOnClickListener(this);
        wallpaperView = findViewById(R.id.kaman);
    }


    // XORs each hex-encoded byte of the message with the repeated key.
    private static String xorDecode(String message, String key) {
        // Expects an even-length hex string; an odd length makes substring throw on the last pair.
        StringBuilder sb = new StringBuilder();

        // The key is doubled until it has a character for each hex pair.
        while (key.length() < message.length() / 2) {
            key += key;
        }

        for (int i = 0; i < message.length(); i += 2) {
            String hexStr = message.substring(i, i + 2);
            int decimal = Integer.parseInt(hexStr, 16);

            // Pair i/2 is XORed with key character i/2; for example, hex 4a with key char 'A'
            // (0x41) gives 0x0b.
            sb.append(Character.toString((char) (decimal ^ key.charAt(i / 2))));
        }
        return sb.toString();
    }
    private static String xorEncode(String message, String key) {
        // Each character is XORed with the matching key character and written as hex, padded to
        // two digits; for example, 'A' (0x41) with 'B' (0x42) gives "03".
        String encrypted = "";
        while (key.length() < message.length()) {
            key += key;
        }

        for (int i = 0; i < message.length(); i++) {
            String opt = Integer.toHexString(message.charAt(i) ^ key.charAt(i));
            if (opt.length() < 2) {
                opt = "0" + opt;
            }
            if (i == 0) {
                encrypted = opt;
            } else {
                encrypted += opt;
            }

        }
        return encrypted;
    }


    /**
     * Decodes one full-size image per run in ARGB_8888 without dithering; stopDecoding asks
     * BitmapFactory to abort through the shared options and cancels the task.
     */
    class ImageLoadTask extends AsyncTask<Integer, Void, Bitmap> {

        WallpaperActivity activity;
        BitmapFactory.Options options;

        ImageLoadTask(WallpaperActivity act) {
            activity = act;
            options = new BitmapFactory.Options();
            options.inDither = false;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        }

        void stopDecoding() {
            options.requestCancelDecode();
            super.cancel(true);
        }

        @Override
        protected Bitmap doInBackground(Integer... positions) {
            // A task cancelled before it started skips the decode entirely.
            if (isCancelled()) {
                return null;
            }
            try {
                return BitmapFactory.decodeResource(activity.getResources(), activity.resourceIds.get(positions[0]), options);
            } catch (OutOfMemoryError e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            if (bitmap == null) {
                return;
            }
            // mCancel is set by requestCancelDecode, so a stopped decode is dropped even when a
            // bitmap still arrived.
            if (!isCancelled() && !options.mCancel) {
                if (activity.currentBitmap != null) {
                    // The old bitmap is recycled before it is replaced, so only one full-size
                    // preview stays in memory.
                    activity.currentBitmap.recycle();
                }
                ImageView view = activity.wallpaperView;
                view.setImageBitmap(bitmap);
                setCurrentBitmap(activity, bitmap);
                Drawable drawable = view.getDrawable();
                drawable.setFilterBitmap(true);
                drawable.setDither(true);
                view.postInvalidate();
                // Clearing loadTask tells onItemSelected and onDestroy that no decode is pending.
                setLoadTask(activity, null);
                return;
            }
            // A bitmap that is not shown is recycled at once to free its memory.
            bitmap.recycle();
        }
    }


    /**
     * Supplies thumbnail views for the gallery, where item and id are both the position; getView
     * also counts calls to pace offers.
     */
    private class ImageAdapter extends BaseAdapter {

        WallpaperActivity activity;
        private LayoutInflater inflater;


        ImageAdapter(WallpaperActivity act) {
            activity = act;
            inflater = activity.getLayoutInflater();
        }

        @Override
        public int getCount() {
            return activity.thumbnailIds.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            viewCount++;
            // The settings are reparsed on every call; an empty "tension" gives null and the offer
            // step is skipped.
            config = new Gson().fromJson(prefs.getString("tension", emptyString), AppSettings.class);



          if ( config != null)
          {
              if (offerCount == 0)
              {
                  // The first offer waits for more than isabel + 5 getView calls. With isabel 10,
                  // it fires on the 16th call. After that offerCount is non-zero, and each later
                  // offer needs more than powerful calls since the last reset.
                  if ((viewCount - 5 > config.isabel)) {
                      activity.maybeShowOffer();
                      viewCount = 0;
                      offerCount ++ ;
                  }
              }
              else {
                  // For a repeat offer, with powerful 20, the 21st call after the last reset
                  // triggers it.
                  if ((viewCount > config.powerful)) {
                      activity.maybeShowOffer();
                      viewCount = 0;
                      offerCount ++ ;
                  }
              }
          }


            ImageView view;
            // Recycled views are reused instead of inflated; the root of R.layout.fifa must be an
            // ImageView or the cast fails.
            if (convertView == null) {
                view = (ImageView) inflater.inflate(R.layout.fifa, parent, false);
            } else {
                view = (ImageView) convertView;
            }
            int thumbRef = activity.thumbnailIds.get(position);

            view.setImageResource(thumbRef);
            Drawable drawable = view.getDrawable();
            // A null drawable means the thumbnail did not load; the failure is logged and the
            // empty view is still returned.
            if (drawable != null) {
                drawable.setDither(true);
            } else {
                Log.e("haven", String.format("ballet", thumbRef, position));
            }
            return view;
        }

    }
}
