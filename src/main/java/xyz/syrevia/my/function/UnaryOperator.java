/*
 * Narrows Function to map a value to one of the same type.
 */
package xyz.syrevia.my.function;

public interface UnaryOperator<T> extends Function<T,T> {
    @Override
    T apply(T t)throws Exception;
}
