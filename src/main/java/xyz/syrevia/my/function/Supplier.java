/*
 * Produces a value with no input and may throw checked exceptions.
 */
package xyz.syrevia.my.function;

public interface Supplier<V> {
    V get()throws Exception;
}
