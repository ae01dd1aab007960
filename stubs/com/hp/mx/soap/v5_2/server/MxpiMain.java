// Stand-in for HP SIM, the management server that hosts this program and signs its users in;
// it can't be had here. Its data comes from system properties: mxpi.tokens (the logon tokens it
// has issued, comma-separated) and mxpi.collection.<id> (the nodes of collection <id>, comma-separated).
package com.hp.mx.soap.v5_2.server;

import java.rmi.RemoteException;
import java.util.Arrays;
import java.util.List;

public class MxpiMain {

    private static final String COLLECTION = "mxpi.collection.";

    /** A URL is valid for an issued token that it carries as soapLogonToken. */
    public boolean isValidURL(String token, String url, String application) {
        String query = url.substring(url.indexOf('?') + 1);
        return isIssued(token) && Arrays.asList(query.split("&")).contains("soapLogonToken=" + token);
    }

    /** Keeps no user properties: checks the token only. */
    public void setProperty(String token, String name, String value) throws RemoteException {
        checkToken(token);
    }

    public void keepAlive(String token) throws RemoteException {
        checkToken(token);
    }

    public List<String> getCollectionMembers(String token, String collectionId) throws RemoteException {
        checkToken(token);
        return split(System.getProperty(COLLECTION + collectionId, ""));
    }

    /** Runs nothing: refuses an unknown token or a node that is in no collection. */
    public void runTool(String token, String tool, String node) throws RemoteException {
        checkToken(token);
        for (String name : System.getProperties().stringPropertyNames()) {
            if (name.startsWith(COLLECTION) && split(System.getProperty(name)).contains(node)) {
                return;
            }
        }
        throw new RemoteException("Node " + node + " is in no collection.");
    }

    private static boolean isIssued(String token) {
        return split(System.getProperty("mxpi.tokens", "")).contains(token);
    }

    private static void checkToken(String token) throws RemoteException {
        if (!isIssued(token)) {
            throw new RemoteException("Unknown logon token.");
        }
    }

    private static List<String> split(String list) {
        return list.isEmpty() ? List.of() : Arrays.asList(list.split(","));
    }
}
