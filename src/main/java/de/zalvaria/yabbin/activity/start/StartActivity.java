/*
 * Shows the entry screen, or skips it when an account id is already saved. onCreate and onResume
 * both read the stored account id. If it is present, onAuthenticated closes this activity and
 * opens the contacts list; otherwise the layout's log-in, sign-up and logo views get click
 * handlers. Log-in and sign-up open their own activities, so returning from them runs onResume,
 * which checks the account id again.
 */
package de.zalvaria.yabbin.activity.start;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import de.zalvaria.yabbin.R;
import de.zalvaria.yabbin.YabbinApplication;
import de.zalvaria.yabbin.activity.authentication.AuthenticationActivity;
import de.zalvaria.yabbin.activity.contacts.ContactsActivity;
import de.zalvaria.yabbin.activity.registration.RegistrationActivity;
import de.zalvaria.yabbin.extensions.IntentExtensions;
import de.zalvaria.yabbin.extensions.SharedPreferencesExtensions;
import de.zalvaria.yabbin.ui.font.FontManager;

import javax.inject.Inject;

import org.eclipse.xtext.xbase.lib.StringExtensions;

public class StartActivity extends AppCompatActivity {

    @Inject
    FontManager fontManager;

    private Button buttonLogIn;
    private Button buttonSignUp;

    /**
     * Injection precedes fontManager.apply, and both run before super.onCreate.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        YabbinApplication.from(this)
                .applicationComponent()
                .inject(this);

        fontManager.apply(this);

        super.onCreate(savedInstanceState);

        final String accountId = SharedPreferencesExtensions.getAccountId(this);
        // When an account id exists, no layout is set. Calling finish() inside onCreate makes the
        // activity go straight to onDestroy, so onResume does not call onAuthenticated a second
        // time.
        if (!StringExtensions.isNullOrEmpty(accountId)) {
            onAuthenticated();
        } else {
            setContentView(R.layout.activity_start);
            final View buttonLogInView = this.findViewById(R.id.buttonLogIn);
            buttonLogIn = (Button) buttonLogInView;
            final View.OnClickListener buttonLogInOnClickListener =
                    new View.OnClickListener() {
                        public void onClick(final View v) {
                            buttonLogInPressed();
                        }
                    };
            buttonLogIn.setOnClickListener(buttonLogInOnClickListener);
            final View buttonSignUpView = this.findViewById(R.id.buttonSignUp);
            buttonSignUp = (Button) buttonSignUpView;
            final View.OnClickListener buttonSignUpOnClickListener =
                    new View.OnClickListener() {
                        public void onClick(final View v) {
                            buttonSignUpPressed();
                        }
                    };
            buttonSignUp.setOnClickListener(buttonSignUpOnClickListener);
            final View logoView = this.findViewById(R.id.imageViewLogo);
            final ImageView imageView = (ImageView) logoView;
            final View.OnClickListener imageViewLogoOnClickListener =
                    new View.OnClickListener() {
                        public void onClick(final View v) {
                            logoPressed();
                        }
                    };
            imageView.setOnClickListener(imageViewLogoOnClickListener);
        }
        // Runs in both branches, so the action bar is set up even when the activity is already
        // finishing.
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    /**
     * This picks up an account id that was saved while the authentication or registration screen
     * was on top, and moves on to contacts.
     */
    @Override
    protected void onResume() {
        super.onResume();
        final String accountId = SharedPreferencesExtensions.getAccountId(this);
        if (!StringExtensions.isNullOrEmpty(accountId)) {
            onAuthenticated();
        }
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        setIntent(intent);
    }

    /**
     * Back sends the whole task to the background instead of finishing the start screen.
     */
    @Override
    public void onBackPressed() {
        moveTaskToBack(true);
    }

    public void buttonLogInPressed() {
        final Intent nextScreen =
                IntentExtensions.newIntent(this, AuthenticationActivity.class);
        this.startActivity(nextScreen);
    }

    public void buttonSignUpPressed() {
        final Intent nextScreen =
                IntentExtensions.newIntent(this, RegistrationActivity.class);
        this.startActivity(nextScreen);
    }

    /**
     * Clicking the logo does nothing; the returned null is ignored by its click handler.
     */
    public Object logoPressed() {
        return null;
    }

    /**
     * Finishing first removes the start screen, so Back from contacts does not come back here.
     */
    public void onAuthenticated() {
        this.finish();
        final Intent nextScreen =
                IntentExtensions.newIntent(this, ContactsActivity.class);
        this.startActivity(nextScreen);
    }
}
