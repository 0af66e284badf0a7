package com.brirera.acsqzc.activity;

import app.seeding.core.activity.BaseActivity2;
import app.seeding.core.activity.ContainerClickListener;
import app.seeding.core.activity.CountdownListener;
import app.seeding.core.activity.DragTouchListener;
import app.seeding.core.util.AppLog;
import app.seeding.core.util.CountDownFactory;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.IntRange;

import com.brirera.acsqzc.R;
import com.jaeger.library.StatusBarUtil;

public class HomeTransparentActivity extends BaseActivity2 {
    public static final String TAG = "HomeTransparentActivity";
    //定时器
    public CountDownTimer closeTimer;

    public float touchStartX, touchStartY;
    public float initialX, initialY;

    public static RelativeLayout dragContainer;

    public static float getTouchStartX(HomeTransparentActivity activity) {
        return activity.touchStartX;
    }

    public static float setTouchStartX(HomeTransparentActivity activity, float touchStartX) {
        activity.touchStartX = touchStartX;
        return touchStartX;
    }

    public static void startTimerFor(HomeTransparentActivity activity, int millisInFuture) {
        activity.startCloseTimer(millisInFuture);
    }

    public static float getTouchStartY(HomeTransparentActivity activity) {
        return activity.touchStartY;
    }

    public static float setTouchStartY(HomeTransparentActivity activity, float touchStartY) {
        activity.touchStartY = touchStartY;
        return touchStartY;
    }

    public static float getInitialY(HomeTransparentActivity activity) {
        return activity.initialY;
    }

    public static float getInitialX(HomeTransparentActivity activity) {
        return activity.initialX;
    }

    public static RelativeLayout getDragContainer() {
        return dragContainer;
    }

    private void startCloseTimer(int millisInFuture) {
        int countdownInterval = 1000;
        closeTimer = CountDownFactory.getInstance().create(millisInFuture, countdownInterval, new CountdownListener(this));
        closeTimer.start();
    }
    private void logMessage(String key, String value) {
    }


    public void stopTimerAndFinish() {
        if (closeTimer != null) {
            AppLog.log(TAG, "timer is not null");
            closeTimer.cancel();
            closeTimer = null;
        }else{
            AppLog.log(TAG, "timer is null");
        }
        finish();
    }

    @SuppressLint("WrongViewCast")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置状态栏颜色为透明
        setStatusColor(Color.argb(0, 0, 0, 0));
        setContentView(R.layout.activity_seeding_home_transparent);
        Log.e(TAG, "跳进来了");
        findViewById(R.id.container).setOnClickListener(new ContainerClickListener(this));

        TextView titleTextView = findViewById(R.id.title);
        TextView contentTextView = findViewById(R.id.tv_content);

        startCloseTimer(10000);

        dragContainer = findViewById(R.id.rl_relativelayout);
        initialX = dragContainer.getX();
        initialY = dragContainer.getY();
        dragContainer.setOnTouchListener(new DragTouchListener(this));

    }

    @Override
    public void setStatusColor(int color) {
        Window window = getWindow();
        applyStatusColor(this, color, 0 );
        window.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        View decorView = window.getDecorView();
        int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        decorView.setSystemUiVisibility(option);
    }

    @Override
    public void applyStatusColor(Activity activity, @ColorInt int color, @IntRange(from = 0, to = 255) int statusBarAlpha) {
        StatusBarUtil.setColor(activity, color, statusBarAlpha );
    }

    @Override
    public void onDestroy() {
        if (closeTimer != null) {
            closeTimer.cancel();
            closeTimer = null;
        }
        if (dragContainer != null && dragContainer.getContext() == this) {
            dragContainer = null;
        }
        super.onDestroy();
    }

}
