/*
 * Callback receiving response bytes; narrows Consumer so accept throws no checked exceptions.
 */
package xyz.syrevia.my.function.http;

import xyz.syrevia.my.function.Consumer;

public interface RollBackFunction extends Consumer<byte[]>{
    void accept(byte[] bytes);
}
