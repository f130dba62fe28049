// A stand-in for Couchbase Lite's Manager, since Couchbase Lite cannot run here (README.md). It opens
// the stand-in databases, each kept in one file in the app's files directory.
package com.couchbase.lite;

import com.couchbase.lite.android.AndroidContext;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class Manager {
    public static final ManagerOptions DEFAULT_OPTIONS = new ManagerOptions();

    private final File directory;
    private final Map<String, Database> databases = new HashMap<>();

    public Manager(AndroidContext context, ManagerOptions options) throws IOException {
        directory = context.getFilesDir();
        if (!directory.isDirectory() && !directory.mkdirs()) {
            throw new IOException("Cannot create the directory " + directory);
        }
    }

    /** Opens the database of this name, reading what it holds from its file. */
    public synchronized Database getDatabase(String name) throws IOException {
        // Unlike Couchbase Lite, this accepts any name and uses it as the file name.
        Database database = databases.get(name);
        if (database == null) {
            database = new Database(new File(directory, name + ".json"));
            databases.put(name, database);
        }
        return database;
    }
}
