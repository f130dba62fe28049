/*
 * Turns incoming GCM data messages into system notifications about contacts stored on the device.
 * onHandleIntent opens a fresh DataManager and passes only messages of type MESSAGE with non-empty
 * extras to onReceiveMessage. It then releases the wake lock taken by GCMBroadcastReceiver.
 * onReceiveMessage parses the JSON payload, asks shouldNotify whether both the person id and the
 * contact id exist locally, looks up the display name with getFullName, and hands an activity
 * intent to showNotification. These methods share the dataManager field, which shouldNotify sets
 * lazily before getFullName reads it.
 */
package de.zalvaria.yabbin.gcm;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.NotificationCompat;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.common.base.Objects;

import de.zalvaria.yabbin.R;
import de.zalvaria.yabbin.activity.contactdetails.ContactDetailsActivity;
import de.zalvaria.yabbin.activity.syncrequest.SyncRequestActivity;
import de.zalvaria.yabbin.api.JSTContact;
import de.zalvaria.yabbin.datamanagement.DataManager;
import de.zalvaria.yabbin.datamanagement.DatabaseManager;
import de.zalvaria.yabbin.extensions.ErrorHandlingExtensions;
import de.zalvaria.yabbin.extensions.JSTContactViewLogicExtensions;

import java.util.UUID;

import org.eclipse.xtext.xbase.lib.Exceptions;
import org.eclipse.xtext.xbase.lib.StringExtensions;
import org.json.JSONException;
import org.json.JSONObject;

public class GCMNotificationService extends IntentService {
    public GCMNotificationService() {
        super(GCMNotificationService.class.getCanonicalName());
    }

