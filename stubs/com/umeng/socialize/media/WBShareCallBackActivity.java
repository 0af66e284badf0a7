/*
 * Stand-in for the Umeng share SDK's Weibo callback screen (com.umeng.socialize.media), not served
 * by any registry: Weibo opens it with the result of a share. There is no Weibo client here, so
 * it has no result to hand on and closes at once.
 */
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

public class WBShareCallBackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
