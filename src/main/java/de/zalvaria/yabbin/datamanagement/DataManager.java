/*
 * Serves contact data from a local store to an Android loader, wrapping DatabaseManager reads and
 * writes in JSTContact objects. Each ...InBackground method stores one task function and its
 * argument under the object lock, then calls forceLoad. loadInBackground later takes that pair,
 * runs it on the worker thread and returns its list as the loader result. One stored person record
 * owns a list of contact records, all saved as contact documents keyed by local id, and each write
 * stamps the revision id the store returns. updateIds copies remote ids given in a map onto the
 * person and contacts that lack them, and saves only the records it changed.
 */
package de.zalvaria.yabbin.datamanagement;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.google.common.base.Objects;

import de.zalvaria.yabbin.api.JSTContact;
import de.zalvaria.yabbin.extensions.ErrorHandlingExtensions;
import de.zalvaria.yabbin.extensions.JSTJSONObjectListExtensions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.xtext.xbase.lib.CollectionLiterals;
import org.eclipse.xtext.xbase.lib.Functions.Function1;
import org.eclipse.xtext.xbase.lib.IterableExtensions;
import org.eclipse.xtext.xbase.lib.ObjectExtensions;
import org.eclipse.xtext.xbase.lib.Pair;
import org.eclipse.xtext.xbase.lib.Procedures.Procedure1;
import org.eclipse.xtext.xbase.lib.StringExtensions;

@SuppressWarnings("all")
public class DataManager extends AsyncTaskLoader<List<Object>> {
  private final Context context;
  
  /**
   * Every read, write and delete below goes through this store; the person's local and remote ids
   * are also fetched from it rather than held in this object.
   */
  private final DatabaseManager databaseManager;
  
  /**
   * Single slot for a pending request, filled by the synchronized ...InBackground methods and
   * emptied by loadInBackground under the same lock. A second request made before a load takes the
   * first replaces it, so only the latest pending task runs.
   */
  private Function1<? super Object, ? extends List<Object>> task;
  
  /**
   * Argument for the pending task; each task casts it back to the type its request method
   * accepted, such as a String id, a JSTContact, a contact list or an id map.
   */
  private Object taskParam;
  
  public DataManager(final Context context, final DatabaseManager databaseManager) {
    super(context);
    this.context = context;
    this.databaseManager = databaseManager;
  }
  
  /**
   * Delegates to DatabaseManager so the write methods here can give a record a fresh local id
   * before its first save.
   */
  public static String generateUUID() {
    return DatabaseManager.generateUUID();
  }
  
  /**
   * Runs on the loader's worker thread and returns whatever the taken task returns; when the slot
   * is already empty, the result is null.
   */
  @Override
  public List<Object> loadInBackground() {
    List<Object> _xblockexpression = null;
    {
      Function1<? super Object, ? extends List<Object>> _task = null;
      Object _taskParam = null;
      // The pending task is taken and cleared before it runs, so a request made while it runs
      // keeps its own task and parameter for the next load. Clearing both fields means a task
      // that takes no parameter, such as reading or deleting the person, runs with a null
      // parameter.
      synchronized (this) {
        _task = this.task;
        _taskParam = this.taskParam;
        this.task = null;
        this.taskParam = null;
      }
      boolean _notEquals = (!Objects.equal(_task, null));
      if (_notEquals) {
        List<Object> result = _task.apply(_taskParam);
        _xblockexpression = result;
      }
    }
    return _xblockexpression;
  }
  
  /**
   * True only when the store holds a non-empty local id for the person; the person record itself
   * is not read.
   */
  public boolean personExists() {
    String _personLocalId = this.databaseManager.getPersonLocalId();
    boolean _isNullOrEmpty = StringExtensions.isNullOrEmpty(_personLocalId);
    return (!_isNullOrEmpty);
  }
  
  public String getPersonRemoteId() {
    return this.databaseManager.getPersonRemoteId();
  }
  
