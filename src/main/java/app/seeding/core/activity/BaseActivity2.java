package app.seeding.core.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.jaeger.library.StatusBarUtil;

import app.seeding.core.util.ApiParams;

/**
 * The base of the seeding screens: makes the screen the module's current one, and holds the
 * status-bar helpers that the screens override (colour, alpha, light or dark icons).
 */
public class BaseActivity2 extends AppCompatActivity {
    public Handler uiHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ApiParams.attach(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        ApiParams.attach(this);
        super.onResume();
    }

    public void setStatusBarColor(int color) {
        applyStatusBarColor(this, color, 0);
    }

    public void setStatusColor(int color) {
        setStatusBarColor(color);
    }

    public void applyStatusBarColor(Activity activity, int color, int alpha) {
        StatusBarUtil.setColor(activity, color, alpha);
    }

    public void applyStatusColor(Activity activity, int color, int alpha) {
        applyStatusBarColor(activity, color, alpha);
    }

    public void setStatusBarColor(Activity activity, int color, int alpha) {
        applyStatusBarColor(activity, color, alpha);
    }

    /** true: white icons over the content; false: dark icons. */
    public void setStatusBarTextWhite(boolean white) {
        getWindow().getDecorView().setSystemUiVisibility(white ? View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                : View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    public void setStatusBarMode(boolean fullScreen) {
        setStatusBarTextWhite(fullScreen);
    }

    public void setLightStatusBar(boolean light) {
        setStatusBarTextWhite(light);
    }

    public void setFullscreen(boolean fullscreen) {
        setStatusBarTextWhite(fullscreen);
    }
}
