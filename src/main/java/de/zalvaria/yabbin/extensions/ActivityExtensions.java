/*
 * Registers one receiver with the app-local broadcast manager for three actions: a Google Play
 * services resolution request, the GCM registration status and the status of its upload. A
 * receiver supplied by the caller is used as is. Otherwise a default one is built that shows
 * either the Play services error dialog or a toast over the given activity. The same receiver is
 * returned so the caller can unregister it later.
 */
package de.zalvaria.yabbin.extensions;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.common.base.Objects;

import de.zalvaria.yabbin.R;
import de.zalvaria.yabbin.common.Constants;

/**
 * ActivityExtensions class.
 * 
 * Other utilility classes to default access of methods of androids ACtivity class. This class hold methods to
 * manipulate an activity class.
 *
 */
@SuppressWarnings("all")
public class ActivityExtensions {
  /**
   * registerGCMRegistrationReceiver.
   * 
   * Register default gcm registration receiver for an activity.
   * 
   * @param activity
   * @param gcmRegistrationStatusReceiver
   * @return the registered receiver
   */
  public static BroadcastReceiver registerGCMRegistrationReceiver(final Activity activity, BroadcastReceiver gcmRegistrationStatusReceiver) {
    BroadcastReceiver _xblockexpression = null;
    {
      BroadcastReceiver _elvis_statement = null;
      // A caller-supplied receiver takes precedence, and the default below is built only when the
      // argument is null.
      if ((gcmRegistrationStatusReceiver != null)) {
        _elvis_statement = gcmRegistrationStatusReceiver;
      } else {
        BroadcastReceiver _broadcastReceiver = new BroadcastReceiver() {
          @Override
          public void onReceive(Context context, Intent intent) {
            String _action = intent.getAction();
            boolean _matched = false;
            // The actions are compared in turn and the first match sets the flag, so later
            // branches are skipped; an action that matches none does nothing.
            if (!_matched) {
              if (Objects.equal(_action,"de.zalvaria.yabbin.BROADCAST_GOOGLE_PLAY_SERVICES_RESOLUTION")) {
                _matched=true;
                // A missing result code falls back to 0. The dialog is tied to the activity and
                // carries the request code under which the activity later receives the resolution
                // result.
                final int resultCode = intent.getIntExtra("de.zalvaria.yabbin.extra.EXTRA_GOOGLE_PLAY_SERVICES_RESOLUTION_RESULT_CODE", 0);
                final Dialog dialog = GooglePlayServicesUtil.getErrorDialog(resultCode, activity, Constants.REQUEST_CODE_GOOGLE_PLAY_SERVICES_RESOLUTION);
                dialog.show();
              }
            }
            if (!_matched) {
              if (Objects.equal(_action,"de.zalvaria.yabbin.BROADCAST_STATUS_GCM_REGISTRATION")) {
                _matched=true;
                // The default of true means an intent without this extra counts as success and
                // shows nothing.
                final boolean registerSuccess = intent.getBooleanExtra("de.zalvaria.yabbin.extra.EXTRA_STATUS_GCM_REGISTRATION_SUCCESS", true);
                if ((!registerSuccess)) {
                  final String message = activity.getString(R.string.error_gcm_registration_failed);
                  final Toast toast = ErrorHandlingExtensions.createToast(activity, message);
                  toast.show();
                }
              }
            }
            if (!_matched) {
              if (Objects.equal(_action,"de.zalvaria.yabbin.BROADCAST_STATUS_GCM_REGISTRATION_UPLOAD")) {
                // As above, only an explicit false produces the upload-failure toast.
                boolean uploadSuccess = intent.getBooleanExtra("de.zalvaria.yabbin.extra.EXTRA_STATUS_GCM_REGISTRATION_UPLOAD_SUCCESS", true);
                if ((!uploadSuccess)) {
                  final String message = activity.getString(R.string.error_gcm_registration_upload_failed);
                  final Toast toast = ErrorHandlingExtensions.createToast(activity, message);
                  toast.show();
                }
              }
            }
          }
        };
        _elvis_statement = _broadcastReceiver;
      }
      final BroadcastReceiver receiver = _elvis_statement;
      // Each action is registered with its own filter on the one receiver, so a single unregister
      // call with the returned receiver removes all three.
      LocalBroadcastManager.getInstance(activity).registerReceiver(receiver, new IntentFilter("de.zalvaria.yabbin.BROADCAST_GOOGLE_PLAY_SERVICES_RESOLUTION"));
      LocalBroadcastManager.getInstance(activity).registerReceiver(receiver, new IntentFilter("de.zalvaria.yabbin.BROADCAST_STATUS_GCM_REGISTRATION"));
      LocalBroadcastManager.getInstance(activity).registerReceiver(receiver, new IntentFilter("de.zalvaria.yabbin.BROADCAST_STATUS_GCM_REGISTRATION_UPLOAD"));
      _xblockexpression = receiver;
    }
    return _xblockexpression;
  }
}
