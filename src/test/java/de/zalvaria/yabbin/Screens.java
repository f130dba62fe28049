package de.zalvaria.yabbin;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.TextView;

import de.zalvaria.yabbin.api.JSTContact;
import de.zalvaria.yabbin.api.JSTPhone;
import de.zalvaria.yabbin.datamanagement.DataManager;
import de.zalvaria.yabbin.datamanagement.DatabaseManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;

/** What the tests share: reading a screen's texts, waiting for background work, the stored data. */
public final class Screens {

	/** Runs the main looper until the condition holds (background loaders deliver through it). */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 1000; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) return;
			Thread.sleep(10);
		}
		throw new AssertionError("timed out");
	}

	/** The texts of the visible text views under the view. */
	public static List<String> texts(View view) {
		List<String> texts = new ArrayList<>();
		if (view.getVisibility() != View.VISIBLE) return texts;
		if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
		}
		return texts;
	}

	/** The texts of every row that the adapter makes. */
	public static List<String> texts(Adapter adapter, ViewGroup parent) {
		List<String> texts = new ArrayList<>();
		for (int i = 0; i < adapter.getCount(); i++) texts.addAll(texts(adapter.getView(i, null, parent)));
		return texts;
	}

	/** Empties the local store: its handle outlives a test. */
	public static DatabaseManager clearStore() {
		DatabaseManager databaseManager = new DatabaseManager(RuntimeEnvironment.getApplication());
		for (String localId : databaseManager.findLocalIds("documentTypeContact").keySet()) databaseManager.deleteContact(localId);
		String personLocalId = databaseManager.getPersonLocalId();
		if (personLocalId != null) databaseManager.deleteContact(personLocalId);
		return databaseManager;
	}

	/** Stores the user "Ann Lee" with one contact, "Bob Stone", whose remote id is c-1. */
	public static void storePersonWithContact() {
		DataManager dataManager = new DataManager(RuntimeEnvironment.getApplication(), clearStore());
		dataManager.writePerson(contact("documentTypePerson", "p-1", "Ann", "Lee", "+49301111111"));
		dataManager.writeContact(contact("documentTypeContact", "c-1", "Bob", "Stone", "+49302222222"));
	}

	private static JSTContact contact(String type, String remoteId, String firstName, String lastName, String number) {
		JSTContact contact = new JSTContact();
		contact.type = type;
		contact.remoteId = remoteId;
		contact.firstName = firstName;
		contact.lastName = lastName;
		JSTPhone phone = new JSTPhone("private", "mobile");
		phone.number = number;
		contact.phones = new ArrayList<>(Collections.singletonList(phone));
		return contact;
	}

	private Screens() {
	}
}
