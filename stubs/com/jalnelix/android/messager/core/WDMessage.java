// Replacement of the host's event-bus message: the route and the posted value.
package com.jalnelix.android.messager.core;

public class WDMessage {
    private final String route;
    private final Object value;

    public WDMessage(String route, Object value) {
        this.route = route;
        this.value = value;
    }

    public String getRoute() {
        return route;
    }

    public Object getValue() {
        return value;
    }
}
