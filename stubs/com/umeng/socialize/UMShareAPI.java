/*
 * Stand-in for the Umeng share SDK's UMShareAPI (com.umeng.socialize), not served by any registry:
 * the album's preview hands it activity results. Sharing itself goes through the system's share
 * sheet, so there is no share flow waiting for a result here.
 */
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public final class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    private UMShareAPI() {
    }

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    /** No share flow of this SDK is under way, so no result is awaited. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
