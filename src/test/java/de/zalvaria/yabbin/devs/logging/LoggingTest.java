/*
 * Checks the Timber tree planted at start-up by logging through Timber at every level and reading
 * the output back from ShadowLog. Debug and info must leave no line, warnings and errors must
 * appear at their level, and errors must also show up as Crashlytics-tagged exception lines.
 */
package de.zalvaria.yabbin.devs.logging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import timber.log.Timber;

/** The tree that the application plants at start-up hands warnings and errors to the crash reports. */
@RunWith(RobolectricTestRunner.class)
public class LoggingTest {

	@Test
	public void warningsAndErrorsReachTheCrashReportsDebugAndInfoDoNot() {
		// Clears earlier output so only the five calls below are checked.
		ShadowLog.clear();
		Timber.d("a debug note");
		Timber.i("an info note");
		Timber.w("a warning");
		IllegalStateException failure = new IllegalStateException("broken");
		Timber.e(failure, "an error with its cause");
		Timber.e("an error alone");

		assertTrue(lines("a debug note").isEmpty());
		assertTrue(lines("an info note").isEmpty());
		assertEquals(Log.WARN, lines("a warning").get(0).type);
		assertEquals(Log.ERROR, lines("an error with its cause").get(0).type);
		List<Throwable> reported = new ArrayList<>();
		// Reports appear as Crashlytics-tagged lines beginning with Logged exception and carrying
		// a throwable.
		for (ShadowLog.LogItem item : lines("Logged exception")) {
			if ("Crashlytics".equals(item.tag) && item.throwable != null) reported.add(item.throwable);
		}
		// The cause passed with the error is reported as the same object.
		assertTrue(reported.contains(failure));
		// an error without a cause is reported as an exception that points at the caller, not at Timber
		Throwable alone = reported.get(reported.size() - 1);
		assertEquals("an error alone", alone.getMessage());
		assertEquals(LoggingTest.class.getName(), alone.getStackTrace()[0].getClassName());
	}

	private static List<ShadowLog.LogItem> lines(String start) {
		List<ShadowLog.LogItem> lines = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			if (item.msg.startsWith(start)) lines.add(item);
		}
		return lines;
	}
}
