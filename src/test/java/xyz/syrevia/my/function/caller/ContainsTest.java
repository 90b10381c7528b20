package xyz.syrevia.my.function.caller;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import xyz.syrevia.my.function.contains.Contains;

/**
 * Checks that Contains gives the same yes/no answers from containQuick, contain and containLarge,
 * for one present and one absent element. It builds Contains from varargs, from a List and from a
 * Set.
 */
public class ContainsTest {
    @Test
    public void answersForArrayListAndSet() {
        Contains<String> array = new Contains<>("a", "b");
        assertTrue(array.containQuick("b"));
        assertFalse(array.containQuick("c"));
        assertTrue(array.contain("a"));
        assertFalse(array.contain("c"));
        assertTrue(array.containLarge("b"));
        assertFalse(array.containLarge("c"));

        // Only contain is exercised on the List-built instance, and only containLarge on the
        // Set-built one.
        Contains<String> list = new Contains<>(Arrays.asList("a", "b"));
        assertTrue(list.contain("b"));
        assertFalse(list.contain("c"));

        Contains<String> set = new Contains<>(new HashSet<>(Arrays.asList("a", "b")));
        assertTrue(set.containLarge("a"));
        assertFalse(set.containLarge("c"));
    }
}
