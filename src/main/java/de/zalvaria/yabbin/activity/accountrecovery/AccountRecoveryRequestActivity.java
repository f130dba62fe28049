/*
 * Lets a user ask for a password reset code by email. The send button is enabled only while the
 * field holds text that matches Android's email address pattern. Pressing it passes the email
 * bytes to RESTCommunicator.recover, with this activity as the Retrofit callback. An email that
 * arrives as a byte-array extra pre-fills the field, in onCreate or in onResume after onNewIntent.
 * Success records that a code was requested and opens PasswordResetActivity with the current
 * email.
 */
package de.zalvaria.yabbin.activity.accountrecovery;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v7.app.ActionBarActivity;
import android.text.Editable;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.google.common.base.Objects;

import de.zalvaria.yabbin.R;
import de.zalvaria.yabbin.YabbinApplication;
import de.zalvaria.yabbin.common.TextChangeListener;
import de.zalvaria.yabbin.extensions.EditableExtensions;
import de.zalvaria.yabbin.extensions.ErrorHandlingExtensions;
import de.zalvaria.yabbin.extensions.IntentExtensions;
import de.zalvaria.yabbin.extensions.SharedPreferencesExtensions;
import de.zalvaria.yabbin.networking.RESTCommunicator;
import de.zalvaria.yabbin.ui.font.FontManager;

import java.util.Map;
import java.util.regex.Matcher;

import javax.inject.Inject;

import org.apache.http.util.CharArrayBuffer;
import org.eclipse.xtext.xbase.lib.Conversions;
import org.eclipse.xtext.xbase.lib.IterableExtensions;
import org.eclipse.xtext.xbase.lib.Procedures.Procedure1;

import retrofit.RetrofitError;
import retrofit.client.Response;

@SuppressWarnings("all")
public class AccountRecoveryRequestActivity extends ActionBarActivity implements retrofit.Callback<Map<String, Object>> {
  private EditText emailView;
  
  private Button buttonSend;
  
  private ProgressBar progressBar;
  
  private RESTCommunicator communicator;
  
  /**
   * Package-visible so AccountRecoveryRequestActivity_MembersInjector can assign it; it stays null
   * until the inject call in onCreate.
   */
  @Inject
  FontManager fontManager;
  
  protected void onCreate(final Bundle savedInstanceState) {
    // Injection has to run before fontManager.apply, which reads this field.
    YabbinApplication _from = YabbinApplication.from(this);
    _from.applicationComponent().inject(this);
    this.fontManager.apply(this);
    super.onCreate(savedInstanceState);
    this.setContentView(R.layout.activity_account_recovery_request);
    View _findViewById = this.findViewById(R.id.progressBarSmall);
    ProgressBar _progressBar = (ProgressBar) _findViewById;
    this.progressBar = _progressBar;
    this.progressBar.setVisibility(View.GONE);
    View _findViewById_1 = this.findViewById(R.id.editTextEmail);
    this.emailView = ((EditText) _findViewById_1);
    // Re-checks validity on every edit of the email field. It reads buttonSend, which is assigned
    // further down but before the pre-fill setText, the first point where this listener can fire;
    // moving that setText above the button lookup would make the listener hit a null field.
    final Procedure1<Void> _function = new Procedure1<Void>() {
      public void apply(final Void it) {
        boolean _isInputValid = AccountRecoveryRequestActivity.this.isInputValid();
        AccountRecoveryRequestActivity.this.buttonSend.setEnabled(_isInputValid);
      }
    };
    TextChangeListener _textChangeListener = new TextChangeListener(_function);
    this.emailView.addTextChangedListener(_textChangeListener);
    Button _button = (Button) this.findViewById(R.id.buttonSend);
    this.buttonSend = _button;
    View.OnClickListener _onClickListener = new View.OnClickListener() {
      public void onClick(final View it) {
        AccountRecoveryRequestActivity.this.buttonSendPressed();
      }
    };
    this.buttonSend.setOnClickListener(_onClickListener);
    // Starts disabled; if a pre-filled email is valid, the listener fired by setText below enables
    // it again.
    this.buttonSend.setEnabled(false);
    final Intent intent = this.getIntent();
    // The extra is removed right after it is read, so the onResume that follows onCreate finds
    // nothing and does not reset the text or cursor a second time.
    final byte[] email = intent.getByteArrayExtra("de.zalvaria.yabbin.extra.EMAIL");
    Intent _intent = this.getIntent();
    _intent.removeExtra("de.zalvaria.yabbin.extra.EMAIL");
    // A missing extra (null) and a zero-length array both count as empty and leave the field
    // untouched.
    boolean _isNullOrEmpty = IterableExtensions.isNullOrEmpty(((Iterable<?>)Conversions.doWrapArray(email)));
    boolean _not = (!_isNullOrEmpty);
    if (_not) {
      int _length = email.length;
      CharArrayBuffer _charArrayBuffer = new CharArrayBuffer(_length);
      CharArrayBuffer value = _charArrayBuffer;
      int _length_1 = email.length;
      value.append(email, 0, _length_1);
      this.emailView.setText(value.toCharArray(), 0, value.length());
      int _length_2 = this.emailView.getText().length();
      this.emailView.setSelection(_length_2);
    }
    RESTCommunicator _rESTCommunicator = new RESTCommunicator(this);
    this.communicator = _rESTCommunicator;
  }
  
