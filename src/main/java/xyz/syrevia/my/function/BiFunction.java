/*
 * Two-argument function whose apply may throw any checked exception.
 */
package xyz.syrevia.my.function;

public interface BiFunction<T,Y,V> {
    V apply(T t, Y y)throws Exception;
}
