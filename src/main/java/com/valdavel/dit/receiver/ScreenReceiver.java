/*
 * Keeps the SCREEN_ON boolean preference in step with screen-on and screen-off broadcasts, so the
 * last seen screen state stays in preferences.
 */
package com.valdavel.dit.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valdavel.basiclibrary.utils.LogUtils;
import com.valdavel.basiclibrary.utils.PreferenceUtils;

public class ScreenReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // A switch on a String throws NullPointerException if the intent has no action; any other
        // action leaves the stored flag as it was.
        switch (action) {
            case Intent.ACTION_SCREEN_ON:
                PreferenceUtils.putBoolean("SCREEN_ON", true);
                LogUtils.d("showScreen-ON");
                break;
            case Intent.ACTION_SCREEN_OFF:
                PreferenceUtils.putBoolean("SCREEN_ON", false);
                LogUtils.d("showScreen-OFF");
                break;
            default:
        }
    }
}
