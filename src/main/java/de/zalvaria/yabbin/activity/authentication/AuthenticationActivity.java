/*
 * Shows a log-in screen, or skips straight to the contacts screen when an account id is already
 * stored. Text watchers on the email and password fields enable the log-in button only while
 * isInputValid passes. Pressing log in encrypts the password, stores "email:encrypted password" as
 * credentials, and sends the email and encrypted password through RESTCommunicator with this
 * activity as the Retrofit callback. success stores the returned account id and any key material,
 * decrypting it with the typed password, before moving on. failure hides the progress bar and
 * shows an error toast.
 */
package de.zalvaria.yabbin.activity.authentication;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.Editable;
import android.util.Patterns;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import de.zalvaria.yabbin.R;
import de.zalvaria.yabbin.YabbinApplication;
import de.zalvaria.yabbin.activity.accountrecovery.AccountRecoveryRequestActivity;
import de.zalvaria.yabbin.activity.contacts.ContactsActivity;
import de.zalvaria.yabbin.common.Constants;
import de.zalvaria.yabbin.common.CryptUtils;
import de.zalvaria.yabbin.common.TextChangeListener;
import de.zalvaria.yabbin.extensions.EditableExtensions;
import de.zalvaria.yabbin.extensions.ErrorHandlingExtensions;
import de.zalvaria.yabbin.extensions.IntentExtensions;
import de.zalvaria.yabbin.extensions.SharedPreferencesExtensions;
import de.zalvaria.yabbin.networking.RESTCommunicator;
import de.zalvaria.yabbin.ui.font.FontManager;

import java.util.Map;
import java.util.regex.Matcher;

import javax.crypto.Cipher;
import javax.inject.Inject;

import org.eclipse.xtext.xbase.lib.Exceptions;
import org.eclipse.xtext.xbase.lib.ObjectExtensions;
import org.eclipse.xtext.xbase.lib.Procedures;
import org.eclipse.xtext.xbase.lib.StringExtensions;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

@SuppressWarnings("all")
public class AuthenticationActivity extends ActionBarActivity implements Callback<Map<String, Object>> {
  @Inject
  FontManager fontManager;
  
  private Button buttonForgotPassword;
  
  private Button buttonLogIn;
  
  private RESTCommunicator communicator;
  
  private EditText emailView;
  
  private ProgressBar progressBar;
  
  private EditText passwordView;
  
  /**
   * The password of the pending log-in; onPause clears the field before the answer may come.
   */
  private String password;
  
  protected void onCreate(final Bundle savedInstanceState) {
    // Injection must come first: fontManager stays null until the component fills it, and the font
    // is applied before super.onCreate.
    YabbinApplication.from(this).applicationComponent().inject(this);
    fontManager.apply(this);
    super.onCreate(savedInstanceState);
    final String accountId = SharedPreferencesExtensions.getAccountId(this);
    boolean _isNullOrEmpty = StringExtensions.isNullOrEmpty(accountId);
    final boolean hasAccountId = (!_isNullOrEmpty);
    // On this branch the layout, views and communicator are never set up; onAuthenticated finishes
    // the activity at once.
    if (hasAccountId) {
      this.onAuthenticated();
    } else {
      this.setContentView(R.layout.activity_authentication);
      View _findViewById = this.findViewById(R.id.progressBarSmall);
      this.progressBar = ((ProgressBar) _findViewById);
      ProgressBar _progressBar = this.progressBar;
      _progressBar.setVisibility(View.GONE);
      View _findViewById_1 = this.findViewById(R.id.editTextEmail);
      this.emailView = ((EditText) _findViewById_1);
      // The listener reads buttonLogIn only when text changes, which happens after onCreate has
      // assigned the button further down.
      final Procedures.Procedure1<Void> _function = new Procedures.Procedure1<Void>() {
        public void apply(final Void it) {
          boolean _isInputValid = AuthenticationActivity.this.isInputValid();
          AuthenticationActivity.this.buttonLogIn.setEnabled(_isInputValid);
        }
      };
      TextChangeListener _textChangeListener = new TextChangeListener(_function);
      this.emailView.addTextChangedListener(_textChangeListener);
      View _findViewById_2 = this.findViewById(R.id.editTextPassword);
      this.passwordView = ((EditText) _findViewById_2);
      final Procedures.Procedure1<Void> _function_1 = new Procedures.Procedure1<Void>() {
        public void apply(final Void it) {
          boolean _isInputValid = AuthenticationActivity.this.isInputValid();
          AuthenticationActivity.this.buttonLogIn.setEnabled(_isInputValid);
        }
      };
      TextChangeListener _textChangeListener_1 = new TextChangeListener(_function_1);
      this.passwordView.addTextChangedListener(_textChangeListener_1);
      View _findViewById_3 = this.findViewById(R.id.buttonLogIn);
      this.buttonLogIn = ((Button) _findViewById_3);
      View.OnClickListener _onClickListener = new View.OnClickListener() {
        public void onClick(final View it) {
          AuthenticationActivity.this.buttonLogInPressed();
        }
      };
      this.buttonLogIn.setOnClickListener(_onClickListener);
      // Starts disabled until a text change makes isInputValid return true.
      this.buttonLogIn.setEnabled(false);
      View _findViewById_4 = this.findViewById(R.id.buttonForgotPassword);
      this.buttonForgotPassword = ((Button) _findViewById_4);
      View.OnClickListener _onClickListener_1 = new View.OnClickListener() {
        public void onClick(final View it) {
          AuthenticationActivity.this.buttonForgotPasswordPressed();
        }
      };
      this.buttonForgotPassword.setOnClickListener(_onClickListener_1);
      this.buttonForgotPassword.setEnabled(true);
      // The communicator is created only on the log-in path, and buttonLogInPressed relies on it.
      RESTCommunicator _rESTCommunicator = new RESTCommunicator(this);
      this.communicator = _rESTCommunicator;
    }
  }
  
