/*
 * Stand-in for React Native's ReactActivityDelegate (see ReactActivity): it starts the component
 * with the launch options; without the JavaScript runtime, the root view shows the component's name
 * and its properties.
 */
package com.facebook.react;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import javax.annotation.Nullable;

public class ReactActivityDelegate {
    private final Activity activity;
    private final String mainComponentName;

    public ReactActivityDelegate(Activity activity, @Nullable String mainComponentName) {
        this.activity = activity;
        this.mainComponentName = mainComponentName;
    }

    @Nullable
    protected Bundle getLaunchOptions() {
        return null;
    }

    protected void onCreate(Bundle savedInstanceState) {
        Bundle launchOptions = getLaunchOptions();
        StringBuilder text = new StringBuilder(String.valueOf(mainComponentName));
        if (launchOptions != null) {
            for (String key : launchOptions.keySet()) {
                text.append('\n').append(key).append(": ").append(launchOptions.get(key));
            }
        }
        TextView root = new TextView(activity);
        root.setGravity(Gravity.CENTER);
        root.setText(text);
        activity.setContentView(root);
    }
}
