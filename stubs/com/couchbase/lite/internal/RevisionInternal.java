// A stand-in for Couchbase Lite's RevisionInternal, since Couchbase Lite cannot run here (README.md):
// one revision of a document (its id, revision id, deletion mark and body).
package com.couchbase.lite.internal;

public class RevisionInternal {
    private final String docId;
    private final String revId;
    private boolean deleted;
    private Body body;

    public RevisionInternal(String docId, String revId, boolean deleted) {
        this.docId = docId;
        this.revId = revId;
        this.deleted = deleted;
    }

    public String getDocId() {
        return docId;
    }

    public String getRevId() {
        return revId;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public Body getBody() {
        return body;
    }

    public void setBody(Body body) {
        this.body = body;
    }
}
