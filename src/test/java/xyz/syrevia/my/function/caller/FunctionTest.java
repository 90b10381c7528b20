package xyz.syrevia.my.function.caller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;
import xyz.syrevia.my.function.BinaryOperator;
import xyz.syrevia.my.function.Consumer;
import xyz.syrevia.my.function.Function;
import xyz.syrevia.my.function.Predicate;
import xyz.syrevia.my.function.Supplier;

/**
 * Shows that the project's functional interfaces let lambda bodies throw checked exceptions such
 * as IOException and InterruptedException, which java.util.function types do not allow, and that
 * these calls compose.
 */
public class FunctionTest {
    @Test
    public void lambdasMayThrowCheckedExceptions() throws Exception {
        Function<String, Integer> parse = s -> {
            if (s.isEmpty()) throw new java.io.IOException("empty");
            return Integer.parseInt(s);
        };
        BinaryOperator<Integer> add = (a, b) -> a + b;
        Supplier<String> supplier = () -> "2";
        // The predicate calls parse, so test can pass on parse's IOException.
        Predicate<String> predicate = s -> parse.apply(s) > 1;
        Consumer<String> consumer = s -> { throw new InterruptedException(s); };

        // The supplier gives "2", so the sum is 1 + 2 = 3.
        assertEquals(Integer.valueOf(3), add.apply(parse.apply("1"), parse.apply(supplier.get())));
        assertEquals(true, predicate.test("2"));
        // Empty input reaches the explicit IOException before parseInt runs.
        assertThrows(java.io.IOException.class, () -> parse.apply(""));
        assertThrows(InterruptedException.class, () -> consumer.accept("stop"));
    }
}
