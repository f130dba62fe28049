/*
 * Obtains a GCM registration id and uploads it to the server together with the local person's
 * remote id. onHandleIntent checks Google Play Services and reads the person id from the database.
 * It then either reuses the id cached in shared preferences or calls register, which stores a new
 * id before uploading. The upload is asynchronous: this class is its own Retrofit callback, and
 * failure re-sends until the attempt limit is reached. Failures are reported through local
 * broadcasts, and a needs-upload flag in preferences records an upload that ran out of attempts.
 */
package de.zalvaria.yabbin.gcm;

import android.app.IntentService;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import de.zalvaria.yabbin.datamanagement.DataManager;
import de.zalvaria.yabbin.datamanagement.DatabaseManager;
import de.zalvaria.yabbin.extensions.ErrorHandlingExtensions;
import de.zalvaria.yabbin.extensions.SharedPreferencesExtensions;
import de.zalvaria.yabbin.networking.RESTCommunicator;

import java.io.IOException;
import java.util.Map;

import org.eclipse.xtext.xbase.lib.StringExtensions;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class GCMRegistrationService extends IntentService implements Callback<Map<String, Object>> {
    private RESTCommunicator communicator;

    /* GCM connection */
    /**
     * The sender ID to identify with the Google GCM server.
     */
    private static final String GCM_SENDER_ID = "YOUR_GCM_SENDER_ID";
    /**
     * Number of extra uploads that failure may start after the first upload fails.
     */
    private static final int GCM_REGISTRATION_UPLOAD_MAX_ATTEMPTS_NUMBER = 5;
    /**
     * The GCM registration key acquired from the Google GCM server.
     */
    private String registrationId;
    /**
     * The object used for GCM com.
     */
    private GoogleCloudMessaging gcm;
    private DataManager dataManager;
    /**
     * Filled in by onHandleIntent and read later by uploadRegistration and success, so both ids
     * must be set before any upload starts.
     */
    private String personRemoteId;
    /**
     * Retries already made for the current intent; compared against the limit in failure.
     */
    private int attemptNumber;

    public GCMRegistrationService() {
        super(GCMRegistrationService.class.getCanonicalName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The flag is cleared first and set again only when the retries run out, so after this
        // intent it is true only if its uploads all failed.
        SharedPreferencesExtensions.setGCMRegistrationNeedsUpload(this, false);
        // Each intent gets its own retries.
        attemptNumber = 0;

        communicator = new RESTCommunicator(this);

        // Check for proper GCM installation
        if (checkPlayServices()) {
            dataManager = new DataManager(this, new DatabaseManager(this));
            personRemoteId = dataManager.getPersonRemoteId();

            // Without a person remote id there is nothing to pair the registration with, so no
            // registration or upload is attempted.
            if (!StringExtensions.isNullOrEmpty(personRemoteId)) {
                registrationId = SharedPreferencesExtensions.getGCMRegistrationId(this);

                // gcm is created only here, because register is its only user.
                if (StringExtensions.isNullOrEmpty(registrationId)) {
                    gcm = GoogleCloudMessaging.getInstance(this);
                    register();
                } else {
                    ErrorHandlingExtensions.logI(getClass().getSimpleName(), "Existing registration id: " + registrationId);
                    // A cached id is uploaded again on each intent without contacting GCM.
                    uploadRegistration();
                }
            } else {
                ErrorHandlingExtensions.logD(getClass().getSimpleName(), "No person remote id provided.");
            }
        } else {
            ErrorHandlingExtensions.logW(getClass().getSimpleName(), "No valid Google Play Services APK found.");
        }
    }

    @Override
    public void success(Map<String, Object> o, Response response) {
        // Logs only; the response map is not inspected.
        ErrorHandlingExtensions.logD(getClass().getSimpleName(), "Uploaded registration id: " + registrationId);
    }

    @Override
    public void failure(RetrofitError retrofitError) {
        ErrorHandlingExtensions.log(retrofitError);
        // attemptNumber starts at 0 for each handled intent.
        boolean shouldTryAgain = attemptNumber < GCM_REGISTRATION_UPLOAD_MAX_ATTEMPTS_NUMBER;
        if (shouldTryAgain) {
            attemptNumber++;
            uploadRegistration();
        } else {
            // Records the pending upload in preferences and tells local listeners the upload
            // failed; no further retries are made for this intent.
            SharedPreferencesExtensions.setGCMRegistrationNeedsUpload(this, true);
            final LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this);
            final Intent broadcastIntent = new Intent("de.zalvaria.yabbin.BROADCAST_STATUS_GCM_REGISTRATION_UPLOAD")
                    .putExtra("de.zalvaria.yabbin.extra.EXTRA_STATUS_GCM_REGISTRATION_UPLOAD_SUCCESS", false);
            localBroadcastManager.sendBroadcast(broadcastIntent);
        }
    }

    private void register() {
        try {
            // register blocks on network I/O, which is allowed here because onHandleIntent runs on
            // the IntentService worker thread. The id is cached before the upload, so a failed
            // upload still lets the next intent reuse it instead of registering again.
            registrationId = gcm.register(GCM_SENDER_ID);
            SharedPreferencesExtensions.setGCMRegistrationId(this, registrationId);
            ErrorHandlingExtensions.logD(getClass().getSimpleName(), "Background registration finished. Registration id: " + registrationId);
            uploadRegistration();
        } catch (IOException ex) {
            // On IOException nothing is cached or uploaded, and local listeners get a
            // registration-failed broadcast instead.
            ErrorHandlingExtensions.logD(getClass().getSimpleName(), "Background registration failed: " + ex.getMessage());
            final LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this);
            final Intent broadcastIntent = new Intent("de.zalvaria.yabbin.BROADCAST_STATUS_GCM_REGISTRATION")
                    .putExtra("de.zalvaria.yabbin.extra.EXTRA_STATUS_GCM_REGISTRATION_SUCCESS", false);
            localBroadcastManager.sendBroadcast(broadcastIntent);
        }
    }

    /**
     * Uploads the GCM reg id to the server.
     */
    private void uploadRegistration() {
        // Both ids are sent as byte arrays in the platform default charset, person id first and
        // registration id second. The locals shadow the fields of the same names.
        final byte[] personRemoteId = this.personRemoteId.getBytes();
        final byte[] registrationId = this.registrationId.getBytes();
        communicator.putGCMRegistration(new byte[][]{personRemoteId, registrationId}, this);
    }

    /**
     * Check the device to make sure it has the Google Play Services APK. If
     * it doesn't and the error is user-recoverable, broadcast the result code
     * so that a resolution can be offered.
     */
    private boolean checkPlayServices() {
        final int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                final LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this);
                final Intent broadcastIntent = new Intent("de.zalvaria.yabbin.BROADCAST_GOOGLE_PLAY_SERVICES_RESOLUTION")
                        .putExtra("de.zalvaria.yabbin.extra.EXTRA_GOOGLE_PLAY_SERVICES_RESOLUTION_RESULT_CODE", resultCode);
                localBroadcastManager.sendBroadcast(broadcastIntent);
            } else {
                // Unrecoverable results are only logged; no broadcast is sent.
                ErrorHandlingExtensions.logE(getClass().getSimpleName(), "This device is not supported.");
            }
            return false;
        }
        return true;
    }
}
