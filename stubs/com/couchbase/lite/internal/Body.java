// A stand-in for Couchbase Lite's Body, since Couchbase Lite cannot run here (README.md): the
// properties of a document revision.
package com.couchbase.lite.internal;

import java.util.Map;

public class Body {
    private final Map<String, Object> properties;

    public Body(Map<String, Object> properties) {
        this.properties = properties;
    }

    public Map<String, Object> getProperties() {
        return properties;
    }
}
