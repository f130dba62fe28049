// A stand-in for Couchbase Lite's URLStreamHandlerFactory, since Couchbase Lite cannot run here
// (README.md). The stand-in database is reached through method calls only, never through URLs, so
// there is no URL handler to register.
package com.couchbase.lite.router;

public class URLStreamHandlerFactory {
    private URLStreamHandlerFactory() {
    }

    public static void registerSelfIgnoreError() {
    }
}
