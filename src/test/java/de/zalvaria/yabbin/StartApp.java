package de.zalvaria.yabbin;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.zalvaria.yabbin.activity.start.StartActivity;
import de.zalvaria.yabbin.server.ReplacementRestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app on the Robolectric host: the replacement REST server, with the app pointed at it,
 * the application from the manifest, then the launcher activity, and prints the texts that its
 * screen shows. Not a test: the test run leaves it out; the README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	/**
	 * This runs as a test only so that Robolectric provides the Android environment.
	 */
	@Test
	public void start() throws Exception {
		ReplacementRestServer server = Screens.startServer();
		System.out.println("== replacement REST server at " + server.url() + " ==");
		// setup takes the activity through create, start and resume, so its first screen is laid
		// out.
		Activity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
		System.out.println("== " + activity.getClass().getSimpleName() + " ==");
		print(activity.getWindow().getDecorView());
		server.stop();
	}

	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) return;
		// Empty texts are skipped, and views that are not visible are skipped along with their
		// children.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("[" + view.getClass().getSimpleName() + "] " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
		}
	}
}
