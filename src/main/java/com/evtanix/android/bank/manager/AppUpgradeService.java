/*
 * Downloads an APK from the URL passed in the start intent, shows its progress in a custom
 * notification and opens the package installer once the file is on disk. onStartCommand checks the
 * extras, builds a DownloadTask and the notification, and starts DownloadThread only while the
 * static threadFlag is clear. The thread either reuses a file already at the target path or hands
 * the task to DownloadManager with DownloadNotifyListener. The listener's callbacks update the
 * notification and send codes to mHandler, which installs or cancels, clears threadFlag and stops
 * the service. destDir, destFile, mNotification and preProgress are shared by the thread, the
 * callbacks and the handler.
 */
package com.evtanix.android.bank.manager;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.util.Logger;

import java.io.File;
import java.io.IOException;

import unnamed.ApkInstallHelper;
import unnamed.DownloadManager;
import unnamed.DownloadNotifier;
import unnamed.DownloadTask;
import unnamed.FileUtils;
import unnamed.PasswordEncryptor;

/**
 * 更新升级服务
 */
@SuppressLint("HandlerLeak")
public class AppUpgradeService extends Service {

	// 下载状态
	private final static int DOWNLOAD_SUCCESS = 0;
	/**
	 * These are the msg.what codes that mHandler switches on.
	 */
	private final static int DOWNLOAD_FAIL = -1;

	// 通知栏跳转Intent
	private NotificationManager mNotificationManager = null;
	/**
	 * One Notification object is kept; its contentView is changed and posted again on each update.
	 */
	private Notification mNotification = null;
	private PendingIntent mPendingIntent = null;
	// notify
	public final static int mNotificationId = 100;

	public final static int APP_VERSION_LATEST = 0;// 最新版本
	public final static int APP_VERSION_OLDER = 1;// 旧版本

	// 下载线程运行标志
	public static boolean threadFlag = false;
	private DownloadNotifyListener notifyDownloadListener;
	private DownloadTask siteInfoBean;
	/**
	 * destDir and destFile are set in DownloadThread, and install, chmodeFile and onNotifyfinish
	 * read them, so they need the thread to have run first.
	 */
	private File destDir = null;
	private File destFile = null;
	/** 上次更新到通知栏的进度 **/
	private int preProgress = -1;

	// 下载类型区分，主要是为了区别图标和标题
	/**
	 * 股票应用下载标识
	 */
	public static final String DOWNLOAD_TYPE_THS = "thsapk";
	/**
	 * 基金应用下载标识
	 */
	public static final String DOWNLOAD_TYPE_IJIJIN = "ifundapk";
	private String mDownloadType = DOWNLOAD_TYPE_IJIJIN;

