// A stand-in for Couchbase Lite's Status, since Couchbase Lite cannot run here (README.md): the
// HTTP-like result code of a database write.
package com.couchbase.lite;

public class Status {
    public static final int OK = 200;
    public static final int CREATED = 201;
    public static final int BAD_REQUEST = 400;
    public static final int NOT_FOUND = 404;
    public static final int CONFLICT = 409;
    public static final int INTERNAL_SERVER_ERROR = 500;

    private int code;

    public Status() {
    }

    public int getCode() {
        return code;
    }

    void setCode(int code) {
        this.code = code;
    }
}
