/*
 * Reads many strings and counters from the "incoming" preferences, fills a layout with two
 * buttons, a close button and a rating bar, and uses those counters plus AppSettings parsed from
 * the "tension" JSON to decide whether to show a rating prompt, load an interstitial under
 * primaryTag and preload one under secondaryTag. The first button opens a link for this app's
 * package, opens cultureUrl, or starts dalapathi. The second button shows the secondary ad when
 * its checks pass and otherwise closes the activity. The "welfare" key is shared state: onCreate,
 * onDestroy and onResume write welfareValue, the first button writes returnWelfare before leaving,
 * and onResume compares the stored value to decide whether to stay or finish.
 */
package com.hd.cubewallpaper.cube.babiespictures.background.wallpapers;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;

import java.util.List;

public class padres extends Activity
{
	/**
	 * The "incoming" preferences. The field is re-fetched after writes so later reads use the
	 * current instance.
	 */
	SharedPreferences prefs;
	/**
	 * In-memory copy of the "shape" counter, kept in step with the stored value when the
	 * single-button layout is applied. Once it reaches 5, the rating prompt and the first button's
	 * open-link branch stop being reached.
	 */
	long shapeCount;
	/**
	 * Baseline written to "welfare" on create, destroy and each later resume. onResume keeps the
	 * activity only when "welfare" matches this or one of the other welfare strings.
	 */
	String welfareValue;
	String primaryTag;
	String secondaryTag;
	String  studyingText;
	String briefingText;
	String storePackage;
	String wrapperText;
	String wingedText,residenceText,restoredText,dollText,viewUrlPrefix,webUrlPrefix,cultureUrl,cashmereText,arhantText,farmingText,sourcesText,itemsTag;
	SharedPreferences.Editor editor;
	/**
	 * Copies of long counters read once in onCreate. nabhomaniCount is raised together with its
	 * stored key when the first button opens the link.
	 */
	long hafizCount,islandersCount,nabhomaniCount,wittyCount,settlingCount,akshathCount;
	private InterstitialAd interstitialAd;
	/**
	 * Reset in onCreate and raised on each onResume. A value above 1 means the activity is
	 * resuming after having been left, not just starting.
	 */
	long resumeCount;
	String firstWelfare,secondWelfare,returnWelfare;
	AppSettings settings;
	Button firstButton, secondButton;
	String darlingText, jumperText;
	/**
	 * Parsed from the "accept" preference and added to the intent that the first button builds
	 * from cultureUrl.
	 */
	int intentFlags;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		resumeCount= 0;

		settings = new AppSettings();
		prefs = this.getSharedPreferences("incoming", Context.MODE_PRIVATE);
		welfareValue=prefs.getString("anjuman","");
		primaryTag=prefs.getString("snehin", "");
		secondaryTag=prefs.getString("cursor", "");
		firstWelfare=prefs.getString("ishayu","");
		secondWelfare=prefs.getString("hourly","");
		returnWelfare=prefs.getString("alright","");
		itemsTag=prefs.getString("items","");
		studyingText=prefs.getString("studying","");
		briefingText=prefs.getString("briefing","");
		storePackage=prefs.getString("abhi","");
		sourcesText="";
		arhantText=prefs.getString("arhant","");
		farmingText=prefs.getString("farming","");
		wrapperText=prefs.getString("wrapper","");
		wingedText=prefs.getString("winged","");
		residenceText=prefs.getString("residence","");
		restoredText=prefs.getString("restored","");
		dollText=prefs.getString("doll","");
		viewUrlPrefix=prefs.getString("shared","");
		webUrlPrefix=prefs.getString("passwords","");
		cultureUrl=prefs.getString("strip","");
		cashmereText=prefs.getString("cashmere","");
		darlingText=prefs.getString("darling","");
		jumperText=prefs.getString("jumper","");
		// Integer.parseInt throws NumberFormatException unless "accept", or darlingText when
		// "accept" is absent, holds a decimal integer, so that key must contain a number.
		intentFlags=Integer.parseInt(prefs.getString("accept",darlingText));
		SharedPreferences.Editor edit=getSharedPreferences("incoming", Context.MODE_PRIVATE).edit();
		// Sets "welfare" to the baseline. apply updates the in-memory preferences at once, so
		// onResume's reads see it without waiting for the disk write.
		edit.putString("welfare",welfareValue).apply();

