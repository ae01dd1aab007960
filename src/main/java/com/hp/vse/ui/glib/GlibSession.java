package com.hp.vse.ui.glib;

import java.util.Collection;

/**
 * The data of one user's session.
 */
public interface GlibSession {

    Object getAttribute(String name);

    void setAttribute(String name, Object value);

    /** The items the user has selected. */
    Collection<?> getSelection();
}
