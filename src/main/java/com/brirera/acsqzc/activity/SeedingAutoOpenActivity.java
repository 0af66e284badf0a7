/*
 * Shows a guide screen with two SwitchOnAnimView animations and a step text in which two quoted
 * terms are colored #FD5439. At creation the flow layout is made visible and the click animation's
 * finger is hidden, and DelayedShowRunnable is posted to run 500 ms later. Taps on the container
 * go to AutoOpenBackClickListener. The static getters hand the animation views to those helper
 * classes, and onDestroy releases the views and sets them to null.
 */
package com.brirera.acsqzc.activity;

import seeding.sdk.core.activity.AutoOpenBackClickListener;
import app.seeding.core.activity.BaseActivity2;
import seeding.sdk.core.activity.DelayedShowRunnable;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirera.acsqzc.R;
import com.brirera.acsqzc.animator.SwitchOnAnimView;

public class SeedingAutoOpenActivity extends BaseActivity2 {

    public SwitchOnAnimView clickAnimView;
    public SwitchOnAnimView flowAnimView;
    public RelativeLayout flowLayout;
    public TextView stepOneText;
    /**
     * Created while the activity is constructed on the main thread, so the runnables it posts run
     * on the main thread.
     */
    public Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColor(Color.argb(0, 0, 0, 0));
        setContentView(R.layout.activity_seeding_auto_open);

        clickAnimView = (SwitchOnAnimView) this.findViewById(R.id.click_on_anim_view);
        flowAnimView = (SwitchOnAnimView) this.findViewById(R.id.click_flow_anim_view);
        flowLayout = (RelativeLayout) findViewById(R.id.rl_flow);
        stepOneText = (TextView) findViewById(R.id.tv_step_one);
        flowLayout.setVisibility(View.VISIBLE);
        clickAnimView.setFingerVisible(false);
        findViewById(R.id.container).setOnClickListener(new AutoOpenBackClickListener(this));
        Spanned html1 =Html.fromHtml("在当前页，打开<font color=#FD5439>“自启动”</font>和<font color=#FD5439>“悬浮窗”</font>");
        stepOneText.setText(html1);
        handler.postDelayed(new DelayedShowRunnable(this), 500);
    }

    public static SwitchOnAnimView getClickAnimView(SeedingAutoOpenActivity a) {
        return a.clickAnimView;
    }

    public static SwitchOnAnimView getFlowAnimView(SeedingAutoOpenActivity a) {
        return a.flowAnimView;
    }

    @Override
    public void onDestroy() {
        if (flowAnimView!=null){
            // Both views are released and set to null before super.onDestroy. After that the
            // getters return null, so anything still pending must handle a null view.
            flowAnimView.release();
            flowAnimView = null;
        }

        if (clickAnimView!=null){
            clickAnimView.release();
            clickAnimView = null;
        }
        super.onDestroy();
    }
}
