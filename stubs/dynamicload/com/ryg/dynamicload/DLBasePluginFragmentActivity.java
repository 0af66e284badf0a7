/*
 * Stand-in for the dynamic-load-apk plug-in framework (com.ryg.dynamicload), which no registry
 * serves. The fund module runs inside the one app here, never as a loaded plug-in: the plug-in base
 * is a plain FragmentActivity and "that", the activity the plug-in code works on, is the activity
 * itself.
 */
package com.ryg.dynamicload;

import android.support.v4.app.FragmentActivity;

public class DLBasePluginFragmentActivity extends FragmentActivity {
    /** The activity that shows the plug-in: this activity, as no proxy hosts it. */
    protected FragmentActivity that = this;
}
