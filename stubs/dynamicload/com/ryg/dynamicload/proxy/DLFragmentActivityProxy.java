/*
 * Stand-in for the dynamic-load-apk plug-in framework's proxy activity (com.ryg.dynamicload), which
 * hosts a plug-in activity in a loading app. Nothing starts it here (no plug-in is loaded), so the
 * code's "instanceof DLFragmentActivityProxy" branches stay off.
 */
package com.ryg.dynamicload.proxy;

import android.support.v4.app.FragmentActivity;

public class DLFragmentActivityProxy extends FragmentActivity {
}
