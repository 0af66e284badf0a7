/*
 * Starts audio downloads through the DataPreloader singleton and can broadcast their progress.
 * Each start command either drops the listener, registers a listener for a URL, or finds or builds
 * a player record for the URL, queues a download task for it and then registers the listener. The
 * listener only sends a broadcast on progress updates, and it is removed again when the service is
 * destroyed.
 */
package com.evtanix.android.bank.player.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.evtanix.android.fundtrade.obj.PlayerInfo;

import java.util.List;

import unnamed.DataPreloader;
import unnamed.DownloadTask;

/**
 * 下载服务
 */

public class DownloadService extends Service {

  /**
   * Set only by the download branch of onStartCommand; until then registerDownloadListener does
   * nothing.
   */
  private DataPreloader downloadManager;
  /**
   * URL of the latest download request; unregisterDownloadListener uses this one, not a URL passed
   * to the register branch.
   */
  private String url;

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    if (intent != null) {
      // from_flag defaults to 1, and registerDownloadListener returns at once for any value other
      // than 0.
      int startFlag = intent.getIntExtra("from_flag", 1);
      boolean isUnregister = intent.getBooleanExtra("unregister_download_listener", false);
      if (isUnregister) {
        unregisterDownloadListener();
      } else {
        boolean isToRegister = intent.getBooleanExtra("is_to_register", false);
        if (isToRegister) {
          String url = intent.getStringExtra("url");
          registerDownloadListener(url, startFlag);
        } else {
          url = intent.getStringExtra("url");
          String title = intent.getStringExtra("title");
          String message = intent.getStringExtra("message");
          String audioTime = intent.getStringExtra(" player_voice_audio_time");
          // Reusing a record with the same path keeps a repeated request from adding a second
          // entry to the preloader's list.
          PlayerInfo playerInfo = findPlayerInfo(url);
          if (playerInfo == null) {
            playerInfo = new PlayerInfo(url);
            playerInfo.setPlayerName(title);
            playerInfo.setStatus(3);
            playerInfo.setMessageId(message);
            playerInfo.setAudio_time(audioTime);
            playerInfo.setPlayerIcon(intent.getStringExtra("voice_icon"));
            playerInfo.setPlayerType(intent.getStringExtra("voice_category"));
            DataPreloader.getInstance().addPlayerInfo(playerInfo);
          }
          downloadManager = DataPreloader.getInstance();
          downloadManager.addTask(new DownloadTask(DownloadService.this, playerInfo));
          registerDownloadListener(url, startFlag);
          return super.onStartCommand(intent, flags, startId);
        }
      }
    }
    return 1;
  }

  /**
   * 注册下载监听器
   */
  private void registerDownloadListener(String url, int startFlag) {
    if (startFlag != 0) {
      return;
    }
    if (downloadManager != null) {
      downloadManager.registerListener(url, new DownloadTask.DownloadListener() {

        @Override
        public void onProgressUpdate(final int curProgress) {
          // The broadcast carries no progress value; it only signals that a download advanced.
          sendBroadcast(new Intent("com.evtanix.android.bank.player.action.DOWNLOAD_UPDATE_ACTION"));
        }

        @Override
        public void onStart() {

        }

        @Override
        public void onCacheProgress(long cachedSize, long total) {

        }

        @Override
        public void onFinish() {

        }
      });
    }
  }

  /**
   * 通过url获取下载的播放信息
   */
  private PlayerInfo findPlayerInfo(String url) {
    // An empty or null URL returns null without scanning; otherwise the first record whose path
    // equals the URL is returned.
    if (!TextUtils.isEmpty(url)) {
      List<PlayerInfo> lists = DataPreloader.getInstance().getPlayerInfoList();
      PlayerInfo playerInfo;
      for (int i = 0; i < lists.size(); i++) {
        playerInfo = lists.get(i);
        if (url.equals(playerInfo.getPath())) {
          return playerInfo;
        }
      }
      return null;
    }
    return null;
  }

  /**
   * 解除下载监听器
   */
  private void unregisterDownloadListener() {
    if (downloadManager != null && !TextUtils.isEmpty(url)) {
      downloadManager.unregisterListener(url);
    }
  }


  @Override
  public void onDestroy() {
    super.onDestroy();
    unregisterDownloadListener();
  }

}
