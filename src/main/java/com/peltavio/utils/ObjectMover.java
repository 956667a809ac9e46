package com.peltavio.utils;

import java.util.HashMap;

/**
 * Hands objects from one screen to the next by key.
 */
public class ObjectMover {

    private static final HashMap<String, Object> objects = new HashMap<>();

    public static void addObjectForKey(Object object, String key) {
        objects.put(key, object);
    }

    public static Object getObjectForKey(String key) {
        return objects.get(key);
    }
}
