package xyz.syrevia.my.function.caller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Rule;
import org.junit.Test;
import xyz.syrevia.my.function.http.MyHttpUntil;

/**
 * Exercises MyHttpUntil against LocalServer. get sends parameters URL-encoded in the query. post
 * sends them as a form body, or sends given bytes as JSON. patch, put, delete and options all go
 * out as POST carrying a _method parameter. Each assertion reads what LocalServer kept from the
 * latest request.
 */
public class MyHttpUntilTest {
    @Rule
    public final LocalServer server = new LocalServer();

    @Test
    public void getPutsParametersInTheQueryAndPostSendsFormOrJson() throws Exception {
        String[] answer = new String[1];
        MyHttpUntil http = new MyHttpUntil().setParameter("q", "1&2").setCookie("a", "1").setCookie("b", "2");
        http.get(server.url("/find"), bytes -> answer[0] = new String(bytes));
        assertEquals("GET", server.method);
        // The '&' inside the value is encoded as %26 so it stays part of q.
        assertEquals("q=1%262", server.query);
        assertEquals("a=1;b=2", server.headers.getFirst("Cookie"));
        assertEquals("ok", answer[0]);

        new MyHttpUntil().setParameter("k", "v").post(server.url("/form"));
        assertEquals("POST", server.method);
        assertEquals("k=v", server.body);

        // The same instance still holds q and the cookies, yet the body holds only the bytes
        // passed in.
        http.post(server.url("/json"), "{\"a\":1}".getBytes());
        assertEquals("application/json;charset=UTF-8", server.headers.getFirst("Content-type"));
        assertEquals("{\"a\":1}", server.body);
    }

    @Test
    public void otherMethodsTravelAsPostWithMethodParameter() throws Exception {
        MyHttpUntil http = new MyHttpUntil();
        assertEquals("ok", new String(http.patch(server.url("/item"))));
        assertEquals("POST", server.method);
        assertEquals("_method=PATCH", server.body);

        // With a byte body, _method travels in the query string instead of the body.
        http.put(server.url("/item"), "{\"a\":1}".getBytes());
        assertEquals("POST", server.method);
        assertEquals("_method=PUT", server.query);
        assertEquals("{\"a\":1}", server.body);
    }

    @Test
    public void deleteCallsBackOnlyOn204AndOptionsReadsAllow() throws Exception {
        Integer[] code = new Integer[1];
        MyHttpUntil http = new MyHttpUntil();
        // The callback runs only on 204; path /200 makes LocalServer answer 200, so code stays
        // null.
        http.delete(server.url("/200"), c -> code[0] = c);
        assertNull(code[0]);
        http.delete(server.url("/204"), c -> code[0] = c);
        assertEquals("_method=DELETE", server.body);
        assertEquals(Integer.valueOf(204), code[0]);

        // options returns the Allow header that LocalServer sets on every answer.
        assertEquals("GET, POST", http.options(server.url("/item")));
        assertEquals("_method=OPTIONS", server.body);
    }
}
