/*
 * Collapses every nonzero server code into one game-facing code; for example, 1001 and -7 both
 * give -105999, and 0 gives 0.
 */
package com.bytedance.ttgame.sdk.module.core.internal;

/**
 * Maps the code of an SDK server answer to the code the game gets: 0 stays 0, any other server
 * code is a server failure, -105999. Callers keep the server's own code as the extra one.
 */
public final class ServerErrorCodeMapping {
    private ServerErrorCodeMapping() {
    }

    public static int convertServerErrorCode(int serverErrorCode) {
        return serverErrorCode == 0 ? 0 : -105999;
    }
}
