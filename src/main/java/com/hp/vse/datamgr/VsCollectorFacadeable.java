package com.hp.vse.datamgr;

import com.hp.vse.exception.VsCollectionException;

import java.util.Collection;

/**
 * Reads the collection of VSEs and runs tools on it.
 */
public interface VsCollectorFacadeable {

    /** The node names of a collection. */
    Collection<String> getNodeNames(String collectionId);

    /** The session objects behind this facade, or null when it has none. */
    VsSessionObjFactory getSessionObjs();

    /** Runs a tool on the target uri. */
    void runTool(String tool, String uri) throws VsCollectionException;
}
