package com.hp.vse.ui.glib;

import java.io.IOException;

/**
 * The model of a page: updated from the user session, then creates the page.
 */
public abstract class GlibController {

    public abstract void update(Context context, GlibSession session);

    public abstract PageG createPage(Context context, GlibSession session) throws IOException;
}
