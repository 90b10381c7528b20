/*
 * Takes one value and returns nothing; accept may throw checked exceptions.
 */
package xyz.syrevia.my.function;

public interface Consumer<T> {
	void accept(T t) throws Exception;
}
