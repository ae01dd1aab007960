/*
 * Drives VsSessionImpl through mocked requests: session creation, token checks, collection choice
 * from parameters, simulated collections, tool runs, user preferences and cleanup. Tests that need
 * the logon API or pinger swap VsGlobalObjFactory's static getters inside a mockStatic block, so
 * they can verify the calls that reset makes.
 */
package com.hp.vse.session;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.hp.mx.soap.v5_2.server.MxpiMain;
import com.hp.vse.datamgr.VsCollectorFacadeable;
import com.hp.vse.datamgr.VsGlobalObjFactory;
import com.hp.vse.datamgr.VsSessionObjFactory;
import com.hp.vse.mx.VsHpsimConnectionPinger;
import com.hp.vse.mx.VsLogonApi;
import com.hp.vse.session.actions.RunToolAction;
import com.hp.vse.util.userprefs.VsUserPreferencesImpl;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.mockito.MockedStatic;

/** The session under HP SIM's stand-in. */
class VsSessionImplTest {

    @BeforeAll
    static void issueTokens() {
        // Lists tok1 to tok4 as the tokens for MxpiMain here; the refusal test relies on nope not
        // being among them.
        System.setProperty("mxpi.tokens", "tok1,tok2,tok3,tok4");
    }

    @AfterEach
    void stopSimulating() {
        // The enum reads the system property on every getValue, so clearing it brings back the
        // default false for the tests that follow.
        System.clearProperty("SIMULATE_CONTAINER_MANAGER");
    }

    /** A request with the given query, for the French locale. */
    static HttpServletRequest request(String query) {
        HttpServletRequest req = mock(HttpServletRequest.class);
        when(req.getLocale()).thenReturn(Locale.FRENCH);
        // Each getSession call returns this same mocked HttpSession, so a test can verify calls on
        // it through req.getSession().
        when(req.getSession()).thenReturn(mock(HttpSession.class));
        // thenAnswer gives a fresh StringBuffer on each call, so a caller that appends to one does
        // not change the next.
        when(req.getRequestURL()).thenAnswer(i -> new StringBuffer("http://localhost/vse/"));
        when(req.getQueryString()).thenReturn(query);
        for (String pair : query.split("&")) {
            // The limit of 2 keeps any = inside a value. For example, groupID=web&groupName=Web
            // stubs groupID to web and groupName to Web; parameters missing from the query stay
            // null, the mock's default.
            String[] nameValue = pair.split("=", 2);
            when(req.getParameter(nameValue[0])).thenReturn(nameValue[1]);
        }
        return req;
    }

    @Test
    void firstRequestCreatesTheSession() {
        System.setProperty("VSESESSION_TIMEOUT_SECONDS", "60");
        HttpServletRequest req = request("soapLogonToken=tok1");
        VsSessionImpl session = (VsSessionImpl) new VseServlet().createSession(req, null);
        // A VSESESSION_TIMEOUT_SECONDS of 60 is expected to become the HttpSession's inactive
        // interval.
        verify(req.getSession()).setMaxInactiveInterval(60);
        assertEquals(Locale.FRENCH, session.getLocale());
        assertEquals("tok1", session.getAuthToken());
        // Expected to be the request URL, then ?, then the query string.
        assertEquals("http://localhost/vse/?soapLogonToken=tok1", session.getAuthUrl());
    }

    @Test
    void validTokenIsKeptAliveAndToldTheLocale() throws Exception {
        VsLogonApi api = spy(new VsLogonApi());
        VsHpsimConnectionPinger pinger = mock(VsHpsimConnectionPinger.class);
        try (MockedStatic<VsGlobalObjFactory> global = mockStatic(VsGlobalObjFactory.class)) {
            global.when(VsGlobalObjFactory::getLogonApi).thenReturn(api);
            global.when(VsGlobalObjFactory::getHpsimConnectionPinger).thenReturn(pinger);
            // The language code of Locale.FRENCH is fr, which reset is expected to send as the
            // locale property.
            new VsSessionImpl(Locale.FRENCH).reset(request("soapLogonToken=tok2"));
            verify(api).setProperty("tok2", "locale", "fr");
            verify(pinger).addToken(eq("tok2"), any(MxpiMain.class));
            // The spy keeps the real set of valid tokens, so this shows that reset validated the
            // URL for tok2.
            assertFalse(api.isUrlValidationRequired("tok2"));
        }
    }

