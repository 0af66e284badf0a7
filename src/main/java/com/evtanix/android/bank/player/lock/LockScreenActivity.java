/*
 * Shows a screen above the device lock that displays a text passed in the launching intent and
 * closes on a button tap or on a broadcast. A receiver for a fixed finish action is registered in
 * onCreate and unregistered in onDestroy, so another component can dismiss the screen while it is
 * open.
 */
package com.evtanix.android.bank.player.lock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.ifund.activity.BaseActivity;

public class LockScreenActivity extends BaseActivity implements View.OnClickListener {

  private TextView textView;
  private Button unlockButton;
  private BroadcastReceiver finishReceiver;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    registerFinishReceiver();
    // These window flags let the activity appear over the keyguard, wake the display and keep it
    // on while the activity is shown.
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
        | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
        | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
        | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    setContentView(R.layout.ifund_player_lock_screen_activity);
    initViews();
    updateFloatText();
  }

  private void updateFloatText() {
    final Intent intent = getIntent();
    if (intent != null) {
      final String floatText = intent.getStringExtra("floatText");
      // A missing floatText extra gives null, which the TextView shows as empty text.
      textView.setText(floatText);
    }
  }

  private void initViews() {
    textView = (TextView) findViewById(R.id.text_voice_name);
    unlockButton = (Button) findViewById(R.id.btn_unlock);
    unlockButton.setOnClickListener(this);
  }

  @Override
  public void onClick(View v) {
    int viewId = v.getId();
    if (viewId == R.id.btn_unlock) {
      finish();
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    unregisterFinishReceiver();
  }

  private void registerFinishReceiver() {
    // The receiver is kept in a field so onDestroy unregisters the same instance that was
    // registered here.
    finishReceiver = new FinishReceiver();
    IntentFilter filter = new IntentFilter();
    filter.addAction("com.evtanix.android.bank.player.lock.LockScreenActivity.FINISH_ACTION");
    registerReceiver(finishReceiver, filter);
  }


  class FinishReceiver extends BroadcastReceiver {

    private FinishReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
      // The action is checked again here even though the filter registered in
      // registerFinishReceiver admits only this action.
      if (intent != null
          && "com.evtanix.android.bank.player.lock.LockScreenActivity.FINISH_ACTION".equals(intent.getAction())) {
        LockScreenActivity.this.finish();
      }
    }
  }

  private void unregisterFinishReceiver() {
    if (finishReceiver != null) {
      unregisterReceiver(finishReceiver);
    }
  }

}
