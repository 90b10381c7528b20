package xyz.syrevia.my.function.caller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;

import org.junit.Rule;
import org.junit.Test;
import xyz.syrevia.my.function.http.OldHttpUntil;
import xyz.syrevia.my.function.http.RollBackFunction;

/**
 * Checks OldHttpUntil's boolean results. A 200 answer gives true and passes the body to the
 * callback; other statuses give false without calling it. An empty parameter map and an unknown
 * method code throw. keepAnswer stores each body in the shared answer slot.
 */
public class OldHttpUntilTest {
    @Rule
    public final LocalServer server = new LocalServer();
    private final String[] answer = new String[1];
    private final RollBackFunction keepAnswer = bytes -> answer[0] = new String(bytes);

    @Test
    public void trueWithTheBodyOn200AndFalseOtherwise() throws Exception {
        OldHttpUntil http = new OldHttpUntil().setCookie("a", "1");
        assertTrue(http.get(server.url("/find"), Collections.singletonMap("q", "1&2"), keepAnswer));
        assertEquals("q=1%262", server.query);
        assertEquals("a=1", server.headers.getFirst("Cookie"));
        assertEquals("ok", answer[0]);

        // clearCookie drops the cookie, so the next request carries no Cookie header.
        http.clearCookie("a", "1");
        assertTrue(http.postJson(server.url("/json"), "{\"a\":1}", keepAnswer));
        assertEquals("POST", server.method);
        assertEquals("{\"a\":1}", server.body);
        assertNull(server.headers.getFirst("Cookie"));

        // Resetting the slot proves the two false calls never invoke the callback.
        answer[0] = null;
        // 201 also counts as failure; only 200 succeeds.
        assertFalse(http.getJson(server.url("/201"), "q=1", keepAnswer));
        assertFalse(http.post(server.url("/404"), Collections.singletonMap("k", "v"), keepAnswer));
        assertNull(answer[0]);
    }

    @Test
    public void emptyParametersAndUnknownMethodCodeThrow() {
        OldHttpUntil http = new OldHttpUntil();
        // get refuses an empty parameter map with IOException.
        assertThrows(IOException.class, () -> http.get(server.url("/find"), new HashMap<>(), b -> { }));
        // Method code 9 matches no request method, giving NoSuchMethodException.
        assertThrows(NoSuchMethodException.class, () -> http.ajax(server.url("/find"), null, 1000, (byte) 9,
                true, false, new HashMap<>(), b -> { }));
    }
}
