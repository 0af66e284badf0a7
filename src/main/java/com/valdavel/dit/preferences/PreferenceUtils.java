package com.valdavel.dit.preferences;

/** The same store under the name that some of the host's files use (dit.prefs.PreferenceUtils). */
public class PreferenceUtils extends com.valdavel.dit.prefs.PreferenceUtils {
    protected PreferenceUtils() {
    }
}
