package com.norveza.pinche.utils;

import java.util.Collection;
import java.util.Map;

/**
 * Null and empty checks.
 */
public class MyTextUtil {

    /**
     * True for null, an empty text, and an empty collection or map.
     */
    public static boolean isNullOrEmpty(Object object) {
        if (object == null) {
            return true;
        } else if (object instanceof Collection) {
            return ((Collection) object).isEmpty();
        } else if (object instanceof Map) {
            return ((Map) object).isEmpty();
        }
        return object.toString().isEmpty();
    }
}
