// Replacement of the host JS bridge's plugin contract: a module name, its actions, and the handler.
package com.qualator.lib.wdjsbridge.interfaces;

import org.json.JSONObject;

import java.util.List;

public interface IPlugin {
    String module();

    List<String> identifiers();

    void handle(String action, JSONObject params, ICallback callback);
}