	/**
	 * The Handler is bound to the thread that creates the service, so codes sent from the download
	 * thread are handled there; clearing threadFlag lets a later start download again.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWNLOAD_SUCCESS:// 下载完毕
				install(destFile);
				threadFlag = false;
				stopSelf();// 停止服务
				break;
			case DOWNLOAD_FAIL:
				mNotificationManager.cancel(mNotificationId);// 下载失败则删除通知
				threadFlag = false;
				stopSelf();// 停止服务
				break;
			default:
				break;
			}
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Each missing input stops the service and returns START_NOT_STICKY, so the system does
		// not restart it with no intent.
		if (intent == null) {
			Logger.e(AppUpgradeService.class.getName(), "download onStartCommand -> intent is null");
			stopSelf();// 停止服务
			return START_NOT_STICKY;
		}
		Bundle b = intent.getExtras();
		if (b == null) {
			Logger.e(AppUpgradeService.class.getName(), "download onStartCommand -> bundle is null");
			stopSelf();// 停止服务
			return START_NOT_STICKY;

		}
		String loadUrl = b.getString("download");
		if (loadUrl == null) {
			Logger.e(AppUpgradeService.class.getName(), "download onStartCommand -> loadUrl");
			stopSelf();// 停止服务
			return START_NOT_STICKY;
		}
		Log.d("AppUpgradeService", "download " + loadUrl);
		// This is read before the threadFlag check, so a start during a running download still
		// overwrites mDownloadType, though no new notification is built.
		mDownloadType = b.getString("downloadtype");
		if (mDownloadType == null)
			mDownloadType = DOWNLOAD_TYPE_IJIJIN;
		// threadFlag is static, so a second start while a download runs is ignored.
		if (!threadFlag) {
			Logger.e(AppUpgradeService.class.getName(), "loadUrl = " + loadUrl);
			siteInfoBean = buildEQSiteInfoBean(loadUrl);

			mNotificationManager = (NotificationManager) getSystemService(android.content.Context.NOTIFICATION_SERVICE);
			mNotification = new Notification();
			// 设置RemoteViews对象
			mNotification.contentView = new RemoteViews(getApplication().getPackageName(),
					R.layout.ifund_app_upgrade_notification);
			Intent it = new Intent();
			it.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			it.setAction(Intent.ACTION_MAIN);
			it.addCategory(Intent.CATEGORY_LAUNCHER);
			it.setPackage(getPackageName());
			// The request code is the app_name resource id, and FLAG_UPDATE_CURRENT makes a repeat
			// call reuse and update the same PendingIntent.
			mPendingIntent = PendingIntent.getActivity(this, R.string.app_name, it,
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			if (DOWNLOAD_TYPE_THS.equals(mDownloadType)) {
				mNotification.contentView.setImageViewResource(R.id.app_upgrade_logo, R.drawable.ifund_ths_logo);
				mNotification.contentView.setTextViewText(R.id.app_upgrade_apktitle, "示例手机炒股");
			}
			mNotification.icon = R.drawable.ifund_laucher_icon;
			mNotification.tickerText = "开始下载";
			mNotification.contentIntent = mPendingIntent;

			// The maximum is 100 to match the whole-number percent computed in onNotifyProgress.
			mNotification.contentView.setProgressBar(R.id.app_upgrade_progressbar, 100, 0, false);
			mNotification.contentView.setTextViewText(R.id.app_upgrade_progresstext, "0%");

			mNotificationManager.cancel(mNotificationId);
			mNotificationManager.notify(mNotificationId, mNotification);
			// The flag is set before the thread starts, so any start after this point sees it.
			threadFlag = true;
			new DownloadThread().start();// 线程下载
			
			return super.onStartCommand(intent, flags, startId);
		}
		return START_NOT_STICKY;
	}
	/**
	 * 下载线程
	 * 
	 */
	class DownloadThread extends Thread {

		@Override
		public void run() {
			if (destDir == null) {
				destDir = new File(siteInfoBean.getSaveDir());
			}
			// If the directory neither exists nor can be created, the thread returns without
			// changing threadFlag or the notification.
			if (destDir.exists() || destDir.mkdirs()) {
				destFile = new File(destDir.getPath() + "/" + siteInfoBean.getFileName());
				// The file name comes from the URL, so the same URL finds the earlier file and
				// installs it with no download.
				if (destFile.exists() && destFile.isFile()) {
					install(destFile);
					threadFlag = false;
					mNotificationManager.cancel(mNotificationId);
					stopSelf();
				} else {
					try {
						downloadFiles(siteInfoBean);
					} catch (Exception e) {
						// Exceptions from the download go through mHandler, so the notification is
						// removed and the service stopped on the handler's thread.
						Message msg = mHandler.obtainMessage();
						msg.what = DOWNLOAD_FAIL;
						mHandler.sendMessage(msg);
						e.printStackTrace();
					}
				}
			}

		}
	}

