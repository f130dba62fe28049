// A stand-in for Couchbase Lite's Emitter, since Couchbase Lite cannot run here (README.md): takes the
// rows a view's map function emits.
package com.couchbase.lite;

public interface Emitter {
    void emit(Object key, Object value);
}
