/*
 * Shows the signed-in user's own record (the person) and that person's contact list, and drives
 * how they are loaded, imported and synced. On each resume, loadPerson either reads the person and
 * contacts from the local database through the data manager's loader, whose result arrives in
 * onLoadFinished, or fetches them by account id over REST into success or failure. The REST result
 * is decrypted and then written through the data manager. onLoadFinished keeps the person in a
 * field and fills the list, or, before the first import, runs the contact importer loader, whose
 * completion sets shared-preference flags and reloads. Upload and download services are started
 * from those flags one at a time and report back through local broadcasts.
 */
package de.zalvaria.yabbin.activity.contacts;

import android.app.ProgressDialog;
import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ProgressBar;

import com.google.common.base.Objects;
import com.mikepenz.materialdrawer.AccountHeader;
import com.mikepenz.materialdrawer.AccountHeaderBuilder;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.ProfileDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IProfile;

import de.zalvaria.yabbin.R;
import de.zalvaria.yabbin.YabbinApplication;
import de.zalvaria.yabbin.activity.authentication.AuthenticationActivity;
import de.zalvaria.yabbin.activity.contactdetails.ContactDetailsActivity;
import de.zalvaria.yabbin.activity.contactdetailsedit.ContactDetailsEditActivity;
import de.zalvaria.yabbin.activity.generalTermsAndConditions.GeneralTermsAndConditionsActivity;
import de.zalvaria.yabbin.activity.imprint.ImprintActivity;
import de.zalvaria.yabbin.activity.settings.SettingsActivity;
import de.zalvaria.yabbin.api.JSTContact;
import de.zalvaria.yabbin.api.JSTPhoto;
import de.zalvaria.yabbin.common.Constants;
import de.zalvaria.yabbin.common.CryptUtils;
import de.zalvaria.yabbin.common.IndexableListView;
import de.zalvaria.yabbin.datamanagement.DataManager;
import de.zalvaria.yabbin.datamanagement.DatabaseManager;
import de.zalvaria.yabbin.encryption.JSTObjectDecrypter;
import de.zalvaria.yabbin.extensions.ActivityExtensions;
import de.zalvaria.yabbin.extensions.AssertionExtensions;
import de.zalvaria.yabbin.extensions.BitmapExtensions;
import de.zalvaria.yabbin.extensions.ErrorHandlingExtensions;
import de.zalvaria.yabbin.extensions.IntentExtensions;
import de.zalvaria.yabbin.extensions.SharedPreferencesExtensions;
import de.zalvaria.yabbin.feature.dial.DialActivity;
import de.zalvaria.yabbin.gcm.GCMRegistrationService;
import de.zalvaria.yabbin.importer.ContactImporter;
import de.zalvaria.yabbin.networking.RESTCommunicator;
import de.zalvaria.yabbin.service.ContactsUploadService;
import de.zalvaria.yabbin.service.PersonUploadService;
import de.zalvaria.yabbin.service.PhotoDownloadService;
import de.zalvaria.yabbin.service.PhotoUploadService;
import de.zalvaria.yabbin.ui.font.FontManager;
import de.zalvaria.yabbin.utils.ThemeUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;
import javax.inject.Inject;

import org.eclipse.xtext.xbase.lib.CollectionLiterals;
import org.eclipse.xtext.xbase.lib.Exceptions;
import org.eclipse.xtext.xbase.lib.IterableExtensions;
import org.eclipse.xtext.xbase.lib.StringExtensions;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * A single instance is the callback for two loader ids, the REST callback for the person lookup,
 * and the listener for the toolbar search field and its expand and collapse.
 */
public class ContactsActivity extends AppCompatActivity implements LoaderManager.LoaderCallbacks<List<Object>>, retrofit.Callback<List<Object>>, SearchView.OnQueryTextListener, MenuItemCompat.OnActionExpandListener {

    private ContactsListViewAdapter          adapter;
    /**
     * Holds the user's own record; its contacts list is what the adapter shows. It stays null
     * until a load has finished. Item clicks and the photo service starters read it without a null
     * check, so they rely on a load having finished first.
     */
    private JSTContact                       person;
    private IndexableListView                listView;
    /**
     * Shown only while the importer loader runs. It is set to null after dismissal, so
     * onLoadFinished and getProgressDialog can tell whether an import is in progress.
     */
    private ProgressDialog                   importProgressDialog;
    /**
     * Shown after an import finishes and kept open until the person upload receiver dismisses it
     * and sets it to null.
     */
    private ProgressDialog                   importUploadDialog;
    private ProgressBar                      progressBar;
    private Drawer                           navigationDrawer;
    private AccountHeader                    accountHeader;
    private ProfileDrawerItem                profileItem;
    private RESTCommunicator                 communicator;
    private DataManager                      dataManager;
    private BroadcastReceiver                personUploadStatusReceiver;
    private BroadcastReceiver                contactUploadStatusReceiver;
    private BroadcastReceiver                photoUploadStatusReceiver;
    private BroadcastReceiver                photoDownloadStatusReceiver;
    private BroadcastReceiver                gcmRegistrationStatusReceiver;
    /**
     * Starts empty, so the first typed query always extends it and does not reset the adapter; it
     * is updated after each change and submit.
     */
    private String                           lastQuery = "";
    /**
     * Stays null until a result intent comes back. A result intent without the position extra
     * stores -1. The list scroll is restored from it after a cancelled details screen and after
     * every load.
     */
    private Integer                          selectedContactListPosition;

