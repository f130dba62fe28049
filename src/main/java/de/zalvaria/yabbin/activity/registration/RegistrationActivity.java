/*
 * First registration screen. It collects an email, a password with confirmation and a terms
 * checkbox, and re-runs isInputValid from every text and checkbox listener to enable or disable
 * the continue button. Pressing continue stores "email:password" in shared preferences, finishes
 * this screen and opens RegistrationTwoActivity. Key generation is started as a background task
 * during onCreate. As a Retrofit callback, success stores a returned account id and opens the same
 * second step with a person contact, and failure hides the progress bar and shows an error toast.
 */
package de.zalvaria.yabbin.activity.registration;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v7.app.ActionBarActivity;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import de.zalvaria.yabbin.R;
import de.zalvaria.yabbin.YabbinApplication;
import de.zalvaria.yabbin.api.JSTContact;
import de.zalvaria.yabbin.common.CheckBoxChangeListener;
import de.zalvaria.yabbin.common.Constants;
import de.zalvaria.yabbin.common.TermsAndConditionsOnClickListener;
import de.zalvaria.yabbin.common.TextChangeListener;
import de.zalvaria.yabbin.encryption.KeyCreationAsyncTask;
import de.zalvaria.yabbin.extensions.ErrorHandlingExtensions;
import de.zalvaria.yabbin.extensions.IntentExtensions;
import de.zalvaria.yabbin.extensions.SharedPreferencesExtensions;
import de.zalvaria.yabbin.networking.RESTCommunicator;
import de.zalvaria.yabbin.ui.font.FontManager;

import java.io.Serializable;
import java.util.Map;

import javax.inject.Inject;

import org.eclipse.xtext.xbase.lib.Procedures;
import org.eclipse.xtext.xbase.lib.StringExtensions;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * This is the first step when registering a new user.
 * It just asks for email address, a password and to accept
 * the terms and conditions.
 */
