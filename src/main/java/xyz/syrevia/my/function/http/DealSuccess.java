/*
 * Callback given an HTTP status code; its accept declares no checked exceptions.
 */
package xyz.syrevia.my.function.http;

import xyz.syrevia.my.function.Consumer;

public interface DealSuccess extends Consumer<Integer> {
    void accept(Integer responseCode);
}