    /**
     * Set by the injection call at the start of onCreate; it must not be used before that call.
     */
    @Inject
    FontManager fontManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection must run first because fontManager is null until it does. Fonts are applied
        // before super.onCreate and before updateView inflates the layout.
        YabbinApplication.from(this).applicationComponent().inject(this);
        fontManager.apply(this);
        super.onCreate(savedInstanceState);
        updateView();
    }

    /**
     * Inflates the layout and wires the list, drawer and loaders. It clears the import-in-progress
     * flag on every creation, so a flag left set by an import that never finished cannot stop
     * onLoadFinished from starting a new one.
     */
    private void updateView() {
        setContentView(R.layout.activity_contacts);
        progressBar = (ProgressBar)findViewById(R.id.progressBarSmall);
        progressBar.setVisibility(View.GONE);
        SharedPreferencesExtensions.setContactsImportInProgress(this, false);
        initDrawerMenu();
        adapter = new ContactsListViewAdapter(this);
        listView = (IndexableListView)(findViewById(R.id.listViewContacts));
        listView.setAdapter(adapter);
        listView.setFastScrollEnabled(true);
        AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked row's position is sent along so the details screen can return it,
                // and onActivityResult can scroll back to it.
                Intent intent = IntentExtensions.newIntent(ContactsActivity.this, ContactDetailsActivity.class);
                // Rows exist only after adapter.setContacts(person.contacts) has run, so person is
                // already set when a row can be clicked.
                Object item = adapter.getItem(position);
                JSTContact contact = ((JSTContact)item);
                intent.putExtra("de.zalvaria.yabbin.EXTRA_SELECTED_CONTACT_LIST_POSITION", position);
                intent.putExtra("de.zalvaria.yabbin.extra.PERSON", (Serializable) person.JSON());
                intent.putExtra("de.zalvaria.yabbin.extra.CONTACT", (Serializable) contact.JSON());
                // The result arrives in the REQUEST_CODE_SHOW_CONTACT_DETAILS branch of
                // onActivityResult: OK rereads the data and cancel restores the scroll position.
                startActivityForResult(intent, Constants.REQUEST_CODE_SHOW_CONTACT_DETAILS);
            }
        };
        listView.setOnItemClickListener(itemClickListener);
        communicator = new RESTCommunicator(this);
        DatabaseManager databaseManager = new DatabaseManager(this);
        dataManager = new DataManager(this, databaseManager);
        // Loader id 10 is served by dataManager itself (see onCreateLoader), so it is made first; a
        // recreated activity gets the loader manager's earlier one back, which still reports here.
        // Loader id 20 is the contact importer.
        dataManager = (DataManager) getSupportLoaderManager().initLoader(Constants.LOADER_DATA_MANAGER_ID, null, this);
        // Passes null instead of contacts when the dial button is tapped before the person has
        // loaded.
        findViewById(R.id.contactsActivityDialButton)
            .setOnClickListener(view -> DialActivity.open(this, person != null ? person.contacts : null));
    }

    /**
     * Builds the toolbar, an account header holding a single profile item, and the navigation
     * drawer. The profile item starts empty and is filled later by updateProfileAvatar.
     */
    public void initDrawerMenu() {
        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar supportActionBar = getSupportActionBar();
        supportActionBar.setDisplayHomeAsUpEnabled(true);
        supportActionBar.setHomeButtonEnabled(false);
        profileItem = new ProfileDrawerItem();
        accountHeader = new AccountHeaderBuilder()
                .withActivity(this)
                .withHeaderBackground(R.drawable.navigation_drawer_background)
                .withSelectionListEnabled(false)
                .withAlternativeProfileHeaderSwitching(false)
                .withOnAccountHeaderSelectionViewClickListener((view, profile) -> {
                        // A tap on the header area, like a tap on the profile image, opens the
                        // user's own details and closes the drawer; returning true marks the click
                        // as handled.
                        openMyself();
                        navigationDrawer.closeDrawer();
                        return true;
                    })
                .withOnAccountHeaderProfileImageListener(new AccountHeader.OnAccountHeaderProfileImageListener() {
                    @Override
                    public boolean onProfileImageClick(View view, IProfile profile, boolean current) {
                        openMyself();
                        navigationDrawer.closeDrawer();
                        return true;
                    }

                    @Override
                    public boolean onProfileImageLongClick(View view, IProfile profile, boolean current) {
                        // Long clicks on the avatar are not handled, so false is returned.
                        return false;
                    }
                })
                .addProfiles(profileItem)
                .build();
        navigationDrawer = new DrawerBuilder()
                .withActivity(this)
                .withToolbar(toolbar)
                .withAccountHeader(accountHeader)
                .addDrawerItems(
                        new PrimaryDrawerItem()
                            .withName(R.string.navigation_drawer_share)
                            .withSelectable(false)
                            .withTag((Runnable) () -> {
                                // The share entry sends plain text through a chooser instead of a
                                // fixed target app.
                                Intent intent = new Intent(Intent.ACTION_SEND)
                                    .setType("text/plain")
                                    .putExtra(Intent.EXTRA_TEXT, getString(R.string.share_app_text_content));
                                Intent chooser = Intent.createChooser(intent, getString(R.string.share_app_text_title));
                                if(chooser != null) {
                                    startActivity(chooser);
                                }
                            }),
                        new PrimaryDrawerItem()
                            .withName(R.string.navigation_drawer_myself)
                            .withSelectable(false)
                            .withTag((Runnable) this::openMyself),
                        new PrimaryDrawerItem()
                            .withName(R.string.navigation_drawer_settings)
                            .withSelectable(false)
                            .withTag((Runnable) () -> startActivity(IntentExtensions.newIntent(this, SettingsActivity.class))),
                        new PrimaryDrawerItem()
                            .withName(R.string.navigation_drawer_gtc)
                            .withSelectable(false)
                            .withTag((Runnable) () -> startActivity(IntentExtensions.newIntent(this, GeneralTermsAndConditionsActivity.class))),
                        new PrimaryDrawerItem()
                            .withName(R.string.navigation_drawer_imprint)
                            .withSelectable(false)
                            .withTag((Runnable) () -> startActivity(IntentExtensions.newIntent(this, ImprintActivity.class)))
                )
                .withOnDrawerItemClickListener((view, position, drawerItem) -> {
                        // every drawer item carries its action as a Runnable tag
                        Object tag = drawerItem.getTag();
                       // Items whose tag is not a Runnable do nothing and the drawer stays open,
                       // but true is still returned, so the click counts as handled.
                       if(tag instanceof Runnable) {
                           ((Runnable)tag).run();
                           navigationDrawer.closeDrawer();
                       }
                       return true;
                    })
                .withSelectedItem(-1L)
                .withOnDrawerListener(new Drawer.OnDrawerListener() {
                    @Override
                    public void onDrawerOpened(View drawerView) {
                        // The header is refreshed every time the drawer opens, so changes to the
                        // person made elsewhere show up without a separate update call.
                        updateProfileAvatar();
                    }

                    @Override
                    public void onDrawerClosed(View drawerView) {}

                    @Override
                    public void onDrawerSlide(View drawerView, float slideOffset) {}
                })
                .build();
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, navigationDrawer.getDrawerLayout(), 0, 0);
        toggle.syncState();
    }

    /**
     * Does nothing while person is null. It builds the display name from the non-empty name parts,
     * joined by single spaces: first "A", middle null, last "C" gives "A C". The first phone
     * number goes into the header's email line. The avatar is the stored image named by the
     * person's photo, and the placeholder is used when there is no photo, no image name, or the
     * bitmap cannot be read.
     */
    private void updateProfileAvatar() {
        if(person != null) {
            StringBuilder name = new StringBuilder();
            for (String part : new String[] { person.firstName, person.middleName, person.lastName }) {
                if (part != null && !part.isEmpty()) {
                    if (name.length() > 0) {
                        name.append(" ");
                    }
                    name.append(part);
                }
            }
            profileItem.withName(name.toString());
            if(person.phones != null && person.phones.size() > 0) {
                profileItem.withEmail(person.phones.get(0).number);
            }
            JSTPhoto photo = (person != null) ? person.photo : null;
            String imageName = (photo != null) ? photo.imageName : null;
            Bitmap readImage = (imageName != null) ? BitmapExtensions.readImage(imageName, this) : null;
            if(readImage != null) {
                profileItem.withIcon(readImage);
            } else {
                profileItem.withIcon(R.drawable.placeholder_avatar);
            }
            accountHeader.updateProfile(profileItem);
        }
    }

    /**
     * Does nothing until the person has loaded. The "ismyself" flag and the person request code
     * send the result to the person branch of onActivityResult, which can replace person or handle
     * its deletion.
     */
    private void openMyself() {
        if (!Objects.equal(person, null)) {
            Intent intent = IntentExtensions.newIntent(ContactsActivity.this, ContactDetailsActivity.class);
            intent.putExtra("de.zalvaria.yabbin.extra.CONTACT", (Serializable) person.JSON());
            intent.putExtra("ismyself", true);
            startActivityForResult(intent, Constants.REQUEST_CODE_SHOW_PERSON_DETAILS);
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first and leaves the activity only when the drawer is already
        // closed.
        if(navigationDrawer.isDrawerOpen()) {
            navigationDrawer.closeDrawer();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Receivers are registered here and unregistered in onPause, so upload and download status
        // only reaches the activity while it is in the foreground. The person upload receiver stays
        // until onDestroy, so the dialog after the import also closes when the upload ends meanwhile.
        registerBroadcastReceivers();
        // GCM registration is retried on every resume for as long as the preference says the
        // registration still needs uploading.
        boolean gcmRegistrationNeedsUpload = SharedPreferencesExtensions.getGCMRegistrationNeedsUpload(this);
        if(gcmRegistrationNeedsUpload) {
            startGCMRegistration();
        }
        // Reloads on every resume, which also picks up changes made in screens opened from here.
        loadPerson();
    }

    @Override
    public void onPause() {
        // The person upload receiver is left registered here on purpose; it is removed only in
        // onDestroy.
        unregisterBroadcastReceivers();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The only place the person upload receiver is removed; the other receivers are removed in
        // onPause.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(personUploadStatusReceiver);
        super.onDestroy();
    }

    /**
     * Sets up the search field: the search and add icons are tinted, the SearchView gets the
     * searchable configuration declared for this activity, and text changes and expand or collapse
     * events come back to this activity.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.contacts, menu);
        ThemeUtil.tintActionBarElement(this, menu, R.id.actionSearch, R.id.actionAddContact);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        MenuItem searchItem = menu.findItem(R.id.actionSearch);
        MenuItemCompat.setOnActionExpandListener(searchItem, this);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        SearchableInfo searchableInfo = searchManager.getSearchableInfo(getComponentName());
        searchView.setSearchableInfo(searchableInfo);
        searchView.setOnQueryTextListener(this);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        int itemId = item.getItemId();
        switch(itemId) {
            case R.id.actionAddContact: {
                // A blank contact of type "documentTypeContact" is sent to the edit screen; an OK
                // result makes onActivityResult reread the list.
                Intent intent = IntentExtensions.newIntent(ContactsActivity.this, ContactDetailsEditActivity.class);
                JSTContact contact = new JSTContact();
                contact.type = "documentTypeContact";
                intent.putExtra("de.zalvaria.yabbin.extra.CONTACT", (Serializable) contact.JSON());
                startActivityForResult(intent, Constants.REQUEST_CODE_ADD_CONTACT);
                result = true;
                break;
            }
            default: {
                // Items other than add, such as the drawer toggle, fall through to the default
                // handling, and its result is returned.
                result = super.onOptionsItemSelected(item);
            }
        }
        return result;
    }

    /**
     * Runs before onResume, whose loadPerson reloads again anyway. A non-null result intent always
     * replaces the saved list position first, and the branch is then chosen by request code and
     * result code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        boolean _notEquals = (!Objects.equal(data, null));
        if (_notEquals) {
            int intExtra = data.getIntExtra("de.zalvaria.yabbin.EXTRA_SELECTED_CONTACT_LIST_POSITION", -1);
            selectedContactListPosition = intExtra;
        }
        switch (requestCode) {
            case Constants.REQUEST_CODE_SHOW_PERSON_DETAILS: {
                switch (resultCode) {
                    case RESULT_OK:
                        // An OK from the person screen replaces person with the returned contact.
                        // When the intent carries none, the current person is kept.
                        JSTContact contact = IntentExtensions.getContact(data);
                        JSTContact _elvis =  contact != null ? contact : person;
                        person = _elvis;
                        break;
                    case ContactDetailsActivity.RESULT_PERSON_DELETED:
                        // After a deletion the activity is closed and authentication is opened
                        // only when the local database has no person left; if one still exists,
                        // nothing happens here.
                        boolean personExists = dataManager.personExists();
                        boolean __not = (!personExists);
                        if (__not) {
                            finish();
                            Intent newIntent = IntentExtensions.newIntent(ContactsActivity.this, AuthenticationActivity.class);
                            startActivity(newIntent);
                        }
                        break;
                    default:
                        break;
                }
                break;
            }
            case Constants.REQUEST_CODE_ADD_CONTACT: {
                switch (resultCode) {
                    case RESULT_OK:
                        // A saved new contact shows the spinner and rereads person and contacts;
                        // onLoadFinished hides the spinner again and refills the list.
                        progressBar.setVisibility(View.VISIBLE);
                        dataManager.readPersonAndContactsInBackground();
                        break;
                }
                break;
            }
            case Constants.REQUEST_CODE_SHOW_CONTACT: {
                switch (resultCode) {
                    case RESULT_OK:
                        progressBar.setVisibility(View.VISIBLE);
                        dataManager.readPersonAndContactsInBackground();
                        break;
                    case RESULT_CANCELED:
                        // A cancelled details screen causes no reload; only the scroll position is
                        // restored.
                        if ((!Objects.equal(selectedContactListPosition, null))) {
                            listView.setSelection((int)selectedContactListPosition);
                        }
                        break;
                    default:
                        break;
                }
                break;
            }
            case Constants.REQUEST_CODE_SHOW_CONTACT_DETAILS: {
                switch (resultCode) {
                    case RESULT_OK:
                        progressBar.setVisibility(View.VISIBLE);
                        dataManager.readPersonAndContactsInBackground();
                        break;
                    case RESULT_CANCELED:
                        if ((!Objects.equal(selectedContactListPosition, null))) {
                            listView.setSelection((int)selectedContactListPosition);
                        }
                        break;
                    default:
                        break;
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Gives the loader manager the data manager itself for its id. For the importer id it builds a
     * ContactImporter from the current person, so an import must start only after person is set.
     * Any other id gets null.
     */
    @Override
    public Loader<List<Object>> onCreateLoader(int id, Bundle args) {
        switch(id) {
            case Constants.LOADER_DATA_MANAGER_ID:
                return dataManager;
            case Constants.LOADER_CONTACT_IMPORTER_ID:
                return new ContactImporter(this, person, this);
            default:
                return null;
        }
    }

    @Override
    public void onLoadFinished(Loader<List<Object>> loader, List<Object> data) {
        // The spinner is hidden first, and the branches below show it again when they start more
        // work.
        progressBar.setVisibility(View.GONE);
        switch(loader.getId()) {
            case Constants.LOADER_DATA_MANAGER_ID: {
                // A null or empty result starts another background read with the spinner visible,
                // so the list stays empty until the person arrives.
                boolean nullOrEmpty = IterableExtensions.isNullOrEmpty(data);
                if (nullOrEmpty) {
                    progressBar.setVisibility(View.VISIBLE);
                    dataManager.readPersonAndContactsInBackground();
                } else {
                    boolean onePerson = (data.size() == 1);
                    // The data manager's result holds only the person; the contacts are nested in
                    // person.contacts, not in the list itself.
                    AssertionExtensions.assertThat(onePerson, "There should be exactly one person.");
                    Object o = data.get(0);
                    person = ((JSTContact) o);
                    // Before the first import the list stays empty and the import starts, unless
                    // the in-progress flag says one is already running. After it, the contacts are
                    // shown and the background sync chain is started.
                    boolean contactsInitialImportDone = SharedPreferencesExtensions.getContactsInitialImportDone(this);
                    if (contactsInitialImportDone) {
                        adapter.setContacts(person.contacts);
                        startBackgroundServices();
                    } else {
                        boolean __not = (!SharedPreferencesExtensions.getContactsImportInProgress(this));
                        if (__not) {
                            importContacts();
                        }
                    }
                    updateProfileAvatar();
                }
                break;
            }
            case Constants.LOADER_CONTACT_IMPORTER_ID: {
                // The import has finished, so the import dialog gives way to the upload dialog.
                // The flags are set so that the reread below reaches the initial-import-done
                // branch, where startBackgroundServices sees that the person needs uploading and
                // starts PersonUploadService.
                progressBar.setVisibility(View.VISIBLE);
                boolean _notEquals = (!Objects.equal(importProgressDialog, null));
                if (_notEquals) {
                    importProgressDialog.dismiss();
                    importProgressDialog = null;
                }
                showUploadAfterImportDialog();
                SharedPreferencesExtensions.setContactsInitialImportDone(this);
                SharedPreferencesExtensions.setContactsImportInProgress(this, false);
                SharedPreferencesExtensions.setPersonNeedsUpload(this, true);
                dataManager.readPersonAndContactsInBackground();
                break;
            }
            default:
                break;
        }
        // Runs after every load so that a refreshed list keeps the row the user last opened in
        // view.
        if ((!Objects.equal(selectedContactListPosition, null))) {
            listView.setSelection((int)selectedContactListPosition);
        }
    }

    @Override
    public void onLoaderReset(Loader<List<Object>> loader) {}

    @Override
    public void success(List<Object> retrievedPersons, Response response) {
        progressBar.setVisibility(View.GONE);
        int size = retrievedPersons.size();
        boolean correctPersonCount = (size == 1);
        if (correctPersonCount) {
            progressBar.setVisibility(View.VISIBLE);
            Object o = retrievedPersons.get(0);
            JSTContact person = ((JSTContact)o);
            // The initial import is marked done only when the account already has contacts, so an
            // account without contacts still imports from the device on the next load.
            boolean notEmpty = (!IterableExtensions.isNullOrEmpty(person.contacts));
            if (notEmpty) {
                SharedPreferencesExtensions.setContactsInitialImportDone(this);
            }
            // After a restore from the server, photos are marked for download so the background
            // chain fetches them.
            SharedPreferencesExtensions.setPhotosNeedDownload(this, true);
            boolean hasCountryCode = (!Objects.equal(person.defaultPhoneCountryCode, null));
            if (hasCountryCode) {
                SharedPreferencesExtensions.setRegistrationPhoneCountryCode(this, person.defaultPhoneCountryCode);
            }
            // Decryption must run before the write, so the local store receives the decrypted
            // fields.
            decryptPerson(person);
            dataManager.writePersonAndContactsInBackground(person);
        }
    }

    @Override
    public void failure(RetrofitError error) {
        progressBar.setVisibility(View.GONE);
        boolean hasResponse = !Objects.equal(error.getResponse(), null);
        boolean notFound = false;
        if (hasResponse) {
            notFound = error.getResponse().getStatus() == 404;
        }
        if (notFound) {
            Intent intent = IntentExtensions.newIntent(ContactsActivity.this, ContactDetailsEditActivity.class);
            JSTContact contact = new JSTContact();
            contact.type = "documentTypePerson";
            String accountId = SharedPreferencesExtensions.getAccountId(this);
            contact.identity = accountId;
            intent.putExtra("de.zalvaria.yabbin.extra.CONTACT", (Serializable) contact.JSON());
            intent.putExtra("de.zalvaria.yabbin.EXTRA_IS_ACTIVTY_PART_OF_REGISTRATON", Boolean.TRUE);
            finish();
            startActivity(intent);
        } else {
            ErrorHandlingExtensions.showToast(this, error);
            ErrorHandlingExtensions.log(error);
        }
    }

    @Override
    public boolean onQueryTextChange(String query) {
        // The adapter is reset only when the query is empty or does not extend the previous one.
        // With lastQuery "an", the query "ann" filters on without a reset, while "b" resets first.
        boolean needsFreshResult = StringExtensions.isNullOrEmpty(query) || !query.startsWith(lastQuery);
        if(needsFreshResult) {
            adapter.reset();
        }
        ContactsFilter filter = adapter.getFilter();
        filter.filter(query);
        lastQuery = query;
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Uses the same reset rule as onQueryTextChange but does not filter. Returning false
        // leaves the submit to the SearchView's default handling.
        boolean needsFreshResult = StringExtensions.isNullOrEmpty(query) || !query.startsWith(lastQuery);
        if(needsFreshResult) {
            adapter.reset();
        }
        lastQuery = query;
        return false;
    }

    @Override
    public boolean onMenuItemActionCollapse(MenuItem item) {
        // Closing the search field resets the adapter; returning true allows the collapse.
        adapter.reset();
        return true;
    }

    @Override
    public boolean onMenuItemActionExpand(MenuItem item) {
        // Returning true allows the search field to expand.
        return true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Only replaces the intent that getIntent returns; no reload is started here.
        setIntent(intent);
    }

    /**
     * Does nothing before updateView has created the adapter. It clears the list and shows the
     * spinner, then reads from the local database when a person is stored there. Otherwise it asks
     * the server by account id, and the answer goes to success or failure. With no stored account
     * id, no request is made.
     */
    public void loadPerson() {
        if (adapter != null) {
            adapter.setContacts(null);
            progressBar.setVisibility(View.VISIBLE);
            boolean personExists = dataManager.personExists();
            if (personExists) {
                dataManager.readPersonAndContactsInBackground();
            } else {
                String accountId = SharedPreferencesExtensions.getAccountId(this);
                boolean _notEquals = (!StringExtensions.isNullOrEmpty(accountId));
                if (_notEquals) {
                    communicator.getPersonByAccountId(accountId, this);
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only request code 33 with a granted first result retries the import; a denial or an
        // empty result leaves it unstarted.
        if(requestCode == 33) {
            if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                importContacts();
            }
        }
    }

    /**
     * Starts nothing while requestContactsPermission returns false. The progress dialog cannot be
     * cancelled and is exposed through getProgressDialog. initLoader reuses an existing importer
     * loader with the same id, so forceLoad is the call that starts a new run each time.
     */
    public void importContacts() {
        if (YabbinApplication.instance.requestContactsPermission(this)) {
            progressBar.setVisibility(View.VISIBLE);
            String importProgressTitle = getString(R.string.label_import_progress_title);
            String importProgressMessage = getString(R.string.label_import_progress_message);
            ProgressDialog progressDialog = new ProgressDialog(ContactsActivity.this);
            importProgressDialog = progressDialog;
            importProgressDialog.setTitle(importProgressTitle);
            importProgressDialog.setMessage(importProgressMessage);
            importProgressDialog.setCancelable(false);
            importProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            importProgressDialog.show();
            LoaderManager supportLoaderManager = getSupportLoaderManager();
            Loader<List<Object>> initLoader = supportLoaderManager.initLoader(Constants.LOADER_CONTACT_IMPORTER_ID, null, this);
            initLoader.forceLoad();
        }
    }

    /**
     * An indeterminate dialog that cannot be cancelled; the person upload receiver is the only
     * code that dismisses it. The number and percent format setters exist from Honeycomb on, hence
     * the version check.
     */
    public void showUploadAfterImportDialog() {
        String importUploadProgressTitle = getString(R.string.label_import_upload_title);
        String importUploadProgressMessage = getString(R.string.label_import_upload_message);
        ProgressDialog progressDialog = new ProgressDialog(ContactsActivity.this);
        importUploadDialog = progressDialog;
        importUploadDialog.setTitle(importUploadProgressTitle);
        importUploadDialog.setMessage(importUploadProgressMessage);
        importUploadDialog.setCancelable(false);
        importUploadDialog.setIndeterminate(true);
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            importUploadDialog.setProgressNumberFormat(null);
            importUploadDialog.setProgressPercentFormat(null);
        }
        importUploadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        importUploadDialog.show();
    }

    /**
     * Starts GCM registration on its own whenever no registration id is stored. It then starts at
     * most one transfer service, chosen in order: person upload, contacts upload, photo upload,
     * photo download. It returns the started component, or null when no flag is set. A successful
     * photo download rereads the data, and that load calls this method again.
     */
    public ComponentName startBackgroundServices() {
        ComponentName componentName = null;
        String gcmRegistrationId = SharedPreferencesExtensions.getGCMRegistrationId(this);
        boolean emptyGCMRegistrationId = (StringExtensions.isNullOrEmpty(gcmRegistrationId));
        if (emptyGCMRegistrationId) {
            startGCMRegistration();
        }
        boolean needsPersonUpload = SharedPreferencesExtensions.getPersonNeedsUpload(this);
        if (needsPersonUpload) {
            componentName = startPersonUpload();
        } else {
            boolean needsContactsUpload = SharedPreferencesExtensions.getContactsNeedUpload(this);
            if (needsContactsUpload) {
                componentName = startContactsUpload();
            } else {
                boolean needsPhotoUpload = SharedPreferencesExtensions.getPhotosNeedUpload(this);
                if (needsPhotoUpload) {
                    componentName = startPhotoUpload();
                } else {
                    boolean needsPhotoDownload = SharedPreferencesExtensions.getPhotosNeedDownload(this);
                    if (needsPhotoDownload) {
                        componentName = startPhotoDownload();
                    }
                }
            }
        }
        return componentName;
    }

    public ComponentName startGCMRegistration() {
        Intent intent = new Intent(this, GCMRegistrationService.class);
        // Its status comes back through the receiver that registerBroadcastReceivers sets up
        // through ActivityExtensions.
        return startService(intent);
    }

    public ComponentName startPersonUpload() {
        // The spinner stays visible until the person upload broadcast arrives.
        progressBar.setVisibility(View.VISIBLE);
        Intent intent = new Intent(this, PersonUploadService.class);
        ComponentName componentName = startService(intent);
        return componentName;
    }

    public ComponentName startContactsUpload() {
        // The contacts upload receiver hides the spinner.
        progressBar.setVisibility(View.VISIBLE);
        Intent intent = new Intent(this, ContactsUploadService.class);
        ComponentName componentName = startService(intent);
        return componentName;
    }

    public ComponentName startPhotoUpload() {
        progressBar.setVisibility(View.VISIBLE);
        Intent intent = new Intent(this, PhotoUploadService.class);
        // Requires person to be set; startBackgroundServices is only reached after onLoadFinished
        // has assigned it.
        intent.putExtra("de.zalvaria.yabbin.extra.CONTACT_REMOTE_ID", person.remoteId);
        intent.putExtra("de.zalvaria.yabbin.extra.EXTRA_PERSON_UPLOAD_INCLUDE_CONTACTS", true);
        ComponentName componentName = startService(intent);
        return componentName;
    }

    public ComponentName startPhotoDownload() {
        progressBar.setVisibility(View.VISIBLE);
        Intent intent = new Intent(this, PhotoDownloadService.class);
        // Requires person to be set, like startPhotoUpload; the download receiver rereads the data
        // on success.
        intent.putExtra("de.zalvaria.yabbin.extra.CONTACT_REMOTE_ID", person.remoteId);
        ComponentName componentName = startService(intent);
        return componentName;
    }

    /**
     * Each receiver is created once and reused on later resumes. The person upload receiver is
     * registered only when it is first created, so it is never registered twice. The other three
     * are registered on every call and removed in onPause. Returns the GCM receiver, which is also
     * kept in its field.
     */
    public BroadcastReceiver registerBroadcastReceivers() {
        boolean personReceiverMissing = Objects.equal(this.personUploadStatusReceiver, null);
        if (personReceiverMissing) {
            BroadcastReceiver receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    boolean isPersonUpload = Objects.equal(intent.getAction(), "de.zalvaria.yabbin.BROADCAST_STATUS_PERSON_UPLOAD");
                    if (isPersonUpload) {
                        // A broadcast without the success extra counts as success, because the
                        // default is true.
                        boolean success = intent.getBooleanExtra("de.zalvaria.yabbin.extra.EXTRA_STATUS_PERSON_UPLOAD_SUCCESS", true);
                        progressBar.setVisibility(View.GONE);
                        // Closes the dialog shown after an import, whether the upload succeeded or
                        // failed.
                        boolean hasUploadDialog = (!Objects.equal(importUploadDialog, null));
                        if (hasUploadDialog) {
                            importUploadDialog.dismiss();
                            importUploadDialog = null;
                        }
                        if (!success) {
                            ErrorHandlingExtensions.showRetrofitErrorFromIntent(ContactsActivity.this, intent);
                        }
                    }
                }
            };
            this.personUploadStatusReceiver = receiver;
        }
        LocalBroadcastManager localBroadcastManagerInstance = LocalBroadcastManager.getInstance(this);
        IntentFilter personFilter = new IntentFilter("de.zalvaria.yabbin.BROADCAST_STATUS_PERSON_UPLOAD");
        if (personReceiverMissing) {
            localBroadcastManagerInstance.registerReceiver(this.personUploadStatusReceiver, personFilter);
        }
        boolean contactReceiverMissing = Objects.equal(this.contactUploadStatusReceiver, null);
        if (contactReceiverMissing) {
            BroadcastReceiver receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    boolean isContactUpload = Objects.equal(intent.getAction(), "de.zalvaria.yabbin.BROADCAST_STATUS_CONTACT_UPLOAD");
                    if (isContactUpload) {
                        // A missing extra counts as success here too; the only visible effects are
                        // hiding the spinner and showing an error on failure.
                        boolean success = intent.getBooleanExtra("de.zalvaria.yabbin.extra.EXTRA_STATUS_CONTACT_UPLOAD_SUCCESS", true);
                        progressBar.setVisibility(View.GONE);
                        if (!success) {
                            ErrorHandlingExtensions.showRetrofitErrorFromIntent(ContactsActivity.this, intent);
                        }
                    }
                }
            };
            this.contactUploadStatusReceiver = receiver;
        }
        localBroadcastManagerInstance = LocalBroadcastManager.getInstance(this);
        IntentFilter contactFilter = new IntentFilter("de.zalvaria.yabbin.BROADCAST_STATUS_CONTACT_UPLOAD");
        localBroadcastManagerInstance.registerReceiver(this.contactUploadStatusReceiver, contactFilter);
        boolean photoUploadReceiverMissing = Objects.equal(this.photoUploadStatusReceiver, null);
        if (photoUploadReceiverMissing) {
            BroadcastReceiver receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    boolean isPhotoUpload = Objects.equal(intent.getAction(), "de.zalvaria.yabbin.BROADCAST_STATUS_PHOTO_UPLOAD");
                    if (isPhotoUpload) {
                        progressBar.setVisibility(View.GONE);
                        // A missing extra counts as success; a failure shows the error carried in
                        // the intent.
                        boolean success = intent.getBooleanExtra("de.zalvaria.yabbin.extra.EXTRA_STATUS_PHOTO_UPLOAD_SUCCESS", true);
                        if (!success) {
                            ErrorHandlingExtensions.showRetrofitErrorFromIntent(ContactsActivity.this, intent);
                        }
                    }
                }
            };
            this.photoUploadStatusReceiver = receiver;
        }
        localBroadcastManagerInstance = LocalBroadcastManager.getInstance(this);
        IntentFilter photoFilter = new IntentFilter("de.zalvaria.yabbin.BROADCAST_STATUS_PHOTO_UPLOAD");
        localBroadcastManagerInstance.registerReceiver(this.photoUploadStatusReceiver, photoFilter);
        boolean photoDownloadReceiverMissing = Objects.equal(this.photoDownloadStatusReceiver, null);
        if (photoDownloadReceiverMissing) {
            BroadcastReceiver receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    boolean isPhotoDownload = Objects.equal(intent.getAction(), "de.zalvaria.yabbin.BROADCAST_STATUS_PHOTO_DOWNLOAD");
                    if (isPhotoDownload) {
                        boolean success = intent.getBooleanExtra("de.zalvaria.yabbin.extra.EXTRA_STATUS_PHOTO_DOWNLOAD_SUCCESS", true);
                        // A successful download rereads person and contacts, so new photos appear,
                        // and through onLoadFinished the next pending transfer flag gets checked.
                        if (success) {
                            progressBar.setVisibility(View.VISIBLE);
                            dataManager.readPersonAndContactsInBackground();
                        } else {
                            progressBar.setVisibility(View.GONE);
                            ErrorHandlingExtensions.showRetrofitErrorFromIntent(ContactsActivity.this, intent);
                        }
                    }
                }
            };
            this.photoDownloadStatusReceiver = receiver;
        }
        localBroadcastManagerInstance = LocalBroadcastManager.getInstance(this);
        IntentFilter photoDownloadFilter = new IntentFilter("de.zalvaria.yabbin.BROADCAST_STATUS_PHOTO_DOWNLOAD");
        localBroadcastManagerInstance.registerReceiver(this.photoDownloadStatusReceiver, photoDownloadFilter);
        // The current receiver, which is null the first time, is handed over, and the returned one
        // is kept, so onPause unregisters the same object.
        BroadcastReceiver gcmRegistrationStatusReceiver = ActivityExtensions.registerGCMRegistrationReceiver(this, this.gcmRegistrationStatusReceiver);
        this.gcmRegistrationStatusReceiver = gcmRegistrationStatusReceiver;
        return gcmRegistrationStatusReceiver;
    }

    /**
     * Leaves out the person upload receiver, which stays registered until onDestroy.
     */
    public void unregisterBroadcastReceivers() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(contactUploadStatusReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(photoUploadStatusReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(photoDownloadStatusReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(gcmRegistrationStatusReceiver);
    }

    /**
     * Returns null unless an import is running, because the dialog field is set to null once the
     * import finishes.
     */
    public ProgressDialog getProgressDialog() {
        return importProgressDialog;
    }

    /**
     * Decrypts in place. A null person is ignored. The person's own fields use the stored AES key
     * with AES/CBC/PKCS5Padding. Each contact gets its own decrypter that holds the own cipher
     * and, when the contact carries a shared key, a second cipher for that key. Any failure,
     * checked or not, is rethrown unchanged through sneakyThrow to the caller.
     */
    public void decryptPerson(JSTContact person) {
        try {
            boolean _notEquals = (!Objects.equal(person, null));
            if (_notEquals) {
                byte[] ownAESKey = SharedPreferencesExtensions.getAESKey(this);
                Cipher ownDecryptCipher = CryptUtils.getDecryptCipher(ownAESKey, "AES/CBC/PKCS5Padding");
                JSTObjectDecrypter personDecrypter = new JSTObjectDecrypter(ownDecryptCipher, null);
                personDecrypter.decryptJSTContact(person);
                boolean notEmpty = (!IterableExtensions.isNullOrEmpty(person.contacts));
                if (notEmpty) {
                    ArrayList<JSTContact> decryptedContactList = CollectionLiterals.newArrayList();
                    for (JSTContact contact : person.contacts) {
                        Cipher foreignAesDecryptCipher = null;
                        boolean _notEquals_1 = (!Objects.equal(contact.sharedAesKeyEncrypted, null));
                        boolean hasSharedKey = false;
                        if (_notEquals_1) {
                            // A null or empty shared key both count as no shared key, and the
                            // contact is then decrypted with the own cipher only.
                            hasSharedKey = (contact.sharedAesKeyEncrypted.length() > 0);
                        }
                        if (hasSharedKey) {
                            // a shared contact's AES key arrives encrypted for our own RSA key pair
                            String foreignAesKeyEncrypted = contact.sharedAesKeyEncrypted;
                            String ownRsaPrivateKeyString = SharedPreferencesExtensions.getRSAPrivateKey(this);
                            Cipher ownRSACipher = CryptUtils.getRSADecryptCipher(CryptUtils.getRSAPrivateKey(ownRsaPrivateKeyString));
                            // The shared key is Base64 text; the decoded bytes are RSA-decrypted
                            // with the stored private key, and the result is the AES key for this
                            // contact.
                            byte[] decodedKey = CryptUtils.decodeFromBase64String(foreignAesKeyEncrypted);
                            byte[] foreignAESKey = CryptUtils.decrypt(decodedKey, ownRSACipher);
                            Cipher decryptCipher = CryptUtils.getDecryptCipher(foreignAESKey, "AES/CBC/PKCS5Padding");
                            foreignAesDecryptCipher = decryptCipher;
                        }
                        JSTObjectDecrypter contactDecrypter = new JSTObjectDecrypter(ownDecryptCipher, foreignAesDecryptCipher);
                        contactDecrypter.decryptJSTContact(contact);
                        decryptedContactList.add(contact);
                    }
                    // The new list holds the same contact objects in the same order, now
                    // decrypted, and replaces the original list.
                    person.contacts = decryptedContactList;
                }
            }
        } catch (Throwable e) {
            throw Exceptions.sneakyThrow(e);
        }
    }
}
