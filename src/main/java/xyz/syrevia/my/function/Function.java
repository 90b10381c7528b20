/*
 * One-argument function whose apply may throw any checked exception.
 */
package xyz.syrevia.my.function;

public interface Function<T,V> {
    V apply(T t)throws Exception;
}
