package com.hp.vse.session;

import com.hp.mx.soap.v5_2.server.MxpiMain;
import com.hp.vse.datamgr.SimCollectorFacade;
import com.hp.vse.datamgr.VsCollectorFacadeable;
import com.hp.vse.datamgr.VsGlobalObjFactory;
import com.hp.vse.datamgr.VsSessionObjFactory;
import com.hp.vse.datamgr.prop.VsServerProperty_t;
import com.hp.vse.mx.VsLogonApi;
import com.hp.vse.ui.glib.GlibSessionImpl;
import com.hp.vse.util.log.VsLog;
import com.hp.vse.util.userprefs.VsUserPreferences;
import com.hp.vse.util.userprefs.VsUserPreferencesImpl;

import java.security.Principal;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSessionBindingEvent;
import javax.servlet.http.HttpSessionBindingListener;

/**
 * Vse Server specific implementation of User session data.
 * <p>
 * Security:
 * <p>
 * Each user request supplies:
 * <ul>
 * <li>the user principal          - the name of the user making the request.</li>
 * <li><code>soapLogonToken</code>  - the authentication token.</li>
 * <li><em>request URL + query string</em> - the token can be checked against the URL.</li>
 * </ul>
 */

public class VsSessionImpl extends GlibSessionImpl implements VsSession, HttpSessionBindingListener {

    /** Class logger */
    private static final VsLog DEBUG_LOG = VsLog.getDebugInstance(VsSessionImpl.class);

    /** Class logger */
    private static final VsLog LOG =
            VsLog.getInstance(VsSessionImpl.class);

    /**
     * The (peristent) collector facade used to fetch data from the collection of VSEs
     */
    private VsCollectorFacadeable collectorFacade;

    public String authToken;
    private String callingUser;
    /**
     * URL of the request that invoked VSE, including the query string.
     */
    private String callingUrl;

    // User Preferences. Lazy Inited.
    private VsUserPreferences myUserPreferences;

    //
    // Static Authorization fields
    //
    public static final String SIM_TOKEN = "soapLogonToken";
    public static final String UNKNOWN = "unknown"; 

    private String collectionId = VsServerProperty_t.MYVSE.getValue();
    private String myVSE = VsServerProperty_t.MYVSE.getValue();

    private String collectionName= VsSession.ALL_VSE_RESOURCES_STANDIN;

    private boolean customCollection = false;
    private String nodeName = null;
    private String nodeId = null;


    //------------------------------------------------------------------------
    /**
     * Constructor of session object without security token info.
     * The security token info must be set by a subsequent call to reset().
     */
    public VsSessionImpl(Locale locale) {
        super(locale);
    }

    /**
     * Constructor of session object with the given security token info.
     */
    public VsSessionImpl(
        String authToken,
        String userName,
        String url,
        Locale locale) {

        this(locale);
        this.authToken = authToken;
        this.callingUser = userName;
        this.callingUrl = url;
    }


    /**
     * On every request, this method checks security info against
     * currently stored values and resets the session cache if they don't match. 
     * @param req
     */
    public void update(HttpServletRequest req) {
        // Resets the session if the SMH user or session changed since the last request.
        VsSmhSessionData smhData = VsSmhSessionData.getSmhSessionData(this);
        if (smhData != null && !smhData.update(req)) {
            reset(req);
        }
        updateCollection(req);
    }


    /**
     * Retrieves the name of the user that is making the current request to VSE.
     *
     * @return the current user name
     */
    public String getUser() {
        return callingUser;
    }


    /**
     * Gets the <code>VsCollectorFacadeable</code> curently associated with this session.
     *
     * @return the collector facade object for the current user's session
     */
    public VsCollectorFacadeable getCollectorFacade() {
        if (collectorFacade == null) {
            if ( VsServerProperty_t.SIMULATE_CONTAINER_MANAGER.getBoolValue() ) {
                collectorFacade = new SimCollectorFacade();
            } else {
                VsSessionObjFactory objs =
                new VsSessionObjFactory(authToken, callingUrl, getLocale(), callingUser);

                collectorFacade = objs.getFacade();
            }
        }
        return collectorFacade;
    }

