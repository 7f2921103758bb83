/*
 * Callback interface with two boolean methods that implementers must both provide.
 */
package com.quaravel.app.utils;

public interface ShowRemind {
    void show_message(boolean bl);

    void show_me(boolean bl);
}
