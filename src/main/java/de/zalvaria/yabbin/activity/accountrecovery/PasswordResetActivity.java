/*
 * Lets a user who holds a reset code set a new password. Send is allowed only while the code and
 * password are non-empty and the confirmation equals the password under
 * EditableExtensions.bytesEqual. Pressing it sends the code and the email bytes from
 * AccountRecoveryRequestActivity through recoverydata. The success callback takes the returned
 * encrypted password and keys, and resetAccountData decrypts them with the old secrets,
 * re-encrypts them under the new password and sends them through reset, again with this activity
 * as callback. success therefore handles both replies, telling them apart only by the map's
 * contents.
 */
package de.zalvaria.yabbin.activity.accountrecovery;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v7.app.ActionBarActivity;
import android.text.Editable;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.common.base.Objects;

import de.zalvaria.yabbin.R;
import de.zalvaria.yabbin.YabbinApplication;
import de.zalvaria.yabbin.activity.authentication.AuthenticationActivity;
import de.zalvaria.yabbin.common.CryptUtils;
import de.zalvaria.yabbin.common.TextChangeListener;
import de.zalvaria.yabbin.extensions.EditableExtensions;
import de.zalvaria.yabbin.extensions.ErrorHandlingExtensions;
import de.zalvaria.yabbin.extensions.IntentExtensions;
import de.zalvaria.yabbin.extensions.SharedPreferencesExtensions;
import de.zalvaria.yabbin.networking.RESTCommunicator;
import de.zalvaria.yabbin.ui.font.FontManager;

import java.util.Map;

import javax.crypto.Cipher;
import javax.inject.Inject;

import org.eclipse.xtext.xbase.lib.Exceptions;
import org.eclipse.xtext.xbase.lib.Procedures.Procedure1;
import org.eclipse.xtext.xbase.lib.StringExtensions;

import retrofit.RetrofitError;
import retrofit.client.Response;

@SuppressWarnings("all")
public class PasswordResetActivity extends ActionBarActivity implements retrofit.Callback<Map<String, Object>> {
  private EditText resetCodeView;
  
  private EditText passwordView;
  
  private EditText confirmPasswordView;
  
  private Button buttonSend;
  
  private ProgressBar progressBar;
  
  private RESTCommunicator communicator;
  
  /**
   * Email bytes read once from the launching intent in onCreate. They are the cipher argument for
   * the password, are sent with both requests and go back to the parent on Up navigation;
   * onNewIntent does not refresh them.
   */
  private byte[] emailBytes;
  
  /**
   * Assigned by PasswordResetActivity_MembersInjector during the inject call in onCreate.
   */
  @Inject
  FontManager fontManager;
  
