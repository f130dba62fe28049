/*
 * Exercises DatabaseManager on a store that Screens.clearStore empties before each test. contact
 * builds documents shaped like JSTContact's JSON, and the tests write, read, look up and delete
 * them by local id, remote id and type. Each write returns a revision id, going from a 1- to a 2-
 * prefix when the same local id is written again. The last test goes through DataManager to check
 * that a read requested while a slow background write is running still delivers its own result.
 */
package de.zalvaria.yabbin.datamanagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import de.zalvaria.yabbin.Screens;
import de.zalvaria.yabbin.api.JSTContact;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The local store under the contact jobs, used the way DataManager uses it: documents are the
 * JSON maps of JSTContact, keyed by their local id.
 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseManagerTest {

	private DatabaseManager databaseManager;

	@Before
	public void setUp() {
		databaseManager = Screens.clearStore();
	}

	/** A document shaped like JSTContact.JSON(). */
	private static Map<String, Object> contact(String type, String localId, String remoteId, String personId, String firstName) {
		// The nested phone and sharing maps check that lists, nulls and booleans come back
		// unchanged.
		Map<String, Object> phone = new HashMap<>();
		phone.put("type", "private");
		phone.put("label", "mobile");
		phone.put("localId", DatabaseManager.generateUUID());
		phone.put("isForeignData", "false");
		phone.put("countryCode", "+49");
		phone.put("number", "+49301234567");
		Map<String, Object> shared = new HashMap<>();
		shared.put("ownerId", null);
		shared.put("sharedContactDataIds", Arrays.asList("a", "b"));
		shared.put("aesKeyEncrypted", "key");
		shared.put("noSharing", Boolean.TRUE);

		Map<String, Object> json = new HashMap<>();
		json.put("type", type);
		json.put("localId", localId);
		json.put("remoteId", remoteId);
		json.put("personId", personId);
		json.put("revisionId", "");
		json.put("isForeignData", "false");
		json.put("firstName", firstName);
		json.put("lastName", "Lee");
		json.put("phones", new ArrayList<Object>(Arrays.asList(phone)));
		json.put("sharedContactData", shared);
		return json;
	}

	/**
	 * A null list gives an empty result, so callers can call contains without a null check.
	 */
	private static List<String> localIds(List<Map<String, Object>> documents) {
		List<String> ids = new ArrayList<>();
		if (documents != null) {
			for (Map<String, Object> document : documents) {
				ids.add((String) document.get("localId"));
			}
		}
		return ids;
	}

	@Test
	public void contactIsWrittenReadUpdatedAndDeleted() {
		String localId = DatabaseManager.generateUUID();
		Map<String, Object> written = contact("documentTypeContact", localId, "", "", "Ann");

		String firstRevision = databaseManager.writeContact(written, localId);
		// The revision is passed as the assertion message, so a failure shows its actual value.
		assertTrue(firstRevision, firstRevision.startsWith("1-"));

		// readContact wraps the document: local id and revision at the top, the stored fields
		// under contact.
		HashMap<String, Object> read = databaseManager.readContact(localId);
		assertEquals(localId, read.get("localId"));
		assertEquals(firstRevision, read.get("revisionId"));
		Map<String, Object> readContact = (Map<String, Object>) read.get("contact");
		assertEquals("Ann", readContact.get("firstName"));
		// Nested maps and lists compare by equals, so the phones and sharing data must come back
		// equal to what was written.
		assertEquals(written.get("phones"), readContact.get("phones"));
		assertEquals(written.get("sharedContactData"), readContact.get("sharedContactData"));

		// readContacts returns flat documents with the revision alongside the fields, unlike
		// readContact.
		List<Map<String, Object>> contacts = databaseManager.readContacts();
		assertTrue(localIds(contacts).contains(localId));
		for (Map<String, Object> document : contacts) {
			if (localId.equals(document.get("localId"))) {
				assertEquals(firstRevision, document.get("revisionId"));
				assertEquals("Ann", document.get("firstName"));
			}
		}

		// DataManager writes an update under the same local id; it becomes the next revision.
		Map<String, Object> updated = contact("documentTypeContact", localId, "", "", "Anna");
		String secondRevision = databaseManager.writeContact(updated, localId);
		assertTrue(secondRevision, secondRevision.startsWith("2-"));
		read = databaseManager.readContact(localId);
		assertEquals(secondRevision, read.get("revisionId"));
		assertEquals("Anna", ((Map<String, Object>) read.get("contact")).get("firstName"));

		databaseManager.deleteContact(localId);
		// After deletion the document reads as null and is missing from readContacts.
		assertNull(databaseManager.readContact(localId));
		assertTrue(!localIds(databaseManager.readContacts()).contains(localId));
	}

	@Test
	public void personAndContactAreFoundByTheirIds() {
		String personLocalId = DatabaseManager.generateUUID();
		String contactLocalId = DatabaseManager.generateUUID();
		assertNotEquals(personLocalId, contactLocalId);
		// The person goes through the same writeContact call, told apart only by its
		// documentTypePerson type.
		databaseManager.writeContact(contact("documentTypePerson", personLocalId, "person-remote-1", "", "Me"), personLocalId);
		databaseManager.writeContact(contact("documentTypeContact", contactLocalId, "contact-remote-1", "person-remote-1", "Bob"), contactLocalId);

		assertEquals(personLocalId, databaseManager.getPersonLocalId());
		assertEquals("person-remote-1", databaseManager.getPersonRemoteId());

		Map<String, Object> found = databaseManager.findContactByRemoteId("documentTypeContact", "contact-remote-1");
		assertEquals(contactLocalId, found.get("localId"));
		assertEquals("Bob", found.get("firstName"));
		assertEquals(databaseManager.readContact(contactLocalId).get("revisionId"), found.get("revisionId"));
		// An unknown remote id gives null, not an exception.
		assertNull(databaseManager.findContactByRemoteId("documentTypeContact", "unknown-remote-id"));

		// findRemoteIds maps the contact's remote id to its personId, here the person's remote id.
		assertEquals("person-remote-1", databaseManager.findRemoteIds("documentTypeContact", "contact-remote-1").get("contact-remote-1"));
		// findLocalIds maps each local id of the type to its remote id.
		assertEquals("contact-remote-1", databaseManager.findLocalIds("documentTypeContact").get(contactLocalId));

		databaseManager.deleteContact(contactLocalId);
		databaseManager.deleteContact(personLocalId);
		assertNull(databaseManager.findContactByRemoteId("documentTypeContact", "contact-remote-1"));
		// With the person document deleted, no person local id is found.
		assertNull(databaseManager.getPersonLocalId());
	}

	@Test
	public void aContactWithoutRemoteIdLeavesTheLookupByRemoteIdWorking() {
		String localId = DatabaseManager.generateUUID();
		// A document with a null remoteId must not break lookups by remote id across the others.
		databaseManager.writeContact(contact("documentTypeContact", localId, null, "", "Ann"), localId);
		databaseManager.writeContact(contact("documentTypeContact", "c-local", "c-remote", "", "Bob"), "c-local");

		assertEquals("Bob", databaseManager.findContactByRemoteId("documentTypeContact", "c-remote").get("firstName"));
	}

	@Test
	public void deletingAContactThatIsGoneChangesNothing() {
		databaseManager.writeContact(contact("documentTypeContact", "c-local", "c-remote", "", "Bob"), "c-local");
		databaseManager.deleteContact("c-local");

		// Deleting an id that is already gone must not throw.
		databaseManager.deleteContact("c-local");
		assertNull(databaseManager.readContact("c-local"));
	}

	@Test
	public void aRequestMadeWhileAnotherRunsGetsItsOwnResult() throws Exception {
		databaseManager.writeContact(contact("documentTypeContact", "c-local", "c-remote", "", "Bob"), "c-local");
		CountDownLatch running = new CountDownLatch(1);
		CountDownLatch goOn = new CountDownLatch(1);
		// The slow contact blocks inside JSON until goOn opens, and counts down running once the
		// background write has reached it.
		JSTContact slow = new JSTContact() {
			@Override
			public Map<String, Object> JSON() {
				running.countDown();
				try {
					goOn.await();
				} catch (InterruptedException e) {
					throw new AssertionError(e);
				}
				return super.JSON();
			}
		};
		slow.type = "documentTypeContact";
		List<Object> delivered = new ArrayList<>();
		DataManager dataManager = new DataManager(RuntimeEnvironment.getApplication(), databaseManager);
		// The listener with id 1 collects every delivered result.
		dataManager.registerListener(1, (loader, data) -> delivered.add(data));

		dataManager.writeContactInBackground(slow);
		running.await();
		// The read is requested while the write is still blocked; only then is the write released.
		dataManager.readContactInBackground("c-local");
		goOn.countDown();
		Screens.waitFor(() -> !delivered.isEmpty());
		// The first delivery must be the read's result, a list holding Bob, and not the write's.
		assertEquals("Bob", ((JSTContact) ((List<Object>) delivered.get(0)).get(0)).firstName);
	}
}
