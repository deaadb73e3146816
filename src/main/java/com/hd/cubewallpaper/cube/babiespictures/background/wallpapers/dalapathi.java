/*
 * A screen that fills eight title/subtitle pairs from string values in the "incoming" shared
 * preferences and gives each image a click handler that opens a package listing. On creation it
 * may also request an interstitial through AdManager, which happens when the stored click and
 * impression counts for slotId are below the limits parsed from the settings JSON. The URL
 * prefixes, storePackage and shareMimeType are read from preferences in onCreate. openInTargetApp
 * and the share menu item use those values later, so they rely on onCreate having run first. Every
 * activity result is forwarded to AdManager.
 */
package com.hd.cubewallpaper.cube.babiespictures.background.wallpapers;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.List;

public class dalapathi extends Activity {

	SharedPreferences.Editor prefsEditor;
	
	SharedPreferences prefs;
	
	String storePackage;
	
	String welfareValue;
	
	String slotId;

	String defaultValue;

	String viewUrlPrefix;

	String webUrlPrefix;
	
	String cultureUrl;
	
	String storeUrl;
	
	String shareMimeType;
	
	String trackingId;
	
	/**
	 * Finishes the activity, the same as the click listener on genes.
	 */
	public void exits(View v) {
		finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.accolades);

