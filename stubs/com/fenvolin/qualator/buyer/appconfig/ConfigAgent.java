// Replacement of the host app's config agent: group/key lookup in the ConfigCenter file; null for unknown keys.
package com.fenvolin.qualator.buyer.appconfig;

public class ConfigAgent {

    public static String getConfigParams(String group, String key) {
        return ConfigUtil.getConfig(group, key);
    }
}
