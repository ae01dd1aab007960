package com.hp.vse.session;

import com.hp.vse.datamgr.VsCollectorFacadeable;
import com.hp.vse.ui.glib.GlibSession;
import com.hp.vse.util.userprefs.VsUserPreferences;

import java.util.Collection;
import java.util.List;

public interface VsSession extends GlibSession {


    String GROUPID_PARAM = "groupID";
    String GROUPNAME_PARAM = "groupName"; 
    String NODEID_PARAM = "nodeID";
    String NODENAME_PARAM = "nodeName"; 

    String ALL_VSE_RESOURCES_STANDIN = "All VSE Resources";


    String getUser();


    VsCollectorFacadeable getCollectorFacade();


    /**
     * Sets the current VSE id.
     */
    void setCurrentVSE(String group, List<String> nodeNames);

    /**
     * Gets the current VSE id.
     */

    String getCurrentVSEName();


    /**
     * Gets the VSE node names referenced by the current VSE id.
     */
    Collection<String> getNodeNames();

    String getCollectionId();

    String getCollectionName();

    boolean getCustomCollection();

    String getAuthToken();

    String getAuthUrl();

    /**
     * @see com.hp.vse.util.userprefs.VsUserPreferences
     */
    VsUserPreferences getUserPreferences();

}
