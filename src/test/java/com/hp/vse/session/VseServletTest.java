/*
 * Runs VseServlet in an embedded Jetty on a free port and calls it with an HTTP client that keeps
 * cookies. All three requests therefore share one HTTP session, with the logon made by the first.
 * The token and the web collection come from system properties set before the server starts.
 */
package com.hp.vse.session;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.CookieManager;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The servlet served in Jetty, under HP SIM's stand-in. */
class VseServletTest {

    private static Server server;

    @BeforeAll
    static void start() throws Exception {
        System.setProperty("mxpi.tokens", "tok1");
        System.setProperty("mxpi.collection.web", "web1,web2");
        // Port 0 lets the system pick a free port; get reads the actual port from the connector.
        server = new Server(0);
        // SESSIONS turns on HTTP sessions, which GlibServlet needs to keep the user session
        // between requests.
        ServletContextHandler context = new ServletContextHandler(ServletContextHandler.SESSIONS);
        context.setContextPath("/vse");
        context.addServlet(VseServlet.class, "/*");
        server.setHandler(context);
        server.start();
    }

    @AfterAll
    static void stop() throws Exception {
        server.stop();
    }

    private static HttpResponse<String> get(HttpClient client, String query) throws Exception {
        int port = ((ServerConnector) server.getConnectors()[0]).getLocalPort();
        HttpRequest request = HttpRequest.newBuilder(URI.create("http://localhost:" + port + "/vse/?" + query)).build();
        return client.send(request, HttpResponse.BodyHandlers.ofString());
    }

    @Test
    void pageShowsChosenCollectionThenToolNotifier() throws Exception {
        HttpClient client = HttpClient.newBuilder().cookieHandler(new CookieManager()).build();
        // The group name decodes to Web <servers> and must appear escaped; the web collection
        // gives web1 and web2.
        String page = get(client, "soapLogonToken=tok1&groupID=web&groupName=Web%20%3Cservers%3E").body();
        assertTrue(page.contains("<p>Collection: Web &lt;servers&gt; (web)</p>"), page);
        assertTrue(page.contains("<p>Nodes: web1, web2</p>"), page);

        String tool = URLEncoder.encode("a\\'b", StandardCharsets.UTF_8);
        page = get(client, "tool=" + tool + "&target=web2").body();
        // The tool a\'b is expected in the script as a\\\'b: its backslash and its quote each get
        // a backslash.
        assertTrue(page.contains("<script>\nMxPortalWorkspaceCreate('a\\\\\\'b');\n</script>"), page);

        HttpResponse<String> refused = get(client, "tool=ping&target=db1");
        // db1 is in no collection, so the action's IOException leaves service and Jetty answers
        // with status 500 and the message in the body.
        assertEquals(500, refused.statusCode());
        assertTrue(refused.body().contains("IOException: Node db1 is in no collection."));
    }
}