  /**
   * Null or empty input returns false before the store is asked, so two absent or empty ids never
   * count as a match. Otherwise the input is compared with the stored value: for example, "r1"
   * against a stored "r1" gives true.
   */
  public boolean isPersonRemoteId(final String remoteId) {
    boolean _xblockexpression = false;
    {
      boolean _isNullOrEmpty = StringExtensions.isNullOrEmpty(remoteId);
      boolean _not = (!_isNullOrEmpty);
      if (!_not) {
        return false;
      }
      String _personRemoteId = this.getPersonRemoteId();
      _xblockexpression = remoteId.equals(_personRemoteId);
    }
    return _xblockexpression;
  }
  
  /**
   * Unlike isPersonRemoteId, this reads the stored person record and compares against its remoteId
   * field. With no person local id it answers false without reading anything.
   */
  public boolean personWithRemoteIdExists(final String remoteId) {
    boolean _xblockexpression = false;
    {
      String _personLocalId = this.databaseManager.getPersonLocalId();
      final String localId = _personLocalId;
      boolean _isNullOrEmpty = StringExtensions.isNullOrEmpty(localId);
      boolean _not = (!_isNullOrEmpty);
      if (_not) {
        Object _readContact = this.readContact(localId);
        String _remoteId = ((JSTContact) _readContact).remoteId;
        return remoteId.equals(_remoteId);
      }
      _xblockexpression = false;
    }
    return _xblockexpression;
  }
  
  /**
   * Looks the id up among contact documents; a non-null JSTContact from findContactByRemoteId
   * means the contact exists.
   */
  public boolean contactWithRemoteIdExists(final String remoteId) {
    Object _findContactByRemoteId = this.findContactByRemoteId(remoteId);
    return (!Objects.equal(_findContactByRemoteId, null));
  }
  
  /**
   * The person is the contact document whose local id the store keeps as the person's local id.
   */
  public Object readPerson() {
    String _personLocalId = this.databaseManager.getPersonLocalId();
    return this.readContact(_personLocalId);
  }
  
  /**
   * Attaches the result of readContacts as person.contacts. That field is null, not an empty list,
   * when the store returns no contacts.
   */
  public Object readPersonAndContacts() {
    Object _readPerson = this.readPerson();
    final JSTContact person = ((JSTContact) _readPerson);
    List<JSTContact> _readContacts = this.readContacts();
    person.contacts = _readContacts;
    return person;
  }
  
  /**
   * The store answers with a map whose "contact" entry holds the document body and whose "localId"
   * and "revisionId" entries hold its ids. The body becomes a JSTContact, and the two ids are
   * copied onto it because they sit outside the body. A missing "contact" entry gives null.
   */
  public Object readContact(final String localId) {
    Object _xblockexpression = null;
    {
      HashMap<String, Object> _readContact = this.databaseManager.readContact(localId);
      final HashMap<String, Object> map = _readContact;
      Object _get = map.get("contact");
      final Map<String, Object> contactJSON = ((Map<String, Object>) _get);
      boolean _notEquals = (!Objects.equal(contactJSON, null));
      if (_notEquals) {
        JSTContact _jSTContact = new JSTContact();
        JSTContact _initWithJSON = _jSTContact.initWithJSON(contactJSON);
        final Procedure1<JSTContact> _function = new Procedure1<JSTContact>() {
          @Override
          public void apply(final JSTContact it) {
            Object _get = map.get("localId");
            it.localId = ((String) _get);
            Object _get_1 = map.get("revisionId");
            it.revisionId = ((String) _get_1);
          }
        };
        return ObjectExtensions.<JSTContact>operator_doubleArrow(_initWithJSON, _function);
      }
      _xblockexpression = (null);
    }
    return _xblockexpression;
  }
  
  /**
   * Converts every contact map the store lists into a JSTContact through the JSON list extension.
   * A null or empty list from the store gives null.
   */
  private List<JSTContact> readContacts() {
    List<JSTContact> _xblockexpression = null;
    {
      List<Map<String, Object>> _readContacts = this.databaseManager.readContacts();
      final List<Map<String, Object>> contactsJSON = _readContacts;
      boolean _isNullOrEmpty = IterableExtensions.isNullOrEmpty(contactsJSON);
      boolean _not = (!_isNullOrEmpty);
      List<JSTContact> _xifexpression = null;
      if (_not) {
        _xifexpression = JSTJSONObjectListExtensions.<JSTContact>fromJSON(contactsJSON, JSTContact.class);
      }
      _xblockexpression = _xifexpression;
    }
    return _xblockexpression;
  }
  
