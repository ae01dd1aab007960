package com.hp.vse.ui.glib;

import com.hp.vse.ui.actions.Action;

import java.io.IOException;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * Request flow: the user session, its update, the action, then the controller's page.
 */
public abstract class GlibServlet extends HttpServlet {

    /** The HttpSession attribute that holds the user session. */
    private static final String SESSION = "com.hp.vse.ui.glib.session";

    /** Creates the user session; called on the first request of a user. */
    protected abstract GlibSessionImpl createSession(HttpServletRequest req, HttpServletResponse response);

    /** The action of the request, or null. */
    protected abstract Action getAction(Context context);

    protected abstract GlibController getController(Context context);

    protected void service(HttpServletRequest req, HttpServletResponse resp) throws IOException {
        HttpSession httpSession = req.getSession();
        GlibSessionImpl session = (GlibSessionImpl) httpSession.getAttribute(SESSION);
        if (session == null) {
            session = createSession(req, resp);
            httpSession.setAttribute(SESSION, session);
        }
        session.update(req);

        Context context = new Context(req, resp);
        Action action = getAction(context);
        if (action != null) {
            action.perform(context, session);
        }
        GlibController controller = getController(context);
        controller.update(context, session);
        PageG page = controller.createPage(context, session);
        if (page != null) {
            page.write(context);
        }
    }
}
