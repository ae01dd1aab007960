package com.hp.vse.session;

import com.hp.vse.util.prop.VsServerProperty_t;

import java.util.Properties;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

public class VsSmhSessionData  {

    // Resource bundles:
    private static final String RESOURCES  = "com/hp/vse/session/Session";

    // Attributes:
    private static final String SMH_SESSION = "SMH_SESSION";

    // Headers:
    private static final String SMH_SESSION_DIR_KEY = "HPSMH-SessionDir";
    private static final String SMH_COOKIE_NAME = "Compaq-HMMD";


    // run-time environment variables:
    private static final String SCRIPT_VAR_NAME  = "SCRIPT_NAME=";
    private static final String USER_VAR_NAME    = "HTTP_USERNAME=";
    private static final String COOKIE_VAR_NAME  = "HTTP_COOKIE=";


    private String appName;
    private String propertyKey;
    private String scriptName;
    private boolean userCanRead = false;
    private boolean userCanWrite = false;

    // User Data:
    private String smhUser;
    private String smhCookie;
    private static boolean inSMH;
    //
    // Static init
    //
    static {
        String managementApp = VsServerProperty_t.MANAGEMENT_APPLICATION.getValue();
        inSMH = managementApp.equalsIgnoreCase("Cleansweep");
        if ( inSMH ) {
            // On a 1.5 or later jdk, use the jdk's built-in XSLTC transformer.
            if ( System.getProperty("java.version").compareTo("1.5") >= 0 ) {
                System.setProperty("javax.xml.transform.TransformerFactory", "com.sun.org.apache.xalan.internal.xsltc.trax.TransformerFactoryImpl");
            }
        }
    }

    public static boolean runningInSMH() {
        return inSMH;
    }

    /**
     * @return the smhUser
     */
    public String getUser()
    {
        return smhUser;
    }

   /**
    * User has write authority when the user can manage
    * the VSE appliance.
    * @return boolean 
    */
    public boolean userHasWriteAuthority() { return userCanWrite; }

    /**
     * User has read authority when the user can view
     * all the VSE data.
     * @return boolean 
     */
    public boolean userHasReadAuthority() { return userCanRead; }

    /**
     * Constructs an empty smh session data object used in testing.
     */
    public VsSmhSessionData() {
    }

    /**
     * Constructs an smh session data object for the given request.
     * @param req
     */
    public VsSmhSessionData(HttpServletRequest req) {
        this.update(req);
    }


    /**
     * Update the session data based on the request.
     * Returns false if the user or the SMH session changed.
     * @return success
     * @param  req
     * @throws RuntimeException if a required header or the cookie is missing or invalid
     */
    public boolean update(HttpServletRequest req) {
        try {
            scriptName = req.getContextPath();
            if ( !scriptName.endsWith("//") ) {
                scriptName = scriptName + "/";
            }
            appName = scriptName.replaceAll("/","");
            propertyKey = appName + "-Prop";
            String smhSessionDir = req.getHeader( SMH_SESSION_DIR_KEY );
            ResourceBundle bundle = ResourceBundle.getBundle( RESOURCES, req.getLocale() );
            if ( smhSessionDir == null ) {
                throw new RuntimeException( bundle.getString("MISSING_DIRECTORY_HEADER") );
            }
            String newUser = req.getHeader( "username" );
    
            if ( newUser == null ) {
                throw new RuntimeException( bundle.getString("MISSING_USERNAME_HEADER") );
            }
    
            if (smhUser != null && !smhUser.equals(newUser)) {
                return false;
            }
            smhUser = newUser;
            if ( !this.setSmhCookie(req) ) return false;
            setSmhAuthProperties( req );
            return true;
        } catch (RuntimeException ex) {
            throw ex;
        }
    }
    

    public void addToSession(VsSession session) {
        session.setAttribute( SMH_SESSION, this );
    }
    
    public static VsSmhSessionData getSmhSessionData( VsSession session ) {
        return (VsSmhSessionData)session.getAttribute(SMH_SESSION);
    }

