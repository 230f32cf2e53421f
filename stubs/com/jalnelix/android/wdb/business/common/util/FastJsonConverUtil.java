// Replacement of the host app's FastJsonConverUtil: fastjson conversion between JSON text and objects.
package com.jalnelix.android.wdb.business.common.util;

import com.alibaba.fastjson.JSON;

public class FastJsonConverUtil {
    /** The object parsed from json, or null for empty or malformed text. */
    public static <T> T JsonToObject(String json, Class<T> clazz) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return JSON.parseObject(json, clazz);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static String ObjectToJsonString(Object object) {
        return JSON.toJSONString(object);
    }
}
