/*
 * Runs each public filter once on a small bitmap and compares the top-left pixel with a
 * hand-worked value, allowing two levels per channel and requiring alpha to be kept. The grey
 * corner checks the blur's edge handling and the hue filters, and the last lines check that the
 * source is unchanged.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageFiltersTest
{
	static final int COLOUR = Color.argb(200, 200, 100, 40), GREY = Color.rgb(90, 90, 90);

	final ImageFilters filters = new ImageFilters();

	/** A 4 x 4 bitmap of the colour with a grey pixel in its last corner. */
	static Bitmap source()
	{
		Bitmap src = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		// Not premultiplied, so alpha 200 does not alter the channels as stored and read back.
		src.setPremultiplied(false);
		src.eraseColor(COLOUR);
		src.setPixel(3, 3, GREY);
		return src;
	}

	static void assertPixel(int r, int g, int b, Bitmap out)
	{
		int p = out.getPixel(0, 0);
		assertEquals(Color.alpha(COLOUR), Color.alpha(p));
		String got = Color.red(p) + "," + Color.green(p) + "," + Color.blue(p);
		assertTrue(got, Math.abs(Color.red(p) - r) <= 2 && Math.abs(Color.green(p) - g) <= 2 && Math.abs(Color.blue(p) - b) <= 2);
	}

	@Test
	public void filtersFollowTheirRulesAndLeaveTheSource()
	{
		Bitmap src = source();
		assertPixel(0, 0, 0, filters.blackFilter(src));
		assertPixel(255, 100, 40, filters.boost(src, 1, 1.0F));
		assertPixel(200, 100, 120, filters.boost(src, 3, 2.0F));
		assertPixel(255, 180, 120, filters.brightness(src, 80));
		assertPixel(200, 0, 0, filters.colorFilter(src, 255.0, 0.0, 0.0));
		// 200 / 32 = 6, and 6 x 32 is 192; likewise 100 gives 96 and 40 gives 32.
		assertPixel(192, 96, 32, filters.decreaseColorDepth(src, 32));
		assertPixel(200, 100, 40, filters.contrast(src, 0));
		// The factor is 1.7 squared = 2.89, so green gives (100 - 127.5) x 2.89 + 127.5 = 48,
		// while red rises past 255 and blue falls below 0.
		assertPixel(255, 48, 0, filters.contrast(src, 70.0));
		// The emboss and engrave kernels sum to 0, so a uniform patch leaves only the offset.
		assertPixel(127, 127, 127, filters.emboss(src));
		assertPixel(95, 95, 95, filters.engrave(src));
		assertPixel(200, 100, 40, filters.gaussianBlur(src));
		assertPixel(123, 123, 123, filters.grayscale(src));
		assertPixel(55, 155, 215, filters.invert(src));
		// Grey is 123 (59.8 + 58.7 + 4.56), then 123 + 15, 123 + 6 and 123 + 1.2.
		assertPixel(138, 129, 124, filters.sepiaToning(src, 10, 1.5, 0.6, 0.12));
		assertPixel(0, 100, 40, filters.shading(src, Color.CYAN));
		// the grey corner takes in its neighbours, and the edge repeats
		assertNotEquals(GREY, filters.gaussianBlur(src).getPixel(3, 3));
		for (Bitmap coloured : new Bitmap[] { filters.hue(src, 2), filters.tint(src, 100), filters.saturation(src, 1) })
		{
			assertNotEquals(Color.rgb(200, 100, 40), coloured.getPixel(0, 0) | 0xFF000000);
			// Grey has no saturation, so shifting hue or scaling saturation leaves it as it was.
			assertEquals(GREY, coloured.getPixel(3, 3));
		}
		assertEquals(COLOUR, src.getPixel(0, 0));
		assertEquals(GREY, src.getPixel(3, 3));
	}
}
