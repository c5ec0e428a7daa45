/*
 * Reads a map value as text: a missing key or a null value gives an empty string, anything else
 * its toString.
 */
package com.galvovex.xijiang.common;

import java.util.Map;

public class MapUtils {

    public static String getString(Map<String, Object> map, String key) {
        Object value = map.get(key);
        return value == null ? "" : value.toString();
    }
}
