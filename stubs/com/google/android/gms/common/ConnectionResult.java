// A stand-in for Google Play services' ConnectionResult, since Play services are not served here.
// It holds only the result code that the app compares with.
package com.google.android.gms.common;

public class ConnectionResult {
    /** The services are there and usable. */
    public static final int SUCCESS = 0;
}