		final Gson gson = new Gson();
		final String json = prefs.getString("tension", "");
		// Supplies textile31 and textile32, which AdLimits parses into per-placement limits, and
		// zimbabwe and ekanath, which the rating prompt condition uses.
		AppSettings appSettings= gson.fromJson(json, AppSettings.class);
		hafizCount=prefs.getLong("hafiz",0);
		wittyCount=prefs.getLong("witty",0);
		islandersCount=prefs.getLong("islanders",0);
		settlingCount=prefs.getLong("settling",0);
		akshathCount=prefs.getLong("akshath",0);
		nabhomaniCount=prefs.getLong("nabhomani",0);
		shapeCount=prefs.getLong("shape",0);
		setContentView(R.layout.sticky);


		firstButton=findViewById(R.id.ripper);
		firstButton.setText(prefs.getString("pamela", ""));
		secondButton=findViewById(R.id.windsor);
		secondButton.setText(prefs.getString("turn", ""));
		FirstClickListener firstListener=new FirstClickListener(this);
		firstButton.setOnClickListener(firstListener);
		secondButton.setOnClickListener(new SecondClickListener(this));
		boolean loadFirstAd;
		Button closeButton=findViewById(R.id.enormous);
		RatingBar ratingBar = findViewById(R.id.stereo);
		// Hidden by default; only the rating-prompt branch below makes it visible.
		ratingBar.setVisibility(View.GONE);


		CloseListener closeListener=new CloseListener(this);
		closeButton.setOnClickListener(closeListener);

		// A missing textile31 becomes "" before it is passed to AdLimits.
		if(appSettings.textile31==null) appSettings.textile31="";
		AdManager.init(this);
		AdLimits firstLimits=new AdLimits(appSettings.textile31);

		// All five checks must pass. && short-circuits, so shouldShowAd runs only when the counts
		// and flags before it already pass.
		if(AdManager.getClickCount(this, primaryTag)<firstLimits.clickLimit&&
				AdManager.getImpressionCount(this, primaryTag)<firstLimits.impressionLimit &&
				prefs.getLong("nabhomani", 0)<1&&
				prefs.getBoolean("smoked", false)&&
				AdManager.shouldShowAd(this, primaryTag, firstLimits.countdown, firstLimits.every, firstLimits.capping))
		{
			loadFirstAd=true;
		}else
		{
			loadFirstAd=false;
		}


