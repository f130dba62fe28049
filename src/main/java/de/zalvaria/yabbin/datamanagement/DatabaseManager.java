/*
 * Wraps one Couchbase Lite database holding contact and person documents; the handle is static,
 * shared by every instance and opened by the first constructor call. Documents are told apart by
 * their "type" property. Each query method gets a named view, installs a map function that filters
 * by type and sometimes by remote id, refreshes the index with updateIndex and then reads the
 * rows. Single documents are read and written directly as revisions: readContact fetches the
 * current revision, while writeContact and deleteContact put a new revision on top of it and check
 * the returned status code. Every method except generateUUID uses the static field, so the
 * database must have opened successfully before they are called.
 */
package de.zalvaria.yabbin.datamanagement;

import android.content.Context;

import com.couchbase.lite.Database;
import com.couchbase.lite.Emitter;
import com.couchbase.lite.Manager;
import com.couchbase.lite.Mapper;
import com.couchbase.lite.QueryOptions;
import com.couchbase.lite.QueryRow;
import com.couchbase.lite.Status;
import com.couchbase.lite.View;
import com.couchbase.lite.android.AndroidContext;
import com.couchbase.lite.internal.Body;
import com.couchbase.lite.internal.RevisionInternal;
import com.couchbase.lite.router.URLStreamHandlerFactory;
import com.google.common.base.Objects;

import de.zalvaria.yabbin.extensions.AssertionExtensions;
import de.zalvaria.yabbin.extensions.ErrorHandlingExtensions;

import java.io.IOException;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.xtext.xbase.lib.CollectionLiterals;
import org.eclipse.xtext.xbase.lib.Exceptions;
import org.eclipse.xtext.xbase.lib.Functions;
import org.eclipse.xtext.xbase.lib.IterableExtensions;
import org.eclipse.xtext.xbase.lib.ListExtensions;
import org.eclipse.xtext.xbase.lib.Procedures;
import org.eclipse.xtext.xbase.lib.StringExtensions;

@SuppressWarnings("all")
public class DatabaseManager {
  /**
   * Static, so all instances share one handle. It stays null if opening failed, and every method
   * that uses it then fails on first use.
   */
  private static Database database;
  
  private static final String DATABASE_NAME = "yabbin";
  
  /**
   * Passed as the map version to every setMap call. Couchbase Lite rebuilds a view's index when
   * this string changes, so it has to change whenever a map function's logic changes.
   */
  private static final String VIEW_REVISION = "1.0";
  
  /**
   * These are reserved Couchbase property names for the document id and the current revision id.
   * The mappers copy them into localId and revisionId.
   */
  private static final String KEY_ID = "_id";
  
  private static final String KEY_REVISION = "_rev";
  
  private static final String KEY_VALUE = "value";
  
  private static final String KEY_KEY = "key";
  
  public DatabaseManager(final Context context) {
    // Runs on every construction, even when the shared database is already open.
    URLStreamHandlerFactory.registerSelfIgnoreError();
    // Only the first instance opens the database. Later instances reuse the static handle, so the
    // Context passed to them is not used.
    boolean _equals = Objects.equal(DatabaseManager.database, null);
    if (_equals) {
      this.initDatabase(context);
    }
  }
  
  public static String generateUUID() {
    return Database.generateDocumentId();
  }
  
  /**
   * Opens or creates the database named by DATABASE_NAME through a Manager with default options
   * and stores it in the static field. An IOException is logged and swallowed, which leaves the
   * field null; any other Throwable is rethrown unchecked via sneakyThrow. The constructor ignores
   * the returned value, which is either the database or the logE result.
   */
  private Object initDatabase(final Context context) {
    Object _xtrycatchfinallyexpression = null;
    try {
      Object _xblockexpression = null;
      {
        final AndroidContext androidContext = new AndroidContext(context);
        final Manager manager = new Manager(androidContext, Manager.DEFAULT_OPTIONS);
        Database _database = manager.getDatabase(DatabaseManager.DATABASE_NAME);
        DatabaseManager.database = _database;
        _xblockexpression = (DatabaseManager.database);
      }
      _xtrycatchfinallyexpression = _xblockexpression;
    } catch (final Throwable _t) {
      if (_t instanceof IOException) {
        final IOException e = (IOException)_t;
        {
          final Class<? extends DatabaseManager> clazz = this.getClass();
          String _canonicalName = clazz.getCanonicalName();
          _xtrycatchfinallyexpression = ErrorHandlingExtensions.logE(_canonicalName, "Cannot create database");
        }
      } else {
        throw Exceptions.sneakyThrow(_t);
      }
    }
    return _xtrycatchfinallyexpression;
  }
  
