/*
 * Tests the editing screen under Robolectric, each test starting from a fresh SecondActivity built
 * over a 40 x 20 photo placed in ImageResources.originalImage. Clicks go through tap, which then
 * idles the main looper, and AsyncTask work runs on the calling thread, so each result is in place
 * when the next line checks it. Colours are read by drawing image1 into a bitmap. Ad behaviour
 * comes from the shadow interstitial where a test asks for it, and tearDown clears the save
 * folder.
 */
package com.zalraria.dhamaka.frametwo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import unnamed.ImageResources;

@RunWith(RobolectricTestRunner.class)
public class SecondActivityTest
{
	/**
	 * The folder the save and share tests expect; tearDown empties and deletes it, then tries its
	 * parent.
	 */
	static final File SAVE_FOLDER = new File("/sdcard/FrameTwo");

	SecondActivity activity;

	/** An interstitial that the ad server fills at each request and that the user closes as soon as it shows. */
	@Implements(InterstitialAd.class)
	public static class ShadowFilledInterstitial
	{
		/**
		 * The shadowed InterstitialAd itself, so show can reach the listener set on it.
		 */
		@RealObject
		InterstitialAd interstitial;
		/**
		 * Tests clear this to act as an ad that did not load.
		 */
		boolean loaded;

		@Implementation
		protected void loadAd(AdRequest request)
		{
			loaded = true;
		}

		@Implementation
		protected boolean isLoaded()
		{
			return loaded;
		}

		@Implementation
		protected void show()
		{
			// Cleared before the listener runs, so a load that the listener requests sets it
			// again.
			loaded = false;
			interstitial.getAdListener().onAdClosed();
		}
	}

