/*
 * Reads every contact from the Android contacts provider on a loader's background thread and
 * converts each one into a JSTContact. For each contact it runs one ContentResolver query per data
 * kind: name, organization, photo, birthday, spouse, addresses, emails, messengers, phones, social
 * profiles and websites. Each import method fills fields of the same contact in turn. A contact
 * without any name is skipped, and one with none of the contact-channel lists is not stored. Kept
 * contacts are written through DataManager, preceded once per run by the importing person.
 * Progress is pushed to the owning ContactsActivity's progress dialog after every contact row,
 * skipped or not.
 */
package de.zalvaria.yabbin.importer;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.ContactsContract;
import android.support.v4.content.AsyncTaskLoader;
import android.util.Log;

import com.google.common.base.Objects;

import de.zalvaria.yabbin.activity.contacts.ContactsActivity;
import de.zalvaria.yabbin.api.JSTAddress;
import de.zalvaria.yabbin.api.JSTContact;
import de.zalvaria.yabbin.api.JSTDate;
import de.zalvaria.yabbin.api.JSTEmail;
import de.zalvaria.yabbin.api.JSTInstantMessenger;
import de.zalvaria.yabbin.api.JSTPhone;
import de.zalvaria.yabbin.api.JSTPhoto;
import de.zalvaria.yabbin.api.JSTPosition;
import de.zalvaria.yabbin.api.JSTSocialProfile;
import de.zalvaria.yabbin.api.JSTText;
import de.zalvaria.yabbin.api.JSTWebsite;
import de.zalvaria.yabbin.common.PhoneNumberDTO;
import de.zalvaria.yabbin.common.PhoneNumberNormalizer;
import de.zalvaria.yabbin.datamanagement.DataManager;
import de.zalvaria.yabbin.datamanagement.DatabaseManager;
import de.zalvaria.yabbin.extensions.BitmapExtensions;
import de.zalvaria.yabbin.extensions.ErrorHandlingExtensions;
import de.zalvaria.yabbin.extensions.SharedPreferencesExtensions;
import de.zalvaria.yabbin.utils.CloseableUtils;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.eclipse.xtext.xbase.lib.CollectionLiterals;
import org.eclipse.xtext.xbase.lib.Exceptions;
import org.eclipse.xtext.xbase.lib.Functions;
import org.eclipse.xtext.xbase.lib.ListExtensions;
import org.eclipse.xtext.xbase.lib.ObjectExtensions;
import org.eclipse.xtext.xbase.lib.Procedures;
import org.eclipse.xtext.xbase.lib.StringExtensions;

/**
 * Runs the import as a support-library AsyncTaskLoader. The contact rows and the written records
 * come from loadInBackground, and the import methods only mutate the JSTContact passed to them.
 */
public class ContactImporter extends AsyncTaskLoader<List<Object>> {
	
    /**
     * Selection shared by cursor(): the first placeholder is bound to the contact id and the
     * second to a Data MIME type, in that order.
     */
    private static final String QUERY_SELECTION_GENERAL_CURSOR = ContactsContract.Data.CONTACT_ID + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ?";
    
    /**
     * Adds a third placeholder for the event type, so only birthday rows of the contact are
     * returned, not other events.
     */
    private static final String QUERY_SELECTION_BIRTHDAY = ContactsContract.Data.CONTACT_ID + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ? AND " + ContactsContract.CommonDataKinds.Event.TYPE + " = ?";
    
    private static final String QUERY_SELECTION_SPOUSE = ContactsContract.Data.CONTACT_ID + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ? AND " + ContactsContract.CommonDataKinds.Relation.TYPE + " = ?";
    
    private static final String QUERY_SELECTION_ADDRESS = ContactsContract.Data.CONTACT_ID + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ?";
    
    private static final String QUERY_SELECTION_EMAIL = ContactsContract.Data.CONTACT_ID + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ?";
    
    private static final String QUERY_SELECTION_MESSENGER = ContactsContract.Data.CONTACT_ID + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ?";
    
    private static final String QUERY_SELECTION_PHONE = ContactsContract.Data.CONTACT_ID + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ?";
    
    /**
     * Binds the third placeholder to the profile website type with equality, so only profile rows
     * are returned. QUERY_SELECTION_WEBSITE uses the same value with != for the opposite set.
     */
    private static final String QUERY_SELECTION_SOCIAL_PROFILE = ContactsContract.Data.CONTACT_ID + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ? AND " + ContactsContract.CommonDataKinds.Website.TYPE + " = ?";
    
    /**
     * Uses != so that, bound to CONSTANT_WEBSITE, it returns the contact's website rows except the
     * profile rows. Together with QUERY_SELECTION_SOCIAL_PROFILE, each website row goes to exactly
     * one of the two import methods.
     */
    private static final String QUERY_SELECTION_WEBSITE = ContactsContract.Data.CONTACT_ID + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ? AND " + ContactsContract.CommonDataKinds.Website.TYPE + " != ?";

    /**
     * Column lists passed as projections; each import method reads its values back by these names
     * through getColumnIndexOrThrow, so a name missing here would throw inside the loop.
     */
    private static final String[] PROJECTION_STRUCTURED_NAME = { ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME, ContactsContract.CommonDataKinds.StructuredName.MIDDLE_NAME, ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME, ContactsContract.CommonDataKinds.StructuredName.PREFIX };

    private static final String[] PROJECTION_POSITION = { ContactsContract.CommonDataKinds.Organization.COMPANY, ContactsContract.CommonDataKinds.Organization.TITLE };

    private static final String[] PROJECTION_PHOTO = { ContactsContract.CommonDataKinds.Photo.PHOTO };

    private static final String[] PROJECTION_BIRTHDAY = { ContactsContract.CommonDataKinds.Event.START_DATE };

    private static final String[] PROJECTION_SPOUSE_NAME = { ContactsContract.CommonDataKinds.Relation.NAME };

    private static final String[] PROJECTION_ADDRESS = { ContactsContract.CommonDataKinds.StructuredPostal.TYPE, ContactsContract.CommonDataKinds.StructuredPostal.LABEL, ContactsContract.CommonDataKinds.StructuredPostal.STREET, ContactsContract.CommonDataKinds.StructuredPostal.POBOX, ContactsContract.CommonDataKinds.StructuredPostal.NEIGHBORHOOD, ContactsContract.CommonDataKinds.StructuredPostal.CITY, ContactsContract.CommonDataKinds.StructuredPostal.REGION, ContactsContract.CommonDataKinds.StructuredPostal.POSTCODE, ContactsContract.CommonDataKinds.StructuredPostal.COUNTRY };

    private static final String[] PROJECTION_EMAIL = { ContactsContract.CommonDataKinds.Email.TYPE, ContactsContract.CommonDataKinds.Email.LABEL, ContactsContract.CommonDataKinds.Email.ADDRESS };

    private static final String[] PROJECTION_MESSENGER = { ContactsContract.CommonDataKinds.Im.TYPE, ContactsContract.CommonDataKinds.Im.LABEL, ContactsContract.CommonDataKinds.Im.DATA, ContactsContract.CommonDataKinds.Im.PROTOCOL, ContactsContract.CommonDataKinds.Im.CUSTOM_PROTOCOL };