  /**
   * A record without a local id gets a new UUID before its first save, so the caller's object and
   * the store agree on its key afterwards. The returned object is the same instance, now carrying
   * the revision id the store reported.
   */
  public Object writePerson(final JSTContact it) {
    boolean _isNullOrEmpty = StringExtensions.isNullOrEmpty(it.localId);
    if (_isNullOrEmpty) {
      String _generateUUID = DataManager.generateUUID();
      it.localId = _generateUUID;
    }
    Map<String, Object> _JSON = it.JSON();
    String _writeContact = this.databaseManager.writeContact(_JSON, it.localId);
    final String newRevisionId = _writeContact;
    boolean _isNullOrEmpty_1 = StringExtensions.isNullOrEmpty(newRevisionId);
    boolean _not = (!_isNullOrEmpty_1);
    if (_not) {
      final Procedure1<JSTContact> _function = new Procedure1<JSTContact>() {
        @Override
        public void apply(final JSTContact it) {
          it.revisionId = newRevisionId;
        }
      };
      return ObjectExtensions.<JSTContact>operator_doubleArrow(it, _function);
    } else {
      // An empty revision id counts as a failed write. The record is logged under this class's
      // name and an IllegalStateException is thrown; inside a background task it propagates out of
      // loadInBackground.
      Class<? extends DataManager> _class = this.getClass();
      String _canonicalName = _class.getCanonicalName();
      String _string = it.toString();
      ErrorHandlingExtensions.logE(_canonicalName, _string);
      throw new IllegalStateException("Couldn\'t write person to the local database.");
    }
  }
  
  /**
   * Saves the person before its contacts, so a failing person write throws before any contact is
   * touched. A null or empty contact list writes only the person. The returned empty list is the
   * loader result for this write.
   */
  private List<Object> writePersonAndContacts(final JSTContact it) {
    List<Object> _xblockexpression = null;
    {
      this.writePerson(it);
      boolean _isNullOrEmpty = IterableExtensions.isNullOrEmpty(it.contacts);
      boolean _not = (!_isNullOrEmpty);
      if (_not) {
        this.writeContacts(it.contacts);
      }
      _xblockexpression = Collections.<Object>unmodifiableList(CollectionLiterals.<Object>newArrayList());
    }
    return _xblockexpression;
  }
  
  /**
   * Same save path as writePerson, except that a contact with no personId first receives the
   * person's stored remote id, linking it to its owner.
   */
  public Object writeContact(final JSTContact it) {
    boolean _isNullOrEmpty = StringExtensions.isNullOrEmpty(it.localId);
    if (_isNullOrEmpty) {
      String _generateUUID = DataManager.generateUUID();
      it.localId = _generateUUID;
    }
    boolean _isNullOrEmpty_1 = StringExtensions.isNullOrEmpty(it.personId);
    if (_isNullOrEmpty_1) {
      String _personRemoteId = this.getPersonRemoteId();
      it.personId = _personRemoteId;
    }
    Map<String, Object> _JSON = it.JSON();
    String _writeContact = this.databaseManager.writeContact(_JSON, it.localId);
    final String newRevisionId = _writeContact;
    boolean _isNullOrEmpty_2 = StringExtensions.isNullOrEmpty(newRevisionId);
    boolean _not = (!_isNullOrEmpty_2);
    if (_not) {
      final Procedure1<JSTContact> _function = new Procedure1<JSTContact>() {
        @Override
        public void apply(final JSTContact it) {
          it.revisionId = newRevisionId;
        }
      };
      return ObjectExtensions.<JSTContact>operator_doubleArrow(it, _function);
    } else {
      Class<? extends DataManager> _class = this.getClass();
      String _canonicalName = _class.getCanonicalName();
      String _string = it.toString();
      ErrorHandlingExtensions.logE(_canonicalName, _string);
      throw new IllegalStateException("Couldn\'t write contact to the local database.");
    }
  }
  
