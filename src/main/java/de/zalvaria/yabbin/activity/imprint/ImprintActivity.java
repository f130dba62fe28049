/*
 * Loads an HTML page from the app's assets into a full-screen WebView, sets the action bar title
 * from a string resource, and hands page events to an ImprintWebViewClient built with this
 * activity. Injection and fontManager.apply run before super.onCreate.
 */
package de.zalvaria.yabbin.activity.imprint;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.webkit.WebView;

import de.zalvaria.yabbin.R;
import de.zalvaria.yabbin.YabbinApplication;
import de.zalvaria.yabbin.ui.font.FontManager;

import javax.inject.Inject;

public class ImprintActivity extends ActionBarActivity {
	
	@Inject FontManager fontManager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		YabbinApplication.from(this).applicationComponent().inject(this);		
		fontManager.apply(this);
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_full_screen_web_view);
	
		getSupportActionBar().setTitle(R.string.activity_title_imprint);
		WebView webView = (WebView)findViewById(R.id.full_screen_web_view);
		// Unlike the terms screen, JavaScript is left at the WebView default and no progress view
		// is hidden here.
		webView.setWebViewClient(new ImprintWebViewClient(this));
		webView.loadUrl("file:///android_asset/impressum.html");
	}
}