  /**
   * Returns the view named after the document type. Its map emits each document of that type,
   * keyed by its local id, with the full document as the value. setMap is applied on every call so
   * the view has its map function before updateIndex or a query runs.
   */
  private View getView(final String documentType) {
    final View view = DatabaseManager.database.getView(documentType);
    final Mapper _function = new Mapper() {
      @Override
      public void map(final Map<String, Object> document, final Emitter emitter) {
        final Object type = document.get("type");
        final boolean _equals = type.equals(documentType);
        if (_equals) {
          final Object documentId = document.get(DatabaseManager.KEY_ID);
          // The emitted document gains localId and revisionId entries, so readContacts and
          // findContactByRemoteId get both ids inside each value map without a second lookup.
          document.put("localId", documentId);
          final Object revisionId = document.get(DatabaseManager.KEY_REVISION);
          document.put("revisionId", revisionId);
          emitter.emit(documentId, document);
        }
      }
    };
    view.setMap(_function, DatabaseManager.VIEW_REVISION);
    return view;
  }
  
  /**
   * Gives the same row shape as getView, but emits only documents of the given type whose remoteId
   * equals the requested one.
   */
  private View getViewByRemoteId(final String documentType, final String remoteId) {
    // The remote id is part of the view name. For example, type "documentTypeContact" with remote
    // id "42" uses the view "documentTypeContactremoteId42", and each distinct remote id adds
    // another stored view.
    final View view = DatabaseManager.database.getView(((documentType + "remoteId") + remoteId));
    final Mapper _function = new Mapper() {
      @Override
      public void map(final Map<String, Object> document, final Emitter emitter) {
        final Object type = document.get("type");
        final Object docRemoteId = document.get("remoteId");
        boolean _equals = false;
        boolean _equals_1 = documentType.equals(type);
        if (!_equals_1) {
          _equals = false;
        } else {
          // A document never synced may have no remote id at all.
          boolean _equals_2 = Objects.equal(docRemoteId, remoteId);
          _equals = _equals_2;
        }
        if (_equals) {
          final Object documentId = document.get(DatabaseManager.KEY_ID);
          document.put("localId", documentId);
          final Object revisionId = document.get(DatabaseManager.KEY_REVISION);
          document.put("revisionId", revisionId);
          emitter.emit(documentId, document);
        }
      }
    };
    view.setMap(_function, DatabaseManager.VIEW_REVISION);
    return view;
  }
  
  /**
   * Emits one row per document of the type, with the local id as key and its remoteId as value;
   * the value is null for documents without one.
   */
  private View getLocalIdAndRemoteIdView(final String documentType) {
    final View view = DatabaseManager.database.getView((documentType + "localIdremoteId"));
    final Mapper _function = new Mapper() {
      @Override
      public void map(final Map<String, Object> document, final Emitter emitter) {
        final Object type = document.get("type");
        final boolean _equals = documentType.equals(type);
        if (_equals) {
          final Object documentId = document.get(DatabaseManager.KEY_ID);
          final Object remoteId = document.get("remoteId");
          emitter.emit(documentId, remoteId);
        }
      }
    };
    view.setMap(_function, DatabaseManager.VIEW_REVISION);
    return view;
  }
  
