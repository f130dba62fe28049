package de.zalvaria.yabbin.activity.imprint;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import de.zalvaria.yabbin.R;

/**
 * Hides the screen's progress indicator once the page has loaded, as the terms screen does.
 */
public class ImprintWebViewClient extends WebViewClient {

	private final Activity activity;

	public ImprintWebViewClient(final Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		activity.findViewById(R.id.full_screen_web_view_progress).setVisibility(View.GONE);
	}
}
