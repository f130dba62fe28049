// A stand-in for the Crashlytics crash reporting SDK, since it is not served here. It sends
// nothing anywhere: log lines and exceptions go to the device log (android.util.Log) only.
package com.crashlytics.android;

import android.content.Context;
import android.util.Log;

public final class Crashlytics {

    private static final String TAG = "Crashlytics";

    public static void start(Context context) {
        Log.i(TAG, "Crash reports of " + context.getPackageName() + " are kept in the local log.");
    }

    public static void log(int priority, String tag, String message) {
        Log.println(priority, tag, message);
    }

    public static void logException(Throwable throwable) {
        Log.e(TAG, "Logged exception", throwable);
    }

    private Crashlytics() {
    }
}