  /**
   * Emits rows mapping remote id to personId for documents of the type, filtered by remote id as
   * worked out below.
   */
  private View getRemoteIdAndPersonIdView(final String documentType, final String remoteId) {
    // The remote id is part of the view name, so each remote id filter gets its own view and index.
    final View view = DatabaseManager.database.getView(((documentType + "remoteIdpersonId") + remoteId));
    final Mapper _function = new Mapper() {
      @Override
      public void map(final Map<String, Object> document, final Emitter emitter) {
        final Object type = document.get("type");
        final String docRemoteId = ((String) document.get("remoteId"));
        final Object personId = document.get("personId");
        boolean _equals = false;
        boolean _equals_1 = documentType.equals(type);
        if (!_equals_1) {
          _equals = false;
        } else {
          // An empty query remote id matches every document that has a remote id
          final boolean queryRemoteIdEmpty = StringExtensions.isNullOrEmpty(remoteId);
          boolean _and = false;
          if (!queryRemoteIdEmpty) {
            _and = false;
          } else {
            final boolean docRemoteIdEmpty = StringExtensions.isNullOrEmpty(docRemoteId);
            boolean _not = false;
            if (!docRemoteIdEmpty) {
              _not = true;
            } else {
              _not = false;
            }
            _and = _not;
          }
          // A row matches if the query id is empty and the document's id is not; otherwise the two
          // ids must be equal. Cases: query "" with document "r7" matches; query "" with document
          // "" matches through equals; query "" with a null document id does not; query "r7" with
          // document "r8" does not.
          boolean _xifexpression = false;
          if (_and) {
            _xifexpression = true;
          } else {
            boolean _equals_2 = remoteId.equals(docRemoteId);
            _xifexpression = _equals_2;
          }
          _equals = _xifexpression;
        }
        if (_equals) {
          // The key is the document's remote id and the value its personId, which findRemoteIds
          // collects into a map.
          emitter.emit(docRemoteId, personId);
        }
      }
    };
    view.setMap(_function, DatabaseManager.VIEW_REVISION);
    return view;
  }
  
  /**
   * Returns the local id of the single person document, or null if there is none. In
   * getLocalIdAndRemoteIdView the row key is the local id, and the assertion rejects a second
   * person before the first row is taken.
   */
  public String getPersonLocalId() {
    String _xtrycatchfinallyexpression = null;
    try {
      String _xblockexpression = null;
      {
        final View view = this.getLocalIdAndRemoteIdView("documentTypePerson");
        // updateIndex runs the map function over documents changed since the last indexing, so the
        // query below sees current data.
        view.updateIndex();
        final QueryOptions options = new QueryOptions();
        final List<QueryRow> documents = view.queryWithOptions(options);
        boolean _isNullOrEmpty = IterableExtensions.<QueryRow>isNullOrEmpty(documents);
        boolean _not = (!_isNullOrEmpty);
        String _xifexpression = null;
        if (_not) {
          int _size = documents.size();
          boolean _lessEqualsThan = (_size <= 1);
          AssertionExtensions.assertThat(_lessEqualsThan, 
            "There can be only one person local id.");
          QueryRow _get = documents.get(0);
          Object _key = _get.getKey();
          _xifexpression = ((String) _key);
        } else {
          _xifexpression = null;
        }
        _xblockexpression = _xifexpression;
      }
      _xtrycatchfinallyexpression = _xblockexpression;
    } catch (Throwable _e) {
      throw Exceptions.sneakyThrow(_e);
    }
    return _xtrycatchfinallyexpression;
  }
  
  /**
   * Calls findRemoteIds with an empty remote id, which yields each person document that has a
   * non-empty remote id, keyed by that id. A person whose remote id is null or empty is therefore
   * left out, and the result is then null.
   */
  public String getPersonRemoteId() {
    final HashMap<String, String> map = this.findRemoteIds("documentTypePerson", "");
    Set<String> _keySet = map.keySet();
    boolean _isNullOrEmpty = IterableExtensions.<String>isNullOrEmpty(_keySet);
    boolean _not = (!_isNullOrEmpty);
    String _xifexpression = null;
    if (_not) {
      Set<String> _keySet_1 = map.keySet();
      int _size = _keySet_1.size();
      boolean _lessEqualsThan = (_size <= 1);
      // The check counts distinct remote ids, because they are the map's keys.
      AssertionExtensions.assertThat(_lessEqualsThan, 
        "There can be only one person.");
      Set<String> _keySet_2 = map.keySet();
      // Here the key set has exactly one element, so head returns that remote id.
      _xifexpression = IterableExtensions.<String>head(_keySet_2);
    } else {
      _xifexpression = null;
    }
    return _xifexpression;
  }
  