	/**
	 * 检查Apk文件是否正常
	 */
	public boolean checkApkFile(String filePath) {
		// The result is true only when the package manager can parse the archive, and any
		// exception gives false.
		boolean result = false;
		try {
			PackageInfo info = this.getPackageManager().getPackageArchiveInfo(filePath,
					PackageManager.GET_ACTIVITIES);
			if (info != null) {
				result = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public void install(File file) {
		// On internal storage, the file must be made readable before the installer activity opens
		// it.
		chmodeFile();
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ApkInstallHelper.setIntentDataAndType(this, intent, "application/vnd.android.package-archive", file, true);
		startActivity(intent);
	}

	private void chmodeFile() {
		// 外部存储不可用时修改文件权限
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			// 加上可执行权限
			try {
				// This runs only when external storage is not mounted; it makes the directory
				// world-searchable (755) and the file world-readable (644).
				Runtime.getRuntime().exec(new String[] { "chmod", "755", destDir.getPath() });
				Runtime.getRuntime().exec(new String[] { "chmod", "644", destFile.getPath() });
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	// ---------------------------------------Download
	// begin------------------------------------------
	/**
	 * 核心下载调用, 通过下载管理器下载文件, 进度回调给通知监听
	 */
	protected void downloadFiles(DownloadTask siteInfoBean) {
		// One listener is made lazily and reused for later downloads on this instance.
		if (notifyDownloadListener == null) {
			notifyDownloadListener = new DownloadNotifyListener();
		}
		DownloadManager dm = DownloadManager.getInstance();
		dm.download(siteInfoBean, notifyDownloadListener);
	}

	private DownloadTask buildEQSiteInfoBean(String url) {
		String saveDir = FileUtils.getDownloadDir(this);
		String fileName = analysisURL(url);
		DownloadTask apkSiteInfoBean = new DownloadTask();
		apkSiteInfoBean.setSaveDir(saveDir);
		apkSiteInfoBean.setUrl(url);
		apkSiteInfoBean.setFileName(fileName);
		return apkSiteInfoBean;
	}

	private String analysisURL(String url) {
		String fileName = null;
		// For "a/b/app.apk" the text after the last slash is "app.apk" and is kept; "a/get?id=7"
		// has no ".apk", so the name becomes PasswordEncryptor.encrypt(url) + ".apk".
		int start = url.lastIndexOf("/");
		if (start != -1) {
			fileName = url.substring(start + 1);
		}
		// The test is contains, not endsWith, so "x.apk?v=3" is kept as the file name, query
		// included.
		if (fileName == null || !fileName.contains(".apk")) {
			return PasswordEncryptor.encrypt(url) + ".apk";
		}
		return fileName;
	}

	/**
	 * 下载回调的处理; 下载完成后更新Service的notification, 并通过消息通知安装下载完成的文件
	 */
	private class DownloadNotifyListener implements DownloadNotifier.DownloadListener {
		@Override
		public void onNotifyfinish(String url, String localPath) {
			mNotification.contentView.setViewVisibility(R.id.app_upgrade_progressblock, View.GONE);
			mNotification.tickerText = "下载完成";
			mNotification.defaults = Notification.DEFAULT_SOUND;
			mNotification.contentIntent = mPendingIntent;
			mNotification.contentView.setTextViewText(R.id.app_upgrade_progresstext, "下载完成。");
			mNotificationManager.notify(mNotificationId, mNotification);
			// The success code is sent only if the file is present; otherwise nothing here stops
			// the service.
			if (destFile.exists() && destFile.isFile()) {
				Message msg = mHandler.obtainMessage();
				msg.what = DOWNLOAD_SUCCESS;
				mHandler.sendMessage(msg);
			}
			// The completion notification is removed right after it is posted.
			mNotificationManager.cancel(mNotificationId);
		}

		/**
		 * Errors leave the notification, threadFlag and the service as they are.
		 */
		@Override
		public void onNotifyDownLoadError(String url) {
		}

		@Override
		public void onNotifyProgress(String url, boolean isPause, long downLoadPos, long fileSize) {
			// For 3,200,000 of 10,000,000 bytes this gives 32; with fileSize 0 the double division
			// gives Infinity (cast to Integer.MAX_VALUE) or NaN for 0/0 (cast to 0).
			int progress = (int) ((double) downLoadPos / fileSize * 100 * 1.0);
			// Updates happen only in steps of at least 5 points; preProgress starts at -1, so the
			// first update comes at 4% or more.
			if (progress >= preProgress + 5) {
				mNotification.contentView.setProgressBar(R.id.app_upgrade_progressbar, 100, progress, false);
				mNotification.contentView.setTextViewText(R.id.app_upgrade_progresstext, progress + "%");
				mNotificationManager.notify(mNotificationId, mNotification);
				preProgress = progress;
			}
		}

		@Override
		public void onNotifyStoped() {
			Message msg = mHandler.obtainMessage();
			msg.what = DOWNLOAD_FAIL;
			// handleMessage is called directly, so the failure handling runs at once on the
			// callback's thread instead of being queued.
			mHandler.handleMessage(msg);
		}
	}
}
