package com.hp.vse.session;

import com.hp.vse.datamgr.prop.VsServerProperty_t;
import com.hp.vse.ui.glib.GlibServlet;
import com.hp.vse.ui.glib.GlibSessionImpl;
import com.hp.vse.util.log.VsLog;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * Base class for servlets.
 */
public abstract class ServletBase extends GlibServlet {

    /** Class logger */
    private static final VsLog LOG =
            VsLog.getInstance(ServletBase.class);

    //
    // Constants:
    //

    public static final String SIM_TOKEN = "soapLogonToken";
    public static final String UNKNOWN = "unknown"; 


    /**
     * Init routine for servlet here.
     */
    public void init() throws ServletException {
        LOG.visit();
    }

    /**
     * Create a servlet session object. Called on the first HTTP request from this user.
     */
    protected GlibSessionImpl createSession(HttpServletRequest req, HttpServletResponse response) {

        LOG.enter();

        HttpSession httpSession = req.getSession();
        int vseSessionTimeoutSeconds = VsServerProperty_t.VSESESSION_TIMEOUT_SECONDS.getIntValue();
        httpSession.setMaxInactiveInterval( vseSessionTimeoutSeconds );

        // Create a new user session object:
        VsSessionImpl session = new VsSessionImpl(req.getLocale());
        session.reset(req);

        return session;
    }

}