    @Test
    void missingUnknownOrMisplacedTokenIsRefused() {
        HttpServletRequest misplaced = request("soapLogonToken=tok4");
        // The parameter still gives tok4, but the query string no longer carries soapLogonToken.
        when(misplaced.getQueryString()).thenReturn("token=tok4");
        for (HttpServletRequest req : List.of(request("groupID=web"), request("soapLogonToken=nope"), misplaced)) {
            // Each case gets a fresh session, and all three are expected to fail with the same
            // message.
            SecurityException ex = assertThrows(SecurityException.class, () -> new VsSessionImpl(Locale.FRENCH).reset(req));
            assertEquals("Invalid URL or Token.", ex.getMessage());
        }
    }

    @Test
    void requestsSelectTheCollection() {
        VsSessionImpl session = new VsSessionImpl(Locale.FRENCH);
        session.update(request("groupID=web&groupName=Web&nodeID=n7&nodeName=web1&custom=true"));
        assertEquals("web", session.getCollectionId());
        assertEquals("Web", session.getCollectionName());
        assertEquals("n7", session.getNodeId());
        assertEquals("web1", session.getNodeName());
        assertTrue(session.getCustomCollection());

        // With the MyVSE id the name becomes All VSE Resources whatever groupName says. The absent
        // nodeID leaves null, and custom=maybe gives false.
        session.update(request("groupID=MyVSE&groupName=Mine&custom=maybe"));
        assertEquals("All VSE Resources", session.getCollectionName());
        assertNull(session.getNodeId());
        assertFalse(session.getCustomCollection());

        session.setCurrentVSE("databases", null);
        assertEquals("databases", session.getCurrentVSEName());
    }

    @Test
    void simulatedCollectionsGiveTheirNodeNames() {
        System.setProperty("SIMULATE_CONTAINER_MANAGER", "true");
        VsSessionImpl session = new VsSessionImpl(Locale.FRENCH);
        // The default collection is expected to give 3 nodes, databases only vse-db1, and an id
        // with no entry none.
        assertEquals(3, session.getNodeNames().size());
        session.setCurrentVSE("databases", null);
        assertEquals(List.of("vse-db1"), session.getNodeNames());
        session.setCurrentVSE("nowhere", null);
        assertTrue(session.getNodeNames().isEmpty());
    }

    @Test
    void refusedToolRunIsAnIOException() throws IOException {
        System.setProperty("SIMULATE_CONTAINER_MANAGER", "true");
        VsSessionImpl session = new VsSessionImpl(Locale.FRENCH);
        // vse-web1 is a simulated node, so this run passes.
        new RunToolAction("ping", "vse-web1").perform(null, session);
        // The facade's VsCollectionException is expected to leave the action as an IOException
        // with the same message.
        IOException ex = assertThrows(IOException.class, () -> new RunToolAction("ping", "db9").perform(null, session));
        assertEquals("No simulated node db9 to run ping on.", ex.getMessage());
    }

    @Test
    void userPreferencesAreCreatedOncePerUser() {
        // The preferences of user alice are expected to be the store object named alice, and bob's
        // a different object.
        VsSessionImpl session = new VsSessionImpl("tok1", "alice", null, Locale.FRENCH);
        assertSame(session.getUserPreferences(), VsUserPreferencesImpl.getInstance("alice", null));
        assertNotSame(session.getUserPreferences(), VsUserPreferencesImpl.getInstance("bob", null));
    }

    @Test
    void resetAndSessionEndStopKeepAliveAndCloseSessionObjects() {
        VsHpsimConnectionPinger pinger = mock(VsHpsimConnectionPinger.class);
        try (MockedStatic<VsGlobalObjFactory> global = mockStatic(VsGlobalObjFactory.class)) {
            global.when(VsGlobalObjFactory::getLogonApi).thenReturn(new VsLogonApi());
            global.when(VsGlobalObjFactory::getHpsimConnectionPinger).thenReturn(pinger);
            VsSessionImpl session = new VsSessionImpl(Locale.FRENCH);
            session.reset(request("soapLogonToken=tok3"));
            VsCollectorFacadeable facade = session.getCollectorFacade();
            VsSessionObjFactory objs = facade.getSessionObjs();
            session.reset(request("soapLogonToken=tok4"));
            verify(pinger).removeToken("tok3");
            // A closed VsSessionObjFactory drops its facade, so a new facade from getFacade shows
            // that close ran.
            assertNotSame(facade, objs.getFacade());
            facade = session.getCollectorFacade();
            objs = facade.getSessionObjs();
            // Called with a null event, valueUnbound is expected to stop tok4's pings and close
            // its objects the same way.
            session.valueUnbound(null);
            verify(pinger).removeToken("tok4");
            assertNotSame(facade, objs.getFacade());
        }
    }
}
