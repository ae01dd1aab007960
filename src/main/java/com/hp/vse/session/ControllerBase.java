package com.hp.vse.session;

import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.GlibController;
import com.hp.vse.ui.glib.GlibSession;
import com.hp.vse.ui.glib.PageG;

import java.io.IOException;

/**
 * Base class for pages.
 *
 * @see com.hp.vse.session.ServletBase
 */
public abstract class ControllerBase extends GlibController {

    private VsSession vsSession; // User session data.

    //-----------------------------------------------------
    // Implementation of GlibController abstract methods:
    //-----------------------------------------------------

    /**
     * Update this page model with the data stored in the user session.
     */
    public void update(Context context, GlibSession session) {
        update(context, (VsSession) session);
    }

    /**
     * Update this page model with the data stored in the user session.
     */
    public void update(Context context, VsSession session) {
        update(session);
    }

    /**
     * Stores the user session for this page model.
     */
    public void update(VsSession session) {
        vsSession = session;
    }

    /**
     * Get the user session object.
     */
    public VsSession getSession() {
        return vsSession;
    }

    /**
     * Create the page.
     */
    public PageG createPage(Context context, GlibSession session)
        throws IOException {

        return createPage(context, (VsSession) session);
    }

    /**
     * Create the page.
     *
     * Derived objects will override this to create a PageG descendant object.
     */
    public PageG createPage(Context context, VsSession session)
        throws IOException {

        return null;
    }

}
