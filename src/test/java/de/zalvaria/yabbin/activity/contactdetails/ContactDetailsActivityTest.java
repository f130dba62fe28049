package de.zalvaria.yabbin.activity.contactdetails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import de.zalvaria.yabbin.R;
import de.zalvaria.yabbin.Screens;
import de.zalvaria.yabbin.activity.contacts.ContactsActivity;
import de.zalvaria.yabbin.api.JSTContact;
import de.zalvaria.yabbin.extensions.SharedPreferencesExtensions;
import de.zalvaria.yabbin.gcm.GCMNotificationService;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The details screen as its three callers open it: a list row, "Myself" in the drawer, a push. */
@RunWith(RobolectricTestRunner.class)
public class ContactDetailsActivityTest {

	private Context context;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		Screens.storePersonWithContact();
		SharedPreferencesExtensions.setAccountId(context, "account-1");
		SharedPreferencesExtensions.setContactsInitialImportDone(context);
	}

	private ContactsActivity contactList() throws Exception {
		final ContactsActivity activity = Robolectric.buildActivity(ContactsActivity.class).setup().get();
		final ListView list = (ListView) activity.findViewById(R.id.listViewContacts);
		Screens.waitFor(() -> Screens.texts(list.getAdapter(), list).contains("Bob Stone"));
		return activity;
	}

	private static ContactDetailsActivity open(Intent intent) throws Exception {
		assertEquals(ContactDetailsActivity.class.getName(), intent.getComponent().getClassName());
		final ContactDetailsActivity activity = Robolectric.buildActivity(ContactDetailsActivity.class, intent).setup().get();
		Screens.waitFor(() -> activity.getSupportActionBar().getTitle() != null);
		return activity;
	}

	private static List<String> shown(ContactDetailsActivity activity) {
		ListView list = (ListView) activity.findViewById(R.id.listViewContactDetails);
		return Screens.texts(list.getAdapter(), list);
	}

	@Test
	public void opensFromTheContactListRow() throws Exception {
		ContactsActivity contacts = contactList();
		ListView list = (ListView) contacts.findViewById(R.id.listViewContacts);
		for (int position = 0; position < list.getCount(); position++) {
			if (list.getAdapter().getItem(position) instanceof JSTContact) list.performItemClick(null, position, position);
		}

		ContactDetailsActivity details = open(shadowOf(contacts).getNextStartedActivityForResult().intent);
		assertEquals("Bob Stone", details.getSupportActionBar().getTitle());
		assertTrue(shown(details).contains("+49302222222"));
	}

	@Test
	public void opensMyselfFromTheDrawer() throws Exception {
		ContactsActivity contacts = contactList();
		RecyclerView drawerList = findRecyclerView(contacts.getWindow().getDecorView());
		for (int i = 0; i < drawerList.getChildCount(); i++) {
			if (Screens.texts(drawerList.getChildAt(i)).contains(contacts.getString(R.string.navigation_drawer_myself))) drawerList.getChildAt(i).performClick();
		}

		ContactDetailsActivity details = open(shadowOf(contacts).getNextStartedActivityForResult().intent);
		assertEquals("Ann Lee", details.getSupportActionBar().getTitle());
		assertTrue(shown(details).contains("+49301111111"));
	}

	@Test
	public void opensFromTheDataChangePush() throws Exception {
		Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE")
				.putExtra("contactDataChanges", "{\"personId\":\"p-1\",\"contactId\":\"c-1\"}");
		context.sendOrderedBroadcast(push.setPackage(context.getPackageName()), null);
		shadowOf(Looper.getMainLooper()).idle();
		Intent serviceIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(GCMNotificationService.class.getName(), serviceIntent.getComponent().getClassName());
		Robolectric.buildIntentService(GCMNotificationService.class, serviceIntent).create().startCommand(0, 1);
		final NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Screens.waitFor(() -> shadowOf(notifications).size() == 1);

		Intent tapped = shadowOf(shadowOf(notifications).getAllNotifications().get(0).contentIntent).getSavedIntent();
		ContactDetailsActivity details = open(tapped);
		assertEquals("Bob Stone", details.getSupportActionBar().getTitle());
		assertTrue(shown(details).contains("+49302222222"));
	}

	private static RecyclerView findRecyclerView(View view) {
		if (view instanceof RecyclerView) return (RecyclerView) view;
		if (view instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
				RecyclerView found = findRecyclerView(((android.view.ViewGroup) view).getChildAt(i));
				if (found != null) return found;
			}
		}
		return null;
	}
}
