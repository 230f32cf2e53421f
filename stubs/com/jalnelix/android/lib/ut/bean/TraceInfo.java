// Replacement of the host's analytics trace record and its builder.
package com.jalnelix.android.lib.ut.bean;

import java.util.Map;

public class TraceInfo {
    public int eventId;
    public String page;
    public String arg1;
    public String arg3;
    public Map<String, ?> args;

    @Override
    public String toString() {
        return "event " + eventId + " page=" + page + " arg1=" + arg1 + " arg3=" + arg3 + " args=" + args;
    }

    public static class TraceBuilder {
        private final TraceInfo info = new TraceInfo();

        public TraceBuilder setEventId(int eventId) {
            info.eventId = eventId;
            return this;
        }

        public TraceBuilder setPage(String page) {
            info.page = page;
            return this;
        }

        public TraceBuilder setArg1(String arg1) {
            info.arg1 = arg1;
            return this;
        }

        public TraceBuilder setArg3(String arg3) {
            info.arg3 = arg3;
            return this;
        }

        public TraceBuilder setArgs(Map<String, ?> args) {
            info.args = args;
            return this;
        }

        public TraceInfo build() {
            return info;
        }
    }
}
