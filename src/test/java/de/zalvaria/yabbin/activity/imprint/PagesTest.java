/*
 * Robolectric tests for the two web pages, the terms and the imprint. They reach the pages from
 * the contact list's drawer and from the terms link at sign-up. Each path clicks the entry point,
 * takes the intent that was started and hands it to showsPage. showsPage builds that screen and
 * checks the asset it loads and how its progress view behaves.
 */
package de.zalvaria.yabbin.activity.imprint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import de.zalvaria.yabbin.R;
import de.zalvaria.yabbin.Screens;
import de.zalvaria.yabbin.activity.contacts.ContactsActivity;
import de.zalvaria.yabbin.activity.generalTermsAndConditions.GeneralTermsAndConditionsActivity;
import de.zalvaria.yabbin.activity.registration.RegistrationActivity;

import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The terms and the imprint pages, from the contact list's drawer and from the terms link at sign-up. */
@RunWith(RobolectricTestRunner.class)
public class PagesTest {

	@Test
	public void theDrawerOpensTheTermsAndTheImprint() throws Exception {
		ContactsActivity contacts = Screens.openContactList();

		drawerItem(contacts, R.string.navigation_drawer_gtc).performClick();
		// Screens.next gives the intent the click started, which must target the terms screen.
		showsPage(GeneralTermsAndConditionsActivity.class, Screens.next(contacts), "agb_privacy.html");
		drawerItem(contacts, R.string.navigation_drawer_imprint).performClick();
		Activity imprint = showsPage(ImprintActivity.class, Screens.next(contacts), "impressum.html");
		// The imprint screen also sets its own title on the action bar.
		assertEquals(imprint.getString(R.string.activity_title_imprint), ((ImprintActivity) imprint).getSupportActionBar().getTitle());
	}

	@Test
	public void theTermsLinkAtSignUpOpensTheTerms() throws Exception {
		RegistrationActivity registration = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
		registration.findViewById(R.id.textViewTermsAndConditions).performClick();
		showsPage(GeneralTermsAndConditionsActivity.class, Screens.next(registration), "agb_privacy.html");
	}

	/** Opens the page's screen, checks the asset it loads and that the progress view goes when the page is done. */
	private static Activity showsPage(Class<? extends Activity> screen, Intent intent, String asset) throws Exception {
		// The intent must name the expected screen before that screen is built from it.
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		Activity page = Robolectric.buildActivity(screen, intent).setup().get();
		WebView webView = (WebView) page.findViewById(R.id.full_screen_web_view);
		String url = shadowOf(webView).getLastLoadedUrl();
		// Pages are loaded from the app's bundled assets via a file URL, not from the network.
		assertEquals("file:///android_asset/" + asset, url);
		try (InputStream in = page.getAssets().open(asset)) {
			// Reading at least one byte proves that the asset exists and is not empty.
			assertTrue(in.read() >= 0);
		}
		View progress = page.findViewById(R.id.full_screen_web_view_progress);
		assertEquals(View.VISIBLE, progress.getVisibility());
		// The page is not really loaded here, so the client's finish callback is called by hand to
		// see the progress view hide.
		shadowOf(webView).getWebViewClient().onPageFinished(webView, url);
		assertEquals(View.GONE, progress.getVisibility());
		return page;
	}

	/**
	 * Finds the drawer row whose texts contain the label for the given string resource, or fails
	 * the test with the label's text.
	 */
	private static View drawerItem(Activity activity, int name) {
		RecyclerView drawerList = findRecyclerView(activity.getWindow().getDecorView());
		for (int i = 0; i < drawerList.getChildCount(); i++) {
			if (Screens.texts(drawerList.getChildAt(i)).contains(activity.getString(name))) return drawerList.getChildAt(i);
		}
		throw new AssertionError("no drawer item " + activity.getString(name));
	}

	/**
	 * Returns the first RecyclerView found depth-first under the view, which these tests take as
	 * the drawer's list, or null if there is none.
	 */
	private static RecyclerView findRecyclerView(View view) {
		if (view instanceof RecyclerView) return (RecyclerView) view;
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				RecyclerView found = findRecyclerView(((ViewGroup) view).getChildAt(i));
				if (found != null) return found;
			}
		}
		return null;
	}
}
