// Replacement of the host's RPC library status: the reply status of a successful call.
package com.jalnelix.android.lib.protocol.thor;

public class ThorStatus {
    private final int code;
    private final String description;
    private final String traceId;

    public ThorStatus(int code, String description, String traceId) {
        this.code = code;
        this.description = description;
        this.traceId = traceId;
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
}
