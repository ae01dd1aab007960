package com.hp.vse.util.userprefs;

/**
 * The preferences of one user.
 */
public interface VsUserPreferences {
}
