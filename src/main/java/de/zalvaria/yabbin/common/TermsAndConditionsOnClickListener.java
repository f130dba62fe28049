/*
 * Click handler that starts GeneralTermsAndConditionsActivity from the activity it was given.
 */
package de.zalvaria.yabbin.common;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import de.zalvaria.yabbin.activity.generalTermsAndConditions.GeneralTermsAndConditionsActivity;

public class TermsAndConditionsOnClickListener implements View.OnClickListener {
	
	private final Activity parentActivity;

	public TermsAndConditionsOnClickListener(Activity parentActivity) {
		this.parentActivity = parentActivity;
	}
	
	@Override
	public void onClick(View v) {
		// Opens the terms page, which shows the page bundled in the app's assets.
	    Intent intent = new Intent(this.parentActivity, GeneralTermsAndConditionsActivity.class);
        // The stored activity is both the context of the explicit intent and the caller that
        // starts the new screen.
        this.parentActivity.startActivity(intent);	
	}

}
