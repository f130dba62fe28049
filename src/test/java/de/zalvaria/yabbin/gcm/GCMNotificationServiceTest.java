/*
 * Drives push handling end to end under Robolectric. push sends the GCM receive broadcast and lets
 * the main looper deliver it. It then checks that the receiver started GCMNotificationService and
 * runs that service's handler directly, so the notification is posted before push returns. Each
 * test reads the notification from the shadow NotificationManager by contact id as tag plus a
 * numeric id: 200 for a data match, 300 for a change. It then follows the notification's content
 * intent to the screen a tap opens. setUp stores the signed-in person first, because a push whose
 * personId is someone else posts nothing.
 */
package de.zalvaria.yabbin.gcm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import de.zalvaria.yabbin.R;
import de.zalvaria.yabbin.Screens;
import de.zalvaria.yabbin.activity.contactdetails.ContactDetailsActivity;
import de.zalvaria.yabbin.activity.syncrequest.SyncRequestActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A push as Google's push service delivers it: the notification it shows and what its tap opens. */
@RunWith(RobolectricTestRunner.class)
public class GCMNotificationServiceTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private NotificationManager notifications;

	@Before
	public void setUp() {
		Screens.storePersonWithContact(); // the user p-1 with the contact c-1, "Bob Stone"
		// The shadow of this manager is where the service's notifications are read back from.
		notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/** Sends the GCM receive broadcast with the data extra and runs the service the receiver starts. */
	private void push(String key, String payload) {
		// The extra key picks the kind of push, contactDataMatch or contactDataChanges, and the
		// JSON payload travels as its string value; the app's package as category addresses this
		// app.
		Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName()).putExtra(key, payload);
		app.sendOrderedBroadcast(push.setPackage(app.getPackageName()), null);
		// The broadcast is only queued; without idling the looper no receiver runs and no service
		// has been started yet.
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(GCMNotificationService.class.getName(), started.getComponent().getClassName());
		// onHandleIntent is called on the test thread with the very intent the receiver started,
		// so its work is finished when this returns.
		Robolectric.buildIntentService(GCMNotificationService.class, started).create().get().onHandleIntent(started);
	}

	@Test
	public void aMatchForOnesContactOpensTheSyncRequest() {
		// personId matches the user stored in setUp; ownerId and rsaPublicKey are expected to
		// reach the tap intent unchanged.
		push("contactDataMatch", "{\"personId\":\"p-1\",\"contactId\":\"c-1\",\"ownerId\":\"p-2\",\"rsaPublicKey\":\"65537#3\"}");

		Notification notification = shadowOf(notifications).getNotification("c-1", 200);
		assertEquals(app.getString(R.string.notification_contact_data_match), shadowOf(notification).getContentTitle());
		Intent tapped = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals("p-2", tapped.getStringExtra("de.zalvaria.yabbin.extra.CONTACT_OWNER_ID"));
		assertEquals("65537#3", tapped.getStringExtra("de.zalvaria.yabbin.EXTRA_REMOTE_RSA_PUBLIC_KEY"));
		// The request screen built from the tapped intent shows the stored name of the contact
		// given by contactId.
		SyncRequestActivity request = Robolectric.buildActivity(SyncRequestActivity.class, tapped).setup().get();
		assertEquals("Bob Stone", ((TextView) request.findViewById(R.id.textViewSyncRequestMessage)).getText().toString().trim());
	}

	@Test
	public void aChangeOpensTheContactsDetailsAndAPushForSomeoneElseShowsNothing() {
		// p-2 is not the stored user, so this push must post nothing.
		push("contactDataChanges", "{\"personId\":\"p-2\",\"contactId\":\"c-1\"}");
		assertEquals(0, shadowOf(notifications).size());

		push("contactDataChanges", "{\"personId\":\"p-1\",\"contactId\":\"c-1\"}");
		Notification notification = shadowOf(notifications).getNotification("c-1", 300);
		assertEquals(app.getString(R.string.notification_contact_data_change), shadowOf(notification).getContentTitle());
		Intent tapped = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(ContactDetailsActivity.class.getName(), tapped.getComponent().getClassName());
		assertEquals("c-1", tapped.getStringExtra("de.zalvaria.yabbin.extra.CONTACT_REMOTE_ID"));
	}
}