		findViewById(R.id.genes).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();				
			}
		});
		
		// Each key read below falls back to an empty string when absent.
		prefs = this.getSharedPreferences("incoming", Context.MODE_PRIVATE);
		
		defaultValue = "";
		// Every value here is read once, at creation. Changes made to these keys later are not
		// seen until the activity is recreated.
		welfareValue = prefs.getString("pragun", defaultValue);
		slotId = prefs.getString("rhetoric", defaultValue);
		viewUrlPrefix = prefs.getString("shared", defaultValue);
		webUrlPrefix = prefs.getString("passwords", defaultValue);
		cultureUrl = prefs.getString("strip", defaultValue);
		storeUrl = prefs.getString("cashmere", defaultValue);
		storePackage = prefs.getString("abhi", defaultValue);
		shareMimeType = prefs.getString("punishment", defaultValue);
		trackingId = prefs.getString("franco", defaultValue);
		
		// Copies the value of "pragun" into "welfare" in the same preferences file. An absent
		// "pragun" writes an empty string, and apply() saves it asynchronously.
		getSharedPreferences("incoming", Context.MODE_PRIVATE).edit().putString("welfare", welfareValue).apply();
		
        ((TextView)findViewById(R.id.senegal)).setText(prefs.getString("flirt", defaultValue));

        ((TextView)findViewById(R.id.provence)).setText(prefs.getString("terrorist", defaultValue));
        // Each of the eight tiles follows this pattern. Its title comes from its own key, its
        // second text always comes from "monthly", and its image opens the package name stored
        // under a separate key. That key is read when the image is clicked, not when the screen is
        // created.
        ImageView imageMetre = findViewById(R.id.metre);
        ((TextView)findViewById(R.id.answer)).setText(prefs.getString("monthly", defaultValue));
        imageMetre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openInTargetApp(dalapathi.this, prefs.getString("wednesdays", defaultValue));
            }
        });

        ((TextView)findViewById(R.id.cheap)).setText(prefs.getString("lawful", defaultValue));
        ImageView imageEste = findViewById(R.id.este);
        ((TextView)findViewById(R.id.evolving)).setText(prefs.getString("monthly", defaultValue));
        imageEste.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openInTargetApp(dalapathi.this, prefs.getString("macromedia", defaultValue));
            }
        });

        ((TextView)findViewById(R.id.rowan)).setText(prefs.getString("pushpesh", defaultValue));
        ImageView imageMilk = findViewById(R.id.milk);
        ((TextView)findViewById(R.id.tahoma)).setText(prefs.getString("monthly", defaultValue));
        imageMilk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openInTargetApp(dalapathi.this, prefs.getString("norma", defaultValue));
            }
        });

        ((TextView)findViewById(R.id.certainty)).setText(prefs.getString("inkjet", defaultValue));
        ImageView imageOjayit = findViewById(R.id.ojayit);
        ((TextView)findViewById(R.id.dharmachandra)).setText(prefs.getString("monthly", defaultValue));
        imageOjayit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openInTargetApp(dalapathi.this, prefs.getString("caucus", defaultValue));
            }
        });

        ((TextView)findViewById(R.id.roadmap)).setText(prefs.getString("granted", defaultValue));
        ImageView imageSur = findViewById(R.id.sur);
        ((TextView)findViewById(R.id.slower)).setText(prefs.getString("monthly", defaultValue));
        imageSur.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openInTargetApp(dalapathi.this, prefs.getString("incurred", defaultValue));
            }
        });

        ((TextView)findViewById(R.id.ongoing)).setText(prefs.getString("naive", defaultValue));
        ImageView imageBroadcasts = findViewById(R.id.broadcasts);
        ((TextView)findViewById(R.id.harshul)).setText(prefs.getString("monthly", defaultValue));
        imageBroadcasts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openInTargetApp(dalapathi.this, prefs.getString("westerns", defaultValue));
            }
        });

        ((TextView)findViewById(R.id.creek)).setText(prefs.getString("mackenzie", defaultValue));
        ImageView imagePerceive = findViewById(R.id.perceive);
        ((TextView)findViewById(R.id.wake)).setText(prefs.getString("monthly", defaultValue));
        imagePerceive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openInTargetApp(dalapathi.this, prefs.getString("dishes", defaultValue));
            }
        });

        ((TextView)findViewById(R.id.mcdowell)).setText(prefs.getString("consortium", defaultValue));
        ImageView imagePartition = findViewById(R.id.partition);
        ((TextView)findViewById(R.id.dumped)).setText(prefs.getString("monthly", defaultValue));
        imagePartition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openInTargetApp(dalapathi.this, prefs.getString("massage", defaultValue));
            }
        });

        RelativeLayout rl = findViewById(R.id.mainLL) ;
        rl.setBackgroundColor(Color.BLACK);
        
        // Gson yields null for an absent or empty "tension", which counts as settings with no
        // placements.
        AppSettings config = new Gson().fromJson(prefs.getString("tension", defaultValue), AppSettings.class);
        // The defaults created here leave textile41 null, and the check below replaces it.
        if (config == null) config = new AppSettings();
        
        // AdLimits splits this string, so null is replaced before it is passed on.
        if (config.textile41 == null) {
        	config.textile41 = "";
        }
        
        // Runs before the count queries and the interstitial request below.
        AdManager.init(this);
        
        AdLimits limits = new AdLimits(config.textile41);
        
        // An ad is requested only when four conditions all hold: both counts are below their
        // limits, "nabhomani" is below 1, and "smoked" is true. If the limits string did not
        // parse, both limits are 0, so any count of zero or more fails this test.
        if (AdManager.getClickCount(this, slotId) < limits.clickLimit && AdManager.getImpressionCount(this, slotId) < limits.impressionLimit && prefs.getLong("nabhomani", 0) < 1) {
            boolean smoked = prefs.getBoolean("smoked", false);
            if (smoked) {
            	// Receives countdown, every and capping. When parsing succeeded, every is at least
            	// 1.
            	if (AdManager.shouldShowAd(this, slotId, limits.countdown,
                        limits.every, limits.capping)) {
            		// The network name is set first, then loadInterstitial is called with the unit
            		// id, the delay and slotId.
            		AdManager.setNetworkName(limits.networkName);
            		AdManager.loadInterstitial(limits.adUnitId, this, limits.delay, slotId);
				}
            }
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.kimberly, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// action_share is the only item handled; any other item goes to super.
		switch (item.getItemId()) {
			case R.id.action_share:
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_SEND);
				// The shared text is webUrlPrefix directly followed by this app's package name,
				// with no separator.
				intent.putExtra(Intent.EXTRA_TEXT,
                        webUrlPrefix + getPackageName());
				// The MIME type comes from "punishment", so it is an empty string when that key is
				// absent.
				intent.setType(shareMimeType);
				startActivity(intent);
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * This builds viewUrlPrefix + packageName and prefers an activity of storePackage that
	 * handles it. Otherwise it opens webUrlPrefix + packageName with the default handler.
	 */
	public void openInTargetApp(Context context, String packageName) {
		// If viewUrlPrefix is empty, the URI is just the package name.
		Intent marketIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(viewUrlPrefix + packageName));

		PackageManager pManager = context.getPackageManager();
		List<ResolveInfo> appsList = pManager.queryIntentActivities(
				marketIntent, 0);
		boolean hit = false;

		// Only the first resolved activity whose app package equals storePackage is launched. If
		// none matches, hit stays false.
		for (ResolveInfo ri : appsList) {
			if (ri.activityInfo.applicationInfo.packageName.equals(storePackage)) {
				// open target market app
				ActivityInfo ai = ri.activityInfo;
				ComponentName component = new ComponentName(
						ai.applicationInfo.packageName, ai.name);
				// FLAG_ACTIVITY_NEW_TASK lets this method start the activity from a context that
				// is not an Activity. In this class it is always called with dalapathi.this.
				marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				marketIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
				marketIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				marketIntent.setComponent(component);
				context.startActivity(marketIntent);
				
				hit = true;
				
				break;
			}
		} 
		
		// The fallback uses webUrlPrefix, the same prefix as the share text, not viewUrlPrefix.
		if (!hit) {
			// open in browser
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webUrlPrefix + packageName)));
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every result is handed to AdManager.onResult, and super is not called.
		AdManager.onResult(requestCode, resultCode, data);
	}
	
}