  /**
   * Writes the contacts in list order through writeContact. The first failed write throws, leaving
   * later contacts unsaved while earlier ones stay written.
   */
  private List<Object> writeContacts(final List<JSTContact> contacts) {
    List<Object> _xblockexpression = null;
    {
      final Procedure1<JSTContact> _function = new Procedure1<JSTContact>() {
        @Override
        public void apply(final JSTContact it) {
          DataManager.this.writeContact(it);
        }
      };
      IterableExtensions.<JSTContact>forEach(contacts, _function);
      _xblockexpression = Collections.<Object>unmodifiableList(CollectionLiterals.<Object>newArrayList());
    }
    return _xblockexpression;
  }
  
  /**
   * Removes one document by local id; deletePersonAndContacts also uses this for the person
   * record.
   */
  private List<Object> deleteContact(final String localId) {
    List<Object> _xblockexpression = null;
    {
      this.databaseManager.deleteContact(localId);
      _xblockexpression = Collections.<Object>unmodifiableList(CollectionLiterals.<Object>newArrayList());
    }
    return _xblockexpression;
  }
  
  /**
   * Reads the person and all contacts up front, deletes each contact by its local id, and deletes
   * the person record last.
   */
  private List<Object> deletePersonAndContacts() {
    List<Object> _xblockexpression = null;
    {
      Object _readPerson = this.readPerson();
      final JSTContact person = ((JSTContact) _readPerson);
      List<JSTContact> _readContacts = this.readContacts();
      final List<JSTContact> contacts = _readContacts;
      if ((contacts != null)) {
        final Procedure1<JSTContact> _function = new Procedure1<JSTContact>() {
          @Override
          public void apply(final JSTContact it) {
            DataManager.this.deleteContact(it.localId);
          }
        };
        IterableExtensions.<JSTContact>forEach(contacts, _function);
      }
      this.deleteContact(person.localId);
      _xblockexpression = Collections.<Object>unmodifiableList(CollectionLiterals.<Object>newArrayList());
    }
    return _xblockexpression;
  }
  
