/*
 * Hosts a capture screen whose outcome reaches a single static OnResultListener. A caller goes
 * through launcher, which stores the listener and starts the activity. onCreate sets the layout
 * and passes this activity and the application context to b.a(). For RESULT_OK, onActivityResult
 * hands the Bitmap returned by e.a() to the listener. On every result it then clears the listener
 * and finishes, so each launch delivers at most one bitmap.
 */
package com.quatavo.cdpauth.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.Nullable;

import com.quatavo.cdpauth.R;
import com.valdavel.basiclibrary.utils.TranslucentOrientationUtils;

import library.cdpdata.com.cdplibrary.b;
import library.cdpdata.com.cdplibrary.util.e;

public class LivingRequestActivity extends Activity {

    /**
     * Static so launcher can set it before the activity exists; only one pending listener is held
     * at a time.
     */
    private static OnResultListener sOnResult;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Orientation is cleared only on API level 26 and only when the window is translucent or
        // floating; other versions keep it.
        if (Build.VERSION.SDK_INT == 26 && TranslucentOrientationUtils.isTranslucentOrFloating(this)) {
            TranslucentOrientationUtils.clearFixedOrientation(this);
        }
        setContentView(R.layout.living_ac_request);
        b.a().a(this, getApplicationContext());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            Bitmap bitmap = e.a();
            if (sOnResult != null) {
                sOnResult.onResult(bitmap);
            }
            Log.e("Living", "onActivityResult--" + bitmap.getWidth());

        } else {
            Log.e("Living", "onActivityResult--" + resultCode);
        }

        // Cleared on every result, OK or not, so a later launcher call will not send onStop to a
        // listener whose launch has already ended.
        sOnResult = null;

        finish();
    }

    public static void launcher(Context context, OnResultListener onResult) {
        // A listener still pending from an earlier launch is sent onStop before it is replaced.
        if (sOnResult != null)
            sOnResult.onStop();
        sOnResult = onResult;
        context.startActivity(new Intent(context, LivingRequestActivity.class));
    }

    public interface OnResultListener {
        void onResult(Bitmap bitmap);

        void onStop();
    }


    /**
     * Writes the same static field as launcher but does not send onStop to the listener it
     * replaces.
     */
    public void setOnResult(OnResultListener onResult) {
        sOnResult = onResult;
    }
}
