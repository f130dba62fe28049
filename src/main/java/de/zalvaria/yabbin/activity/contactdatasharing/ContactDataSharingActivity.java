/*
 * Lets the user edit which data is shared with one contact, then saves that choice. onCreate takes
 * the person and the contact from the launching intent, or from saved state after recreation, and
 * hands them to the list adapter; it also registers a DataManager as the activity's loader.
 * Choosing finish writes the adapter's shared data into the contact and asks the DataManager to
 * store it in the background, after a confirmation dialog when the contact's sync status is
 * ACCEPTED. When the loader reports back, an upload service is started for a non-empty result, and
 * the activity closes with RESULT_OK, returning the contact JSON and the list position.
 */
package de.zalvaria.yabbin.activity.contactdatasharing;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.app.NavUtils;
import android.support.v4.content.Loader;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.google.common.base.Objects;

import de.zalvaria.yabbin.R;
import de.zalvaria.yabbin.YabbinApplication;
import de.zalvaria.yabbin.api.JSTContact;
import de.zalvaria.yabbin.api.JSTSharedContactData;
import de.zalvaria.yabbin.api.JSTSyncStatus;
import de.zalvaria.yabbin.common.Constants;
import de.zalvaria.yabbin.datamanagement.DataManager;
import de.zalvaria.yabbin.datamanagement.DatabaseManager;
import de.zalvaria.yabbin.extensions.AlertDialogExtensions;
import de.zalvaria.yabbin.extensions.AssertionExtensions;
import de.zalvaria.yabbin.extensions.ErrorHandlingExtensions;
import de.zalvaria.yabbin.extensions.IntentExtensions;
import de.zalvaria.yabbin.extensions.JSTContactViewLogicExtensions;
import de.zalvaria.yabbin.extensions.SharedPreferencesExtensions;
import de.zalvaria.yabbin.service.SharedContactDataUploadService;
import de.zalvaria.yabbin.ui.font.FontManager;
import de.zalvaria.yabbin.utils.ThemeUtil;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.eclipse.xtext.xbase.lib.IterableExtensions;

public class ContactDataSharingActivity extends ActionBarActivity implements LoaderManager.LoaderCallbacks<List<Object>> {
	/* Inject */
	@Inject
	FontManager fontManager;

	/* Data */
	private Integer selectedContactListPosition;
	/**
	 * Both are set together, only when a person and a contact are found, so person is non-null
	 * whenever contact is; person fills the adapter, while contact carries the shared data that is
	 * saved and returned.
	 */
	private JSTContact person;
	private JSTContact contact;

	/* Loaders */
	private DataManager dataManager;

	/* Views */
	private ProgressBar progressBar;
	private ListView listView;
	private ContactDataSharingListViewAdapter adapter;

	/* Lifecycle */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		/* Inject */
		YabbinApplication.from(this).applicationComponent().inject(this);
		fontManager.apply(this);

