package de.zalvaria.yabbin.utils;

import android.content.Context;
import android.graphics.Bitmap;

public final class Blurrer {

	/**
	 * Distance in pixels each pixel is averaged over, in each direction.
	 */
	private static final int RADIUS = 12;

	/**
	 * Returns a blurred copy; the given bitmap is left unchanged. Two box-blur passes, across and
	 * down, each averaging every pixel with its neighbours within RADIUS (clamped at the edges).
	 */
	public static Bitmap blur(final Context context, final Bitmap bitmap) {
		final int width = bitmap.getWidth();
		final int height = bitmap.getHeight();
		final int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		final int[] buffer = new int[pixels.length];
		boxBlur(pixels, buffer, width, height, 1, width);
		boxBlur(buffer, pixels, height, width, width, 1);
		final Bitmap blurred = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		blurred.setPixels(pixels, 0, width, 0, 0, width, height);
		return blurred;
	}

	/**
	 * Blurs lines of length {@code length}, whose pixels are {@code step} apart in the array and
	 * whose starts are {@code lineStep} apart, keeping a running sum per colour channel.
	 */
	private static void boxBlur(final int[] in, final int[] out, final int length,
			final int lines, final int step, final int lineStep) {
		final int window = 2 * RADIUS + 1;
		for (int line = 0; line < lines; line++) {
			final int start = line * lineStep;
			int a = 0;
			int r = 0;
			int g = 0;
			int b = 0;
			for (int i = -RADIUS; i <= RADIUS; i++) {
				final int pixel = in[start + clamp(i, length) * step];
				a += pixel >>> 24;
				r += (pixel >> 16) & 0xff;
				g += (pixel >> 8) & 0xff;
				b += pixel & 0xff;
			}
			for (int i = 0; i < length; i++) {
				out[start + i * step] = ((a / window) << 24) | ((r / window) << 16)
						| ((g / window) << 8) | (b / window);
				final int leaving = in[start + clamp(i - RADIUS, length) * step];
				final int entering = in[start + clamp(i + RADIUS + 1, length) * step];
				a += (entering >>> 24) - (leaving >>> 24);
				r += ((entering >> 16) & 0xff) - ((leaving >> 16) & 0xff);
				g += ((entering >> 8) & 0xff) - ((leaving >> 8) & 0xff);
				b += (entering & 0xff) - (leaving & 0xff);
			}
		}
	}

	private static int clamp(final int index, final int length) {
		return Math.min(Math.max(index, 0), length - 1);
	}

	private Blurrer() {
		throw new AssertionError("No instances.");
	}
}
