// A stand-in for Couchbase Lite's Mapper, since Couchbase Lite cannot run here (README.md): the map
// function of a view, run over each stored document.
package com.couchbase.lite;

import java.util.Map;

public interface Mapper {
    void map(Map<String, Object> document, Emitter emitter);
}
