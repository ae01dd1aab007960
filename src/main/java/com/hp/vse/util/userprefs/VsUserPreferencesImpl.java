/*
 * Hands out one preferences object per store name from a static map, so every session asking for
 * the same store shares it. The session argument does not affect which object is returned.
 */
package com.hp.vse.util.userprefs;

import com.hp.vse.session.VsSession;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * User preferences, one instance for each store.
 */
public class VsUserPreferencesImpl implements VsUserPreferences {

    private static final Map<String, VsUserPreferences> INSTANCES = new ConcurrentHashMap<>();

    public static VsUserPreferences getInstance(String store, VsSession session) {
        return INSTANCES.computeIfAbsent(store, s -> new VsUserPreferencesImpl());
    }
}