  /**
   * Reads one document directly, without a view. Returns null if no document has that id.
   * Otherwise returns a map with the document properties under "contact", plus "localId" and
   * "revisionId".
   */
  public HashMap<String, Object> readContact(final String localId) {
    final EnumSet<Database.TDContentOptions> options = EnumSet.<Database.TDContentOptions>noneOf(Database.TDContentOptions.class);
    // A null revision id asks for the document's current revision.
    final RevisionInternal revision = DatabaseManager.database.getDocumentWithIDAndRev(localId, null, options);
    boolean _notEquals = (!Objects.equal(revision, null));
    HashMap<String, Object> _xifexpression = null;
    if (_notEquals) {
      HashMap<String, Object> _xblockexpression = null;
      {
        final Body body = revision.getBody();
        final Map<String, Object> contact = body.getProperties();
        final HashMap<String, Object> contactMap = new HashMap<String, Object>();
        contactMap.put("contact", contact);
        final String docId = revision.getDocId();
        contactMap.put("localId", docId);
        final String revId = revision.getRevId();
        contactMap.put("revisionId", revId);
        _xblockexpression = (contactMap);
      }
      _xifexpression = _xblockexpression;
    } else {
      _xifexpression = null;
    }
    return _xifexpression;
  }
  
  /**
   * Returns the value map of each contact document, each carrying the localId and revisionId added
   * by the mapper. Returns null, not an empty list, when there are no contacts.
   */
  public List<Map<String, Object>> readContacts() {
    List<Map<String, Object>> _xtrycatchfinallyexpression = null;
    try {
      List<Map<String, Object>> _xblockexpression = null;
      {
        final View view = this.getView("documentTypeContact");
        view.updateIndex();
        final QueryOptions options = new QueryOptions();
        final List<QueryRow> documents = view.queryWithOptions(options);
        boolean _isNullOrEmpty = IterableExtensions.<QueryRow>isNullOrEmpty(documents);
        boolean _not = (!_isNullOrEmpty);
        List<Map<String, Object>> _xifexpression = null;
        if (_not) {
          final Functions.Function1<QueryRow, Map<String, Object>> _function = new Functions.Function1<QueryRow, Map<String, Object>>() {
            @Override
            public Map<String, Object> apply(final QueryRow it) {
              Object _value = it.getValue();
              return ((Map<String, Object>) _value);
            }
          };
          _xifexpression = ListExtensions.<QueryRow, Map<String, Object>>map(documents, _function);
        } else {
          _xifexpression = null;
        }
        _xblockexpression = _xifexpression;
      }
      _xtrycatchfinallyexpression = _xblockexpression;
    } catch (Throwable _e) {
      throw Exceptions.sneakyThrow(_e);
    }
    return _xtrycatchfinallyexpression;
  }
  
