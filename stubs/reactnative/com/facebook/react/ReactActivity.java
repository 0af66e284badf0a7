/*
 * Stand-in for React Native's ReactActivity (com.facebook.react; React Native isn't served here and
 * its JavaScript runtime is not rebuilt). The screen asks its delegate for the component and the
 * launch options, as React Native does, and shows the component's name and its properties instead
 * of running the JavaScript bundle.
 */
package com.facebook.react;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public abstract class ReactActivity extends AppCompatActivity {
    protected ReactActivity() {
    }

    protected String getMainComponentName() {
        return null;
    }

    protected ReactActivityDelegate createReactActivityDelegate() {
        return new ReactActivityDelegate(this, getMainComponentName());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createReactActivityDelegate().onCreate(savedInstanceState);
    }
}
