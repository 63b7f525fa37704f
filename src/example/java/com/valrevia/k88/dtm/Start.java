/*
 * Finds the launch activity through the package manager instead of naming it, starts it under
 * Robolectric, and runs the main looper for about a second so queued work can finish. It then
 * prints five text fields and whether the latest alert dialog is showing. Last, it draws the whole
 * window into a bitmap.
 */
package com.valrevia.k88.dtm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: plays the phone's launcher, opens the app's launch activity, lets it settle, prints
 * what the Sport tab shows and writes a screenshot to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		// The launcher intent comes from the manifest, so this keeps working if the launch
		// activity changes.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.valrevia.k88.dtm");
		// asSubclass rejects a class that is not an Activity. setup() takes the activity through
		// create, start and resume, so its views exist.
		Activity main = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
				.setup().get();
		// Fifty rounds of idling plus 20 ms sleeps give about one second of real time. Results
		// that reach the main looper later in that second still run before the views are read.
		for (int i = 0; i < 50; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		System.out.println("Launched " + main.getClass().getName());
		// Each id must name a TextView in the launched activity's layout, or the cast below fails.
		for (int id : new int[] { R.id.tv_day, R.id.tv_steps, R.id.tv_goal, R.id.tv_distance, R.id.tv_calories }) {
			System.out.println("  " + main.getResources().getResourceEntryName(id) + ": "
					+ ((TextView) main.findViewById(id)).getText());
		}
		System.out.println("Notification-access dialog showing: " + ShadowAlertDialog.getLatestAlertDialog().isShowing());

		View root = main.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size. The NATIVE graphics mode makes draw
		// produce real pixels.
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		// The path is relative to the working directory, and the target folder must already exist
		// or opening the stream throws.
		File png = new File("target/start.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			// PNG is lossless, so Android ignores the quality value of 100.
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: " + png.getAbsolutePath());
	}
}
