/*
 * Boolean test on one value, allowed to throw checked exceptions.
 */
package xyz.syrevia.my.function;

public interface Predicate<T> {
    boolean test(T t)throws Exception;
}
