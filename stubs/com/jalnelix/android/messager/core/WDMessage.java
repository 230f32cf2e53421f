// Replacement of the host's event-bus message: the posted value.
package com.jalnelix.android.messager.core;

public class WDMessage {
    private final Object value;

    public WDMessage(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }
}