  /**
   * Stores contact as the whole new body of document localId and returns the new revision id, or
   * null when the put fails. The body replaces every property, so contact must carry its own
   * "type" for the views to find it.
   */
  public String writeContact(final Map<String, Object> contact, final String localId) {
    String _xtrycatchfinallyexpression = null;
    try {
      String _xblockexpression = null;
      {
        RevisionInternal revision = null;
        boolean _isNullOrEmpty = StringExtensions.isNullOrEmpty(localId);
        boolean _not = (!_isNullOrEmpty);
        // An empty localId skips the lookup. A localId with no stored document also falls through
        // to a fresh revision.
        if (_not) {
          final EnumSet<Database.TDContentOptions> options = EnumSet.<Database.TDContentOptions>noneOf(Database.TDContentOptions.class);
          RevisionInternal _documentWithIDAndRev = DatabaseManager.database.getDocumentWithIDAndRev(localId, null, options);
          revision = _documentWithIDAndRev;
        }
        boolean _equals = Objects.equal(revision, null);
        if (_equals) {
          // A fresh revision has no revision id, so null is passed as the parent below, and the
          // put creates the document instead of updating it.
          RevisionInternal _revisionInternal = new RevisionInternal(localId, null, false);
          revision = _revisionInternal;
        }
        final Body body = new Body(contact);
        revision.setBody(body);
        final Status status = new Status();
        final String revId = revision.getRevId();
        // The false argument disallows conflicts, so the parent passed here is the current
        // revision id that the lookup just read.
        final RevisionInternal newRevision = DatabaseManager.database.putRevision(revision, revId, false, status);
        int _code = status.getCode();
        // Status codes follow HTTP, so 400 and above mean failure. The error is logged and null is
        // returned instead of a revision id.
        boolean _greaterEqualsThan = (_code >= 400);
        String _xifexpression = null;
        if (_greaterEqualsThan) {
          final String _canonicalName = this.getClass().getCanonicalName();
          int _code_1 = status.getCode();
          String _plus = ("Couldn\'t write contact (error code " + Integer.valueOf(_code_1));
          String _plus_1 = (_plus + ").");
          ErrorHandlingExtensions.logE(_canonicalName, _plus_1);
          _xifexpression = null;
        } else {
          _xifexpression = newRevision.getRevId();
        }
        _xblockexpression = _xifexpression;
      }
      _xtrycatchfinallyexpression = _xblockexpression;
    } catch (Throwable _e) {
      throw Exceptions.sneakyThrow(_e);
    }
    return _xtrycatchfinallyexpression;
  }
  
  /**
   * Marks the current revision of localId as deleted and puts it as a new revision. Logs and stops
   * when the document is missing, and logs when the put reports a code of 400 or more. The result
   * is null in every case.
   */
  public Object deleteContact(final String localId) {
    try {
      Object _xblockexpression = null;
      {
        final EnumSet<Database.TDContentOptions> options = EnumSet.<Database.TDContentOptions>noneOf(Database.TDContentOptions.class);
        final RevisionInternal revision = DatabaseManager.database.getDocumentWithIDAndRev(localId, null, options);
        boolean _equals = Objects.equal(revision, null);
        if (_equals) {
          ErrorHandlingExtensions.logE(this.getClass().getCanonicalName(), (("Couldn\'t delete contact (no document " + localId) + ")."));
          return null;
        }
        // A deletion is itself a revision on top of the current one, so that revision's id is
        // passed as the parent, as in writeContact.
        revision.setDeleted(true);
        final Status status = new Status();
        final String revId = revision.getRevId();
        DatabaseManager.database.putRevision(revision, revId, false, status);
        boolean _greaterEqualsThan = (status.getCode() >= 400);
        if (_greaterEqualsThan) {
          final Class<? extends DatabaseManager> clazz = this.getClass();
          String _canonicalName = clazz.getCanonicalName();
          int _code = status.getCode();
          String _plus = ("Couldn\'t delete contact (error code " + Integer.valueOf(_code));
          String _plus_1 = (_plus + ").");
          ErrorHandlingExtensions.logE(_canonicalName, _plus_1);
        }
        _xblockexpression = (null);
      }
      return _xblockexpression;
    } catch (Throwable _e) {
      throw Exceptions.sneakyThrow(_e);
    }
  }
  
