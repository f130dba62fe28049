package de.zalvaria.yabbin.utils;

import android.content.Context;

import java.io.File;
import java.io.IOException;

public final class FileUtils {

	/**
	 * Creates a new empty JPEG file with a unique name in the app's cache directory, for a camera
	 * or crop result to be written to. The caller deletes it when done.
	 */
	public static File createTempImageFile(final Context context) throws IOException {
		// createTempFile adds random characters between prefix and suffix, so two callers never
		// receive the same file.
		return File.createTempFile("image", ".jpg", context.getCacheDir());
	}

	private FileUtils() {
		throw new AssertionError("No instances.");
	}
}
