// Replacement of the host app's NullMap: a String map that stores a null value as "".
package com.jalnelix.android.wdb.business.tool;

import java.util.HashMap;

public class NullMap extends HashMap<String, String> {
    @Override
    public String put(String key, String value) {
        return super.put(key, value == null ? "" : value);
    }
}
