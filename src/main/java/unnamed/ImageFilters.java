package unnamed;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.Random;
import java.util.function.IntUnaryOperator;

/**
 * The pixel filters behind the effect buttons. Each returns a new ARGB_8888 bitmap of the
 * source's size with the source's alpha, and leaves the source as it is.
 */
public class ImageFilters
{
	private final Random random = new Random();

	/** Each pixel black or white by whether its grey level is below the middle. */
	public Bitmap blackFilter(Bitmap src)
	{
		return map(src, p -> gray(p) < 128 ? rgb(p, 0, 0, 0) : rgb(p, 255, 255, 255));
	}

	/** Type 1 boosts red, 2 green, 3 blue, by the factor 1 + percent. */
	public Bitmap boost(Bitmap src, int type, float percent)
	{
		return map(src, p -> rgb(p, Color.red(p) * (type == 1 ? 1 + percent : 1), Color.green(p) * (type == 2 ? 1 + percent : 1),
				Color.blue(p) * (type == 3 ? 1 + percent : 1)));
	}

	public Bitmap brightness(Bitmap src, int value)
	{
		return map(src, p -> rgb(p, Color.red(p) + value, Color.green(p) + value, Color.blue(p) + value));
	}

	/** Each channel scaled by its value / 255. */
	public Bitmap colorFilter(Bitmap src, double red, double green, double blue)
	{
		return map(src, p -> rgb(p, Color.red(p) * red / 255, Color.green(p) * green / 255, Color.blue(p) * blue / 255));
	}

	/** Each channel brought down to a multiple of bitOffset. */
	public Bitmap decreaseColorDepth(Bitmap src, int bitOffset)
	{
		return map(src, p -> rgb(p, Color.red(p) / bitOffset * bitOffset, Color.green(p) / bitOffset * bitOffset,
				Color.blue(p) / bitOffset * bitOffset));
	}

	/** Channels pushed away from middle grey by ((100 + value) / 100) squared. */
	public Bitmap contrast(Bitmap src, double value)
	{
		double factor = Math.pow((100 + value) / 100, 2);
		IntUnaryOperator c = v -> (int) Math.round((v - 127.5) * factor + 127.5);
		return map(src, p -> rgb(p, c.applyAsInt(Color.red(p)), c.applyAsInt(Color.green(p)), c.applyAsInt(Color.blue(p))));
	}

	public Bitmap emboss(Bitmap src)
	{
		return convolve(src, new double[] { -1, 0, -1, 0, 4, 0, -1, 0, -1 }, 1, 127);
	}

	public Bitmap engrave(Bitmap src)
	{
		return convolve(src, new double[] { -2, 0, 0, 0, 2, 0, 0, 0, 0 }, 1, 95);
	}

	public Bitmap gaussianBlur(Bitmap src)
	{
		return convolve(src, new double[] { 1, 2, 1, 2, 4, 2, 1, 2, 1 }, 16, 0);
	}

	/** Random specks of noise: about one pixel in twenty takes a random colour. */
	public Bitmap flea(Bitmap src)
	{
		return map(src, p -> random.nextInt(20) == 0 ? rgb(p, random.nextInt(256), random.nextInt(256), random.nextInt(256)) : p);
	}

	public Bitmap grayscale(Bitmap src)
	{
		return sepiaToning(src, 0, 0, 0, 0);
	}

	/** Turns the colours round the hue wheel by level times 30 degrees. */
	public Bitmap hue(Bitmap src, int level)
	{
		return hsv(src, level * 30, 1);
	}

	public Bitmap invert(Bitmap src)
	{
		return map(src, p -> rgb(p, 255 - Color.red(p), 255 - Color.green(p), 255 - Color.blue(p)));
	}

	/** Multiplies the saturation by 1 + level. */
	public Bitmap saturation(Bitmap src, int level)
	{
		return hsv(src, 0, 1 + level);
	}

	/** The photo in grey, then each channel raised by depth times its factor. */
	public Bitmap sepiaToning(Bitmap src, int depth, double red, double green, double blue)
	{
		return map(src, p -> {
			int gray = gray(p);
			return rgb(p, gray + depth * red, gray + depth * green, gray + depth * blue);
		});
	}

	/** Each channel kept in proportion to the shading colour's channel. */
	public Bitmap shading(Bitmap src, int shadingColor)
	{
		return colorFilter(src, Color.red(shadingColor), Color.green(shadingColor), Color.blue(shadingColor));
	}

	/** Turns the colours round the hue wheel by degree degrees. */
	public Bitmap tint(Bitmap src, int degree)
	{
		return hsv(src, degree, 1);
	}

	private Bitmap hsv(Bitmap src, float hueShift, float saturationFactor)
	{
		float[] hsv = new float[3];
		return map(src, p -> {
			Color.colorToHSV(p, hsv);
			hsv[0] = (hsv[0] + hueShift) % 360;
			hsv[1] = Math.min(1, hsv[1] * saturationFactor);
			return Color.HSVToColor(Color.alpha(p), hsv);
		});
	}

	/** A 3x3 convolution; pixels beyond the edge repeat the nearest edge pixel. */
	private Bitmap convolve(Bitmap src, double[] matrix, double factor, double offset)
	{
		int width = src.getWidth(), height = src.getHeight();
		int[] in = new int[width * height], out = new int[width * height];
		src.getPixels(in, 0, width, 0, 0, width, height);
		for (int y = 0; y < height; y++)
		{
			for (int x = 0; x < width; x++)
			{
				double r = 0, g = 0, b = 0;
				for (int k = 0; k < 9; k++)
				{
					int p = in[Math.min(height - 1, Math.max(0, y + k / 3 - 1)) * width + Math.min(width - 1, Math.max(0, x + k % 3 - 1))];
					r += Color.red(p) * matrix[k];
					g += Color.green(p) * matrix[k];
					b += Color.blue(p) * matrix[k];
				}
				out[y * width + x] = rgb(in[y * width + x], r / factor + offset, g / factor + offset, b / factor + offset);
			}
		}
		return Bitmap.createBitmap(out, width, height, Bitmap.Config.ARGB_8888);
	}

	private Bitmap map(Bitmap src, IntUnaryOperator filter)
	{
		int width = src.getWidth(), height = src.getHeight();
		int[] pixels = new int[width * height];
		src.getPixels(pixels, 0, width, 0, 0, width, height);
		for (int i = 0; i < pixels.length; i++)
		{
			pixels[i] = filter.applyAsInt(pixels[i]);
		}
		return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
	}

	private static int gray(int p)
	{
		return (int) Math.round(0.299 * Color.red(p) + 0.587 * Color.green(p) + 0.114 * Color.blue(p));
	}

	/** The colour with p's alpha and the channels rounded and kept within 0-255. */
	private static int rgb(int p, double r, double g, double b)
	{
		return Color.argb(Color.alpha(p), clamp(r), clamp(g), clamp(b));
	}

	private static int clamp(double v)
	{
		return (int) Math.max(0, Math.min(255, Math.round(v)));
	}
}