    /**
     * Sets the custom collection flag from "true" or "false".
     */
    public void setCustomCollection( String custom ) {
        DEBUG_LOG.enter();
        if ( custom != null ) {
            if ( custom.equals("true") ) {
                customCollection = true;
            } else if ( custom.equals("false") ) {
                customCollection = false;
            }
            //ignore anything else.
        }
    }

    public boolean getCustomCollection() {
        return customCollection;
    }

    public void setCollectionId(String groupId) {

        DEBUG_LOG.debug("setCollectionId(" + groupId + ")");
        nodeId = null;
        nodeName = null;
        customCollection = false;
        this.collectionId = groupId;
    }

    public String getCollectionId() {
        return collectionId;
    }

    public void setCollectionName(String name) {

        DEBUG_LOG.debug("setCollectionName(" + name + ")");
        customCollection = false;
        this.collectionName = name;
    }

    public String getCollectionName() {
        return collectionName;
    }

    public void setNodeId(String nodeId) {

        DEBUG_LOG.debug("setNodeId(" + nodeId + ")");
        customCollection = false;
        this.nodeId = nodeId;
    }

    public String getNodeId() {
        return nodeId;
    }

    public void setNodeName(String name) {

        DEBUG_LOG.debug("setNodeName(" + name + ")");
        customCollection = false;
        this.nodeName = name;
    }

    public String getNodeName() {
        return nodeName;
    }

    /*
     * Sets the current VSE id.
     */

    public void setCurrentVSE( String group, List<String> nodeNames ) {
        assert nodeNames == null;
        nodeId = null;
        nodeName = null;
        setCollectionId( group );
    }



    /*
     * Gets the current VSE name.
     */
    public String getCurrentVSEName() {
        return getCollectionId();
    }

    /*
     * Gets the VSE node names referenced by the current VSE name.
     */
    public Collection<String> getNodeNames() {
        return getCollectorFacade().getNodeNames( collectionId );
    }


    private void updateCollection( HttpServletRequest request ) {

        DEBUG_LOG. enter();
        //Rather than instantiate a full-blown VsCollection object, I'll hold on to the two fields I want.

        String myGroupId = request.getParameter(VsSession.GROUPID_PARAM);

        DEBUG_LOG.debug("HTTP Request parameter: " + VsSession.GROUPID_PARAM
        + " has value: " + myGroupId);
        if (myGroupId != null) {
            setCollectionId(myGroupId);
        }

        String myGroupName = request.getParameter(VsSession.GROUPNAME_PARAM);

        DEBUG_LOG.debug("HTTP Request parameter: " + VsSession.GROUPNAME_PARAM
        + " has value: " + myGroupName);
        if (myGroupName != null) {
            setCollectionName(myGroupName);
        }

        if (collectionId.equals(myVSE)) {
            final String RESOURCES = "com/hp/vse/session/Session";
            ResourceBundle resourceBundle =
                ResourceBundle.getBundle(RESOURCES, request.getLocale());
            setCollectionName(resourceBundle.getString("ALLVSERESOURCES"));
        }

        String myNodeId = request.getParameter(VsSession.NODEID_PARAM);

        DEBUG_LOG.debug("HTTP Request parameter: " + VsSession.NODEID_PARAM
        + " has value: " + myNodeId);
        if (myNodeId != null) {
            setNodeId(myNodeId);
        }

        String myNodeName = request.getParameter(VsSession.NODENAME_PARAM);

        DEBUG_LOG.debug("HTTP Request parameter: " + VsSession.NODENAME_PARAM
        + " has value: " + myNodeName);
        if (myNodeName != null) {
            setNodeName(myNodeName);
        }

        String custom = request.getParameter("custom");
        setCustomCollection(custom);

        DEBUG_LOG.exit();
    }


