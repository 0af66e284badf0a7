/*
 * Keeps audio playback in a background service and exposes a control binder over a
 * PlayerController made in onCreate. Bound clients pass a course id and display text in the bind
 * intent; start commands either ask whether that course is still playing or ask to show a floating
 * window. Screen-lock and phone-call listeners react to device events by opening a lock-screen
 * activity or by hiding and restoring the floating window. onDestroy unregisters both listeners,
 * removes the window and releases the player.
 */
package com.evtanix.android.bank.player.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.evtanix.android.bank.player.activity.PlayActivity;
import com.evtanix.android.bank.player.lock.LockScreenActivity;
import com.evtanix.android.bank.player.ui.FloatWindowView;
import com.evtanix.android.bank.util.BundleUtil;
import com.evtanix.android.bank.util.IFundUtil;
import com.evtanix.android.bank.util.UmsAgentUtil;

import unnamed.DynamicLoadHelper;
import unnamed.FloatWindowManager;
import unnamed.PlayerControl;
import unnamed.PlayerController;
import unnamed.ScreenObserver;

/**
 * 后台播放服务
 */

public class PlayService extends Service {

  private String message; //记录前台Activity当前的课程Id
  private String floatText;
  private ScreenObserver playerNotification;
  private PlayBinder binder;
  private PlayerController playerController;
  private boolean wasPlayingBeforeCall = false; //判断接电话前是否是播放状态
  private PhoneCallListener phoneCallListener;

  @Override
  public void onCreate() {
    super.onCreate();
    // The player is made first: the call listener hears the current call state when it is set
    // (at once on some systems), and that stops the player.
    playerController = new PlayerController(getApplicationContext());
    initCallListener();
    initPhoneListener();
  }

  /**
   * 初始化锁屏监听器
   */
  private void initPhoneListener() {
    playerNotification = new ScreenObserver(getApplicationContext());
    playerNotification.setScreenStateListener(new ScreenObserver.ScreenStateListener() {

      @Override
      public void onScreenLocked() {
        // The lock screen opens only while playing, and it gets floatText from the last bind so it
        // shows the same text as the floating window.
        if (isPlaying()) {
          Intent intent = new Intent(PlayService.this, LockScreenActivity.class);
          // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a service, which
          // has no task of its own.
          intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          intent.putExtra("floatText", floatText);
          DynamicLoadHelper.startActivity(IFundUtil.getContext(), intent);
        }
      }
    });
  }

  /**
   * 初始化播放器的电话监听器
   */
  private void initCallListener() {
    TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
    phoneCallListener = new PhoneCallListener();
    // With LISTEN_CALL_STATE the listener receives call state changes until onDestroy passes
    // LISTEN_NONE for the same instance.
    tm.listen(phoneCallListener, PhoneStateListener.LISTEN_CALL_STATE);
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    if (intent != null) {
      // A missing extra gives -1, which matches neither request and falls through to the default
      // start handling.
      int request = BundleUtil.getIntExtra(intent, "start_service_msg", -1);
      if (request == 1) {
        String message = BundleUtil.getStringExtra(intent, "message");
        Intent callbackIntent = new Intent();
        callbackIntent.setAction("com.evtanix.android.bank.player.action.IS_SAME_ACTION");
        boolean isSame = false;
        // Same course means the request's message equals the one stored at bind time and playback
        // is running; e.g. asking for A while A plays broadcasts true with message A, anything
        // else broadcasts false and calls stopSelf, which ends the service only once no clients
        // remain bound.
        if (message != null
            && message.equals(this.message) && isPlaying()) {
          isSame = true;
          callbackIntent.putExtra("is_same_course", isSame);
          callbackIntent.putExtra("message", this.message);
          sendBroadcast(callbackIntent);
        } else {
          isSame = false;
          callbackIntent.putExtra("is_same_course", isSame);
          sendBroadcast(callbackIntent);
          stopSelf();
        }
      } else if (request == 2) {
        showFloatWindow();
      }
    }
    return super.onStartCommand(intent, flags, startId);
  }

