/*
 * Narrows BiFunction to combining two values of one type.
 */
package xyz.syrevia.my.function;

public interface BinaryOperator<T> extends BiFunction<T,T,T>{
    @Override
    T apply(T t, T t2)throws Exception;
}
