// Replacement of the host app's CollectionUtil: null-or-empty check.
package com.fenvolin.lib.utils;

import java.util.Collection;

public class CollectionUtil {
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
