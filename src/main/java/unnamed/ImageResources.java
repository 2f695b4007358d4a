/*
 * Static state shared across the app's screens: the decoded photo set by MainActivity, and
 * drawable id tables indexed by button number less one, as the screen tests pair b3 with
 * backgrounds[2] and i2 with overlays[1].
 */
package unnamed;

import android.graphics.Bitmap;

import com.zalraria.dhamaka.frametwo.R;

/**
 * The photo picked at the start, and the drawables of the background and overlay scrollers.
 */
public class ImageResources
{
	/**
	 * Null until a photo decodes, and set back to null when decoding fails.
	 */
	public static Bitmap originalImage;

	/**
	 * Public and not final, so any code can replace or change these tables.
	 */
	public static int[] backgrounds = { R.drawable.bg1, R.drawable.bg2, R.drawable.bg3, R.drawable.bg4, R.drawable.bg5, R.drawable.bg6, R.drawable.bg7, R.drawable.bg8,
			R.drawable.bg9, R.drawable.bg10, R.drawable.bg11, R.drawable.bg12, R.drawable.bg13, R.drawable.bg14, R.drawable.bg15 };

	public static int[] overlays = { R.drawable.ov1, R.drawable.ov2, R.drawable.ov3, R.drawable.ov4, R.drawable.ov5, R.drawable.ov6, R.drawable.ov7, R.drawable.ov8,
			R.drawable.ov9, R.drawable.ov10, R.drawable.ov11, R.drawable.ov12, R.drawable.ov13, R.drawable.ov14, R.drawable.ov15, R.drawable.ov16,
			R.drawable.ov17, R.drawable.ov18, R.drawable.ov19, R.drawable.ov20, R.drawable.ov21, R.drawable.ov22, R.drawable.ov23, R.drawable.ov24,
			R.drawable.ov25, R.drawable.ov26, R.drawable.ov27, R.drawable.ov28, R.drawable.ov29, R.drawable.ov30, R.drawable.ov31, R.drawable.ov32,
			R.drawable.ov33, R.drawable.ov34, R.drawable.ov35, R.drawable.ov36, R.drawable.ov37, R.drawable.ov38, R.drawable.ov39, R.drawable.ov40,
			R.drawable.ov41, R.drawable.ov42, R.drawable.ov43, R.drawable.ov44, R.drawable.ov45, R.drawable.ov46, R.drawable.ov47, R.drawable.ov48 };
}