		// Shows the rating prompt only when itemsTag has no clicks, no first ad is being loaded,
		// the link has not been opened yet (nabhomaniCount 0) and shape is below 5. With shape 4
		// it shows; with shape 5 it does not.
		if(AdManager.getClickCount(this,itemsTag)==0&& !loadFirstAd && nabhomaniCount <1 && shapeCount<5) {

			TextView promptView=findViewById(R.id.dale);
			promptView.setText(prefs.getString("predictive",""));
			ratingBar.setVisibility(View.VISIBLE);
			appSettings=gson.fromJson(json,AppSettings.class);
			if(appSettings.textile32==null)appSettings.textile32="";

			// Either disjunct enables the single-button layout. For example, islanders 10 plus
			// settling 6 is 16, above 15, and hafiz 1 plus witty 1 is 2, above 1, so the layout
			// applies regardless of zimbabwe and ekanath.
			if(((!prefs.getBoolean("smoked", false)||AdManager.getClickCount(this,itemsTag)==0)&&hafizCount+wittyCount>appSettings.zimbabwe&&appSettings.ekanath.equals(jumperText))||(islandersCount+settlingCount>15&&hafizCount+wittyCount>1))
			{
				// Hide the second button and center the first one
				this.findViewById(R.id.windsor).setVisibility(View.GONE);
				Button btn=this.findViewById(R.id.ripper);
				RelativeLayout.LayoutParams lp= (RelativeLayout.LayoutParams) btn.getLayoutParams();
				// A rule value of 0 removes ALIGN_PARENT_RIGHT so that CENTER_IN_PARENT can take
				// effect.
				lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
				lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
				btn.setLayoutParams(lp);

				editor = prefs.edit();
				// Counts how often the single-button layout was shown; after the fifth time the
				// check above stops passing.
				editor.putLong("shape", prefs.getLong("shape",0)+1);
				editor.apply();
				prefs=getSharedPreferences("incoming",Context.MODE_PRIVATE);
				shapeCount++;
			}


		}else
		{
			TextView promptView=findViewById(R.id.dale);
			// Without the prompt, another text is shown and the rating bar stays hidden.
			promptView.setText(prefs.getString("twentieth",""));
		}


		TextView headingView=findViewById(R.id.greenwich);
		headingView.setText(prefs.getString("woodward",""));
		TextView resultView=findViewById(R.id.toby);
		resultView.setText(prefs.getString("swetaketu",""));


		if(loadFirstAd)
		{
			// The network name is set before each load, because the second preload below sets its
			// own name afterwards.
			AdManager.setNetworkName(firstLimits.networkName);
			AdManager.loadInterstitial(firstLimits.adUnitId, this, firstLimits.delay,primaryTag);
		}

		{
			// This runs whether or not loadFirstAd held; it uses the secondary tag and the textile32
			// limits.
			if(appSettings.textile32==null)appSettings.textile32="";
			AdLimits secondLimits=new AdLimits(appSettings.textile32);
			// Unlike the first check, shouldShowAd is not consulted here. The ad is only
			// preloaded, and SecondClickListener applies the full check before showing it.
			if(AdManager.getClickCount(this,secondaryTag)<secondLimits.clickLimit&&
					AdManager.getImpressionCount(this,secondaryTag)<secondLimits.impressionLimit&&
					prefs.getLong("nabhomani", 0)<1&&
					prefs.getBoolean("smoked", false))
			{
				AdManager.setNetworkName(secondLimits.networkName);
				AdManager.preloadAd(secondLimits.adUnitId, this, secondaryTag);
			}
		}
	}

	@Override
	protected void onDestroy()
	{
		SharedPreferences.Editor edit=getSharedPreferences("incoming", Context.MODE_PRIVATE).edit();
		// Restores the baseline so that a stale returnWelfare does not outlive this instance.
		edit.putString("welfare",welfareValue).apply();


		super.onDestroy();
	}

	@Override
	protected void onResume()
	{

		super.onResume();
		resumeCount++;
		// The first onResume directly follows onCreate and does nothing. Only returns to the
		// activity are handled.
		if(resumeCount >1)
		{


				boolean quitFlag = false;

				if(resumeCount >1)
				{
					// Matches are tried in the order firstWelfare, secondWelfare, welfareValue,
					// and the first match decides. If none matches, quitFlag stays false and the
					// activity finishes.
					if(getSharedPreferences("incoming", Context.MODE_PRIVATE).getString("welfare","").equals(firstWelfare))
					{
						quitFlag=true;
					}else if(getSharedPreferences("incoming", Context.MODE_PRIVATE).getString("welfare","").equals(secondWelfare))
					{
						// For secondWelfare, quitFlag becomes true only when lastShownPlacement equals
						// primaryTag; the empty secondaryTag branch leaves it false.
						if(!AdManager.lastShownPlacement.equals(primaryTag))
						{
							if(AdManager.lastShownPlacement.equals(secondaryTag))
							{

							}else
							{
								quitFlag=false;
							}
						}else
						{
							quitFlag=true;
						}
					}else if(getSharedPreferences("incoming", Context.MODE_PRIVATE).getString("welfare","").equals(welfareValue))
					{
						quitFlag=true;
					}
				}



				// When the activity stays, a secondary ad is kept ready. A ready ad for another
				// placement is destroyed and replaced, and one is preloaded if none is ready.
				if(quitFlag)
				{
					Gson gson=new Gson();
					String json=prefs.getString("tension","");
					AppSettings appSettings=gson.fromJson(json,AppSettings.class);
					if(appSettings.textile32==null)appSettings.textile32="";
					AdLimits secondLimits=new AdLimits(appSettings.textile32);
					if(AdManager.getClickCount(this, secondaryTag)<secondLimits.clickLimit &&
							AdManager.getImpressionCount(this, secondaryTag)<secondLimits.impressionLimit &&
							prefs.getLong("nabhomani",0)<1&&
							prefs.getBoolean("smoked", false))
					{
					if(AdManager.isAdReady(this))
						{
							if(!AdManager.lastAdPlacement.equals(secondaryTag))
							{
								AdManager.destroyAds(this);
								AdManager.setNetworkName(secondLimits.networkName);
								AdManager.preloadAd(secondLimits.adUnitId, this, secondaryTag);
							}
					}else
						{
							AdManager.setNetworkName(secondLimits.networkName);
							AdManager.preloadAd(secondLimits.adUnitId, this, secondaryTag);
						}
					}
				}

				// Both outcomes reset "welfare" to the baseline, so the next resume is judged
				// against welfareValue unless the first button writes it again.
				if(!quitFlag)
				{
					SharedPreferences.Editor edit=getSharedPreferences("incoming", Context.MODE_PRIVATE).edit();
					edit.putString("welfare",welfareValue).apply();
						finish();
				}else
				{

					SharedPreferences.Editor edit=getSharedPreferences("incoming", Context.MODE_PRIVATE).edit();
					edit.putString("welfare",welfareValue).apply();
				}


		}

	}
