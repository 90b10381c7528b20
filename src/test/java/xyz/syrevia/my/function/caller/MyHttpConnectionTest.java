package xyz.syrevia.my.function.caller;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import xyz.syrevia.my.function.http.MyHttpConnection;

/**
 * Drives MyHttpConnection's fluent builder against LocalServer, then checks both what the server
 * recorded and what the connection reports back.
 */
public class MyHttpConnectionTest {
    @Rule
    public final LocalServer server = new LocalServer();

    @Test
    public void postsHeaderCookieAndParameterAndReadsTheAnswer() throws Exception {
        // The chain sets method and URL, collects a header and two cookies, applies them with
        // modelRequestProperty, collects a form parameter, encodes it with ModelParameter, writes
        // it with setRequestBody and only then calls connection.
        MyHttpConnection connection = new MyHttpConnection().POST(server.url("/form"))
                .setRequestProperty("X-Token", "t1").setCookie("a", "1").setCookie("b", "2")
                .modelRequestProperty().setParameter("k", "v").ModelParameter().setRequestBody()
                .connection();

        assertEquals("POST", server.method);
        assertEquals("t1", server.headers.getFirst("X-Token"));
        // Cookies arrive joined by ';' with no space, in the order they were set.
        assertEquals("a=1;b=2", server.headers.getFirst("Cookie"));
        assertEquals("k=v", server.body);
        assertEquals(200, connection.getResponseCode());
        // LocalServer answers 200 for any path that isn't three digits, so the message is OK.
        assertEquals("OK", connection.getResponseMessage());
        assertEquals("GET, POST", connection.getHeaderField("Allow"));
        assertEquals("ok", new String(connection.getInputStream().readAllBytes()));
    }
}
