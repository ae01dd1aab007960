/*
 * Forwards collection reads and tool runs to HP SIM's MxpiMain, passing the logon token given at
 * construction on every call. VsSessionObjFactory.getFacade builds it with itself as sessionObjs,
 * so getSessionObjs leads back to the owning factory.
 */
package com.hp.vse.datamgr;

import com.hp.mx.soap.v5_2.server.MxpiMain;
import com.hp.vse.exception.VsCollectionException;

import java.io.UncheckedIOException;
import java.rmi.RemoteException;
import java.util.Collection;

/**
 * Reads collections and runs tools through HP SIM with the session's logon token.
 */
public class VsCollectorFacade implements VsCollectorFacadeable {

    private final VsSessionObjFactory sessionObjs;
    private final MxpiMain mxpiMain;
    private final String authToken;

    public VsCollectorFacade(VsSessionObjFactory sessionObjs, MxpiMain mxpiMain, String authToken) {
        this.sessionObjs = sessionObjs;
        this.mxpiMain = mxpiMain;
        this.authToken = authToken;
    }

    public Collection<String> getNodeNames(String collectionId) {
        try {
            return mxpiMain.getCollectionMembers(authToken, collectionId);
        } catch (RemoteException ex) {
            throw new UncheckedIOException(ex);
        }
    }

    public VsSessionObjFactory getSessionObjs() {
        return sessionObjs;
    }

    public void runTool(String tool, String uri) throws VsCollectionException {
        try {
            mxpiMain.runTool(authToken, tool, uri);
        } catch (RemoteException ex) {
            throw new VsCollectionException(ex.getMessage());
        }
    }
}