    /**
     * This method resets collection data and security data.
     * The collector facade is recreated on next use.
     */
    public void reset( HttpServletRequest req ) {

        //
        // First, get any new state data (but don't replace old state data).
        //
        String simToken = req.getParameter(SIM_TOKEN);
        Principal principal = req.getUserPrincipal();

        String userName = UNKNOWN;
        if (principal != null) {
            userName = principal.getName();
        }

        String url = null;
        StringBuffer buf = req.getRequestURL();
        String query = req.getQueryString();
        if (query != null) {
            buf.append( "?" ).append( query );
        }
        url = buf.toString();

        String appServer = com.hp.vse.util.prop.VsServerProperty_t.MANAGEMENT_APPLICATION.getValue();
        if (appServer.equals("HPSIM")) {
            assert simToken != null : "HPSIM returned a null token.";
            assert query != null : "Query String in URL is null: " + url;
        }

        //
        // Second, determine if we are in SMH and if so use its credentials.
        //
        VsSmhSessionData smhData = null;
        if (VsSmhSessionData.runningInSMH()) {
            smhData = new VsSmhSessionData(req);
            userName = smhData.getUser();
        }

        //
        // Outside SMH, the logon token must be valid for the calling URL before any state is switched.
        //
        MxpiMain mxpiMain = null;
        if (smhData == null) {
            mxpiMain = new MxpiMain();
            validateToken(mxpiMain, simToken, url, getLocale());
        }

        //
        // Thirdly, clear the original attributes and replace with the new attributes just read.
        //
        clearAttributes();
        clearImplicitSelections();
        clearVersionedNameValueDB();

        //
        // Then, switch over all the state data in one shot at the last moment.
        //

        valueUnbound(null); // releases the old token's keep-alive and session objects
        collectorFacade = null;
        this.authToken = simToken;
        this.callingUser = userName;
        this.callingUrl = url;

        if (smhData != null) {
            smhData.addToSession( this );
        } else {
            startTokenKeepAlive(mxpiMain, authToken);
        }
    }
    
    
    public String getAuthToken(){
        return authToken;
    }
    
    public String getAuthUrl() {
        return callingUrl;
    }
    // User Preferences. Lazy Inited.
    // 
    public VsUserPreferences getUserPreferences(){
        DEBUG_LOG.enter();
        if ( myUserPreferences == null ){
            //
            //For now the defaultstore is always the user name.  may want to reconsider this at some point.
            //
            myUserPreferences = VsUserPreferencesImpl.getInstance( getUser(), this );
        }
        DEBUG_LOG.exit();
        
        return myUserPreferences;
    }

    //-------------------------------------------------------------------------
    // Implementation of HttpSessionBindingListener interface:
    //
    /**
     * Called when this object is put into the session cache.
     */
    public void valueBound(HttpSessionBindingEvent hsbe) {
    }

    public void valueUnbound( HttpSessionBindingEvent sessionEvent ) {
        stopTokenKeepAlive(authToken);
        if (collectorFacade != null) {
            try {
                collectorFacade.getSessionObjs().close();
            } catch (Throwable t) {
                DEBUG_LOG.exception( t );
            }
        }
    }

    //-------------------------------------------------------------------------

    //
    // Private methods
    //

    //
    // Token Management
    //
    private static final void startTokenKeepAlive(MxpiMain mxpiMain, String token){
        if (token != null) {
            VsGlobalObjFactory.getHpsimConnectionPinger().addToken(token,mxpiMain);
        }
    }

    private static final void stopTokenKeepAlive(String token){
        if (token != null) {
            VsGlobalObjFactory.getHpsimConnectionPinger().removeToken(token);
        }
    }

    private static final void validateToken(MxpiMain mxpiMain, String token, String url, Locale locale){
        VsLogonApi api = VsGlobalObjFactory.getLogonApi();
        if( api.isUrlValidationRequired( token ) ) {
            boolean valid = false;
            try {
                valid = api.isValidURL( token, url, "vse" );
            } catch ( Throwable ex ) {
                LOG.exception( ex );
            }
            if( valid ) {
                LOG.log("The token is now valid.");
            } else {
                LOG.error("Invalid URL or Token.");
                throw new SecurityException("Invalid URL or Token.");
            }
        }else {
            LOG.log("The token is already valid.");
        }
        try {
            api.setProperty(token, "locale", locale.getLanguage());
        } catch (Exception ex) {
            LOG.exception(ex);
        }
    }

}