  protected void onCreate(final Bundle savedInstanceState) {
    YabbinApplication _from = YabbinApplication.from(this);
    // Must come before fontManager.apply, which reads the injected field.
    _from.applicationComponent().inject(this);
    this.fontManager.apply(this);
    super.onCreate(savedInstanceState);
    this.setContentView(R.layout.activity_password_reset);
    View _findViewById = this.findViewById(R.id.progressBarSmall);
    ProgressBar _progressBar = (ProgressBar) _findViewById;
    this.progressBar = _progressBar;
    this.progressBar.setVisibility(View.GONE);
    View _findViewById_1 = this.findViewById(R.id.editTextResetCode);
    this.resetCodeView = ((EditText) _findViewById_1);
    // Each of the three fields gets its own listener that re-runs isInputValid, so editing any of
    // them updates the button.
    final Procedure1<Void> _function = new Procedure1<Void>() {
      public void apply(final Void it) {
        boolean _isInputValid = PasswordResetActivity.this.isInputValid();
        PasswordResetActivity.this.buttonSend.setEnabled(_isInputValid);
      }
    };
    TextChangeListener _textChangeListener = new TextChangeListener(_function);
    this.resetCodeView.addTextChangedListener(_textChangeListener);
    View _findViewById_2 = this.findViewById(R.id.editTextPassword);
    this.passwordView = ((EditText) _findViewById_2);
    final Procedure1<Void> _function_1 = new Procedure1<Void>() {
      public void apply(final Void it) {
        boolean _isInputValid = PasswordResetActivity.this.isInputValid();
        PasswordResetActivity.this.buttonSend.setEnabled(_isInputValid);
      }
    };
    TextChangeListener _textChangeListener_1 = new TextChangeListener(_function_1);
    this.passwordView.addTextChangedListener(_textChangeListener_1);
    EditText _editText = (EditText) this.findViewById(R.id.editTextConfirmPassword);
    this.confirmPasswordView = _editText;
    final Procedure1<Void> _function_2 = new Procedure1<Void>() {
      public void apply(final Void it) {
        boolean _isInputValid = PasswordResetActivity.this.isInputValid();
        PasswordResetActivity.this.buttonSend.setEnabled(_isInputValid);
      }
    };
    TextChangeListener _textChangeListener_2 = new TextChangeListener(_function_2);
    this.confirmPasswordView.addTextChangedListener(_textChangeListener_2);
    Button _button = (Button) this.findViewById(R.id.buttonSend);
    this.buttonSend = _button;
    View.OnClickListener _onClickListener = new View.OnClickListener() {
      public void onClick(final View it) {
        PasswordResetActivity.this.buttonSendPressed();
      }
    };
    // No setEnabled call follows, so the button keeps its layout state until the first edit;
    // buttonSendPressed checks validity again in any case.
    this.buttonSend.setOnClickListener(_onClickListener);
    Intent _intent = this.getIntent();
    byte[] _byteArrayExtra = _intent.getByteArrayExtra("de.zalvaria.yabbin.extra.EMAIL");
    this.emailBytes = _byteArrayExtra;
    Intent _intent_1 = this.getIntent();
    _intent_1.removeExtra("de.zalvaria.yabbin.extra.EMAIL");
    RESTCommunicator _rESTCommunicator = new RESTCommunicator(this);
    this.communicator = _rESTCommunicator;
  }
  