  /**
   * 显示浮窗
   */
  private void showFloatWindow() {
    // No second window while one is showing, and no window at all when nothing is playing.
    if (FloatWindowManager.isWindowShowing()) {
      return;
    }
    if (!isPlaying()) {
      return;
    }
    FloatWindowManager.createFloatWindow(getBaseContext());
    FloatWindowView floatWindowView = FloatWindowManager.getFloatWindow();
    // A tap on the window logs an analytics event and reopens the player screen.
    floatWindowView.setCallback(new FloatWindowView.OnWindowClickListener() {

      @Override
      public void onWindowTap() {
        postUmsEvent(PlayService.this.getApplicationContext(), "bofangpiaodai_onclick");
        openPlayActivity();
      }
    });
    floatWindowView.setFloatText(floatText);
  }

  /**
   * 隐藏浮窗
   */
  private void hideFloatWindow() {
    if (FloatWindowManager.isWindowShowing()) {
      FloatWindowManager.removeFloatWindow(getApplicationContext());
    }
  }

  private void openPlayActivity() {
    // Opens PlayActivity in a new task with the current message and extras marking that the screen
    // is reopened from this service.
    Intent intent = new Intent(this, PlayActivity.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    Bundle bundle = new Bundle();
    bundle.putString("flag", "fromPlayService");
    bundle.putBoolean("isSecondIn", true);
    bundle.putString("message", message);
    intent.putExtras(bundle);
    startActivity(intent);
  }

  @Override
  public IBinder onBind(Intent intent) {
    // Every bind overwrites message and floatText from the bind intent, while the same binder
    // instance is returned each time.
    message = intent.getStringExtra("message");
    floatText = intent.getStringExtra("floatText");
    if (binder == null) {
      binder = new PlayBinder();
    }
    return binder;
  }

  @Override
  public boolean onUnbind(Intent intent) {
    Log.d("PlayService", "onUnbind() called with: intent = [" + intent + "]");
    return super.onUnbind(intent);
  }

  @Override
  public void onDestroy() {
    // Teardown order: stop call updates, remove the window, unregister the screen observer, then
    // pause and release the player.
    super.onDestroy();
    Log.d("PlayService", "onDestroy() called with: ");
    if (phoneCallListener != null) {
      TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
      tm.listen(phoneCallListener, PhoneStateListener.LISTEN_NONE);
    }
    hideFloatWindow();
    if (playerNotification != null) {
      playerNotification.unregister();
    }
    if (playerController != null) {
      playerController.setPaused(true);
      playerController.release(true);
    }
  }

  /**
   * 设置播放进度
   *
   * @param progress 进度大小
   */
  public void setProgress(int progress) {
    if (playerController != null) {
      playerController.setProgress(progress);
    }
  }

  /**
   * 是否处于播放
   */
  public boolean isPlaying() {
    // Returns false rather than throwing when no controller exists.
    return playerController != null ? playerController.isPlaying() : false;
  }

  /**
   * 播放.
   */
  public void play() {
    if (playerController != null) {
      playerController.play();
    }
  }


  /**
   * 设置播放控制
   *
   * @param isPause 是否为暂停
   */
  public void setPaused(boolean isPause) {
    // This and the following delegates use playerController without a null check and rely on
    // onCreate having created it.
    playerController.setPaused(isPause);
  }

  /**
   * 设置播放模式
   *
   * @param playModel 播放模式
   */
  public void setPlayMode(int playModel) {
    playerController.setPlayMode(playModel);
  }


  /**
   * 停止播放.
   */
  public void stop() {
    playerController.stop();
  }

  /**
   * 当前的播放进度
   *
   * @return 播放进度大小
   */
  public int getProgress() {
    return playerController.getProgress();
  }

  /**
   * 获取当前的播放模型
   *
   * @return 播放模型
   */
  public int getPlayMode() {
    return playerController.getPlayMode();
  }


  /**
   * 设置播放回调监听.
   *
   * @param playerListener 播放回调监听.
   */
  public void setPlayListener(PlayerControl.PlayerListener playerListener) {
    playerController.setPlayListener(playerListener);
  }

  /**
   * 设置当前课程ID
   *
   * @param courseId 当前课程ID
   */
  public void setCourseId(String courseId) {
    playerController.setCourseId(courseId);
  }

  /**
   * 获取当前进度条最大进度值
   *
   * @return 当前进度条最大进度值
   */
  public int getDuration() {
    return playerController.getDuration();
  }

  /**
   * 设置播放列表的播放路径
   *
   * @param playUrl 播放路径
   */
  private void setPlayUrl(String playUrl) {
    playerController.setPlayUrl(playUrl);
  }

  /**
   * 获取当前播放的索引
   *
   * @return 当前播放索引值
   */
  private int getCurrentIndex() {
    return playerController.getCurrentIndex();
  }

  /**
   * 获取当前播放的标题
   *
   * @return 当前播放的标题
   */
  private String getCurrentTitle() {
    return playerController.getCurrentTitle();
  }

  private void postUmsEvent(Context context, String eventId) {
    UmsAgentUtil.postEvent(context, eventId);
  }

  /**
   * 电话监听器
   */
  class PhoneCallListener extends PhoneStateListener {

    private PhoneCallListener() {
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
      switch (state) {
        case TelephonyManager.CALL_STATE_IDLE://电话结束
          stop();
          // The flag is set only when the floating window was showing as the call began, so the
          // window is brought back after the call only in that case, and the flag is cleared once
          // it has been restored.
          if (wasPlayingBeforeCall) {
            showFloatWindow();
            wasPlayingBeforeCall = false;
          }
          break;
        case TelephonyManager.CALL_STATE_RINGING://电话收来
        case TelephonyManager.CALL_STATE_OFFHOOK://接起电话
          if (isPlaying()) {
            play();
            if (FloatWindowManager.isWindowShowing()) {
              wasPlayingBeforeCall = true;
            }
            hideFloatWindow();
          }
          break;
        default:
          break;
      }
    }
  }

  /**
   * PlayService的绑定.
   */
  class PlayBinder extends Binder implements PlayerControl {

    private PlayBinder() {
    }

    /**
     * Each method forwards to the service method of the same name, which gives bound clients
     * access to setPlayUrl, getCurrentIndex and getCurrentTitle, all private on the service.
     */
    @Override
    public void stop() {
      PlayService.this.stop();
    }

    @Override
    public void setProgress(int progress) {
      PlayService.this.setProgress(progress);
    }

    @Override
    public void setPaused(boolean isPaused) {
      PlayService.this.setPaused(isPaused);
    }

    @Override
    public void play() {
      PlayService.this.play();
    }

    @Override
    public int getPlayMode() {
      return PlayService.this.getPlayMode();
    }

    @Override
    public void setPlayMode(int mode) {
      PlayService.this.setPlayMode(mode);
    }

    @Override
    public int getProgress() {
      return PlayService.this.getProgress();
    }

    @Override
    public void setCourseId(String courseId) {
      PlayService.this.setCourseId(courseId);
    }

    @Override
    public String getCurrentTitle() {
      return PlayService.this.getCurrentTitle();
    }

    @Override
    public int getDuration() {
      return PlayService.this.getDuration();
    }

    @Override
    public boolean isPlaying() {
      return PlayService.this.isPlaying();
    }

    @Override
    public void setPlayUrl(String playUrl) {
      PlayService.this.setPlayUrl(playUrl);
    }

    @Override
    public int getCurrentIndex() {
      return PlayService.this.getCurrentIndex();
    }

    @Override
    public void setPlayListener(PlayerControl.PlayerListener playerListener) {
      PlayService.this.setPlayListener(playerListener);
    }

  }
}
