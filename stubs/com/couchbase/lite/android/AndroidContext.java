// A stand-in for Couchbase Lite's AndroidContext, since Couchbase Lite cannot run here (README.md):
// it tells the stand-in Manager where the app keeps its files.
package com.couchbase.lite.android;

import android.content.Context;

import java.io.File;

public class AndroidContext {
    private final Context context;

    public AndroidContext(Context context) {
        this.context = context;
    }

    public File getFilesDir() {
        return context.getFilesDir();
    }
}
