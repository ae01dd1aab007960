/*
 * Keeps one user's attributes, selection and versioned name-value table in plain maps and a list,
 * with a locale fixed at construction. GlibServlet stores the instance in the HttpSession and
 * calls update on each request before the action runs. Subclasses decide what update reads, and
 * each clear method empties one store on its own.
 */
package com.hp.vse.ui.glib;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * Base implementation of the user session data, for the user's locale.
 */
public abstract class GlibSessionImpl implements GlibSession {

    private final Locale locale;
    private final Map<String, Object> attributes = new HashMap<>();
    private final List<Object> selection = new ArrayList<>();
    private final Map<String, Object> versionedNameValueDB = new HashMap<>();

    public GlibSessionImpl(Locale locale) {
        this.locale = locale;
    }

    /**
     * Updates the session from a request; called on every request.
     */
    public abstract void update(HttpServletRequest req);

    public Locale getLocale() {
        return locale;
    }

    public Object getAttribute(String name) {
        return attributes.get(name);
    }

    public void setAttribute(String name, Object value) {
        attributes.put(name, value);
    }

    public Collection<?> getSelection() {
        // Returns the list itself, not a copy, so later clears show through to the caller.
        return selection;
    }

    public void clearAttributes() {
        attributes.clear();
    }

    public void clearImplicitSelections() {
        selection.clear();
    }

    public void clearVersionedNameValueDB() {
        versionedNameValueDB.clear();
    }
}