public class RegistrationActivity extends ActionBarActivity implements retrofit.Callback<Map<String, Object>> {
	@Inject FontManager fontManager;
	private RESTCommunicator communicator;
	private EditText emailView;
	private EditText passwordView;
	private EditText confirmPasswordView;
	private CheckBox acceptTermsAndConditionsCheckBox;
	private Button buttonContinue;
	private ProgressBar progressBar;
	/**
	 * Only written through setHasEncryptionKeys.
	 */
	private boolean hasEncryptionKeys;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		YabbinApplication.from(this).applicationComponent().inject(this);		
		fontManager.apply(this);
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_registration);
			
		progressBar = (ProgressBar) findViewById(R.id.progressBarSmall);
		progressBar.setVisibility(View.GONE);
		
		emailView = (EditText) findViewById(R.id.editTextEmail);
		// The listeners read buttonContinue when they fire, not when they are added, so it must be
		// assigned before any edit can trigger them.
		emailView.addTextChangedListener(new TextChangeListener(
			new Procedures.Procedure1<Void>() {
				@Override
				public void apply(Void p) {
					final boolean inputValid = isInputValid();
					buttonContinue.setEnabled(inputValid);
				}
			})
		);
		
		passwordView = (EditText) findViewById(R.id.editTextPassword);
		passwordView.addTextChangedListener(new TextChangeListener(
			new Procedures.Procedure1<Void>() {
				@Override
				public void apply(Void p) {
					final boolean inputValid = isInputValid();
					buttonContinue.setEnabled(inputValid);
				}
			})
		);
		
		confirmPasswordView = (EditText) findViewById(R.id.editTextConfirmPassword);
		confirmPasswordView.addTextChangedListener(new TextChangeListener(
			new Procedures.Procedure1<Void>() {
				@Override
				public void apply(Void p) {
					final boolean inputValid = isInputValid();
					buttonContinue.setEnabled(inputValid);
				}
			})
		);
		
		TextView termsAndConditionsView = (TextView) findViewById(R.id.textViewTermsAndConditions);
		termsAndConditionsView.setOnClickListener(new TermsAndConditionsOnClickListener(this));
		
		buttonContinue = (Button) findViewById(R.id.buttonContinue);
		buttonContinue.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View button) {
		    	buttonContinuePressed();
		    }
		});
		
		acceptTermsAndConditionsCheckBox = (CheckBox) findViewById(R.id.checkBoxTermsAndConditions);
		acceptTermsAndConditionsCheckBox.setOnCheckedChangeListener(new CheckBoxChangeListener(
			new Procedures.Procedure1<Void>() {
				@Override
				public void apply(Void p) {
					final boolean inputValid = isInputValid();
					buttonContinue.setEnabled(inputValid);
				}
			})
		);
		
		// The button starts disabled; only a listener calling isInputValid can enable it.
		buttonContinue.setEnabled(false);

		getSupportActionBar().setHomeButtonEnabled(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		
		//start generating the encryption keys in the background
		generateEncryptionKeysInBackground();
		
		this.communicator = new RESTCommunicator(this);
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

	@Override
	protected void onNewIntent(Intent intent) {
		// Keeps getIntent() returning the latest intent when the running activity is reused
		// instead of recreated.
		setIntent(intent);
	}
	
	/**
	 * Receive data from YABBIN-API (called on success).
	 * @param parameters Response parameters.
	 * @param response Raw HTTP response.
	 */
	@Override
	public void success(Map<String, Object> parameters, Response response) {
		this.progressBar.setVisibility(View.GONE);
		
		// A missing key gives null; a non-string value makes this cast throw ClassCastException.
		String accountId = (String)parameters.get("accountId");
		
		// A null or empty id is not stored, but it is still set as the contact's identity below.
		if(!StringExtensions.isNullOrEmpty(accountId)){
			SharedPreferencesExtensions.setAccountId(this, accountId);
		}
		
		final Intent regitrationPhoneDataIntent = IntentExtensions.newIntent(this, RegistrationTwoActivity.class);
		
		//Create a Document of Type Contactperson to store the phone data of the second part of registration
		JSTContact registrationContact = new JSTContact();
		registrationContact.type = "documentTypePerson";
		registrationContact.identity = accountId;
		// JSON() must return an object that really is Serializable, or this cast throws.
		regitrationPhoneDataIntent.putExtra("de.zalvaria.yabbin.extra.CONTACT", (Serializable) registrationContact.JSON());
		
		// Finishing first removes this screen from the back stack; the call to startActivity still
		// goes ahead.
		finish();
		startActivity(regitrationPhoneDataIntent);
	}
	
	/**
	 * Check for errors.
	 * @param exception Error cause.
	 */
	@Override
	public void failure(RetrofitError exception) {
		this.progressBar.setVisibility(View.GONE);
		// A 401 status is paired with the account-already-exists message; how other codes are
		// shown is left to ErrorHandlingExtensions.
		ErrorHandlingExtensions.showToast(this, exception, 401, R.string.error_user_account_already_exists);
		ErrorHandlingExtensions.log(exception);
	}
	
	/**
	 * The assignment's value is returned, so a caller can use the call inside an expression.
	 */
	public boolean setHasEncryptionKeys(boolean hasEncryptionKeys) {
		return this.hasEncryptionKeys = hasEncryptionKeys;
	}
	
	/**
	 * Is called when the button "continue" is pressed.
	 * Stores the entered email address and password and
	 * continues with the second registration step.
	 */
	public void buttonContinuePressed() {
		// Checked again because this public method can be called without the button, which is only
		// enabled for valid input.
		boolean inputValid = isInputValid();
		if(inputValid == true) {
			
			//show loading indicator
			this.progressBar.setVisibility(View.VISIBLE);
			
			// email and password are stored together, separated by ":"
			String userData = emailView.getText().toString() + ":" + passwordView.getText().toString();
			SharedPreferencesExtensions.setRegistrationUserData(this, userData);
			
			final Intent registrationTwoIntent = IntentExtensions.newIntent(this, RegistrationTwoActivity.class);

			finish();
			startActivity(registrationTwoIntent); 		
		}
	}
	
	/**
	 * Check whether the input the user has provided is valid.
	 */
	public boolean isInputValid() {
		// The checks run in a fixed order and stop at the first failure: non-empty email, email
		// pattern, minimum password length, matching confirmation, checked box. For example, a
		// valid email with a long enough password that differs from its confirmation returns false
		// before the checkbox is read.
		boolean inputValid = true;
		if(inputValid == true) {
			int emailLength = emailView.getText().length();
			inputValid = emailLength > 0;
		}
		if(inputValid == true) {
			inputValid = Patterns.EMAIL_ADDRESS.matcher(emailView.getText()).matches();
		}
		if(inputValid == true) {
			int passwordLength = passwordView.getText().length();
			inputValid = passwordLength >= Constants.REGISTRATION_MIN_PASSWORD_LENGTH;
		}
		if(inputValid == true) {
			// Both texts are converted to String, because Editable objects are not compared by
			// content.
			inputValid = passwordView.getText().toString().equals(confirmPasswordView.getText().toString());
		}
		if(inputValid == true) {
			inputValid = acceptTermsAndConditionsCheckBox.isChecked();
		}
		
		return inputValid;
	}
	
	/**
	 * Start generating encryption key material in the background
	 */
	public AsyncTask<String, Void, Boolean> generateEncryptionKeysInBackground() {
		KeyCreationAsyncTask keyCreator = new KeyCreationAsyncTask(RegistrationActivity.this);
		// execute() with no parameters starts the task and returns it at once, so onCreate
		// continues while the keys are made; AsyncTask requires this call on the main thread.
		return keyCreator.execute();
	}
}
