/*
 * Walks the launcher and the editing screen through Robolectric as a user would. It reads the
 * picker request, answers it with the given file and, when a screen opens, clicks each named view
 * in turn. For each tap it prints any new toast and every activity started. At the end it prints
 * the save folder's contents and whether the screen is finishing.
 */
package com.zalraria.dhamaka.frametwo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's start with Robolectric as the host; not a test, it prints and checks nothing.
 * mvn -q test -Dtest=Launch -Dphoto=<image file> -Dtaps=<view ids, comma-separated; back presses back>
 */
@RunWith(RobolectricTestRunner.class)
public class Launch
{
	@Test
	public void run()
	{
		// Runs AsyncTask work at once on the calling thread, so an effect's result is in place
		// before the tap's output prints.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		MainActivity launcher = Robolectric.setupActivity(MainActivity.class);
		Intent request = shadowOf(launcher).getNextStartedActivity();
		System.out.println("launcher asks: " + request.getAction() + " " + request.getType());
		shadowOf(launcher).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(System.getProperty("photo", "")))));
		Intent opened = shadowOf(launcher).getNextStartedActivity();
		// Nothing opens when the file did not decode, and the run stops there.
		System.out.println("launcher finished: " + launcher.isFinishing() + "; opens: " + (opened == null ? "nothing" : opened.getComponent().getShortClassName()));
		if (opened == null)
		{
			return;
		}
		SecondActivity screen = Robolectric.buildActivity(SecondActivity.class, opened).setup().get();
		for (String name : System.getProperty("taps", "").split(","))
		{
			if (name.isEmpty())
			{
				continue;
			}
			// Counted before the tap, so only a toast raised by this tap prints.
			int toasts = ShadowToast.shownToastCount();
			if (name.equals("back"))
			{
				screen.onBackPressed();
			}
			else
			{
				screen.findViewById(screen.getResources().getIdentifier(name, "id", screen.getPackageName())).performClick();
			}
			shadowOf(Looper.getMainLooper()).idle();
			System.out.println("tap " + name);
			if (ShadowToast.shownToastCount() > toasts)
			{
				System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
			}
			// Drains every start queued during the tap; for a chooser, the wrapped intent's
			// action, type and stream are printed too.
			for (Intent started; (started = shadowOf(screen).getNextStartedActivity()) != null;)
			{
				Intent inner = started.getParcelableExtra(Intent.EXTRA_INTENT);
				System.out.println("  starts: " + started.getAction() + (inner == null ? "" : " of " + inner.getAction() + " " + inner.getType() + " "
						+ inner.getParcelableExtra(Intent.EXTRA_STREAM)));
			}
		}
		String[] saved = new File("/sdcard/" + screen.getString(R.string.app_name)).list();
		System.out.println("save folder: " + (saved == null ? "none" : Arrays.toString(saved)));
		System.out.println("screen finished: " + screen.isFinishing());
	}
}
