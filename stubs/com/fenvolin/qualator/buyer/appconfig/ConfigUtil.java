// Replacement of the host app's remote config lookup: answers from the ConfigCenter file; null for unknown keys.
package com.fenvolin.qualator.buyer.appconfig;

import com.qualator.configcenter.ConfigCenter;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigUtil {

    public static JSONObject getConfig(String name) {
        com.alibaba.fastjson.JSONObject group = group(name);
        try {
            return group == null ? null : new JSONObject(group.toJSONString());
        } catch (JSONException e) {
            return null;
        }
    }

    public static String getConfig(String name, String key) {
        com.alibaba.fastjson.JSONObject group = group(name);
        return group == null ? null : group.getString(key);
    }

    private static com.alibaba.fastjson.JSONObject group(String name) {
        Object group = ConfigCenter.getInstance().all().get(name);
        return group instanceof com.alibaba.fastjson.JSONObject ? (com.alibaba.fastjson.JSONObject) group : null;
    }
}
