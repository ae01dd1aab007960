/*
 * Checks VsSessionImpl under SMH: the user, the read and write authority and the smhrun
 * environment taken from headers and the cookie. It also covers the refusals for bad input and how
 * later requests keep or replace the SMH data. Each request carries a context path, locale, URL,
 * session directory, user, vse-Prop authority and Compaq-HMMD cookie.
 */
package com.hp.vse.session;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import java.util.Locale;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

import org.junit.jupiter.api.Test;

/** The session under SMH; this class runs in a JVM of its own. */
class VsSmhSessionDataTest {

    static {
        // Set when the class is initialized, before any session exists, and never cleared, so
        // every session here sees Cleansweep as the management application.
        System.setProperty("MANAGEMENT_APPLICATION", "Cleansweep");
    }

    private static final String COOKIE = "0001-123e4567-e89b-12d3-a456-426614174000-0000000000000001";
    /**
     * Has the same shape as COOKIE but a different second group, so it acts as another SMH
     * session.
     */
    private static final String OTHER_COOKIE = "0001-99999999-e89b-12d3-a456-426614174000-0000000000000001";

    /** A request that SMH sends for the user, with its cookie and authority header. */
    private static HttpServletRequest request(String user, String cookie, String authority) {
        HttpServletRequest req = mock(HttpServletRequest.class);
        when(req.getContextPath()).thenReturn("/vse");
        when(req.getLocale()).thenReturn(Locale.ENGLISH);
        when(req.getRequestURL()).thenAnswer(i -> new StringBuffer("http://localhost/vse/"));
        when(req.getHeader("HPSMH-SessionDir")).thenReturn("/tmp/smh");
        when(req.getHeader("username")).thenReturn(user);
        when(req.getHeader("vse-Prop")).thenReturn(authority);
        when(req.getCookies()).thenReturn(new Cookie[] {new Cookie("Compaq-HMMD", cookie)});
        return req;
    }

    @Test
    void smhUserAndAuthorityComeFromTheRequest() {
        VsSessionImpl session = new VsSessionImpl(Locale.ENGLISH);
        // In other:11;vse:10 only the vse entry is expected to count, giving read authority but
        // not write.
        session.reset(request("alice", COOKIE, "other:11;vse:10"));
        assertEquals("alice", session.getUser());
        VsSmhSessionData smh = VsSmhSessionData.getSmhSessionData(session);
        assertTrue(smh.userHasReadAuthority());
        assertFalse(smh.userHasWriteAuthority());
        // SCRIPT_NAME is the context path plus /, and the cookie goes back as name=value.
        assertArrayEquals(new String[] {"SCRIPT_NAME=/vse/", "HTTP_USERNAME=alice", "HTTP_COOKIE=Compaq-HMMD=" + COOKIE},
                smh.getSmhrunEnvironment());
    }

    @Test
    void missingHeadersAndBadCookieOrAuthorityAreRefused() {
        HttpServletRequest noDirectory = request("alice", COOKIE, null);
        when(noDirectory.getHeader("HPSMH-SessionDir")).thenReturn(null);
        // Each case is expected to fail with its own message: no session directory header, no user
        // name header, a cookie that is too short, and an authority with no colon.
        assertRefused("The SMH session directory header is missing.", noDirectory);
        assertRefused("The SMH user name header is missing.", request(null, COOKIE, null));
        assertRefused("The SMH session cookie is missing or invalid.", request("alice", "0001-short", null));
        assertRefused("Invalid SMH properties.", request("alice", COOKIE, "vse"));
    }

    private static void assertRefused(String message, HttpServletRequest req) {
        // Any RuntimeException passes as long as its message matches exactly; each case gets a
        // fresh session.
        RuntimeException ex = assertThrows(RuntimeException.class, () -> new VsSessionImpl(Locale.ENGLISH).reset(req));
        assertEquals(message, ex.getMessage());
    }

    @Test
    void changeOfUserOrSmhSessionResetsTheSession() {
        VsSessionImpl session = new VsSessionImpl(Locale.ENGLISH);
        session.reset(request("alice", COOKIE, "vse:11"));
        VsSmhSessionData first = VsSmhSessionData.getSmhSessionData(session);

        // Same user and cookie: the SMH data object is kept, but its authority follows the new
        // vse:01 header and loses read.
        session.update(request("alice", COOKIE, "vse:01"));
        assertSame(first, VsSmhSessionData.getSmhSessionData(session));
        assertFalse(first.userHasReadAuthority());

        // A new cookie replaces the SMH data, and so does a new user, who also becomes the
        // session's user.
        session.update(request("alice", OTHER_COOKIE, "vse:11"));
        VsSmhSessionData second = VsSmhSessionData.getSmhSessionData(session);
        assertNotSame(first, second);

        session.update(request("bob", OTHER_COOKIE, "vse:11"));
        assertEquals("bob", session.getUser());
        assertNotSame(second, VsSmhSessionData.getSmhSessionData(session));
    }
}
