/*
 * Shows an HTML page bundled in the app's assets in a full-screen WebView with JavaScript enabled,
 * and hides a progress view once the page has finished loading. Dependencies are injected and the
 * font manager is applied before super.onCreate runs.
 */
package de.zalvaria.yabbin.activity.generalTermsAndConditions;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import de.zalvaria.yabbin.R;
import de.zalvaria.yabbin.YabbinApplication;
import de.zalvaria.yabbin.ui.font.FontManager;

import javax.inject.Inject;

@SuppressLint("SetJavaScriptEnabled")
public class GeneralTermsAndConditionsActivity extends ActionBarActivity {
	
	@Inject FontManager fontManager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Injection has to come first, because fontManager stays null until the component fills it
		// and the next line calls it.
		YabbinApplication.from(this).applicationComponent().inject(this);	
		fontManager.apply(this);
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_full_screen_web_view);
		
		WebView webView = (WebView)findViewById(R.id.full_screen_web_view);
		webView.getSettings().setJavaScriptEnabled(true);		
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				// The view is looked up on each callback, so if onPageFinished fires more than
				// once it is simply hidden again.
				findViewById(R.id.full_screen_web_view_progress).setVisibility(View.GONE);
			}
		});
		webView.loadUrl("file:///android_asset/agb_privacy.html");
	}
}