/**
 * Opens viewUrlPrefix + s in the activity from the storePackage package when one resolves,
 * otherwise webUrlPrefix + s with any handler. Callers catch ActivityNotFoundException from either
 * start.
 */
public void openInTargetApp(Context context, String s)
{
	// queryIntentActivities lists every activity that can handle the view URI. The loop starts the
	// first one whose package equals storePackage.
	Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
	Uri.parse(viewUrlPrefix+s));
	final PackageManager packageManager = context.getPackageManager();
	List<ResolveInfo> appList = packageManager.queryIntentActivities(intent, 0);
	boolean appFound=false;
	// Search appList for the preferred package
	for (ResolveInfo resolvedApp : appList)
	{
		if (resolvedApp.activityInfo.applicationInfo.packageName.equals(storePackage))
		{
			ComponentName componentName = new ComponentName(
					resolvedApp.activityInfo.applicationInfo.packageName,
					resolvedApp.activityInfo.name);
			// NEW_TASK allows starting from any Context, not only an Activity. The explicit
			// component keeps another handler from being chosen.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
	        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.setComponent(componentName);
			context.startActivity(intent);
			appFound=true;
			break;
		}
	}
	// No activity from storePackage matched, so the web form is opened with whatever handler the
	// system picks.
	if(!appFound)
		context.startActivity(new Intent( Intent.ACTION_VIEW, Uri.parse(webUrlPrefix+s)));
}
	/**
	 * Closes the activity without any ad check.
	 */
	class CloseListener implements Button.OnClickListener
	{
		final padres activity;
		CloseListener(padres activity)
		{
			this.activity=activity;
		}

		@Override
		public void onClick(View v) {
			activity.finish();
		}
}

	/**
	 * AppSettings is parsed once, when the listener is built in onCreate, so its indictment value
	 * does not follow later changes to "tension".
	 */
	class FirstClickListener implements Button.OnClickListener
	{
		final padres activity;
		AppSettings appSettings;
		FirstClickListener(padres activity)
		{
			this.activity=activity;
			Gson gson=new Gson();
			String json=prefs.getString("tension","");
			appSettings=gson.fromJson(json, AppSettings.class);

		}

		@Override
		public void onClick(View v)
		{
			// The same counter check that governs the rating prompt. On success the link opens and
			// nabhomani is raised, so later clicks and later onCreate calls take the other
			// branches.
			if(AdManager.getClickCount(activity,itemsTag)==0 && activity.nabhomaniCount <1 && activity.shapeCount<5)
			{
				try
				{
					openInTargetApp(activity, activity.getPackageName());
					editor = activity.prefs.edit();
					editor.putLong("nabhomani", activity.prefs.getLong("nabhomani",0)+1);
					editor.apply();
					// Assigns the outer activity's prefs field, because this inner class shares
					// it.
					prefs=activity.getSharedPreferences("incoming",Context.MODE_PRIVATE);
					activity.nabhomaniCount+=1;
				}catch(android.content.ActivityNotFoundException anfe)
				{
					activity.finish();
				}
			}else if((((activity.hafizCount+activity.wittyCount)%2)==0 && appSettings.indictment.toLowerCase().equals(studyingText)) || appSettings.indictment.toLowerCase().equals( briefingText))
			{
				// Reached when indictment in lower case equals briefingText, or equals studyingText
				// while hafiz + witty is even (for example 3 + 1 = 4).
				Intent intent=new Intent(android.content.Intent.ACTION_VIEW,Uri.parse(cultureUrl+activity.prefs.getString("cultures","")));
				intent.addFlags(intentFlags);
				try {

					// Written before leaving so that onResume, when the user returns, finds
					// returnWelfare and decides from it whether the activity stays.
					getSharedPreferences("incoming", Context.MODE_PRIVATE).edit().putString("welfare",returnWelfare).apply();
					activity.startActivity(intent);
				}catch (android.content.ActivityNotFoundException anfe)
				{
					activity.finish();
				}
			}else
			{
				// Fallback when neither the link nor the cultureUrl branch applies.
				Intent intent=new Intent(activity,dalapathi.class);
				activity.startActivity(intent);
			}
		}
	}