  /**
   * Re-checks the stored id each time the activity returns to the foreground, so once an id is
   * saved this screen is left.
   */
  protected void onResume() {
    super.onResume();
    String _accountId = SharedPreferencesExtensions.getAccountId(this);
    boolean _isNullOrEmpty = StringExtensions.isNullOrEmpty(_accountId);
    boolean _not = (!_isNullOrEmpty);
    if (_not) {
      this.onAuthenticated();
    }
  }
  
  protected void onPause() {
    // Clears only the visible password text; the password field keeps its copy for success.
    Editable _text = this.passwordView.getText();
    _text.clear();
    super.onPause();
  }
  
  /**
   * Without setIntent, a later getIntent would still return the intent that first launched the
   * activity.
   */
  protected void onNewIntent(final Intent intent) {
    this.setIntent(intent);
  }
  
  public void onBackPressed() {
    // Sends the whole task to the background instead of finishing, so Back never returns to an
    // earlier screen from here.
    this.moveTaskToBack(true);
  }
  
  /**
   * A successful HTTP answer still counts as an error when accountId is missing or empty.
   */
  public void success(final Map<String, Object> ids, final Response response) {
    try {
      ProgressBar _progressBar = this.progressBar;
      _progressBar.setVisibility(View.GONE);
      Object _get = ids.get("accountId");
      // A non-String value throws ClassCastException here, which the catch rethrows.
      final String accountId = ((String) _get);
      boolean _isNullOrEmpty = StringExtensions.isNullOrEmpty(accountId);
      final boolean isValid = (!_isNullOrEmpty);
      if (isValid) {
        SharedPreferencesExtensions.setAccountId(this, accountId);
        // Key handling is nested: the RSA private and public keys are read only when
        // aesKeyEncrypted is present, and each missing key is skipped.
        boolean _containsKey = ids.containsKey("aesKeyEncrypted");
        if (_containsKey) {
          Object _get_1 = ids.get("aesKeyEncrypted");
          // The map values are Base64 bytes, so they are decoded before decryption.
          final byte[] aesKeyEncryptedBase64 = ((byte[]) _get_1);
          // The cipher is built from the password saved by buttonLogInPressed and is reused for
          // both the AES key and the RSA private key.
          final Cipher aesDecryptCipherWithPassword = CryptUtils.getDecryptCipher("AES/CBC/PKCS5Padding", "SHA-256", this.password, null);
          final byte[] aesKeyEncrypted = CryptUtils.decodeFromBase64(aesKeyEncryptedBase64);
          final byte[] aesKey = CryptUtils.decrypt(aesKeyEncrypted, aesDecryptCipherWithPassword);
          SharedPreferencesExtensions.setAESKey(this, aesKey);
          boolean _containsKey_1 = ids.containsKey("rsaPrivateKeyEncrypted");
          if (_containsKey_1) {
            Object _get_2 = ids.get("rsaPrivateKeyEncrypted");
            final byte[] rsaPrivateKeyEncrypted = ((byte[]) _get_2);
            final byte[] rsaPrivateKeyEncryptedDecoded = CryptUtils.decodeFromBase64(rsaPrivateKeyEncrypted);
            final String rsaPrivateKey = CryptUtils.decryptToString(rsaPrivateKeyEncryptedDecoded, aesDecryptCipherWithPassword);
            SharedPreferencesExtensions.setRSAPrivateKey(this, rsaPrivateKey);
          }
          boolean _containsKey_2 = ids.containsKey("rsaPublicKey");
          if (_containsKey_2) {
            Object _get_3 = ids.get("rsaPublicKey");
            final byte[] rsaPublicKeyBase64 = ((byte[]) _get_3);
            final String rsaPublicKey = CryptUtils.decodeFromBase64ToString(rsaPublicKeyBase64);
            SharedPreferencesExtensions.setRSAPublicKey(this, rsaPublicKey);
          }
        }
        // Also reached when only accountId came back, because storing keys is optional.
        this.onAuthenticated();
      } else {
        final String unexpectedErrorText = this.getString(R.string.error_unexpected_error);
        Toast _makeText = Toast.makeText(this, unexpectedErrorText, Toast.LENGTH_LONG);
        final Procedures.Procedure1<Toast> _function = new Procedures.Procedure1<Toast>() {
          public void apply(final Toast it) {
            it.setGravity(Gravity.CENTER, 0, 0);
          }
        };
        // operator_doubleArrow runs the procedure on the toast and returns that same toast, so it
        // is centred before show.
        Toast _doubleArrow = ObjectExtensions.<Toast>operator_doubleArrow(_makeText, _function);
        _doubleArrow.show();
        ErrorHandlingExtensions.log(response);
      }
    } catch (Throwable _e) {
      // sneakyThrow rethrows checked exceptions from the crypto calls without declaring them.
      throw Exceptions.sneakyThrow(_e);
    }
  }
  