  /**
   * Expects an optional "person" map with "localId" and "remoteId" keys and an optional "contact"
   * list of such maps. For example, given person {localId p1, remoteId r1} and contact [{localId
   * c1, remoteId r2}], a stored person p1 with no remote id gets r1. A stored contact c1 with no
   * remote id gets r2 and personId r1, and both records are saved. Records that already hold a
   * remote id are left unchanged.
   */
  public List<Object> updateIds(final Map<String, Object> ids) {
    List<Object> _xblockexpression = null;
    {
      JSTContact person = null;
      boolean personNeedsUpdate = false;
      Object _get = ids.get("person");
      final Map<String, String> personIds = ((Map<String, String>) _get);
      boolean _notEquals = (!Objects.equal(personIds, null));
      if (_notEquals) {
        Object _readPersonAndContacts = this.readPersonAndContacts();
        person = ((JSTContact) _readPersonAndContacts);
        // only a person without remote id whose local id matches takes the new remote id
        boolean _isNullOrEmpty = StringExtensions.isNullOrEmpty(person.remoteId);
        if ((_isNullOrEmpty && person.localId.equals(personIds.get("localId")))) {
          personNeedsUpdate = true;
          String _get_2 = personIds.get("remoteId");
          person.remoteId = _get_2;
        }
      }
      Object _get_1 = ids.get("contact");
      final List<Map<String, String>> contactsIds = ((List<Map<String, String>>) _get_1);
      final ArrayList<JSTContact> updatedContacts = CollectionLiterals.<JSTContact>newArrayList();
      boolean _notEquals_1 = (!Objects.equal(contactsIds, null));
      if (_notEquals_1) {
        // Index from local id to remote id; when two entries share a local id, the later one wins
        // because put overwrites.
        final HashMap<String, String> contactIdsMap = CollectionLiterals.<String, String>newHashMap();
        final Procedure1<Map<String, String>> _function = new Procedure1<Map<String, String>>() {
          @Override
          public void apply(final Map<String, String> it) {
            final String localId = it.get("localId");
            final String remoteId = it.get("remoteId");
            contactIdsMap.put(localId, remoteId);
          }
        };
        IterableExtensions.<Map<String, String>>forEach(contactsIds, _function);
        {
          // Read after the person block above, so contacts receive the person's new remote id when
          // one was just assigned.
          final String personRemoteId = person.remoteId;
          List<JSTContact> _contacts = person.contacts;
          if ((_contacts != null)) {
            final Procedure1<JSTContact> _function_1 = new Procedure1<JSTContact>() {
              @Override
              public void apply(final JSTContact e) {
                // A contact changes only when the index has a non-empty remote id for its local id
                // and the contact has no remote id yet. Its personId is then overwritten with the
                // person's remote id, even if it already held one.
                final String remoteId = contactIdsMap.get(e.localId);
                if ((!StringExtensions.isNullOrEmpty(remoteId))) {
                  boolean _isNullOrEmpty = StringExtensions.isNullOrEmpty(e.remoteId);
                  if (_isNullOrEmpty) {
                    e.remoteId = remoteId;
                    e.personId = personRemoteId;
                    updatedContacts.add(e);
                  }
                }
              }
            };
            IterableExtensions.<JSTContact>forEach(_contacts, _function_1);
          }
        }
      }
      // Writes start only after every id is assigned: the person first, then just the contacts
      // that changed, each through the same revision-stamping writes used elsewhere.
      if (personNeedsUpdate) {
        this.writePerson(person);
      }
      boolean _isNullOrEmpty = IterableExtensions.isNullOrEmpty(updatedContacts);
      boolean _not = (!_isNullOrEmpty);
      if (_not) {
        this.writeContacts(updatedContacts);
      }
      _xblockexpression = Collections.<Object>unmodifiableList(CollectionLiterals.<Object>newArrayList());
    }
    return _xblockexpression;
  }
  
  /**
   * Asks the store for the contact document with this remote id. Unlike readContact, the returned
   * map holds the body and the localId and revisionId entries side by side, so the same map feeds
   * initWithJSON and both ids. No match gives null.
   */
  public Object findContactByRemoteId(final String remoteId) {
    Object _xblockexpression = null;
    {
      Map<String, Object> _findContactByRemoteId = this.databaseManager.findContactByRemoteId("documentTypeContact", remoteId);
      final Map<String, Object> contactJSON = _findContactByRemoteId;
      boolean _notEquals = (!Objects.equal(contactJSON, null));
      if (_notEquals) {
        JSTContact _jSTContact = new JSTContact();
        JSTContact _initWithJSON = _jSTContact.initWithJSON(contactJSON);
        final Procedure1<JSTContact> _function = new Procedure1<JSTContact>() {
          @Override
          public void apply(final JSTContact it) {
            Object _get = contactJSON.get("localId");
            it.localId = ((String) _get);
            Object _get_1 = contactJSON.get("revisionId");
            it.revisionId = ((String) _get_1);
          }
        };
        return ObjectExtensions.<JSTContact>operator_doubleArrow(_initWithJSON, _function);
      }
      _xblockexpression = (null);
    }
    return _xblockexpression;
  }
  
  /**
   * Pairs the matched contact with the stored person in a read-only map under "person" and
   * "contact". When no contact matches, the person is not read and the result is null.
   */
  private Object findPersonAndContactByRemoteId(final String remoteId) {
    Object _xblockexpression = null;
    {
      Object _findContactByRemoteId = this.findContactByRemoteId(remoteId);
      final Object contact = _findContactByRemoteId;
      boolean _notEquals = (!Objects.equal(contact, null));
      if (_notEquals) {
        Object _readPerson = this.readPerson();
        final Object person = _readPerson;
        Pair<String, Object> _mappedTo = Pair.<String, Object>of("person", person);
        Pair<String, Object> _mappedTo_1 = Pair.<String, Object>of("contact", contact);
        return Collections.<Object, Object>unmodifiableMap(CollectionLiterals.<String, Object>newHashMap(_mappedTo, _mappedTo_1));
      }
      _xblockexpression = (null);
    }
    return _xblockexpression;
  }
  