		/* Create */
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contact_data_sharing);

		progressBar = (ProgressBar)findViewById(R.id.progressBarSmall);
		progressBar.setVisibility(View.GONE);

		listView = (ListView)findViewById(R.id.listViewContactDataSharing);
		adapter = new ContactDataSharingListViewAdapter(this);
		listView.setAdapter(adapter);

		/* Load */
		final DatabaseManager databaseManager = new DatabaseManager(this);
		dataManager = new DataManager(this, databaseManager);

		final LoaderManager loaderManager = getSupportLoaderManager();
		// Loader id 10 binds this activity as callback; onCreateLoader hands back the DataManager,
		// so it must exist before this call. A recreated activity gets the loader manager's earlier
		// one back, which still reports to onLoadFinished.
		dataManager = (DataManager) loaderManager.initLoader(Constants.LOADER_DATA_MANAGER_ID, null, this);

		// Defaults to -1 when the extra is absent, so this boxed field is never null; it is passed
		// back unchanged with both results.
		selectedContactListPosition = getIntent().getIntExtra("de.zalvaria.yabbin.EXTRA_SELECTED_CONTACT_LIST_POSITION", -1);

		// The person and contact extras are removed once read, so a recreated activity takes both
		// from its saved state (see onSaveInstanceState).
		final Map<String, Object> personJSON = (Map<String, Object>) (savedInstanceState != null ? savedInstanceState.getSerializable("de.zalvaria.yabbin.extra.PERSON") : getIntent().getSerializableExtra("de.zalvaria.yabbin.extra.PERSON"));
		getIntent().removeExtra("de.zalvaria.yabbin.extra.PERSON");
		final boolean hasPerson = personJSON!=null;
		// Without a person nothing is shown and both fields stay null; with a person but no
		// contact, only an error is logged.
		if(hasPerson) {
			final JSTContact person = new JSTContact().initWithJSON(personJSON);
			final JSTContact contact = savedInstanceState != null ? new JSTContact().initWithJSON((Map<String, Object>) savedInstanceState.getSerializable("de.zalvaria.yabbin.extra.CONTACT")) : IntentExtensions.getContact(getIntent());
			final boolean hasContact = contact!=null;
			if(hasContact) {
				this.person = person;
				this.contact = contact;

				final ActionBar actionBar = getSupportActionBar();
				actionBar.setTitle(JSTContactViewLogicExtensions.getLongName(this.contact));
				adapter.setContact(person);
				adapter.setSharedContactData(this.contact.sharedContactData);
			}
			else {
				ErrorHandlingExtensions.logE(getClass().getSimpleName(), "No contact found in Intent.");
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves only when onCreate found a contact; person needs no check here because it is
		// always set alongside contact.
		if (contact != null) {
			// Each cast throws ClassCastException if JSON() returns a map that is not
			// Serializable.
			outState.putSerializable("de.zalvaria.yabbin.extra.PERSON", (Serializable) person.JSON());
			outState.putSerializable("de.zalvaria.yabbin.extra.CONTACT", (Serializable) contact.JSON());
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.contact_data_sharing, menu);
		ThemeUtil.tintActionBarElement(this, menu, R.id.actionFinishEditingContactDataSharing);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			// Going up cancels: the adapter's edits are dropped and the result holds only the list
			// position.
			case android.R.id.home:
				// Written into this activity's own intent and into upIntent, which is what gets
				// passed to setResult.
				getIntent().putExtra("de.zalvaria.yabbin.EXTRA_SELECTED_CONTACT_LIST_POSITION", selectedContactListPosition);
				Intent upIntent = NavUtils.getParentActivityIntent(this);
				upIntent.putExtra("de.zalvaria.yabbin.EXTRA_SELECTED_CONTACT_LIST_POSITION", selectedContactListPosition);
				setResult(RESULT_CANCELED, upIntent);
				finish();
				return true;
			case R.id.actionFinishEditingContactDataSharing:
				getIntent().putExtra("de.zalvaria.yabbin.EXTRA_SELECTED_CONTACT_LIST_POSITION", selectedContactListPosition);
				// Objects.equal is null-safe, so a contact with no sync status counts as not
				// accepted and is saved without asking.
				final boolean contactIsAlreadyRegisteredOnServer = Objects.equal(JSTContactViewLogicExtensions.getSyncStatus(contact), JSTSyncStatus.ACCEPTED);
				if(contactIsAlreadyRegisteredOnServer) {
					AlertDialog alertDialog = AlertDialogExtensions.create(this, getString(R.string.label_save_shared_contact_data), getString(R.string.confirmation_save_shared_contact_data));
					// Choosing no only closes the dialog and leaves the activity open with its
					// edits.
					alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(android.R.string.no), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							/* Do nothing */
						}
					});
					alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(android.R.string.yes), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							saveSharedContactData();
						}
					});
					alertDialog.show();
				}
				else {
					saveSharedContactData();
				}
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// onCreate does not run again, so this only changes what later getIntent calls see, such
		// as the intent the menu handlers write the position into; person and contact stay as
		// first loaded.
		setIntent(intent);
	}

	/* Loader callbacks */
	@Override
	public Loader<List<Object>> onCreateLoader(int id, Bundle args) {
		// Ignores id and args and returns the DataManager built in onCreate.
		return dataManager;
	}

	@Override
	public void onLoadFinished(Loader<List<Object>> loader, List<Object> contacts) {
		// Hides the indicator that saveSharedContactData showed.
		progressBar.setVisibility(View.GONE);

		/* Asserts */
		AssertionExtensions.assertThat(IterableExtensions.isNullOrEmpty(contacts) || (contacts.size() == 1), "The result list should be null/empty or contain only one contact.");

		// Any delivered result ends the activity, but the upload runs only for a one-element list;
		// a null or empty list still finishes with RESULT_OK and starts no upload.
		if(!IterableExtensions.isNullOrEmpty(contacts)) startSharedContactDataUpload();
		finishWithResultOK();
	}

	@Override
	public void onLoaderReset(Loader<List<Object>> loader) {
	}

	/* Actions */
	public void finishWithResultOK() {
		final Intent result = IntentExtensions.newIntent();
		// This is the same contact object whose sharedContactData saveSharedContactData replaced,
		// so the caller receives the edited choice.
		result.putExtra("de.zalvaria.yabbin.extra.CONTACT", (Serializable)contact.JSON());
		result.putExtra("de.zalvaria.yabbin.EXTRA_SELECTED_CONTACT_LIST_POSITION", selectedContactListPosition);
		setResult(RESULT_OK, result);
		finish();
	}

	public void saveSharedContactData() {
		progressBar.setVisibility(View.VISIBLE);
		// The flag is set before the background write is started.
		SharedPreferencesExtensions.setSharedContactDataNeedsUpload(this, true);
		final JSTSharedContactData sharedContactData = adapter.getSharedContactData();
		// Mutates the shown contact in place; this object is both written here and later
		// serialized by finishWithResultOK.
		contact.sharedContactData = sharedContactData;
		dataManager.writeContactInBackground(contact);
	}

	public ComponentName startSharedContactDataUpload() {
		final Intent intent = new Intent(this, SharedContactDataUploadService.class);
		// The service receives only the contact's local id, not its data.
		intent.putExtra("de.zalvaria.yabbin.extra.CONTACT_ID", contact.localId);
		return startService(intent);
	}
}