	@Before
	public void setUp()
	{
		// a 40 x 20 photo, red on the left half and blue on the right
		Bitmap photo = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.BLUE);
		Canvas canvas = new Canvas(photo);
		// Clipping to the left 20 columns makes the left half red over the blue.
		canvas.clipRect(0, 0, 20, 20);
		canvas.drawColor(Color.RED);
		ImageResources.originalImage = photo;
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		activity = Robolectric.setupActivity(SecondActivity.class);
	}

	@After
	public void tearDown()
	{
		File[] files = SAVE_FOLDER.listFiles();
		if (files != null)
		{
			for (File f : files)
			{
				f.delete();
			}
		}
		SAVE_FOLDER.delete();
		// File.delete removes a directory only when it is empty, so /sdcard stays if anything else
		// is in it.
		SAVE_FOLDER.getParentFile().delete();
	}

	void tap(int id)
	{
		activity.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The colour that image1 shows at the given fraction of its width, the given pixels above halfway down. */
	int shown(double fraction, int above)
	{
		View image1 = activity.findViewById(R.id.image1);
		Bitmap drawn = Bitmap.createBitmap(image1.getWidth(), image1.getHeight(), Bitmap.Config.ARGB_8888);
		image1.draw(new Canvas(drawn));
		// Draws image1 as the screen would and samples one pixel; above counts pixels upward from
		// the middle row.
		return drawn.getPixel((int) (image1.getWidth() * fraction), image1.getHeight() / 2 - above);
	}

	int shown(double fraction)
	{
		return shown(fraction, 0);
	}

	static int blend(int base, int overlay)
	{
		// The expected colour for an overlay over the base at 70 parts in 255, with integer
		// division; red under a black overlay gives 185, 0, 0.
		return Color.rgb((Color.red(base) * 185 + Color.red(overlay) * 70) / 255, (Color.green(base) * 185 + Color.green(overlay) * 70) / 255,
				(Color.blue(base) * 185 + Color.blue(overlay) * 70) / 255);
	}

	static void assertColor(int expected, int actual)
	{
		// Each channel may be off by 2 to absorb rounding in scaling and blending; alpha is not
		// compared.
		assertTrue(Integer.toHexString(expected) + " ~ " + Integer.toHexString(actual), Math.abs(Color.red(expected) - Color.red(actual)) <= 2
				&& Math.abs(Color.green(expected) - Color.green(actual)) <= 2 && Math.abs(Color.blue(expected) - Color.blue(actual)) <= 2);
	}

	@Test
	public void sideButtonsOpenOnePanelAndASecondTapClosesIt()
	{
		tap(R.id.side_effect);
		assertEquals(View.VISIBLE, activity.h_scroll_effect.getVisibility());
		// Opening another panel hides the open one, and tapping the open panel's button again
		// hides it.
		tap(R.id.side_frame);
		assertEquals(View.VISIBLE, activity.h_scroll_bg.getVisibility());
		assertEquals(View.GONE, activity.h_scroll_effect.getVisibility());
		tap(R.id.side_overlay);
		assertEquals(View.VISIBLE, activity.h_scroll_overlay.getVisibility());
		assertEquals(View.GONE, activity.h_scroll_bg.getVisibility());
		tap(R.id.side_overlay);
		assertEquals(View.GONE, activity.h_scroll_overlay.getVisibility());
	}

	@Test
	public void backgroundButtonSetsItsBackgroundAndClosesThePanel()
	{
		tap(R.id.side_frame);
		tap(R.id.b3);
		Bitmap shown = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.img_main_background)).getDrawable()).getBitmap();
		// b3 maps to backgrounds[2]; only the top-left pixel is compared.
		assertEquals(BitmapFactory.decodeResource(activity.getResources(), ImageResources.backgrounds[2]).getPixel(0, 0), shown.getPixel(0, 0));
		assertEquals(View.GONE, activity.h_scroll_bg.getVisibility());
	}

	@Test
	public void effectRunsOnTheOriginalAndShowsTheResult()
	{
		// At a quarter of the width, the fitted photo shows its red half.
		assertColor(Color.RED, shown(0.25));
		tap(R.id.side_effect);
		tap(R.id.effect_invert);
		// Inverting red gives cyan, and inverting the blue on the right gives yellow.
		assertColor(Color.CYAN, shown(0.25));
		assertColor(Color.YELLOW, shown(0.75));
		assertFalse(activity.progressDialog.isShowing());
		assertEquals(View.GONE, activity.h_scroll_effect.getVisibility());
		// a second effect starts again from the original, not from the inverted photo
		tap(R.id.effect_grayscale);
		// Grey of pure red is 0.299 x 255 = 76.2, rounded to 76; grey of cyan would be about 179.
		assertColor(Color.rgb(76, 76, 76), shown(0.25));
	}

	@Test
	public void overlayBlendsOverThePhotoAndOverTheEffect()
	{
		int overlay = BitmapFactory.decodeResource(activity.getResources(), ImageResources.overlays[1]).getPixel(0, 0);
		tap(R.id.side_overlay);
		tap(R.id.i2);
		// temp_img_overlay is checked directly, and again through the drawn view.
		assertColor(blend(Color.RED, overlay), activity.temp_img_overlay.getPixel(5, 5));
		assertColor(blend(Color.RED, overlay), shown(0.25));
		assertEquals(View.GONE, activity.h_scroll_overlay.getVisibility());
		// Tapped without opening the effect panel first; the overlay tapped next must then blend
		// over cyan, not red.
		tap(R.id.effect_invert);
		tap(R.id.i2);
		assertColor(blend(Color.CYAN, overlay), activity.temp_img_overlay.getPixel(5, 5));
	}

	/** A touch event at half the view's height with a pointer at each x. */
	MotionEvent touch(int action, float... xs)
	{
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xs.length];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
		for (int i = 0; i < xs.length; i++)
		{
			properties[i] = new MotionEvent.PointerProperties();
			// Pointer ids run from 0 to n - 1 in the order of xs, so index and id agree.
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xs[i];
			coords[i].y = activity.view1.getHeight() / 2f;
		}
		long t = SystemClock.uptimeMillis();
		// Both times are now, both precisions are 1 and the remaining fields are 0.
		return MotionEvent.obtain(t, t, action, xs.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	@Test
	public void dragMovesThePhotoAndShowsTheBorderOnlyDuringTheTouch()
	{
		View border = activity.findViewById(R.id.border);
		int width = activity.view1.getWidth();
		activity.view1.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, width * 0.25f));
		assertEquals(View.VISIBLE, border.getVisibility());
		// A move of half the width to the right; the red half, from 0 to 0.5 of the width, should
		// then cover 0.8.
		activity.view1.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, width * 0.75f));
		activity.view1.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, width * 0.75f));
		assertEquals(View.GONE, border.getVisibility());
		// the red half moved right by half the width
		assertColor(Color.RED, shown(0.8));
		// after an effect the photo is back in its fitted place
		tap(R.id.effect_invert);
		assertColor(Color.CYAN, shown(0.25));
		assertColor(Color.YELLOW, shown(0.75));
	}

	@Test
	public void pinchScalesThePhoto()
	{
		float middle = activity.view1.getWidth() / 2f;
		// a row above the fitted photo shows nothing until the photo grows past it
		int above = activity.view1.getWidth() / 3;
		// The fitted 2:1 photo reaches at most width / 4 above the middle, so the row width / 3
		// above is transparent, which reads as 0.
		assertEquals(0, shown(0.25, above));
		activity.view1.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, middle - 20));
		// POINTER_DOWN for pointer index 1, shifted into the action's index bits.
		activity.view1.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, middle - 20, middle + 20));
		// The span between the fingers grows from 60 to 400 pixels in steps of 20, after the 40 at
		// the second finger's down.
		for (int spread = 30; spread <= 200; spread += 10)
		{
			activity.view1.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, middle - spread, middle + spread));
		}
		activity.view1.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, middle - 200, middle + 200));
		activity.view1.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, middle - 200));
		// Scaling is about the middle, so a quarter of the width stays on the red half while the
		// photo now covers the higher row.
		assertColor(Color.RED, shown(0.25, above));
	}

	/** The one file in the save folder, checked to be a JPEG of relSave's size. */
	File savedFile()
	{
		File[] files = SAVE_FOLDER.listFiles();
		// Exactly one file is expected, so each test must start from an empty folder, which
		// tearDown leaves behind.
		assertEquals(1, files.length);
		assertTrue(files[0].getName(), files[0].getName().matches("\\d{8}_\\d{6}_Image\\.jpg"));
		Bitmap saved = BitmapFactory.decodeFile(files[0].getPath());
		assertEquals(activity.relSave.getWidth(), saved.getWidth());
		assertEquals(activity.relSave.getHeight(), saved.getHeight());
		assertEquals("Image Saved Successfully", ShadowToast.getTextOfLatestToast());
		return files[0];
	}

	@Test
	@Config(shadows = ShadowFilledInterstitial.class)
	public void saveWritesTheJpegThroughTheInterstitialAndWithoutOne()
	{
		tap(R.id.side_save);
		// The first file is deleted so that the second save can again be the folder's only file.
		savedFile().delete();
		// The private interstitial field is read by reflection and its shadow extracted, so that
		// loaded can be cleared.
		ShadowFilledInterstitial interstitial = Shadow.extract(ReflectionHelpers.getField(activity, "interstitial"));
		// With no loaded ad, the save must still write its file.
		interstitial.loaded = false;
		tap(R.id.side_save);
		savedFile();
	}

	@Test
	@Config(shadows = ShadowFilledInterstitial.class)
	public void shareSendsTheSavedJpeg()
	{
		tap(R.id.side_share);
		File saved = savedFile();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Share Image", chooser.getStringExtra(Intent.EXTRA_TITLE));
		// The chooser wraps the SEND intent under EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/jpeg", send.getType());
		assertEquals(Uri.fromFile(saved), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void shareSendsNothingWhenTheJpegCannotBeWritten() throws IOException
	{
		// a file where the save folder should be
		SAVE_FOLDER.getParentFile().mkdirs();
		// A plain file at the folder's path makes writing inside it fail.
		SAVE_FOLDER.createNewFile();
		tap(R.id.side_share);
		assertEquals("Image Not Saved", ShadowToast.getTextOfLatestToast());
		// No chooser is started when the save fails.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	@Config(shadows = ShadowFilledInterstitial.class)
	public void backAfterASaveClosesTheInterstitialThenFinishesAndRequestsAnother()
	{
		InterstitialAd interstitial = ReflectionHelpers.getField(activity, "interstitial");
		tap(R.id.side_save);
		assertTrue(interstitial.isLoaded());
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
		// Still loaded once the screen is finishing; with this shadow, a shown ad stays loaded
		// only if a new load was requested after it closed.
		assertTrue(interstitial.isLoaded());
	}

	@Test
	public void backWithoutAnInterstitialFinishesAtOnce()
	{
		// offline, the ad library's interstitial never loads
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}
}