    private static final String[] PROJECTION_PHONE = { ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.LABEL, ContactsContract.CommonDataKinds.Phone.NUMBER };

    private static final String[] PROJECTION_SOCIAL_PROFILE = { ContactsContract.CommonDataKinds.Website.URL };

    private static final String[] PROJECTION_WEBSITE = { ContactsContract.CommonDataKinds.Website.TYPE, ContactsContract.CommonDataKinds.Website.LABEL, ContactsContract.CommonDataKinds.Website.URL };

    /**
     * Type codes are bound as selection arguments, which are strings, so they are converted once
     * here.
     */
    private static final String CONSTANT_BIRTHDAY = String.valueOf(ContactsContract.CommonDataKinds.Event.TYPE_BIRTHDAY);

    private static final String CONSTANT_SPOUSE = String.valueOf(ContactsContract.CommonDataKinds.Relation.TYPE_SPOUSE);

    private static final String CONSTANT_SOCIAL_PROFILE = String.valueOf(ContactsContract.CommonDataKinds.Website.TYPE_PROFILE);

    /**
     * Holds the profile type value, not a separate website type; importWebsites binds it to a !=
     * condition to leave profile rows to importSocialProfiles.
     */
    private static final String CONSTANT_WEBSITE = String.valueOf(ContactsContract.CommonDataKinds.Website.TYPE_PROFILE);

    /**
     * Labels a phone may keep when added straight to the contact in importPhones. Any phone whose
     * label is not here waits in a spare list and may later be relabelled into a free slot.
     */
    private static final List<String> ASSIGNABLE_PHONE_LABELS = new ArrayList<String>();

    /**
     * Tried in this order by importBirthday, and the first format that parses wins. An ambiguous
     * text such as 04/12/1980 is therefore read month-first, because MM/dd/yyyy comes before
     * dd/MM/yyyy.
     */
    private static final SimpleDateFormat[] DATE_FORMATS = { new SimpleDateFormat("yyyy-MM-dd"), new SimpleDateFormat("yy-MM-dd"), new SimpleDateFormat("dd.MM.yyyy"), new SimpleDateFormat("dd.MM.yy"), new SimpleDateFormat("MM/dd/yyyy"), new SimpleDateFormat("MM/dd/yy"), new SimpleDateFormat("dd/MM/yyyy"), new SimpleDateFormat("dd/MM/yy") };

    static {
        ASSIGNABLE_PHONE_LABELS.add("home");
        ASSIGNABLE_PHONE_LABELS.add("work");
        ASSIGNABLE_PHONE_LABELS.add("mobile");
        ASSIGNABLE_PHONE_LABELS.add("workMobile");
        ASSIGNABLE_PHONE_LABELS.add("homeFax");
        ASSIGNABLE_PHONE_LABELS.add("workFax");
    }

    /**
     * Storage target for the importing person and for every viable contact.
     */
    private final DataManager dataManager;

    /**
     * Built once per importer from the stored registration country code and reused for every phone
     * number of every contact.
     */
    private final PhoneNumberNormalizer phoneNumberNormalizer;

    /**
     * The importing person, written at most once per run, just before the first viable contact;
     * stays unwritten if no contact is viable or if it is null.
     */
    private JSTContact person;

    /**
     * Held weakly so the running loader does not keep the activity reachable; publishProgress
     * checks both the reference and its target before use.
     */
    private WeakReference<ContactsActivity> parentActivity;

    /**
     * Shared setup for the public constructor: the DataManager and the phone normalizer depend
     * only on the context.
     */
    private ContactImporter(final Context context) {
        super(context);
        dataManager = new DataManager(context, new DatabaseManager(context));
        String registrationPhoneCountryCode = SharedPreferencesExtensions.getRegistrationPhoneCountryCode(context);
        this.phoneNumberNormalizer = new PhoneNumberNormalizer(registrationPhoneCountryCode);
    }

    /**
     * Expects a non-null context; a null importPerson only skips the person write, and a null
     * activity only suppresses progress updates.
     */
    public ContactImporter(final Context context, final JSTContact importPerson, final ContactsActivity contactsActivity) {
        this(context);
        person = importPerson;
        parentActivity = new WeakReference<ContactsActivity>(contactsActivity);
    }

    /**
     * A contact counts as viable when at least one of the six channel lists is non-null. The
     * import methods create a list only when they add its first entry, so name, position, photo,
     * birthday or spouse alone never make a contact viable.
     */
    private static boolean isViable(final JSTContact contact) {
        boolean result = false;
        if (contact != null) {
            result = contact.addresses != null || contact.emails != null || contact.instantMessengers != null || contact.phones != null || contact.socialProfiles != null || contact.websites != null;
        }
        return result;
    }

