/*
 * Drives MainActivity's four tabs by radio button and by swipe, and checks that the
 * notification-listener prompt leads to system settings. After setup it waits for the goal label
 * to fill, then checks that the pager and the radio group stay in step in both directions.
 */
package com.valrevia.k88.dtm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.telnevio.k88.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class MainActivityTest extends AppTest {

	@Test
	public void tabsSwitchByButtonAndSwipeAndPromptOpensListenerSettings() throws Exception {
		final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The goal label is filled later on the main looper, so the looper is run until it has
		// text. On a fresh install it reads the default 9000.
		idleUntil(() -> ((TextView) main.findViewById(R.id.tv_goal)).getText().length() > 0);
		assertEquals("9000", ((TextView) main.findViewById(R.id.tv_goal)).getText().toString());
		assertEquals("0 steps", ((TextView) main.findViewById(R.id.tv_steps)).getText().toString());

		ViewPager vp = (ViewPager) main.findViewById(R.id.vp);
		RadioGroup rg = (RadioGroup) main.findViewById(R.id.rg);
		int[] buttons = { R.id.rbtn_sport, R.id.rbtn_sleep, R.id.rbtn_rate, R.id.rbtn_settings };
		// The pages are visited out of order, so every click is a real change of page and the last
		// one returns to page 0.
		for (int page : new int[] { 3, 1, 2, 0 }) {
			main.findViewById(buttons[page]).performClick();
			idle();
			assertEquals(page, vp.getCurrentItem());
		}
		// Starting from page 0, each left swipe must move one page on and check the matching radio
		// button.
		for (int page = 1; page < 4; page++) {
			swipeLeft(vp);
			assertEquals(page, vp.getCurrentItem());
			assertEquals(buttons[page], rg.getCheckedRadioButtonId());
		}

		// The latest alert must be showing. Its positive button must start the system
		// notification-listener settings.
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(prompt.isShowing());
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", next.getAction());
	}

	private static void swipeLeft(ViewPager vp) {
		// Drags at mid height from 90% of the width down to 5%, in steps of 0.1, then idles so the
		// page change completes.
		float w = vp.getWidth(), y = vp.getHeight() / 2f;
		touch(vp, MotionEvent.ACTION_DOWN, w * 0.9f, y);
		for (float x = 0.8f; x > 0.05f; x -= 0.1f) {
			touch(vp, MotionEvent.ACTION_MOVE, w * x, y);
		}
		touch(vp, MotionEvent.ACTION_UP, w * 0.05f, y);
		idle();
	}
}
