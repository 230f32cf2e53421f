// Replacement of the host's RPC library failure: server error status or unreachable server.
package com.jalnelix.android.lib.protocol.thor;

public class ThorException extends Exception {
    private final int code;
    private final String description;
    private final String traceId;
    private final boolean networkError;

    public ThorException(int code, String description) {
        this(code, description, null);
    }

    public ThorException(int code, String description, String traceId) {
        super(description);
        this.code = code;
        this.description = description;
        this.traceId = traceId;
        this.networkError = false;
    }

    public ThorException(String description, Throwable cause) {
        super(description, cause);
        this.code = -1;
        this.description = description;
        this.traceId = null;
        this.networkError = true;
    }

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public String getTraceId() {
        return traceId;
    }

    public boolean isNetworkError() {
        return networkError;
    }
}