  /**
   * Passes the contact document type and the remote id straight to the store and returns its map
   * as given.
   */
  public HashMap<String, String> findContactRemoteIds(final String remoteId) {
    return this.databaseManager.findRemoteIds("documentTypeContact", remoteId);
  }
  
  public HashMap<String, String> findContactLocalIds() {
    return this.databaseManager.findLocalIds("documentTypeContact");
  }
  
  /**
   * Queues a read of the person with contacts; the loader result holds that JSTContact as its only
   * element, or is empty when the read yields null. No argument is stored because the task ignores
   * its parameter.
   */
  public synchronized void readPersonAndContactsInBackground() {
    final Function1<Object, List<Object>> _function = new Function1<Object, List<Object>>() {
      @Override
      public List<Object> apply(final Object it) {
        List<Object> _xifexpression = null;
        Object _readPersonAndContacts = DataManager.this.readPersonAndContacts();
        final Object person = _readPersonAndContacts;
        boolean _notEquals = (!Objects.equal(person, null));
        if (_notEquals) {
          _xifexpression = Collections.<Object>unmodifiableList(CollectionLiterals.<Object>newArrayList(person));
        } else {
          _xifexpression = Collections.<Object>unmodifiableList(CollectionLiterals.<Object>newArrayList());
        }
        return _xifexpression;
      }
    };
    this.task = _function;
    this.forceLoad();
  }
  
  /**
   * The result is a one-element list holding the contact for this local id, or an empty list when
   * the store has no such document.
   */
  public synchronized void readContactInBackground(final String it) {
    final Function1<Object, List<Object>> _function = new Function1<Object, List<Object>>() {
      @Override
      public List<Object> apply(final Object it) {
        List<Object> _xifexpression = null;
        Object _readContact = DataManager.this.readContact(((String) it));
        final Object contact = _readContact;
        boolean _notEquals = (!Objects.equal(contact, null));
        if (_notEquals) {
          _xifexpression = Collections.<Object>unmodifiableList(CollectionLiterals.<Object>newArrayList(contact));
        } else {
          _xifexpression = Collections.<Object>unmodifiableList(CollectionLiterals.<Object>newArrayList());
        }
        return _xifexpression;
      }
    };
    this.task = _function;
    this.taskParam = it;
    this.forceLoad();
  }
  
  /**
   * The result list holds the saved person with its new revision id. A failed write raises
   * IllegalStateException on the worker thread instead of producing a result.
   */
  public synchronized void writePersonInBackground(final JSTContact it) {
    final Function1<Object, List<Object>> _function = new Function1<Object, List<Object>>() {
      @Override
      public List<Object> apply(final Object it) {
        Object _writePerson = DataManager.this.writePerson(((JSTContact) it));
        return Collections.<Object>unmodifiableList(CollectionLiterals.<Object>newArrayList(_writePerson));
      }
    };
    this.task = _function;
    this.taskParam = it;
    this.forceLoad();
  }
  
  /**
   * The loader result is an empty list; a failure in either the person or a contact write
   * propagates as an exception instead.
   */
  public synchronized void writePersonAndContactsInBackground(final JSTContact it) {
    final Function1<Object, List<Object>> _function = new Function1<Object, List<Object>>() {
      @Override
      public List<Object> apply(final Object it) {
        return DataManager.this.writePersonAndContacts(((JSTContact) it));
      }
    };
    this.task = _function;
    this.taskParam = it;
    this.forceLoad();
  }
  
  /**
   * Like writePersonInBackground, except the contact may also receive personId from the stored
   * person remote id before it is saved.
   */
  public synchronized void writeContactInBackground(final JSTContact it) {
    final Function1<Object, List<Object>> _function = new Function1<Object, List<Object>>() {
      @Override
      public List<Object> apply(final Object it) {
        Object _writeContact = DataManager.this.writeContact(((JSTContact) it));
        return Collections.<Object>unmodifiableList(CollectionLiterals.<Object>newArrayList(_writeContact));
      }
    };
    this.task = _function;
    this.taskParam = it;
    this.forceLoad();
  }
  
