package de.zalvaria.yabbin.utils;

import java.io.Closeable;
import java.io.IOException;

import timber.log.Timber;

public final class CloseableUtils {

	/**
	 * Closes the given closeable, e.g. a Cursor; null is ignored and a failure to close is only
	 * logged.
	 */
	public static void close(final Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (final IOException e) {
				// Only IOException is caught; a runtime exception thrown by close still propagates
				// to the caller.
				Timber.w(e);
			}
		}
	}

	private CloseableUtils() {
		throw new AssertionError("No instances.");
	}
}
