// A stand-in for Couchbase Lite's View, since Couchbase Lite cannot run here (README.md). Updating the
// index runs the map function over every stored document that is not deleted; a query returns the
// rows of the last update, ordered by key.
package com.couchbase.lite;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class View {
    private static final Comparator<QueryRow> BY_KEY = new Comparator<QueryRow>() {
        @Override
        public int compare(QueryRow first, QueryRow second) {
            Object a = first.getKey();
            Object b = second.getKey();
            if (a == null || b == null) {
                return a == null ? (b == null ? 0 : -1) : 1;
            }
            // Keys compare as text, so 10 sorts before 9, unlike Couchbase Lite's JSON collation.
            return a.toString().compareTo(b.toString());
        }
    };

    private final Database database;
    private Mapper mapper;
    private List<QueryRow> rows = new ArrayList<>();

    View(Database database) {
        this.database = database;
    }

    /**
     * Sets the map function. The index is built anew on each update, so the version is not needed to
     * tell when it is out of date.
     */
    public void setMap(Mapper mapBlock, String version) {
        mapper = mapBlock;
    }

    public void updateIndex() {
        final List<QueryRow> emitted = new ArrayList<>();
        Emitter emitter = new Emitter() {
            @Override
            public void emit(Object key, Object value) {
                emitted.add(new QueryRow(key, value));
            }
        };
        for (Map<String, Object> document : database.documents()) {
            mapper.map(document, emitter);
        }
        Collections.sort(emitted, BY_KEY);
        synchronized (this) {
            rows = emitted;
        }
    }

    public synchronized List<QueryRow> queryWithOptions(QueryOptions options) {
        return new ArrayList<>(rows);
    }
}
