// A stand-in for Couchbase Lite's Database, since Couchbase Lite cannot run here (README.md). A small
// document store: it keeps the current revision of each document and writes them all, as JSON, to
// its one file after every change, so that they outlive the process. A new revision gets the id
// "<generation>-<random hex>"; a write that does not name the current revision is refused with 409,
// and a deleted document stays as a deletion mark that is neither read nor given to views.
package com.couchbase.lite;

import com.couchbase.lite.internal.Body;
import com.couchbase.lite.internal.RevisionInternal;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Database {
    /** What a read should bring beside the properties; the app asks for nothing more. */
    public enum TDContentOptions {
    }

    private static final String KEY_ID = "_id";
    private static final String KEY_REVISION = "_rev";
    private static final String KEY_DELETED = "_deleted";

    private final File file;
    /** Document id to its current revision: the properties with "_id", "_rev" and, when deleted, "_deleted". */
    private final Map<String, JSONObject> revisions = new HashMap<>();
    private final Map<String, View> views = new HashMap<>();

    Database(File file) throws IOException {
        this.file = file;
        if (file.exists()) {
            try {
                JSONObject stored = new JSONObject(read(file));
                Iterator<String> ids = stored.keys();
                while (ids.hasNext()) {
                    String id = ids.next();
                    revisions.put(id, stored.getJSONObject(id));
                }
            } catch (JSONException e) {
                throw new IOException("Cannot read the database file " + file, e);
            }
        }
    }

    public static String generateDocumentId() {
        return UUID.randomUUID().toString();
    }

    /** The view of this name, made on the first call. */
    public synchronized View getView(String name) {
        View view = views.get(name);
        if (view == null) {
            view = new View(this);
            views.put(name, view);
        }
        return view;
    }

    /**
     * The current revision of the document (or the given revision if it is the current one), with
     * "_id" and "_rev" among its properties; null when there is none or the document is deleted.
     */
    public synchronized RevisionInternal getDocumentWithIDAndRev(String id, String rev, EnumSet<TDContentOptions> contentOptions) {
        JSONObject stored = revisions.get(id);
        if (stored == null || stored.optBoolean(KEY_DELETED)) {
            return null;
        }
        String currentRevId = stored.optString(KEY_REVISION);
        if (rev != null && !rev.equals(currentRevId)) {
            return null;
        }
        RevisionInternal revision = new RevisionInternal(id, currentRevId, false);
        revision.setBody(new Body(toMap(stored)));
        return revision;
    }

    /**
     * Stores the revision's body (or its deletion) as the document's next revision. prevRevId must be
     * the current revision id, or null for a document that does not exist or is deleted; otherwise
     * the status is 409 (404 when there is no such document) and null comes back. A revision without
     * a document id gets a new one.
     */
    public synchronized RevisionInternal putRevision(RevisionInternal revision, String prevRevId, boolean allowConflict, Status resultStatus) {
        String docId = revision.getDocId();
        if (docId == null || docId.isEmpty()) {
            docId = generateDocumentId();
        }
        JSONObject current = revisions.get(docId);
        String currentRevId = current != null ? current.optString(KEY_REVISION) : null;
        boolean exists = current != null && !current.optBoolean(KEY_DELETED);
        // With allowConflict the new revision still replaces the current one here; Couchbase Lite
        // would keep it beside the current one as a conflicting branch.
        if (!allowConflict && (prevRevId != null ? !prevRevId.equals(currentRevId) : exists)) {
            resultStatus.setCode(current == null ? Status.NOT_FOUND : Status.CONFLICT);
            return null;
        }
        int generation = currentRevId == null ? 1 : Integer.parseInt(currentRevId.substring(0, currentRevId.indexOf('-'))) + 1;
        // The suffix is random here, where Couchbase Lite derives it from a digest of the
        // revision, so two equal edits get different ids.
        String revId = generation + "-" + UUID.randomUUID().toString().replace("-", "");

        JSONObject stored;
        try {
            JSONObject body = (JSONObject) toJSON(revision.getBody().getProperties());
            body.remove(KEY_ID);
            body.remove(KEY_REVISION);
            body.remove(KEY_DELETED);
            body.put(KEY_ID, docId);
            body.put(KEY_REVISION, revId);
            if (revision.isDeleted()) {
                body.put(KEY_DELETED, true);
            }
            // Read back from its text, so that it holds the same values as after a restart.
            stored = new JSONObject(body.toString());
        } catch (JSONException e) {
            resultStatus.setCode(Status.BAD_REQUEST);
            return null;
        }

        revisions.put(docId, stored);
        try {
            save();
        } catch (IOException e) {
            if (current == null) {
                revisions.remove(docId);
            } else {
                revisions.put(docId, current);
            }
            resultStatus.setCode(Status.INTERNAL_SERVER_ERROR);
            return null;
        }
        resultStatus.setCode(revision.isDeleted() ? Status.OK : Status.CREATED);
        RevisionInternal result = new RevisionInternal(docId, revId, revision.isDeleted());
        result.setBody(new Body(toMap(stored)));
        return result;
    }

    /** A fresh copy of each document that is not deleted, with "_id" and "_rev" among its properties. */
    synchronized List<Map<String, Object>> documents() {
        List<Map<String, Object>> documents = new ArrayList<>();
        for (JSONObject stored : revisions.values()) {
            if (!stored.optBoolean(KEY_DELETED)) {
                documents.add(toMap(stored));
            }
        }
        return documents;
    }

    private void save() throws IOException {
        File written = new File(file.getPath() + ".tmp");
        OutputStream out = new FileOutputStream(written);
        try {
            out.write(new JSONObject(revisions).toString().getBytes("UTF-8"));
        } finally {
            out.close();
        }
        if (!written.renameTo(file)) {
            throw new IOException("Cannot replace the database file " + file);
        }
    }

    private static String read(File file) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        InputStream in = new FileInputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, count);
            }
        } finally {
            in.close();
        }
        return bytes.toString("UTF-8");
    }

    /** Maps, collections and null to their JSON forms; strings, numbers and booleans stay. */
    private static Object toJSON(Object value) throws JSONException {
        if (value instanceof Map) {
            JSONObject object = new JSONObject();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                object.put((String) entry.getKey(), toJSON(entry.getValue()));
            }
            return object;
        }
        if (value instanceof Collection) {
            JSONArray array = new JSONArray();
            for (Object element : (Collection<?>) value) {
                array.put(toJSON(element));
            }
            return array;
        }
        return value == null ? JSONObject.NULL : value;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> toMap(JSONObject object) {
        return (Map<String, Object>) fromJSON(object);
    }

    /** JSON objects and arrays to new mutable maps and lists, JSON null to null. */
    private static Object fromJSON(Object value) {
        if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            Map<String, Object> map = new HashMap<>();
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, fromJSON(object.opt(key)));
            }
            return map;
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>(array.length());
            for (int i = 0; i < array.length(); i++) {
                list.add(fromJSON(array.opt(i)));
            }
            return list;
        }
        return value == JSONObject.NULL ? null : value;
    }
}