    @Override
    public List<Object> loadInBackground() {
        // Marks the import as running in shared preferences before any query starts.
        SharedPreferencesExtensions.setContactsImportInProgress(getContext(), true);
        List<Object> result = new ArrayList<Object>();
        Context context = getContext();
        ContentResolver contentResolver = context.getContentResolver();
        // Only contact ids are fetched here; each id then drives the per-kind Data queries in the
        // import methods.
        Cursor cursorContacts = contentResolver.query(ContactsContract.Contacts.CONTENT_URI, new String[] { ContactsContract.Contacts._ID }, null, null, null);
        try {
            // Ensures the person is written only once across the whole loop, and only if some
            // contact passes isViable.
            boolean isPersonWritten = false;
            while (cursorContacts.moveToNext()) {
                int idColumn = cursorContacts.getColumnIndexOrThrow(ContactsContract.Contacts._ID);
                long contactId = cursorContacts.getLong(idColumn);
                String contactIdString = String.valueOf(contactId);
                JSTContact contact = new JSTContact();
                contact.type = "documentTypeContact";
                this.importStructuredName(contact, contactIdString);
                // The empty branch skips every other query for a contact whose given, middle and
                // family names are all null or empty; the title prefix alone does not count as a
                // name.
                if (StringExtensions.isNullOrEmpty(contact.firstName) && StringExtensions.isNullOrEmpty(contact.middleName) && StringExtensions.isNullOrEmpty(contact.lastName)) {} else {
                    // The order of these calls does not matter for the result, because each method
                    // writes its own fields of contact, except that they all run before isViable
                    // reads the lists.
                    this.importPosition(contact, contactIdString);
                    this.importPhotos(contact, contactIdString);
                    this.importBirthday(contact, contactIdString);
                    this.importSpouse(contact, contactIdString);
                    this.importAddresses(contact, contactIdString);
                    this.importEmails(contact, contactIdString);
                    this.importInstantMessengers(contact, contactIdString);
                    this.importPhones(contact, contactIdString);
                    this.importSocialProfiles(contact, contactIdString);
                    this.importWebsites(contact, contactIdString);
                    if (ContactImporter.isViable(contact)) {
                        // Example: contacts A (name only), B (phone) and C (email) in that order.
                        // A is not viable; at B, person is written and then B; at C, only C is
                        // written.
                        if (!isPersonWritten && this.person != null) {
                            this.dataManager.writePerson(this.person);
                            isPersonWritten = true;
                        }
                        this.dataManager.writeContact(contact);
                    }
                }
                // Called for every contact row, including skipped ones, so the dialog reaches its
                // maximum. Positions are zero-based, hence the +1: the third of 40 rows gives
                // progress 3 of 40.
                this.publishProgress((cursorContacts.getPosition() + 1), cursorContacts.getCount());
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorHandlingExtensions.logE(this.getClass().getSimpleName(), e.getMessage());
        } finally {
            // Runs on both the normal and the failure path, so the contacts cursor is released
            // even when an import method throws.
            CloseableUtils.close(cursorContacts);
        }
        // An identity mapping: the returned list holds the same elements as result, in the same
        // order.
        final Functions.Function1<Object, Object> _function = new Functions.Function1<Object, Object>() {
            @Override
            public Object apply(final Object it) {
                return it;
            }
        };
        List<Object> _map = ListExtensions.<Object, Object>map(result, _function);
        return _map;
    }

    /**
     * Builds the contact-and-MIME-type Data query used by the name, position and photo imports;
     * the caller owns the returned cursor and must close it.
     */
    private Cursor cursor(final String[] projection, final String contactId, final String contentItemType) {
        Context context = this.getContext();
        ContentResolver contentResolver = context.getContentResolver();
        Cursor _query = contentResolver.query(ContactsContract.Data.CONTENT_URI, projection, ContactImporter.QUERY_SELECTION_GENERAL_CURSOR, new String[] { contactId, contentItemType }, null);
        return _query;
    }

    /**
     * Every Data row of the structured-name kind overwrites all four fields, so with several rows
     * the last row read wins, including its nulls. loadInBackground relies on firstName,
     * middleName and lastName being set here before deciding whether to import the rest.
     */
    private void importStructuredName(final JSTContact contact, final String contactId) {
        Cursor cursor = this.cursor(ContactImporter.PROJECTION_STRUCTURED_NAME, contactId, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
        try {
            while (cursor.moveToNext()) {
                
                int _columnIndexOrThrow = cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME);
                String _string = cursor.getString(_columnIndexOrThrow);
                contact.firstName = _string;
                
                int _columnIndexOrThrow_1 = cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.StructuredName.MIDDLE_NAME);
                String _string_1 = cursor.getString(_columnIndexOrThrow_1);
                contact.middleName = _string_1;
                
                int _columnIndexOrThrow_2 = cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME);
                String _string_2 = cursor.getString(_columnIndexOrThrow_2);
                contact.lastName = _string_2;
                
                int _columnIndexOrThrow_3 = cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.StructuredName.PREFIX);
                String _string_3 = cursor.getString(_columnIndexOrThrow_3);
                contact.title = _string_3;
            }
        } finally {
            CloseableUtils.close(cursor);
        }
    }

    /**
     * Sets contact.position from the organization row. When several rows qualify, the last one
     * replaces the earlier ones.
     */
    private void importPosition(final JSTContact contact, final String contactId) {
        Cursor cursor = this.cursor(ContactImporter.PROJECTION_POSITION, contactId, ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE);
        try {
            while (cursor.moveToNext()) {
                
                int _columnIndexOrThrow = cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Organization.COMPANY);
                final String companyValue = cursor.getString(_columnIndexOrThrow);
                
                int _columnIndexOrThrow_1 = cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Organization.TITLE);
                final String titleValue = cursor.getString(_columnIndexOrThrow_1);
                // Computes whether both company and title are null or empty. A non-empty company
                // short-cuts to false; otherwise the title decides.
                boolean _and = false;
                boolean _isNullOrEmpty = StringExtensions.isNullOrEmpty(companyValue);
                if (!_isNullOrEmpty) {
                    _and = false;
                } else {
                    boolean _isNullOrEmpty_1 = StringExtensions.isNullOrEmpty(titleValue);
                    _and = (_isNullOrEmpty && _isNullOrEmpty_1);
                }
                // The empty branch skips rows with neither value. A row with only a title still
                // produces a position whose organization is null or empty.
                if (_and) {} else {
                    
                    final Procedures.Procedure1<JSTPosition> _function = new Procedures.Procedure1<JSTPosition>() {
                        @Override
                        public void apply(final JSTPosition it) {
                            it.organization = companyValue;
                            it.jobTitle = titleValue;
                        }
                    };
                    final JSTPosition position = ObjectExtensions.<JSTPosition>operator_doubleArrow(new JSTPosition(), _function);
                    contact.position = position;
                }
            }
        } finally {
            CloseableUtils.close(cursor);
        }
    }

    /**
     * Turns the contact's photo blob into two JSTPhoto records, one typed private and one typed
     * business. Each record's image is saved under its own name from
     * BitmapExtensions.getDefaultImageName.
     */
    private void importPhotos(final JSTContact contact, final String contactId) {
        Cursor cursor = this.cursor(ContactImporter.PROJECTION_PHOTO, contactId, ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE);
        try {
            while (cursor.moveToNext()) {
                
                int _columnIndexOrThrow = cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Photo.PHOTO);
                // Rows whose PHOTO column is null are skipped entirely, so such a contact keeps
                // photo and businessPhoto unset.
                byte[] data = cursor.getBlob(_columnIndexOrThrow);
                boolean _notEquals = (!Objects.equal(data, null));
                if (_notEquals) {
                    int _length = data.length;
                    // The blob is decoded once, and the same Bitmap is saved twice below.
                    final Bitmap image = BitmapFactory.decodeByteArray(data, 0, _length);
                    final Procedures.Procedure1<JSTPhoto> _function = new Procedures.Procedure1<JSTPhoto>() {
                        @Override
                        public void apply(final JSTPhoto it) {
                            String _defaultImageName = BitmapExtensions.getDefaultImageName();
                            it.imageName = _defaultImageName;
                        }
                    };
                    // The name is assigned inside the initializer, so photo.imageName is already
                    // set when save uses it on the next lines.
                    final JSTPhoto photo = ObjectExtensions.<JSTPhoto>operator_doubleArrow(
                        new JSTPhoto("private", null), _function);
                    Context _context = this.getContext();
                    BitmapExtensions.save(image, photo.imageName, _context);
                    contact.photo = photo;
                    final Procedures.Procedure1<JSTPhoto> _function_1 = new Procedures.Procedure1<JSTPhoto>() {
                        @Override
                        public void apply(final JSTPhoto it) {
                            String _defaultImageName = BitmapExtensions.getDefaultImageName();
                            it.imageName = _defaultImageName;
                        }
                    };
                    // A second default name is requested rather than reusing photo.imageName, so
                    // the two stored files are kept apart by name.
                    final JSTPhoto businessPhoto = ObjectExtensions.<JSTPhoto>operator_doubleArrow(
                        new JSTPhoto("business", null), _function_1);
                    Context _context_1 = this.getContext();
                    BitmapExtensions.save(image, businessPhoto.imageName, _context_1);
                    contact.businessPhoto = businessPhoto;
                }
            }
        } finally {
            CloseableUtils.close(cursor);
        }
    }

    /**
     * Reads the contact's birthday event rows and stores the last one that parses as
     * contact.birthday with the label birthday. Texts that match none of the formats are logged as
     * warnings and leave the field untouched.
     */
    private void importBirthday(final JSTContact contact, final String contactId) {
        try {
            Context context = this.getContext();
            ContentResolver contentResolver = context.getContentResolver();
            // Arguments bind the contact id, the Event MIME type and CONSTANT_BIRTHDAY, in the
            // order of the placeholders in QUERY_SELECTION_BIRTHDAY.
            Cursor cursor = contentResolver.query(ContactsContract.Data.CONTENT_URI, ContactImporter.PROJECTION_BIRTHDAY, ContactImporter.QUERY_SELECTION_BIRTHDAY, new String[] { contactId, ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE, ContactImporter.CONSTANT_BIRTHDAY }, null);
            try {
                while (cursor.moveToNext()) {
                    {
                        
                        int _columnIndexOrThrow = cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Event.START_DATE);
                        final String dateString = cursor.getString(_columnIndexOrThrow);
                        boolean _isNullOrEmpty = StringExtensions.isNullOrEmpty(dateString);
                        boolean _not = (!_isNullOrEmpty);
                        if (_not) {
                            Date date = null;
                            // Keeps trying formats only while date is still null. Example:
                            // 12.04.1980 fails yyyy-MM-dd and yy-MM-dd at the first '.', then
                            // parses with dd.MM.yyyy, and the remaining formats are passed over.
                            for (final SimpleDateFormat dateFormat : ContactImporter.DATE_FORMATS) {
                                {
                                    if (date == null) {
                                        try {
                                            Date _parse = dateFormat.parse(dateString);
                                            date = _parse;
                                        } catch (ParseException _e) {
                                            // not this format, try the next one
                                        }
                                    }
                                }
                            }
                            // A null date means every format threw ParseException for this text.
                            boolean _notEquals = (!Objects.equal(date, null));
                            if (_notEquals) {
                                final JSTDate birthday = new JSTDate();
                                birthday.label = "birthday";
                                birthday.date = date;
                                contact.birthday = birthday;
                            } else {
                                String _simpleName = ContactImporter.class.getSimpleName();
                                String _plus = ("Unknown date format: " + dateString);
                                Log.w(_simpleName, _plus);
                            }
                        }
                    }
                }
            } finally {
                CloseableUtils.close(cursor);
            }
        } catch (Throwable _e) {
            // Rethrows the original throwable without wrapping it, so a failure here reaches
            // loadInBackground's handler as it was raised; the inner finally has already closed
            // the cursor.
            throw Exceptions.sneakyThrow(_e);
        }
    }

    /**
     * Stores the name of a spouse relation row as contact.spouseName; with several non-empty rows,
     * the last one read wins.
     */
    private void importSpouse(final JSTContact contact, final String contactId) {
        Context context = this.getContext();
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = contentResolver.query(ContactsContract.Data.CONTENT_URI, ContactImporter.PROJECTION_SPOUSE_NAME, ContactImporter.QUERY_SELECTION_SPOUSE, new String[] { contactId, ContactsContract.CommonDataKinds.Relation.CONTENT_ITEM_TYPE, ContactImporter.CONSTANT_SPOUSE }, null);
        try {
            while (cursor.moveToNext()) {
                
                int _columnIndexOrThrow = cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Relation.NAME);
                final String name = cursor.getString(_columnIndexOrThrow);
                boolean _isNullOrEmpty = StringExtensions.isNullOrEmpty(name);
                boolean _not = (!_isNullOrEmpty);
                // Empty or null names are ignored, so an earlier spouse name is not overwritten by
                // a blank row.
                if (_not) {
                    final JSTText spouseName = new JSTText();
                    spouseName.text = name;
                    contact.spouseName = spouseName;
                }
            }
        } finally {
            CloseableUtils.close(cursor);
        }
    }

    /**
     * Appends one JSTAddress per postal row that has a street. Rows with only a city, postcode or
     * country are dropped.
     */
    private void importAddresses(final JSTContact contact, final String contactId) {
        Context context = this.getContext();
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = contentResolver.query(ContactsContract.Data.CONTENT_URI, ContactImporter.PROJECTION_ADDRESS, ContactImporter.QUERY_SELECTION_ADDRESS, new String[] { contactId, ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE }, null);
        try {
            while (cursor.moveToNext()) {
                
                int _columnIndexOrThrow = cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.StructuredPostal.TYPE);
                final int typeNumber = cursor.getInt(_columnIndexOrThrow);
                
                int _columnIndexOrThrow_1 = cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.StructuredPostal.LABEL);
                final String labelText = cursor.getString(_columnIndexOrThrow_1);
                
                int _columnIndexOrThrow_2 = cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.StructuredPostal.STREET);
                final String street = cursor.getString(_columnIndexOrThrow_2);
                
                int _columnIndexOrThrow_3 = cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.StructuredPostal.POBOX);
                final String pobox = cursor.getString(_columnIndexOrThrow_3);
                
                int _columnIndexOrThrow_4 = cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.StructuredPostal.NEIGHBORHOOD);
                final String neighborhood = cursor.getString(_columnIndexOrThrow_4);
                
                int _columnIndexOrThrow_5 = cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.StructuredPostal.CITY);
                final String cityName = cursor.getString(_columnIndexOrThrow_5);
                
                int _columnIndexOrThrow_6 = cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.StructuredPostal.REGION);
                final String region = cursor.getString(_columnIndexOrThrow_6);
                
                int _columnIndexOrThrow_7 = cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.StructuredPostal.POSTCODE);
                final String postcode = cursor.getString(_columnIndexOrThrow_7);
                
                int _columnIndexOrThrow_8 = cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.StructuredPostal.COUNTRY);
                final String countryName = cursor.getString(_columnIndexOrThrow_8);
                // The street decides whether a row is kept; the other parts may be null and are
                // copied as they are.
                boolean _isNullOrEmpty = StringExtensions.isNullOrEmpty(street);
                boolean _not = (!_isNullOrEmpty);
                if (_not) {
                    final Procedures.Procedure1<JSTAddress> _function = new Procedures.Procedure1<JSTAddress>() {
                        @Override
                        public void apply(final JSTAddress it) {
                            String _switchResult = null;
                            // Type codes 1 and 2 give private and business; every other code, 3
                            // included, falls back to private.
                            switch (typeNumber) {
                                case 1:
                                    _switchResult = "private";
                                    break;
                                case 2:
                                    _switchResult = "business";
                                    break;
                                default:
                                    _switchResult = "private";
                                    break;
                            }
                            it.type = _switchResult;
                            String _switchResult_1 = null;
                            // Codes 1 to 3 get fixed labels, and any other code takes the row's
                            // own label text, which may be null.
                            switch (typeNumber) {
                                case 1:
                                    _switchResult_1 = "home";
                                    break;
                                case 2:
                                    _switchResult_1 = "work";
                                    break;
                                case 3:
                                    _switchResult_1 = "other";
                                    break;
                                default:
                                    _switchResult_1 = labelText;
                                    break;
                            }
                            it.label = _switchResult_1;
                            // Street lines are built in a fixed order: street, then PO box, then
                            // neighborhood, each added only when non-empty. Example: street and
                            // neighborhood set, PO box empty, gives a list of two lines.
                            ArrayList<String> _newArrayList = CollectionLiterals.<String>newArrayList(street);
                            it.setStreets(_newArrayList);
                            boolean _isNullOrEmpty = StringExtensions.isNullOrEmpty(pobox);
                            boolean _not = (!_isNullOrEmpty);
                            if (_not) {
                                List<String> _streets = it.getStreets();
                                _streets.add(pobox);
                            }
                            boolean _isNullOrEmpty_1 = StringExtensions.isNullOrEmpty(neighborhood);
                            boolean _not_1 = (!_isNullOrEmpty_1);
                            if (_not_1) {
                                List<String> _streets_1 = it.getStreets();
                                _streets_1.add(neighborhood);
                            }
                            it.city = cityName;
                            it.state = region;
                            it.zip = postcode;
                            it.country = countryName;
                        }
                    };
                    final JSTAddress address = ObjectExtensions.<JSTAddress>operator_doubleArrow(new JSTAddress(), _function);
                    // The list is created lazily, so contact.addresses stays null until the first
                    // kept address; isViable depends on that.
                    if ((contact.addresses == null)) {
                        ArrayList<JSTAddress> _newArrayList = CollectionLiterals.<JSTAddress>newArrayList();
                        contact.addresses = _newArrayList;
                    }
                    contact.addresses.add(address);
                }
            }
        } finally {
            CloseableUtils.close(cursor);
        }
    }

    /**
     * Appends one JSTEmail per row with a non-empty address. Type and label come from the row's
     * type code, as in importAddresses.
     */
    private void importEmails(final JSTContact contact, final String contactId) {
        Context context = this.getContext();
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = contentResolver.query(ContactsContract.Data.CONTENT_URI, ContactImporter.PROJECTION_EMAIL, ContactImporter.QUERY_SELECTION_EMAIL, new String[] { contactId, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE }, null);
        try {
            while (cursor.moveToNext()) {
                
                int _columnIndexOrThrow = cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Email.TYPE);
                final int typeNumber = cursor.getInt(_columnIndexOrThrow);
                
                int _columnIndexOrThrow_1 = cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Email.LABEL);
                final String labelName = cursor.getString(_columnIndexOrThrow_1);
                
                int _columnIndexOrThrow_2 = cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Email.ADDRESS);
                final String addressText = cursor.getString(_columnIndexOrThrow_2);
                boolean _isNullOrEmpty = StringExtensions.isNullOrEmpty(addressText);
                boolean _not = (!_isNullOrEmpty);
                if (_not) {
                    final Procedures.Procedure1<JSTEmail> _function = new Procedures.Procedure1<JSTEmail>() {
                        @Override
                        public void apply(final JSTEmail it) {
                            String _switchResult = null;
                            // Code 4 is not listed here, so it becomes private, which matches its
                            // mobile label below.
                            switch (typeNumber) {
                                case 1:
                                    _switchResult = "private";
                                    break;
                                case 2:
                                    _switchResult = "business";
                                    break;
                                default:
                                    _switchResult = "private";
                                    break;
                            }
                            it.type = _switchResult;
                            String _switchResult_1 = null;
                            // Codes 1 to 4 map to fixed labels, and any other code uses the row's
                            // label text.
                            switch (typeNumber) {
                                case 1:
                                    _switchResult_1 = "home";
                                    break;
                                case 2:
                                    _switchResult_1 = "work";
                                    break;
                                case 3:
                                    _switchResult_1 = "other";
                                    break;
                                case 4:
                                    _switchResult_1 = "mobile";
                                    break;
                                default:
                                    _switchResult_1 = labelName;
                                    break;
                            }
                            it.label = _switchResult_1;
                            it.address = addressText;
                        }
                    };
                    final JSTEmail email = ObjectExtensions.<JSTEmail>operator_doubleArrow(new JSTEmail(), _function);
                    if ((contact.emails == null)) {
                        ArrayList<JSTEmail> _newArrayList = CollectionLiterals.<JSTEmail>newArrayList();
                        contact.emails = _newArrayList;
                    }
                    contact.emails.add(email);
                }
            }
        } finally {
            CloseableUtils.close(cursor);
        }
    }

    /**
     * Appends one JSTInstantMessenger per row with a non-empty handle. The handle becomes the
     * username, and the protocol code picks the service name.
     */
    private void importInstantMessengers(final JSTContact contact, final String contactId) {
        Context context = this.getContext();
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = contentResolver.query(ContactsContract.Data.CONTENT_URI, ContactImporter.PROJECTION_MESSENGER, ContactImporter.QUERY_SELECTION_MESSENGER, new String[] { contactId, ContactsContract.CommonDataKinds.Im.CONTENT_ITEM_TYPE }, null);
        try {
            while (cursor.moveToNext()) {
                
                int _columnIndexOrThrow = cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Im.TYPE);
                final int typeNumber = cursor.getInt(_columnIndexOrThrow);
                
                int _columnIndexOrThrow_1 = cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Im.LABEL);
                final String labelName = cursor.getString(_columnIndexOrThrow_1);
                
                int _columnIndexOrThrow_2 = cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Im.DATA);
                final String data = cursor.getString(_columnIndexOrThrow_2);
                
                int _columnIndexOrThrow_3 = cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Im.PROTOCOL);
                final int protocol = cursor.getInt(_columnIndexOrThrow_3);
                
                int _columnIndexOrThrow_4 = cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Im.CUSTOM_PROTOCOL);
                final String customProtocol = cursor.getString(_columnIndexOrThrow_4);
                boolean _isNullOrEmpty = StringExtensions.isNullOrEmpty(data);
                boolean _not = (!_isNullOrEmpty);
                if (_not) {
                    final Procedures.Procedure1<JSTInstantMessenger> _function = new Procedures.Procedure1<JSTInstantMessenger>() {
                        @Override
                        public void apply(final JSTInstantMessenger it) {
                            String _switchResult = null;
                            switch (typeNumber) {
                                case 1:
                                    _switchResult = "private";
                                    break;
                                case 2:
                                    _switchResult = "business";
                                    break;
                                default:
                                    _switchResult = "private";
                                    break;
                            }
                            it.type = _switchResult;
                            String _switchResult_1 = null;
                            // The same type and label mapping as for addresses: codes 1 to 3 are
                            // fixed, and others take the row's own label.
                            switch (typeNumber) {
                                case 1:
                                    _switchResult_1 = "home";
                                    break;
                                case 2:
                                    _switchResult_1 = "work";
                                    break;
                                case 3:
                                    _switchResult_1 = "other";
                                    break;
                                default:
                                    _switchResult_1 = labelName;
                                    break;
                            }
                            it.label = _switchResult_1;
                            it.username = data;
                            String _switchResult_2 = null;
                            // Protocol codes 0 to 8 map to fixed service names. Any other code
                            // uses the row's custom protocol text, which may be null.
                            switch (protocol) {
                                case 0:
                                    _switchResult_2 = "aim";
                                    break;
                                case 1:
                                    _switchResult_2 = "msnMessenger";
                                    break;
                                case 2:
                                    _switchResult_2 = "yahooMessenger";
                                    break;
                                case 3:
                                    _switchResult_2 = "skype";
                                    break;
                                case 4:
                                    _switchResult_2 = "qq";
                                    break;
                                case 5:
                                    _switchResult_2 = "googleTalk";
                                    break;
                                case 6:
                                    _switchResult_2 = "icq";
                                    break;
                                case 7:
                                    _switchResult_2 = "jabber";
                                    break;
                                case 8:
                                    _switchResult_2 = "netMeeting";
                                    break;
                                default:
                                    _switchResult_2 = customProtocol;
                                    break;
                            }
                            it.service = _switchResult_2;
                        }
                    };
                    final JSTInstantMessenger instantMessenger = ObjectExtensions.<JSTInstantMessenger>operator_doubleArrow(
                        new JSTInstantMessenger(), _function);
                    if ((contact.instantMessengers == null)) {
                        ArrayList<JSTInstantMessenger> _newArrayList = CollectionLiterals.<JSTInstantMessenger>newArrayList();
                        contact.instantMessengers = _newArrayList;
                    }
                    contact.instantMessengers.add(instantMessenger);
                }
            }
        } finally {
            CloseableUtils.close(cursor);
        }
    }

    /**
     * Imports phones in two phases. First, each non-empty number is mapped to a type and label,
     * normalized, and either added to the contact or held as spare. Second, each standard slot
     * still empty takes one spare phone, relabelled.
     */
    private void importPhones(final JSTContact contact, final String contactId) {
        Context context = this.getContext();
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = contentResolver.query(ContactsContract.Data.CONTENT_URI, ContactImporter.PROJECTION_PHONE, ContactImporter.QUERY_SELECTION_PHONE, new String[] { contactId, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE }, null);
        // Phones whose label is not in ASSIGNABLE_PHONE_LABELS: other, otherFax, or a custom
        // label. They are only candidates for the fill phase below and are otherwise not stored.
        List<JSTPhone> unassignablePhoneList = new ArrayList<JSTPhone>();
        // Slot flags, set from the label and type of every phone read, whether assignable or not.
        // Only assignable labels ever set them.
        boolean isPrivateMobileAvailable = false;
        boolean isBusinessMobileAvailable = false;
        boolean isPrivatePhoneAvailable = false;
        boolean isBusinessPhoneAvailable = false;
        boolean isPrivateFaxAvailable = false;
        boolean isBusinessFaxAvailable = false;
        try {
            while (cursor.moveToNext()) {
                
                int _columnIndexOrThrow = cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.TYPE);
                final int typeNumber = cursor.getInt(_columnIndexOrThrow);
                
                int _columnIndexOrThrow_1 = cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.LABEL);
                final String labelName = cursor.getString(_columnIndexOrThrow_1);
                
                int _columnIndexOrThrow_2 = cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.NUMBER);
                final String numberText = cursor.getString(_columnIndexOrThrow_2);
                boolean _isNullOrEmpty = StringExtensions.isNullOrEmpty(numberText);
                boolean _not = (!_isNullOrEmpty);
                if (_not) {
                    final Procedures.Procedure1<JSTPhone> _function = new Procedures.Procedure1<JSTPhone>() {
                        @Override
                        public void apply(final JSTPhone it) {
                            // Type codes map to a type and label pair. Example: 17 gives business
                            // mobile, while 2 gives private mobile. Any unlisted code becomes
                            // private with the row's custom label, which is assignable only if it
                            // equals one of the listed labels.
                            switch (typeNumber) {
                                case 1:
                                    it.type = "private";
                                    it.label = "home";
                                    break;
                                case 2:
                                    it.type = "private";
                                    it.label = "mobile";
                                    break;
                                case 3:
                                    it.type = "business";
                                    it.label = "work";
                                    break;
                                case 4:
                                    it.type = "business";
                                    it.label = "workFax";
                                    break;
                                case 5:
                                    it.type = "private";
                                    it.label = "homeFax";
                                    break;
                                case 7:
                                    it.type = "private";
                                    it.label = "other";
                                    break;
                                case 10:
                                    it.type = "business";
                                    it.label = "other";
                                    break;
                                case 13:
                                    it.type = "private";
                                    it.label = "otherFax";
                                    break;
                                case 17:
                                    it.type = "business";
                                    it.label = "mobile";
                                    break;
                                default:
                                    it.type = "private";
                                    it.label = labelName;
                                    break;
                            }
                            // Number and country code both come from the normalizer's result, not
                            // from the raw text.
                            final PhoneNumberDTO phoneNumberDTO = ContactImporter.this.phoneNumberNormalizer.normalize(numberText);
                            it.number = phoneNumberDTO.getPhoneNumber();
                            it.countryCode = phoneNumberDTO.getCountryCode();
                        }
                    };
                    final JSTPhone phone = ObjectExtensions.<JSTPhone>operator_doubleArrow(
                        new JSTPhone(), _function);
                    // Created as soon as any non-empty number row is read, before deciding whether
                    // this phone goes to the contact or to the spare list.
                    if ((contact.phones == null)) {
                        ArrayList<JSTPhone> _newArrayList = CollectionLiterals.<JSTPhone>newArrayList();
                        contact.phones = _newArrayList;
                    }
                    boolean _contains = ContactImporter.ASSIGNABLE_PHONE_LABELS.contains(phone.label);
                    if (_contains) {
                        contact.phones.add(phone);
                    } else {
                        unassignablePhoneList.add(phone);
                    }
                    // The label decides the slot, and for mobile the type also matters: private
                    // sets the private-mobile flag, and any other type sets the business-mobile
                    // flag.
                    boolean _equals = "mobile".equals(phone.label);
                    if (_equals) {
                        boolean _equals_1 = "private".equals(phone.type);
                        if (_equals_1) {
                            isPrivateMobileAvailable = true;
                        } else {
                            isBusinessMobileAvailable = true;
                        }
                    } else {
                        boolean _equals_2 = "workMobile".equals(phone.label);
                        if (_equals_2) {
                            isBusinessMobileAvailable = true;
                        } else {
                            boolean _equals_3 = "home".equals(phone.label);
                            if (_equals_3) {
                                isPrivatePhoneAvailable = true;
                            } else {
                                boolean _equals_4 = "work".equals(phone.label);
                                if (_equals_4) {
                                    isBusinessPhoneAvailable = true;
                                } else {
                                    boolean _equals_5 = "homeFax".equals(phone.label);
                                    if (_equals_5) {
                                        isPrivateFaxAvailable = true;
                                    } else {
                                        boolean _equals_6 = "workFax".equals(phone.label);
                                        if (_equals_6) {
                                            isBusinessFaxAvailable = true;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } finally {
            CloseableUtils.close(cursor);
        }
        // Fill still missing standard slots with numbers whose labels could not be assigned directly
        boolean _not = (!isPrivatePhoneAvailable);
        // Each block fills one slot if its flag is false and spares remain. Example: spares of
        // codes 7 (private other), 10 (business other) and 13 (private otherFax) become home, work
        // and homeFax, while both mobile slots stay empty because no other-type spare is left.
        boolean _and = false;
        boolean _isEmpty = unassignablePhoneList.isEmpty();
        boolean _not_1 = (!_isEmpty);
        if (!_not_1) {
            _and = false;
        } else {
            _and = (_not && _not_1);
        }
        if (_and) {
            // Excludes otherFax spares so that a fax number is not chosen as the home phone; those
            // are kept for the fax slots at the end.
            JSTPhone otherPrivatePhone = this.getFirstPhoneNotIncludingLabels(unassignablePhoneList, "private", "otherFax");
            boolean _notEquals = (!Objects.equal(otherPrivatePhone, null));
            if (_notEquals) {
                // Removing the chosen phone keeps it from being picked again for a later slot.
                unassignablePhoneList.remove(otherPrivatePhone);
                otherPrivatePhone.label = "home";
                contact.phones.add(otherPrivatePhone);
            }
        }
        // Runs after the private-phone block, so a spare already used as home cannot become work
        // as well.
        boolean _not_2 = (!isBusinessPhoneAvailable);
        boolean _and_1 = false;
        boolean _isEmpty_1 = unassignablePhoneList.isEmpty();
        boolean _not_3 = (!_isEmpty_1);
        if (!_not_3) {
            _and_1 = false;
        } else {
            _and_1 = (_not_2 && _not_3);
        }
        if (_and_1) {
            JSTPhone otherBusinessPhone = this.getFirstPhoneNotIncludingLabels(unassignablePhoneList, "business", "otherFax");
            boolean _notEquals_1 = (!Objects.equal(otherBusinessPhone, null));
            if (_notEquals_1) {
                unassignablePhoneList.remove(otherBusinessPhone);
                otherBusinessPhone.label = "work";
                contact.phones.add(otherBusinessPhone);
            }
        }
        // Mobile slots come after the home and work slots, so they only receive spares left over
        // by them. Example: two private other spares give one home and one mobile.
        boolean _not_4 = (!isPrivateMobileAvailable);
        boolean _and_2 = false;
        boolean _isEmpty_2 = unassignablePhoneList.isEmpty();
        boolean _not_5 = (!_isEmpty_2);
        if (!_not_5) {
            _and_2 = false;
        } else {
            _and_2 = (_not_4 && _not_5);
        }
        if (_and_2) {
            JSTPhone otherPrivateMobile = this.getFirstPhoneNotIncludingLabels(unassignablePhoneList, "private", "otherFax");
            boolean _notEquals_2 = (!Objects.equal(otherPrivateMobile, null));
            if (_notEquals_2) {
                unassignablePhoneList.remove(otherPrivateMobile);
                otherPrivateMobile.label = "mobile";
                contact.phones.add(otherPrivateMobile);
            }
        }
        // Picks among business spares other than otherFax and labels the pick mobile, keeping its
        // business type.
        boolean _not_6 = (!isBusinessMobileAvailable);
        boolean _and_3 = false;
        boolean _isEmpty_3 = unassignablePhoneList.isEmpty();
        boolean _not_7 = (!_isEmpty_3);
        if (!_not_7) {
            _and_3 = false;
        } else {
            _and_3 = (_not_6 && _not_7);
        }
        if (_and_3) {
            JSTPhone otherBusinessMobile = this.getFirstPhoneNotIncludingLabels(unassignablePhoneList, "business", "otherFax");
            boolean _notEquals_3 = (!Objects.equal(otherBusinessMobile, null));
            if (_notEquals_3) {
                unassignablePhoneList.remove(otherBusinessMobile);
                otherBusinessMobile.label = "mobile";
                contact.phones.add(otherBusinessMobile);
            }
        }
        // The fax slots use the including-label search instead, so only otherFax spares of the
        // matching type qualify.
        boolean _not_8 = (!isPrivateFaxAvailable);
        boolean _and_4 = false;
        boolean _isEmpty_4 = unassignablePhoneList.isEmpty();
        boolean _not_9 = (!_isEmpty_4);
        if (!_not_9) {
            _and_4 = false;
        } else {
            _and_4 = (_not_8 && _not_9);
        }
        if (_and_4) {
            // Example: a private otherFax spare becomes homeFax here; one of business type would
            // instead be left for the business-fax block below.
            JSTPhone otherPrivateFax = this.getFirstPhoneIncludingLabels(unassignablePhoneList, "private", "otherFax");
            boolean _notEquals_4 = (!Objects.equal(otherPrivateFax, null));
            if (_notEquals_4) {
                unassignablePhoneList.remove(otherPrivateFax);
                otherPrivateFax.label = "homeFax";
                contact.phones.add(otherPrivateFax);
            }
        }
        // The last slot; whatever is still in the spare list after this block is not added to the
        // contact.
        boolean _not_10 = (!isBusinessFaxAvailable);
        boolean _and_5 = false;
        boolean _isEmpty_5 = unassignablePhoneList.isEmpty();
        boolean _not_11 = (!_isEmpty_5);
        if (!_not_11) {
            _and_5 = false;
        } else {
            _and_5 = (_not_10 && _not_11);
        }
        if (_and_5) {
            JSTPhone otherBusinessFax = this.getFirstPhoneIncludingLabels(unassignablePhoneList, "business", "otherFax");
            boolean _notEquals_5 = (!Objects.equal(otherBusinessFax, null));
            if (_notEquals_5) {
                unassignablePhoneList.remove(otherBusinessFax);
                otherBusinessFax.label = "workFax";
                contact.phones.add(otherBusinessFax);
            }
        }
    }

    /**
     * Returns the first phone, in list order, whose type equals includeType and whose label is not
     * among notIncludeLabels, or null. With no labels given, the exclusion list stays null and the
     * loop never returns a phone, so the result is null.
     */
    private JSTPhone getFirstPhoneNotIncludingLabels(final List<JSTPhone> phoneList, final String includeType, final String... notIncludeLabels) {
        JSTPhone firstPhone = null;
        List<String> notIncludeLabelList = null;
        int _length = notIncludeLabels.length;
        boolean _greaterThan = (_length > 0);
        if (_greaterThan) {
            notIncludeLabelList = new ArrayList<String>();
            Collections.<String>addAll(notIncludeLabelList, notIncludeLabels);
        }
        // The type is compared with Objects.equal, so a phone with a null type only matches a null
        // includeType.
        for (final JSTPhone phone : phoneList) {
            boolean _matched = false;
            if (Objects.equal(phone.type, includeType)) {
                _matched = true;
            }
            if (_matched) {
                // The empty branch is the no-labels case: a type match is not enough without an
                // exclusion list.
                if (notIncludeLabelList == null) {
                } else {
                    boolean _contains = notIncludeLabelList.contains(phone.label);
                    boolean _not = (!_contains);
                    if (_not) {
                        firstPhone = phone;
                        return firstPhone;
                    }
                }
            }
        }
        return firstPhone;
    }

    /**
     * Returns the first phone of the given type whose label is among includeLabels, or null. As
     * with the exclusion variant, an empty label list yields null.
     */
    private JSTPhone getFirstPhoneIncludingLabels(final List<JSTPhone> phoneList, final String includeType, final String... includeLabels) {
        JSTPhone firstPhone = null;
        List<String> includeLabelList = null;
        int _length = includeLabels.length;
        boolean _greaterThan = (_length > 0);
        if (_greaterThan) {
            includeLabelList = new ArrayList<String>();
            Collections.<String>addAll(includeLabelList, includeLabels);
        }
        for (final JSTPhone phone : phoneList) {
            boolean _matched = false;
            if (Objects.equal(phone.type, includeType)) {
                _matched = true;
            }
            if (_matched) {
                if (includeLabelList == null) {
                } else {
                    boolean _contains = includeLabelList.contains(phone.label);
                    if (_contains) {
                        firstPhone = phone;
                        return firstPhone;
                    }
                }
            }
        }
        return firstPhone;
    }

    /**
     * Appends one JSTSocialProfile per profile-type website row with a non-empty URL, keeping the
     * URL as given.
     */
    private void importSocialProfiles(final JSTContact contact, final String contactId) {
        Context context = this.getContext();
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = contentResolver.query(ContactsContract.Data.CONTENT_URI, ContactImporter.PROJECTION_SOCIAL_PROFILE, ContactImporter.QUERY_SELECTION_SOCIAL_PROFILE, new String[] { contactId, ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE, ContactImporter.CONSTANT_SOCIAL_PROFILE }, null);
        try {
            while (cursor.moveToNext()) {
                
                int _columnIndexOrThrow = cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Website.URL);
                final String urlText = cursor.getString(_columnIndexOrThrow);
                boolean _isNullOrEmpty = StringExtensions.isNullOrEmpty(urlText);
                boolean _not = (!_isNullOrEmpty);
                if (_not) {
                    final Procedures.Procedure1<JSTSocialProfile> _function = new Procedures.Procedure1<JSTSocialProfile>() {
                        @Override
                        public void apply(final JSTSocialProfile it) {
                            it.url = urlText;
                            String _replaceAll = urlText.replaceAll("http://", "");
                            it.username = _replaceAll;
                        }
                    };
                    final JSTSocialProfile socialProfile = ObjectExtensions.<JSTSocialProfile>operator_doubleArrow(
                        new JSTSocialProfile(), _function);
                    if ((contact.socialProfiles == null)) {
                        ArrayList<JSTSocialProfile> _newArrayList = CollectionLiterals.<JSTSocialProfile>newArrayList();
                        contact.socialProfiles = _newArrayList;
                    }
                    contact.socialProfiles.add(socialProfile);
                }
            }
        } finally {
            CloseableUtils.close(cursor);
        }
    }

    /**
     * Appends one JSTWebsite per website row of the contact that is not of the profile type and
     * has a non-empty URL.
     */
    private void importWebsites(final JSTContact contact, final String contactId) {
        Context context = this.getContext();
        ContentResolver contentResolver = context.getContentResolver();
        // The third argument is the profile type value, bound to the != condition in
        // QUERY_SELECTION_WEBSITE.
        Cursor cursor = contentResolver.query(ContactsContract.Data.CONTENT_URI, ContactImporter.PROJECTION_WEBSITE, ContactImporter.QUERY_SELECTION_WEBSITE, new String[] { contactId, ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE, ContactImporter.CONSTANT_WEBSITE }, null);
        try {
            while (cursor.moveToNext()) {
                
                int _columnIndexOrThrow = cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Website.TYPE);
                final int typeNumber = cursor.getInt(_columnIndexOrThrow);
                
                int _columnIndexOrThrow_1 = cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Website.LABEL);
                final String labelName = cursor.getString(_columnIndexOrThrow_1);
                
                int _columnIndexOrThrow_2 = cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Website.URL);
                final String urlText = cursor.getString(_columnIndexOrThrow_2);
                boolean _isNullOrEmpty = StringExtensions.isNullOrEmpty(urlText);
                boolean _not = (!_isNullOrEmpty);
                if (_not) {
                    final Procedures.Procedure1<JSTWebsite> _function = new Procedures.Procedure1<JSTWebsite>() {
                        @Override
                        public void apply(final JSTWebsite it) {
                            String _switchResult = null;
                            // Website code 5 is the work type; every other row here is private.
                            switch (typeNumber) {
                                case 1:
                                    _switchResult = "private";
                                    break;
                                case 5:
                                    _switchResult = "business";
                                    break;
                                default:
                                    _switchResult = "private";
                                    break;
                            }
                            it.type = _switchResult;
                            String _switchResult_1 = null;
                            // Codes 1 to 7 give fixed labels, and any other code uses the row's
                            // own label. Code 3 appears here, although the query excludes
                            // profile-type rows.
                            switch (typeNumber) {
                                case 1:
                                    _switchResult_1 = "homepage";
                                    break;
                                case 2:
                                    _switchResult_1 = "blog";
                                    break;
                                case 3:
                                    _switchResult_1 = "profile";
                                    break;
                                case 4:
                                    _switchResult_1 = "home";
                                    break;
                                case 5:
                                    _switchResult_1 = "work";
                                    break;
                                case 6:
                                    _switchResult_1 = "ftp";
                                    break;
                                case 7:
                                    _switchResult_1 = "other";
                                    break;
                                default:
                                    _switchResult_1 = labelName;
                                    break;
                            }
                            it.label = _switchResult_1;
                            it.url = urlText;
                        }
                    };
                    final JSTWebsite website = ObjectExtensions.<JSTWebsite>operator_doubleArrow(
                        new JSTWebsite(), _function);
                    if ((contact.websites == null)) {
                        ArrayList<JSTWebsite> _newArrayList = CollectionLiterals.<JSTWebsite>newArrayList();
                        contact.websites = _newArrayList;
                    }
                    contact.websites.add(website);
                }
            }
        } finally {
            CloseableUtils.close(cursor);
        }
    }

    /**
     * Updates the activity's progress dialog with the count of rows handled so far and the total.
     * It does nothing when no activity was given or the activity is gone.
     */
    private void publishProgress(final int currentCount, final int totalCount) {
        boolean _and = false;
        boolean _notEquals = (!Objects.equal(this.parentActivity, null));
        if (!_notEquals) {
            _and = false;
        } else {
            boolean _notEquals_1 = (!Objects.equal(this.parentActivity.get(), null));
            _and = (_notEquals && _notEquals_1);
        }
        // Both the reference and its referent are checked before use, because the activity may be
        // collected while the import runs.
        if (_and) {
            ContactsActivity _get = this.parentActivity.get();
            ProgressDialog activityProgressDialog = _get.getProgressDialog();
            // Progress is set before the maximum on every call. Because currentCount never exceeds
            // totalCount, the pair stays consistent once both are set.
            activityProgressDialog.setProgress(currentCount);
            activityProgressDialog.setMax(totalCount);
        }
    }
}
