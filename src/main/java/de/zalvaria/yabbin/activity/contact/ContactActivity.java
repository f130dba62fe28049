package de.zalvaria.yabbin.activity.contact;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

import de.zalvaria.yabbin.YabbinApplication;
import de.zalvaria.yabbin.ui.font.FontManager;

import javax.inject.Inject;

public class ContactActivity extends ActionBarActivity {

	@Inject FontManager fontManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		YabbinApplication.from(this).applicationComponent().inject(this);
		fontManager.apply(this);

		super.onCreate(savedInstanceState);
	}
}
