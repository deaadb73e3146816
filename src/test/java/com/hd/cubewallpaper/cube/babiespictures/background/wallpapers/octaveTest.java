/*
 * Drives the octave activity under Robolectric's paused main looper to test its timed close. Given
 * a smooth duration and a boycott message in its intent, octave shows the message, finishes
 * exactly when that duration runs out, and returns RESULT_OK with an extra under the mage key.
 * Without a duration it never finishes and leaves RESULT_CANCELED. Both tests call gallery()
 * before building the activity.
 */
package com.hd.cubewallpaper.cube.babiespictures.background.wallpapers;

import static com.hd.cubewallpaper.cube.babiespictures.background.wallpapers.App.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class octaveTest {

    @Test
    public void showsTheMessageThenReturnsOkWithTheMageKeyAfterSmoothMilliseconds() {
        gallery();
        Intent countdown = new Intent(RuntimeEnvironment.getApplication(), octave.class)
                .putExtra("smooth", 2000L).putExtra("boycott", get("shower"));
        octave activity = Robolectric.buildActivity(octave.class, countdown).create().get();
        ViewGroup layout = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(get("shower"), ((TextView) layout.getChildAt(0)).getText().toString());
        // Once octave is created, the value get returns for welfare must equal the one for ishayu.
        assertEquals(get("ishayu"), get("welfare"));
        // 1999 ms is one short of the 2000 ms smooth value, so octave must still be running; the
        // next 1 ms reaches the deadline.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1999));
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(shadowOf(activity).getResultIntent().hasExtra(get("mage")));
    }

    @Test
    public void withoutADurationItStaysAndSetsNoResult() {
        gallery();
        octave activity = Robolectric.buildActivity(octave.class).setup().get();
        // A full minute of idling shows that with no smooth extra, no close is ever scheduled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertFalse(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
