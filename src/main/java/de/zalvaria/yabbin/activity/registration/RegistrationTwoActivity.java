/*
 * Second registration step. The user picks a phone country code from a spinner and types a phone
 * number, and the continue button is enabled only while the number is longer than seven
 * characters. Pressing continue saves the selected code and the number in shared preferences, then
 * finishes this screen and opens ContactDetailsEditActivity with a new person contact and a flag
 * marking the step as part of registration. The spinner's listener receives this activity and the
 * list of codes; selectedCountryCode changes only through setSelectedCountryCode.
 */
package de.zalvaria.yabbin.activity.registration;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.common.base.Objects;

import de.zalvaria.yabbin.R;
import de.zalvaria.yabbin.YabbinApplication;
import de.zalvaria.yabbin.activity.contactdetailsedit.ContactDetailsEditActivity;
import de.zalvaria.yabbin.api.JSTContact;
import de.zalvaria.yabbin.common.CountryCodeOnItemSelectedListener;
import de.zalvaria.yabbin.common.PhoneNumberUtils;
import de.zalvaria.yabbin.common.TextChangeListener;
import de.zalvaria.yabbin.extensions.IntentExtensions;
import de.zalvaria.yabbin.extensions.SharedPreferencesExtensions;
import de.zalvaria.yabbin.ui.font.FontManager;

import java.io.Serializable;
import java.util.List;

import javax.inject.Inject;

import org.eclipse.xtext.xbase.lib.Procedures;

/** 
 * This activity handles registartions second step which is the input of validation data
 */
public class RegistrationTwoActivity extends ActionBarActivity {
	
	@Inject FontManager fontManager;
	private EditText phoneNumberTextView;
	private Button buttonContinue;
	private Spinner phoneCountrySpinner;
	
	/**
	 * This is the value saved if setSelectedCountryCode is never called; onCreate does not copy
	 * the spinner's default selection into it.
	 */
	private String selectedCountryCode = "+49";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		YabbinApplication.from(this).applicationComponent().inject(this);
		fontManager.apply(this);
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_registration_two);
		List<String> countryCodes = PhoneNumberUtils.getSupportedCountryCodes(true);
		
		phoneCountrySpinner = (Spinner)findViewById(R.id.spinnerPhoneCountry);
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, countryCodes);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		String systemPhoneCountryCode = PhoneNumberUtils.getPhoneCountryCodeFromSystemCountry();
		// If the system gives no code, "+49" is preselected instead.
		String defaultPhoneCountryCode = (Objects.equal(systemPhoneCountryCode, null) == false) ? systemPhoneCountryCode : "+49";
		// getPosition returns -1 when the default code is not among the supported codes.
		int defaultPosition = dataAdapter.getPosition(defaultPhoneCountryCode);
		phoneCountrySpinner.setAdapter(dataAdapter);
		phoneCountrySpinner.setSelection(defaultPosition);
		// The array keeps the adapter's order, so a selected position maps to the code at the same
		// index.
		phoneCountrySpinner.setOnItemSelectedListener(new CountryCodeOnItemSelectedListener(this, countryCodes.toArray(new String[countryCodes.size()])));
		
		phoneNumberTextView = (EditText) findViewById(R.id.editTextPhoneNumber);
		phoneNumberTextView.addTextChangedListener(new TextChangeListener(
			new Procedures.Procedure1<Void>() {
				@Override
				public void apply(Void p) {
					final boolean inputValid = isInputValid();
					buttonContinue.setEnabled(inputValid);
				}
			})
		);
	
		buttonContinue = (Button) findViewById(R.id.buttonContinue);
		buttonContinue.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View button) {
		    	buttonContinuePressed();
		    }
		});
		
		// Disabled until the phone number listener finds a number long enough.
		buttonContinue.setEnabled(false);
		
		getSupportActionBar().setHomeButtonEnabled(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		
	}

	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		switch(item.getItemId()) {
			// Respond to the action bar's Up/Home button
			case android.R.id.home:
				NavUtils.navigateUpFromSameTask(this);
				return true;
		}
		
		return super.onOptionsItemSelected(item);
	}
	/**
	 * Returns the assigned code, so the call can be used as an expression.
	 */
	public String setSelectedCountryCode(String selectedCountryCode) {
		return this.selectedCountryCode = selectedCountryCode;
	}
	@Override
	protected void onNewIntent(Intent intent) {
		setIntent(intent);
	}
	
	/**
	 * Is called when the button "continue" is pressed.
	 * Stores the entered phone data and continues
	 * with editing the contact details.
	 */
	public void buttonContinuePressed() {
		boolean inputValid = isInputValid();
		
		if(inputValid == true) {
			
			// The saved code is the field's value, not a fresh read from the spinner.
			SharedPreferencesExtensions.setRegistrationPhoneCountryCode(this, selectedCountryCode);
			SharedPreferencesExtensions.setRegistrationPhoneNumber(this, phoneNumberTextView.getText().toString());
						
			final Intent contactDetailsIntent = IntentExtensions.newIntent(this, ContactDetailsEditActivity.class);
			
			//Create a Document of Type Contactperson to store the phone data of the second part of registration
			JSTContact registrationContact = new JSTContact();
			registrationContact.type = "documentTypePerson";
			
			// Unlike the contact built in RegistrationActivity.success, no identity is set here.
			contactDetailsIntent.putExtra("de.zalvaria.yabbin.extra.CONTACT", (Serializable) registrationContact.JSON());
			// Whatever reads this flag must use this exact key string.
			contactDetailsIntent.putExtra("de.zalvaria.yabbin.EXTRA_IS_ACTIVTY_PART_OF_REGISTRATON", Boolean.TRUE);
			
			finish();
			startActivity(contactDetailsIntent);
			
		}
	}
	
	/**
	 * Check whether the input the user has provided is valid.
	 */
	public boolean isInputValid() {
		boolean inputValid = false;
		
		String phoneNumber = phoneNumberTextView.getText().toString();
			
		// Raw characters are counted with no digit check, so "0151 123" (8 characters with the
		// space) passes and "1234567" fails.
		if(phoneNumber.length() > 7) {
				inputValid = true;
		}
		return inputValid;
	}
}