  /**
   * The list itself is the task argument; its contacts are written one by one, stopping at the
   * first failure.
   */
  public synchronized void writeContactsInBackground(final List<JSTContact> contacts) {
    final Function1<Object, List<Object>> _function = new Function1<Object, List<Object>>() {
      @Override
      public List<Object> apply(final Object it) {
        return DataManager.this.writeContacts(((List<JSTContact>) it));
      }
    };
    this.task = _function;
    this.taskParam = contacts;
    this.forceLoad();
  }
  
  /**
   * Deletes the document with this local id; the loader result is an empty list.
   */
  public synchronized void deleteContactInBackground(final String it) {
    final Function1<Object, List<Object>> _function = new Function1<Object, List<Object>>() {
      @Override
      public List<Object> apply(final Object it) {
        return DataManager.this.deleteContact(((String) it));
      }
    };
    this.task = _function;
    this.taskParam = it;
    this.forceLoad();
  }
  
  /**
   * Takes no argument: the task reads the person and contacts when it runs, so it deletes whatever
   * is stored at that moment, not at request time.
   */
  public synchronized void deletePersonAndContactsInBackground() {
    final Function1<Object, List<Object>> _function = new Function1<Object, List<Object>>() {
      @Override
      public List<Object> apply(final Object it) {
        return DataManager.this.deletePersonAndContacts();
      }
    };
    this.task = _function;
    this.forceLoad();
  }
  
  /**
   * The result holds the matching contact, or is empty when the remote id matches no contact
   * document.
   */
  public synchronized void findContactByRemoteIdInBackground(final String it) {
    final Function1<Object, List<Object>> _function = new Function1<Object, List<Object>>() {
      @Override
      public List<Object> apply(final Object it) {
        List<Object> _xifexpression = null;
        Object _findContactByRemoteId = DataManager.this.findContactByRemoteId(((String) it));
        final Object contact = _findContactByRemoteId;
        boolean _notEquals = (!Objects.equal(contact, null));
        if (_notEquals) {
          _xifexpression = Collections.<Object>unmodifiableList(CollectionLiterals.<Object>newArrayList(contact));
        } else {
          _xifexpression = Collections.<Object>unmodifiableList(CollectionLiterals.<Object>newArrayList());
        }
        return _xifexpression;
      }
    };
    this.task = _function;
    this.taskParam = it;
    this.forceLoad();
  }
  
  /**
   * The result holds the read-only person and contact map as its single element, or is empty when
   * no contact has this remote id.
   */
  public synchronized void findPersonAndContactByRemoteIdInBackground(final String it) {
    final Function1<Object, List<Object>> _function = new Function1<Object, List<Object>>() {
      @Override
      public List<Object> apply(final Object it) {
        List<Object> _xifexpression = null;
        Object _findPersonAndContactByRemoteId = DataManager.this.findPersonAndContactByRemoteId(((String) it));
        final Object personAndContact = _findPersonAndContactByRemoteId;
        boolean _notEquals = (!Objects.equal(personAndContact, null));
        if (_notEquals) {
          _xifexpression = Collections.<Object>unmodifiableList(CollectionLiterals.<Object>newArrayList(personAndContact));
        } else {
          _xifexpression = Collections.<Object>unmodifiableList(CollectionLiterals.<Object>newArrayList());
        }
        return _xifexpression;
      }
    };
    this.task = _function;
    this.taskParam = it;
    this.forceLoad();
  }
  
  /**
   * Runs updateIds on the worker thread; the result is an empty list, and any write failure
   * surfaces as an exception.
   */
  public synchronized void updateIdsInBackground(final Map<String, Object> it) {
    final Function1<Object, List<Object>> _function = new Function1<Object, List<Object>>() {
      @Override
      public List<Object> apply(final Object it) {
        return DataManager.this.updateIds(((Map<String, Object>) it));
      }
    };
    this.task = _function;
    this.taskParam = it;
    this.forceLoad();
  }
}