  /**
   * Puts emailBytes into the parent's intent so AccountRecoveryRequestActivity can pre-fill its
   * email field, either in onCreate or through onNewIntent and onResume when the existing parent
   * is reused.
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
          Intent _parentActivityIntent = NavUtils.getParentActivityIntent(this);
          Intent parent = _parentActivityIntent;
          parent.putExtra("de.zalvaria.yabbin.extra.EMAIL", this.emailBytes);
          NavUtils.navigateUpTo(this, parent);
          _xblockexpression = (true);
        }
      }
      if (!_matched) {
        _xblockexpression = (super.onOptionsItemSelected(item));
      }
    }
    return _xblockexpression;
  }
  
  protected void onNewIntent(final Intent intent) {
    this.setIntent(intent);
  }
  
  /**
   * There are three outcomes. A non-empty accountId clears the code-requested flag and starts
   * re-encryption. A map without one, or with an empty one, shows an unexpected-error toast and
   * logs the response. A null map finishes this activity and opens AuthenticationActivity. The
   * progress bar is hidden first, and resetAccountData shows it again while its request runs.
   */
  public void success(final Map<String, Object> ids, final Response response) {
    this.progressBar.setVisibility(View.GONE);
    boolean _notEquals = (!Objects.equal(ids, null));
    if (_notEquals) {
      Object _get = ids.get("accountId");
      // A value of another type under "accountId", or under any of the three keys below, throws
      // ClassCastException at these casts.
      String _string = ((String) _get);
      String accountId = _string;
      boolean _isNullOrEmpty = StringExtensions.isNullOrEmpty(accountId);
      boolean _not = (!_isNullOrEmpty);
      if (_not) {
        SharedPreferencesExtensions.setResetCodeRequested(this, false);
        Object _get_1 = ids.get("password");
        byte[] oldPasswordEncryptedBase64 = ((byte[]) _get_1);
        Object _get_2 = ids.get("aesKeyEncrypted");
        byte[] aesKeyEncryptedBase64 = ((byte[]) _get_2);
        Object _get_3 = ids.get("rsaPrivateKeyEncrypted");
        byte[] rsaPrivateKeyEncryptedBase64 = ((byte[]) _get_3);
        this.resetAccountData(oldPasswordEncryptedBase64, aesKeyEncryptedBase64, rsaPrivateKeyEncryptedBase64);
      } else {
        String _string_1 = this.getString(R.string.error_unexpected_error);
        Toast toast = Toast.makeText(this, _string_1, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
        ErrorHandlingExtensions.log(response);
      }
    } else {
      // Finishing removes this screen, so Back from AuthenticationActivity does not return here.
      this.finish();
      Intent _newIntent = IntentExtensions.newIntent(this, AuthenticationActivity.class);
      this.startActivity(_newIntent);
    }
  }
  
  public void failure(final RetrofitError it) {
    this.progressBar.setVisibility(View.GONE);
    // A 401 status is shown as the invalid-reset-code message; the progress bar is hidden
    // whichever of the two requests failed.
    ErrorHandlingExtensions.showToast(this, it, 401, R.string.error_invalid_reset_code);
    ErrorHandlingExtensions.log(it);
  }
  
  /**
   * The re-check covers clicks made before any edit has set the enabled state, and clicks made
   * while input is invalid.
   */
  public void buttonSendPressed() {
    boolean _isInputValid = this.isInputValid();
    boolean _tripleNotEquals = (_isInputValid != true);
    if (_tripleNotEquals) {
      return;
    }
    this.progressBar.setVisibility(View.VISIBLE);
    Editable _text = this.resetCodeView.getText();
    byte[] resetCode = EditableExtensions.toByteArray(_text);
    // Element 0 is the typed reset code and element 1 the email bytes; the new password is not
    // sent at this stage.
    this.communicator.recoverydata(new byte[][] {resetCode, this.emailBytes}, this);
  }
  
  /**
   * Checks run in order and stop at the first failure: code non-empty, then password non-empty,
   * then password equal to confirmation via bytesEqual. For example, code "123", password "abc"
   * and confirmation "abd" fail only at the last step. The confirmation has no emptiness check of
   * its own.
   */
  public boolean isInputValid() {
    boolean _xblockexpression = false;
    {
      boolean valid = true;
      if (valid) {
        Editable _text = this.resetCodeView.getText();
        int _length = _text.length();
        int _compareTo = (Integer.valueOf(_length).compareTo(Integer.valueOf(0)));
        valid = (_compareTo > 0);
      }
      if (valid) {
        Editable _text_1 = this.passwordView.getText();
        int _length_1 = _text_1.length();
        int _compareTo_1 = (Integer.valueOf(_length_1).compareTo(Integer.valueOf(0)));
        valid = (_compareTo_1 > 0);
      }
      if (valid) {
        Editable _text_2 = this.passwordView.getText();
        Editable _text_3 = this.confirmPasswordView.getText();
        boolean _bytesEqual = EditableExtensions.bytesEqual(_text_2, _text_3);
        valid = _bytesEqual;
      }
      _xblockexpression = (valid);
    }
    return _xblockexpression;
  }
  
  /**
   * Decrypts the old password and keys, re-encrypts them with the new password and sends them with the reset code.
   */
  public void resetAccountData(final byte[] oldPasswordEncrypted, final byte[] aesKeyEncrypted, final byte[] rsaPrivateKeyEncrypted) {
    try {
      this.progressBar.setVisibility(View.VISIBLE);
      // new String decodes emailBytes with the platform default charset; the result is the third
      // argument to every email-based cipher below.
      String _string = new String(this.emailBytes);
      String email = _string;
      // The email cipher unlocks the old password, and the old password then builds the cipher for
      // both stored keys. The order is fixed because each step needs the previous plaintext.
      Cipher _decryptCipher = CryptUtils.getDecryptCipher("AES/CBC/PKCS5Padding", "SHA-256", email, null);
      Cipher oldEmailDecryptCipher = _decryptCipher;
      byte[] _decodeFromBase64 = CryptUtils.decodeFromBase64(oldPasswordEncrypted);
      byte[] _decrypt = CryptUtils.decrypt(_decodeFromBase64, oldEmailDecryptCipher);
      byte[] oldPasswordBytes = _decrypt;
      String _string_1 = new String(oldPasswordBytes);
      String oldPassword = _string_1;
      Cipher _decryptCipher_1 = CryptUtils.getDecryptCipher("AES/CBC/PKCS5Padding", "SHA-256", oldPassword, null);
      Cipher oldAesDecryptCipherWithPassword = _decryptCipher_1;
      byte[] _decodeFromBase64_1 = CryptUtils.decodeFromBase64(aesKeyEncrypted);
      byte[] _decrypt_1 = CryptUtils.decrypt(_decodeFromBase64_1, oldAesDecryptCipherWithPassword);
      byte[] oldAesKey = _decrypt_1;
      byte[] _decodeFromBase64_2 = CryptUtils.decodeFromBase64(rsaPrivateKeyEncrypted);
      // The same Cipher object decrypts the AES key first and then the RSA private key.
      String _decryptToString = CryptUtils.decryptToString(_decodeFromBase64_2, oldAesDecryptCipherWithPassword);
      String oldRsaPrivateKey = _decryptToString;
      // The new password takes over as key material: it is encrypted under a fresh email cipher,
      // then keys the cipher that re-encrypts both keys.
      Editable _text = this.passwordView.getText();
      String _string_2 = _text.toString();
      String pwd = _string_2;
      Cipher _encryptCipher = CryptUtils.getEncryptCipher("AES/CBC/PKCS5Padding", "SHA-256", email, null);
      Cipher emailEncryptCipher = _encryptCipher;
      byte[] _encryptToByteArray = CryptUtils.encryptToByteArray(pwd, emailEncryptCipher);
      byte[] pwdBytesEncrypted = _encryptToByteArray;
      // The encrypted new password becomes a Base64 String that is turned back into bytes further
      // down, while both keys are Base64 encoded straight into byte arrays.
      String _encodeToBase64String = CryptUtils.encodeToBase64String(pwdBytesEncrypted);
      String pwdBytesEncryptedString = _encodeToBase64String;
      Cipher _encryptCipher_1 = CryptUtils.getEncryptCipher("AES/CBC/PKCS5Padding", "SHA-256", pwd, null);
      Cipher aesEncryptCipher = _encryptCipher_1;
      byte[] _encrypt = CryptUtils.encrypt(oldAesKey, aesEncryptCipher);
      byte[] _encodeToBase64 = CryptUtils.encodeToBase64(_encrypt);
      byte[] encryptedAESKeyBase64 = _encodeToBase64;
      byte[] _encryptToByteArray_1 = CryptUtils.encryptToByteArray(oldRsaPrivateKey, aesEncryptCipher);
      byte[] _encodeToBase64_1 = CryptUtils.encodeToBase64(_encryptToByteArray_1);
      byte[] encryptedRSAPrivateKeyBase64 = _encodeToBase64_1;
      Editable _text_1 = this.resetCodeView.getText();
      byte[] resetCode = EditableExtensions.toByteArray(_text_1);
      byte[] _bytes = pwdBytesEncryptedString.getBytes();
      byte[] pwdEncrypted = _bytes;
      // Array order is reset code, email, encrypted password, RSA private key, then AES key, which
      // is the reverse of this method's key parameter order.
      this.communicator.reset(new byte[][] {resetCode, this.emailBytes, pwdEncrypted, encryptedRSAPrivateKeyBase64, encryptedAESKeyBase64}, this);
    } catch (Throwable _e) {
      throw Exceptions.sneakyThrow(_e);
    }
  }
}