    /**
     * This method collects SMH's data and builds a environment key value that
     * the smhrun agent will use.  Note that this should really be superceded
     * by a client side method call.  In which case too this would go away, as
     * well as the smhrun agent.
     * @return String[], or null if the session data is incomplete
     */
    public String[] getSmhrunEnvironment() {
        String[] env = null;
        if (scriptName != null && smhUser != null && smhCookie != null) {
            env = new String[3];
            env[0] = SCRIPT_VAR_NAME + scriptName;
            env[1] = USER_VAR_NAME + smhUser;
            env[2] = COOKIE_VAR_NAME + SMH_COOKIE_NAME + "=" + smhCookie;
        }
        return env;
    }

    /**
     * This method extracts and validates the cookie value.  It will return
     * true if all is well.  False if the id within the cookie is
     * different that the one originally stored.
     * @return boolean
     * @param  req
     */
    protected boolean setSmhCookie(HttpServletRequest req) {
        final int NUM_LENGTH = 4;
        final int ID_LENGTH = 36;
        final int TIME_LENGTH = 16;
        final int MIN_LENGTH = NUM_LENGTH + ID_LENGTH + TIME_LENGTH + 2;
        String newCookie = null;
        Cookie cookies[] = req.getCookies();
        if (cookies != null) {
            for (int i=0; i < cookies.length; i++) {
                if (SMH_COOKIE_NAME.equals( cookies[i].getName() ) ) {
                    newCookie = cookies[i].getValue();
                    break;
                }
            }
        }
        ResourceBundle resourceBundle = ResourceBundle.getBundle(RESOURCES, req.getLocale());
        if ( newCookie == null || newCookie.length() < MIN_LENGTH ) {
            throw new RuntimeException( resourceBundle.getString( "INVALID_COOKIE") );
        }else{
            if (this.smhCookie != null) {
                final int start = 5;
                final int end = 41;
                String newUUID = newCookie.substring(start,end);
                String oldUUID = this.smhCookie.substring(start,end);
                if (!newUUID.equals(oldUUID)) {
                    //
                    // Very bad!  bad situation.
                    //
                    return false;
                }
            }
            this.smhCookie = newCookie;
        }
        return true;
    }
    
    // Example authorization data paseed through by SMH
    // /cpq-osu-cgi(+root)_mp cpq-osu-cgi(+root)_rp cpq-osu-cgi(+root)_cp caf(+root)_mp caf(+root)_rp caf(+root)_cp VSE-0_mp VSE-0_rp VSE-0_cp 
    protected void setSmhAuthProperties(HttpServletRequest req){
        // Authorization Properties Map:
        // The header named propertyKey holds "key:value" pairs separated by ';':
        //    key (this app)
        //    value 2 bits (X,Y). X = 1 = read allowed; Y = 1 = write allowed;
        userCanRead = false;
        userCanWrite = false;
        String smhAuthProps = req.getHeader( propertyKey );
        Properties smhAuthProperties = new Properties();
        parseSMHAuthProps(smhAuthProps,smhAuthProperties);
        String prop = smhAuthProperties.getProperty(appName);
        if (prop != null && prop.length() == 2) {
            if (prop.charAt(0) == '1') {
                userCanRead = true;
            }
            if (prop.charAt(1) == '1') {
                userCanWrite = true;
            }
        }
    }
    protected void parseSMHAuthProps(String smhAuthProps, Properties smhAuthProperties){
        if (smhAuthProps == null) return; 
        StringTokenizer propTokens = new StringTokenizer(smhAuthProps, ";");
        while (propTokens.hasMoreTokens()) {
            String prop = propTokens.nextToken();
            int delimIndex = prop.indexOf(":");
            if (delimIndex == -1) {
                throw new RuntimeException("Invalid SMH properties.");
            }
            String key = prop.substring(0, delimIndex);
            String val = prop.substring(delimIndex + 1);
            smhAuthProperties.setProperty(key, val);
        }
    }
}
