package de.zalvaria.yabbin.common;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

public class TermsAndConditionsOnClickListener implements View.OnClickListener {
	
	private final Activity parentActivity;

	public TermsAndConditionsOnClickListener(Activity parentActivity) {
		this.parentActivity = parentActivity;
	}
	
	@Override
	public void onClick(View v) {
		// Opens a page bundled in the app's assets. The chooser with a null title lets the user
		// pick the viewer.
		Uri uri = Uri.parse("file:///android_asset/agb_privacy.html");
	    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        this.parentActivity.startActivity(Intent.createChooser(intent, null));	
	}

}