  /**
   * Picks up an email delivered through onNewIntent; the intent seen in onCreate has already lost
   * its extra, so no email is applied twice.
   */
  protected void onResume() {
    super.onResume();
    final Intent intent = this.getIntent();
    final byte[] email = intent.getByteArrayExtra("de.zalvaria.yabbin.extra.EMAIL");
    Intent _intent = this.getIntent();
    _intent.removeExtra("de.zalvaria.yabbin.extra.EMAIL");
    boolean _isNullOrEmpty = IterableExtensions.isNullOrEmpty(((Iterable<?>)Conversions.doWrapArray(email)));
    boolean _not = (!_isNullOrEmpty);
    if (_not) {
      int _length = email.length;
      CharArrayBuffer _charArrayBuffer = new CharArrayBuffer(_length);
      CharArrayBuffer value = _charArrayBuffer;
      int _length_1 = email.length;
      value.append(email, 0, _length_1);
      this.emailView.setText(value.toCharArray(), 0, value.length());
      Editable _text = this.emailView.getText();
      int _length_2 = _text.length();
      this.emailView.setSelection(_length_2);
    }
  }
  
  /**
   * Up (android.R.id.home) returns to the declared parent activity and reports the item as
   * handled; every other item goes to the superclass.
   */
  public boolean onOptionsItemSelected(final MenuItem item) {
    boolean _xblockexpression = false;
    {
      int _itemId = item.getItemId();
      final int _switchValue = _itemId;
      boolean _matched = false;
      if (!_matched) {
        if (Objects.equal(_switchValue,android.R.id.home)) {
          _matched=true;
          NavUtils.navigateUpFromSameTask(this);
          _xblockexpression = (true);
        }
      }
      if (!_matched) {
        _xblockexpression = (super.onOptionsItemSelected(item));
      }
    }
    return _xblockexpression;
  }
  
  /**
   * Without setIntent, getIntent in onResume would keep returning the first intent, and a newly
   * delivered email would never reach the field.
   */
  protected void onNewIntent(final Intent intent) {
    this.setIntent(intent);
  }
  
  /**
   * The response map is not read. This activity stays open beneath PasswordResetActivity, which
   * receives the email as the field shows it now.
   */
  public void success(final Map<String, Object> ids, final Response response) {
    this.progressBar.setVisibility(View.GONE);
    SharedPreferencesExtensions.setResetCodeRequested(this, true);
    Intent _newIntent = IntentExtensions.newIntent(this, PasswordResetActivity.class);
    Intent _extra = _newIntent;
    Editable _text = this.emailView.getText();
    byte[] _byteArray = EditableExtensions.toByteArray(_text);
    _extra.putExtra("de.zalvaria.yabbin.extra.EMAIL", _byteArray);
    this.startActivity(_extra);
  }
  
  /**
   * A 404 status is shown as the email-does-not-exist message; other statuses are handled inside
   * ErrorHandlingExtensions.showToast.
   */
  public void failure(final RetrofitError it) {
    this.progressBar.setVisibility(View.GONE);
    ErrorHandlingExtensions.showToast(this, it, 404, R.string.error_email_doesnt_exist);
    ErrorHandlingExtensions.log(it);
  }
  
  /**
   * Validity is checked again so that a call made with invalid input sends nothing; the progress
   * bar stays visible until success or failure hides it.
   */
  public void buttonSendPressed() {
    boolean _isInputValid = this.isInputValid();
    boolean _tripleNotEquals = (_isInputValid != true);
    if (_tripleNotEquals) {
      return;
    }
    this.progressBar.setVisibility(View.VISIBLE);
    Editable _text = this.emailView.getText();
    byte[] email = EditableExtensions.toByteArray(_text);
    this.communicator.recover(email, this);
  }
  
  public boolean isInputValid() {
    boolean _xblockexpression = false;
    {
      boolean valid = true;
      if (valid) {
        Editable _text = this.emailView.getText();
        int _length = _text.length();
        int _compareTo = (Integer.valueOf(_length).compareTo(Integer.valueOf(0)));
        valid = (_compareTo > 0);
      }
      if (valid) {
        Editable _text_1 = this.emailView.getText();
        Matcher _matcher = Patterns.EMAIL_ADDRESS.matcher(_text_1);
        boolean _matches = _matcher.matches();
        valid = _matches;
      }
      _xblockexpression = (valid);
    }
    return _xblockexpression;
  }
}
