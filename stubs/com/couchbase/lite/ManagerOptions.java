// A stand-in for Couchbase Lite's ManagerOptions, since Couchbase Lite cannot run here (README.md).
// The app only passes the default options, so there is nothing to set.
package com.couchbase.lite;

public class ManagerOptions {
}
