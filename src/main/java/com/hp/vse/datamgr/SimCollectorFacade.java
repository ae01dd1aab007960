/*
 * Serves node names from the SimCollections.properties resource next to this class. Each key is a
 * collection id and its value is a comma-separated list of node names. The constructor loads this
 * table once, and node lookups and tool runs only read it; getSessionObjs has no session objects
 * to give.
 */
package com.hp.vse.datamgr;

import com.hp.vse.datamgr.prop.VsServerProperty_t;
import com.hp.vse.exception.VsCollectionException;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Properties;

/**
 * The simulated container manager: its collections come from SimCollections.properties.
 */
public class SimCollectorFacade implements VsCollectorFacadeable {

    /**
     * Filled once in the constructor and only read afterwards.
     */
    private final Properties collections = new Properties();

    public SimCollectorFacade() {
        // A failed read is rethrown as an unchecked UncheckedIOException, so construction itself
        // fails.
        try (InputStream in = SimCollectorFacade.class.getResourceAsStream("SimCollections.properties")) {
            collections.load(in);
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
    }

    public Collection<String> getNodeNames(String collectionId) {
        List<String> nodes = new ArrayList<>();
        for (String id : collections.stringPropertyNames()) {
            // The MyVSE id matches every key, so it gathers the nodes of all collections. Any
            // other id matches at most one key, and an id with no entry gives an empty list.
            if (collectionId.equals(VsServerProperty_t.MYVSE.getValue()) || collectionId.equals(id)) {
                nodes.addAll(List.of(collections.getProperty(id).split(",")));
            }
        }
        return nodes;
    }

    public VsSessionObjFactory getSessionObjs() {
        return null;
    }

    public void runTool(String tool, String uri) throws VsCollectionException {
        // Only membership among all simulated nodes is checked. A known uri passes with no effect;
        // runTool("ping", "db9") throws "No simulated node db9 to run ping on."
        if (!getNodeNames(VsServerProperty_t.MYVSE.getValue()).contains(uri)) {
            throw new VsCollectionException("No simulated node " + uri + " to run " + tool + " on.");
        }
    }
}
