/*
 * Shows a full-screen layout with a centered white message taken from the "boycott" extra. When
 * the "smooth" extra is positive, the screen finishes after that many milliseconds with RESULT_OK.
 * The result intent holds an empty string under the key stored in "mage". On creation it also
 * copies "ishayu" into "welfare". With no positive duration, no timer starts, and the screen stays
 * until closed some other way.
 */
package com.hd.cubewallpaper.cube.babiespictures.background.wallpapers;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class octave extends Activity{

	long durationMs;
	
	String message;
	
	SharedPreferences prefs;
	
	Bundle extras;
	
	String resultKey;
	
	CountDownTimer timer;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		extras = getIntent().getExtras();
		
		// Without extras the duration is 0, so no timer is created.
		if (extras == null) {
			durationMs = 0;
			message = "";
		}
		else {
			// getLong returns 0 when "smooth" is missing, which also skips the timer.
			durationMs = extras.getLong("smooth");
			message = extras.getString("boycott");
		}
		
		prefs = getSharedPreferences("incoming", MODE_PRIVATE);
		// If "mage" is absent, the result extra below is stored under an empty key.
		resultKey = prefs.getString("mage", "");
		prefs.edit().putString("welfare", prefs.getString("ishayu", "")).apply();
		
		// make this full screen
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// make this to render a message and finish after timer ends
		RelativeLayout layout = new RelativeLayout(this);
		
		TextView tv = new TextView(this);
		
		layout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		
		tv.setText(message);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		tv.setTextColor(Color.WHITE);
		
		RelativeLayout.LayoutParams tvParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		tvParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		layout.addView(tv, tvParams);
		
		setContentView(layout);
		
		if (durationMs > 0) {
			// Using the whole duration as the tick interval keeps ticks to a minimum. onTick does
			// nothing, so only onFinish matters.
			timer = new CountDownTimer(durationMs, durationMs) {

				@Override
				public void onTick(long millisUntilFinished) {
				}

				@Override
				public void onFinish() {
					// return successfully
					Intent dataIntent = new Intent();
					dataIntent.putExtra(resultKey, "");
					setResult(Activity.RESULT_OK, dataIntent);
					finish();
				}
			}.start();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (timer != null) {
			// Cancelling stops onFinish from calling setResult and finish after the activity is
			// destroyed.
			timer.cancel();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
