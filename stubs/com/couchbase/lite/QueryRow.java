// A stand-in for Couchbase Lite's QueryRow, since Couchbase Lite cannot run here (README.md): one row
// that a view's map function emitted.
package com.couchbase.lite;

public class QueryRow {
    private final Object key;
    private final Object value;

    QueryRow(Object key, Object value) {
        this.key = key;
        this.value = value;
    }

    public Object getKey() {
        return key;
    }

    public Object getValue() {
        return value;
    }
}
