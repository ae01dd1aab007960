/*
 * Holds one logon API and one connection pinger for the whole JVM, created when the class is
 * initialized and returned by static getters, which tests replace through mockStatic.
 */
package com.hp.vse.datamgr;

import com.hp.vse.mx.VsHpsimConnectionPinger;
import com.hp.vse.mx.VsLogonApi;

/**
 * The objects that the whole server shares.
 */
public class VsGlobalObjFactory {

    private static final VsLogonApi LOGON_API = new VsLogonApi();
    private static final VsHpsimConnectionPinger PINGER = new VsHpsimConnectionPinger();

    public static VsLogonApi getLogonApi() {
        return LOGON_API;
    }

    public static VsHpsimConnectionPinger getHpsimConnectionPinger() {
        return PINGER;
    }
}
