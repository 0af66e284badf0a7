/* Stand-in for the cloud-game SDK's IO helper (see NCGGameInfo): a(closeable) closes it quietly. */
package com.netease.cg.center.sdk.utils;

import java.io.Closeable;
import java.io.IOException;

public final class b {
    private b() {
    }

    public static void a(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // Closing quietly.
            }
        }
    }
}