    /**
     * Set on each handled intent; read by shouldNotify and getFullName.
     */
    private DataManager dataManager;

    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        dataManager = new DataManager(this, new DatabaseManager(this));

        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);

        String messageType = gcm.getMessageType(intent);

        if (!extras.isEmpty()) {
            boolean eventHandled = false;

            // Only regular data messages are handled; other GCM types, such as send errors or
            // deleted-message notices, fall through to the log below.
            if (!eventHandled && Objects.equal(messageType, GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE)) {
                eventHandled = true;
                onReceiveMessage(extras);
            }

            if (!eventHandled) {
                ErrorHandlingExtensions.logI(getClass().getSimpleName(),
                        String.format("Message type: %s, extras:%s", messageType, extras.toString()));
            }
        }

        // Runs whether or not the message was handled, so the wake lock held since
        // startWakefulService in the receiver is released.
        GCMBroadcastReceiver.completeWakefulIntent(intent);
    }

    public void onReceiveMessage(Bundle extras) {
        // A match payload takes precedence. When both contactDataMatch and contactDataChanges are
        // present, only the match is processed, and when neither is non-empty nothing happens.
        if (!StringExtensions.isNullOrEmpty(extras.getString("contactDataMatch"))) {
            String contactDataMatchJSON = extras.getString("contactDataMatch");
            try {
                JSONObject json = new JSONObject(contactDataMatchJSON);
                ErrorHandlingExtensions.logD(getClass().getSimpleName(), "Received: " + json);
                // optString yields an empty string for absent keys, so a missing id reaches
                // shouldNotify as empty and suppresses the notification.
                String personRemoteId = json.optString("personId");
                String contactRemoteId = json.optString("contactId");
                String rsaPublicKey = json.optString("rsaPublicKey");

                if (shouldNotify(this, personRemoteId, contactRemoteId)) {
                    String contactName = getFullName(contactRemoteId);
                    Intent notificationIntent = new Intent(this, SyncRequestActivity.class);
                    notificationIntent.putExtra("de.zalvaria.yabbin.extra.CONTACT_REMOTE_ID", contactRemoteId);
                    String ownerId = json.optString("ownerId");
                    notificationIntent.putExtra("de.zalvaria.yabbin.extra.CONTACT_OWNER_ID", ownerId);
                    notificationIntent.putExtra("de.zalvaria.yabbin.extra.EXTRA_CONTACT_FULL_NAME", contactName);
                    notificationIntent.putExtra("de.zalvaria.yabbin.EXTRA_REMOTE_RSA_PUBLIC_KEY", rsaPublicKey);
                    // The tag is the contact id and the id is 200. A newer match for the same
                    // contact replaces the earlier match notification, while a match (200) and a
                    // change (300) for one contact are shown side by side.
                    showNotification(R.string.notification_contact_data_match, contactName, notificationIntent, contactRemoteId, 200);
                }
            } catch (JSONException exception) {
                // The checked JSONException is rethrown without being declared, so a malformed
                // payload ends onHandleIntent with that exception.
                throw Exceptions.sneakyThrow(exception);
            }
        } else if (!StringExtensions.isNullOrEmpty(extras.getString("contactDataChanges"))) {
            String contactDataChangesJSON = extras.getString("contactDataChanges");
            try {
                JSONObject json = new JSONObject(contactDataChangesJSON);
                ErrorHandlingExtensions.logD(getClass().getSimpleName(), "Received: " + json);
                String personRemoteId = json.optString("personId");
                String contactRemoteId = json.optString("contactId");

                if (shouldNotify(this, personRemoteId, contactRemoteId)) {
                    String contactName = getFullName(contactRemoteId);
                    Intent notificationIntent = new Intent(this, ContactDetailsActivity.class);
                    notificationIntent.putExtra("de.zalvaria.yabbin.extra.CONTACT_REMOTE_ID", contactRemoteId);
                    // Same tag scheme with id 300, so repeated changes for one contact collapse
                    // into a single notification.
                    showNotification(R.string.notification_contact_data_change, contactName, notificationIntent, contactRemoteId, 300);
                }
            } catch (JSONException e) {
                throw Exceptions.sneakyThrow(e);
            }
        }
    }

    /**
     * Joins the firstName, middleName and lastName fields of a contact JSON object through
     * getLongName; absent fields arrive as empty strings because optString is used.
     */
    public String getContactName(JSONObject contactJson) {
        String firstName = contactJson.optString("firstName");
        String middleName = contactJson.optString("middleName");
        String lastName = contactJson.optString("lastName");
        String contactName = JSTContactViewLogicExtensions.getLongName(firstName, middleName, lastName);
        return contactName;
    }

    public boolean shouldNotify(Context context, String personRemoteId, String contactRemoteId) {
        boolean shouldNotify = true;

        // Covers calls made before onHandleIntent has set the field.
        if (Objects.equal(dataManager, null)) {
            dataManager = new DataManager(context, new DatabaseManager(this));
        }

        // Both checks always run, even when the first one fails, so each unknown id gets its own
        // error log entry before false is returned.
        if (StringExtensions.isNullOrEmpty(personRemoteId) || !dataManager.personWithRemoteIdExists(personRemoteId)) {
            ErrorHandlingExtensions.logE(getClass().getSimpleName(), "Unknown person id received: " + personRemoteId);
            shouldNotify = false;
        }

        // A null or empty contact id, or one with no stored contact, also blocks the notification;
        // for example, a known person with an empty contactId yields false.
        if (StringExtensions.isNullOrEmpty(contactRemoteId) || (!StringExtensions.isNullOrEmpty(contactRemoteId) && !dataManager.contactWithRemoteIdExists(contactRemoteId))) {
            ErrorHandlingExtensions.logE(getClass().getSimpleName(), "Unknown contact id received: " + contactRemoteId);
            shouldNotify = false;
        }

        return shouldNotify;
    }

    /**
     * title is a string resource id used both for the subject text and to pick the icon. text
     * becomes the body. tag and id identify the notification, so a later call with the same pair
     * replaces it.
     */
    public void showNotification(int title, String text, Intent intent, String tag, int id) {
        String subject = getString(title);
        int iconRes;
        // Any title other than the match string, including the change string, gets the change
        // icon.
        if (title == R.string.notification_contact_data_match) {
            iconRes = R.drawable.ic_notification_contact_data_match;
        } else {
            iconRes = R.drawable.ic_notification_contact_data_change;
        }
        //Create a new PendingIntent and add it to the Notification
        UUID intentId = UUID.randomUUID();
        // A random request code keeps each PendingIntent distinct. With flags 0 and a reused code,
        // Android would return the existing PendingIntent with its old extras, and a tap could
        // open an earlier contact.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, intentId.hashCode(), intent, 0);

        //Get a NotificationManager
        NotificationManager notificationmanager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        //Instantiate the Notification
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        // Auto-cancel removes the notification once it is tapped; the ticker joins the subject and
        // the name with a colon.
        Notification notification = builder
                .setContentIntent(pendingIntent)
                .setSmallIcon(iconRes)
                .setTicker(subject + ": " + text)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .setContentTitle(subject)
                .setContentText(text)
                .build();
        //Send the notification
        notificationmanager.notify(tag, id, notification);
    }

    /**
     * Returns "" when no record is found; otherwise each non-empty part (the store keeps an absent
     * part as "") is followed by a space, so "Ann Lee" comes back as "Ann Lee ".
     */
    public String getFullName(String personOrContactRemoteId) {
        String fullName = "";

        JSTContact contact;
        // If the id is the owner's own person id, the stored person record is used instead of a
        // contact lookup.
        if (dataManager.isPersonRemoteId(personOrContactRemoteId)) {
            contact = (JSTContact) dataManager.readPerson();
        } else {
            contact = (JSTContact) dataManager.findContactByRemoteId(personOrContactRemoteId);
        }

        if (!Objects.equal(contact, null)) {
            StringBuilder sb = new StringBuilder();
            if (!StringExtensions.isNullOrEmpty(contact.firstName)) {
                sb.append(contact.firstName);
                sb.append(" ");
            }
            if (!StringExtensions.isNullOrEmpty(contact.middleName)) {
                sb.append(contact.middleName);
                sb.append(" ");
            }
            if (!StringExtensions.isNullOrEmpty(contact.lastName)) {
                sb.append(contact.lastName);
                sb.append(" ");
            }
            fullName = sb.toString();
        }

        return fullName;
    }
}
