package com.hp.vse.session;

import com.hp.vse.session.actions.RunToolAction;
import com.hp.vse.ui.actions.Action;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.GlibController;

/**
 * The servlet of the session layer: runs the requested tool, then shows the session's page.
 */
public class VseServlet extends ServletBase {

    protected Action getAction(Context context) {
        String tool = context.getRequest().getParameter("tool");
        return tool == null ? null : new RunToolAction(tool, context.getRequest().getParameter("target"));
    }

    protected GlibController getController(Context context) {
        return new VseController();
    }
}
