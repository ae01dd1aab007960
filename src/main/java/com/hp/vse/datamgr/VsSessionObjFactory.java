package com.hp.vse.datamgr;

import com.hp.mx.soap.v5_2.server.MxpiMain;

import java.util.Locale;

/**
 * The objects of one user session on HP SIM.
 */
public class VsSessionObjFactory {

    private final String authToken;
    private VsCollectorFacade facade;

    public VsSessionObjFactory(String authToken, String url, Locale locale, String user) {
        this.authToken = authToken;
    }

    /** The session's facade, created on first use. */
    public VsCollectorFacade getFacade() {
        if (facade == null) {
            facade = new VsCollectorFacade(this, new MxpiMain(), authToken);
        }
        return facade;
    }

    /** Releases the session's objects. */
    public void close() {
        facade = null;
    }
}