  /**
   * Returns the matching document of the given type as its value map, with localId and revisionId,
   * or null if none matches. More than one match fails the assertion.
   */
  public Map<String, Object> findContactByRemoteId(final String documentType, final String remoteId) {
    Map<String, Object> _xtrycatchfinallyexpression = null;
    try {
      Map<String, Object> _xblockexpression = null;
      {
        final View view = this.getViewByRemoteId(documentType, remoteId);
        view.updateIndex();
        final QueryOptions options = new QueryOptions();
        final List<QueryRow> documents = view.queryWithOptions(options);
        boolean _isNullOrEmpty = IterableExtensions.<QueryRow>isNullOrEmpty(documents);
        boolean _not = (!_isNullOrEmpty);
        Map<String, Object> _xifexpression = null;
        if (_not) {
          int _size = documents.size();
          boolean _lessEqualsThan = (_size <= 1);
          String _plus = ("There can be only one contact with the remote id: " + remoteId);
          String _plus_1 = (_plus + ".");
          AssertionExtensions.assertThat(_lessEqualsThan, _plus_1);
          QueryRow _get = documents.get(0);
          Object _value = _get.getValue();
          _xifexpression = ((Map<String, Object>) _value);
        } else {
          _xifexpression = null;
        }
        _xblockexpression = _xifexpression;
      }
      _xtrycatchfinallyexpression = _xblockexpression;
    } catch (Throwable _e) {
      throw Exceptions.sneakyThrow(_e);
    }
    return _xtrycatchfinallyexpression;
  }
  
  /**
   * Maps the local id of each document of the type to its remote id; the value is null for
   * documents without one. When nothing matches, it returns an empty HashMap, never null.
   */
  public HashMap<String, String> findLocalIds(final String documentType) {
    HashMap<String, String> _xtrycatchfinallyexpression = null;
    try {
      HashMap<String, String> _xblockexpression = null;
      {
        final View view = this.getLocalIdAndRemoteIdView(documentType);
        view.updateIndex();
        final QueryOptions options = new QueryOptions();
        final List<QueryRow> documents = view.queryWithOptions(options);
        final HashMap<String, String> map = CollectionLiterals.<String, String>newHashMap();
        boolean _isNullOrEmpty = IterableExtensions.<QueryRow>isNullOrEmpty(documents);
        boolean _not = (!_isNullOrEmpty);
        if (_not) {
          final Procedures.Procedure1<QueryRow> _function = new Procedures.Procedure1<QueryRow>() {
            @Override
            public void apply(final QueryRow it) {
              Object _key = it.getKey();
              Object _value = it.getValue();
              map.put(((String) _key), ((String) _value));
            }
          };
          IterableExtensions.<QueryRow>forEach(documents, _function);
        }
        _xblockexpression = (map);
      }
      _xtrycatchfinallyexpression = _xblockexpression;
    } catch (Throwable _e) {
      throw Exceptions.sneakyThrow(_e);
    }
    return _xtrycatchfinallyexpression;
  }
  
  /**
   * Maps remote id to personId for documents of the type, selected by the rule in
   * getRemoteIdAndPersonIdView. An empty remoteId returns all documents that have a remote id.
   */
  public HashMap<String, String> findRemoteIds(final String documentType, final String remoteId) {
    HashMap<String, String> _xtrycatchfinallyexpression = null;
    try {
      HashMap<String, String> _xblockexpression = null;
      {
        final View view = this.getRemoteIdAndPersonIdView(documentType, remoteId);
        view.updateIndex();
        final QueryOptions options = new QueryOptions();
        final List<QueryRow> documents = view.queryWithOptions(options);
        final HashMap<String, String> map = CollectionLiterals.<String, String>newHashMap();
        boolean _isNullOrEmpty = IterableExtensions.<QueryRow>isNullOrEmpty(documents);
        boolean _not = (!_isNullOrEmpty);
        if (_not) {
          final Procedures.Procedure1<QueryRow> _function = new Procedures.Procedure1<QueryRow>() {
            @Override
            public void apply(final QueryRow it) {
              Object _key = it.getKey();
              Object _value = it.getValue();
              // Rows with equal remote ids share one key, so only one personId survives for each
              // remote id.
              map.put(((String) _key), ((String) _value));
            }
          };
          IterableExtensions.<QueryRow>forEach(documents, _function);
        }
        _xblockexpression = (map);
      }
      _xtrycatchfinallyexpression = _xblockexpression;
    } catch (Throwable _e) {
      throw Exceptions.sneakyThrow(_e);
    }
    return _xtrycatchfinallyexpression;
  }
}
