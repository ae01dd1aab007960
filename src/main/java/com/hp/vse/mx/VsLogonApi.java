package com.hp.vse.mx;

import com.hp.mx.soap.v5_2.server.MxpiMain;

import java.rmi.RemoteException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Checks logon tokens with HP SIM.
 */
public class VsLogonApi {

    private final MxpiMain mxpiMain = new MxpiMain();
    /** The tokens whose URL has been found valid. */
    private final Set<String> validTokens = Collections.synchronizedSet(new HashSet<>());

    /** True until the token's URL has been found valid once. */
    public boolean isUrlValidationRequired(String token) {
        return !validTokens.contains(token);
    }

    public boolean isValidURL(String token, String url, String application) {
        boolean valid = mxpiMain.isValidURL(token, url, application);
        if (valid) {
            validTokens.add(token);
        }
        return valid;
    }

    public void setProperty(String token, String name, String value) throws RemoteException {
        mxpiMain.setProperty(token, name, value);
    }
}
