// A stand-in for Couchbase Lite's QueryOptions, since Couchbase Lite cannot run here (README.md). The
// app queries with the default options only: all rows, ordered by key.
package com.couchbase.lite;

public class QueryOptions {
    public QueryOptions() {
    }
}