  public void failure(final RetrofitError error) {
    ProgressBar _progressBar = this.progressBar;
    // Both callbacks first hide the progress bar that buttonLogInPressed made visible.
    _progressBar.setVisibility(View.GONE);
    ErrorHandlingExtensions.showToast(this, error, 401, R.string.error_login_failed);
    ErrorHandlingExtensions.log(error);
  }
  
  public void buttonLogInPressed() {
    try {
      boolean _isInputValid = this.isInputValid();
      // This repeats the button's enable rule, so a call with invalid input does nothing.
      if (_isInputValid) {
        this.progressBar.setVisibility(View.VISIBLE);
        Editable _text = this.emailView.getText();
        final String email = _text.toString();
        // the password is encrypted with a key derived from the email address
        final Cipher passwordCipher = CryptUtils.getEncryptCipher("AES/CBC/PKCS5Padding", "SHA-256", email, null);
        Editable _text_1 = this.passwordView.getText();
        final String password = _text_1.toString();
        // The password is kept in a field because the asynchronous answer in success needs it to
        // build the decryption cipher.
        this.password = password;
        final byte[] passwordEncrypted = CryptUtils.encryptToByteArray(password, passwordCipher);
        final String passwordEncryptedBase64 = CryptUtils.encodeToBase64String(passwordEncrypted);
        Editable _text_2 = this.emailView.getText();
        String _operator_plus = (_text_2 + ":");
        String _operator_plus_1 = (_operator_plus + passwordEncryptedBase64);
        final byte[] credentialsBytes = _operator_plus_1.getBytes();
        SharedPreferencesExtensions.setCredentials(this, credentialsBytes);
        Editable _text_3 = this.emailView.getText();
        final byte[] emailBytes = EditableExtensions.toByteArray(_text_3);
        final byte[] passwordEncryptedBytes = passwordEncryptedBase64.getBytes();
        // The request returns immediately, and the result later arrives in success or failure.
        this.communicator.authenticate(new byte[][] { emailBytes, passwordEncryptedBytes }, this);
      }
    } catch (Throwable _e) {
      throw Exceptions.sneakyThrow(_e);
    }
  }
  
  public void buttonForgotPasswordPressed() {
    // The email text is passed on as a byte-array extra even when it is empty or not a valid
    // address.
    final Intent intent = IntentExtensions.<AccountRecoveryRequestActivity>newIntent(this, AccountRecoveryRequestActivity.class);
    Editable _text = this.emailView.getText();
    final byte[] emailBytes = EditableExtensions.toByteArray(_text);
    intent.putExtra("de.zalvaria.yabbin.extra.EMAIL", emailBytes);
    this.startActivity(intent);
  }
  
  /**
   * finish only marks the activity for finishing, so starting ContactsActivity afterwards still
   * works and this screen leaves the back stack.
   */
  public void onAuthenticated() {
    this.finish();
    final Intent intent = IntentExtensions.<ContactsActivity>newIntent(this, ContactsActivity.class);
    this.startActivity(intent);
  }
  
  public boolean isInputValid() {
    boolean _xblockexpression = false;
    {
      boolean isValid = true;
      if (isValid) {
        Editable _text = this.emailView.getText();
        int _length = _text.length();
        boolean _greaterThan = (_length > 0);
        isValid = _greaterThan;
      }
      if (isValid) {
        Editable _text_1 = this.emailView.getText();
        final Matcher matcher = Patterns.EMAIL_ADDRESS.matcher(_text_1);
        boolean _matches = matcher.matches();
        isValid = _matches;
      }
      if (isValid) {
        Editable _text_2 = this.passwordView.getText();
        int _length_1 = _text_2.length();
        boolean _greaterEqualsThan = (_length_1 >= Constants.REGISTRATION_MIN_PASSWORD_LENGTH);
        isValid = _greaterEqualsThan;
      }
      _xblockexpression = isValid;
    }
    return _xblockexpression;
  }
}
