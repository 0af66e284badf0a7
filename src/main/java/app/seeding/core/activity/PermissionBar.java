package app.seeding.core.activity;

import android.view.View;

import com.brirera.acsqzc.activity.AczkHelpManager;

import app.seeding.core.util.SettingsStore;

/**
 * The bar that asks for the reminder's permissions: shown while they are off, unless the server
 * has asked for no prompt ("mobile_state"), in which case the bar stays as it is.
 */
class PermissionBar {
    static void update(View bar) {
        if (SettingsStore.getInstance().getBoolean("mobile_state")) {
            return;
        }
        bar.setVisibility(AczkHelpManager.isOPenAllPermission() ? View.GONE : View.VISIBLE);
    }
}