/**
 * Parses AppSettings again on every click, so it always uses the current "tension" value.
 */
class SecondClickListener implements Button.OnClickListener
{
	final padres activity;
	SecondClickListener(padres activity)
	{
		this.activity=activity;
	}

	@Override
	public void onClick(View v)
	{
		Gson gson=new Gson();
		String json=prefs.getString("tension","");
		AppSettings appSettings=gson.fromJson(json, AppSettings.class);
		if(appSettings.textile32==null)appSettings.textile32="";
		AdLimits secondLimits=new AdLimits(appSettings.textile32);
		// The same gate as loadFirstAd in onCreate, but with the secondary tag and the textile32 limits;
		// any failing check closes the activity.
		if(AdManager.getClickCount(activity,secondaryTag)<secondLimits.clickLimit &&
				AdManager.getImpressionCount(activity,secondaryTag)<secondLimits.impressionLimit &&
				prefs.getLong("nabhomani", 0)<1&&
				prefs.getBoolean("smoked", false)&&
				AdManager.shouldShowAd(activity, secondaryTag, secondLimits.countdown, secondLimits.every, secondLimits.capping))
		{
			// An ad that passes every check but is not ready yet still closes the activity instead
			// of waiting for it.
			if(AdManager.isAdReady(activity))
			{
				AdManager.showAd(activity,secondLimits.delay, secondaryTag);
			}else
			{
				activity.finish();
			}
		}else
		{
			activity.finish();
		}
	}
}
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    // super is not called; the result goes only to AdManager.onResult.
    AdManager.onResult(requestCode, resultCode, data);
  }

}
