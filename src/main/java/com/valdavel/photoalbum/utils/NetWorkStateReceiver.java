/*
 * Reacts to connectivity broadcasts by pausing or resuming the album's upload and download
 * transfers, whose task maps and numeric states live in AlbumState. Losing the network pauses
 * running transfers, Wi-Fi restarts paused ones through BackupManager, and a mobile connection
 * asks the user whether to keep transferring over mobile data unless the backup_without_wifi
 * setting is on. pauseTransfers stamps each queued MediaBean with a state value and a cancel flag,
 * and each pause or restart is also announced on Rx2Bus. Both dialog helpers share the static
 * alertDialog so that a prompt still on screen is not stacked.
 */
package com.valdavel.photoalbum.utils;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.valdavel.basiclibrary.app.AppActivityTracker;
import com.valdavel.basiclibrary.base.BaseApplication;
import com.valdavel.basiclibrary.config.ConfigCenter;
import com.valdavel.basiclibrary.dbBeans.ConfigBean;
import com.valdavel.basiclibrary.dbBeans.MediaBean;
import com.valdavel.basiclibrary.utils.AmountFormatter2;
import com.valdavel.basiclibrary.utils.rx.Rx2Bus;
import com.valdavel.photoalbum.BackupManager;
import com.valdavel.photoalbum.dialog.CommonAlertDialog;
import com.valdavel.photoalbum.event.DownloadPauseEvent;
import com.valdavel.photoalbum.event.UploadPauseEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 网络监听类
 */
public class NetWorkStateReceiver extends BroadcastReceiver{
    /**
     * Last prompt built by either showMobileNetworkDialog overload; it is checked before building
     * another so a prompt that is still showing is not duplicated.
     */
    public static CommonAlertDialog alertDialog;
    public void onReceive(Context context, Intent intent) {
        // An empty network type is taken as no connection; otherwise the exact string WIFI selects
        // the Wi-Fi branch and anything else is treated as mobile.
        String netWorkState = AmountFormatter2.getNetworkType();
        if(TextUtils.isEmpty(netWorkState)){//没有网络
            // State 1 is the running state checked throughout; the toast needs an activity
            // context, so with no tracked activity nothing is paused here either.
            if(AppActivityTracker.getTopActivity()!=null&&(AlbumState.uploadState == 1||AlbumState.downloadState == 1)){//上传或者下载中才弹出提示
               Toast.makeText(AppActivityTracker.getTopActivity(),"网络已断开，请检查",Toast.LENGTH_SHORT).show();
                if(AlbumState.uploadTasks.size()>0){
                    AlbumState.uploadState=3;
                    // Marks every upload bean with 68 and its cancel flag while leaving download
                    // beans alone, since a zero download value is skipped.
                    pauseTransfers(0,68);
                    Rx2Bus.getInstance().post(new UploadPauseEvent(true,true));
                }
                if(AlbumState.downloadTasks.size()>0){
                    AlbumState.downloadState=3;
                    pauseTransfers(119,0);
                    Rx2Bus.getInstance().post(new DownloadPauseEvent(true,true));
                }
            }
        } else if ("WIFI".equals(AmountFormatter2.getNetworkType())) {//wifi情况
            //如果有上传任务
            if(AlbumState.uploadTasks.size()>0&&AlbumState.uploadState==3){
                // Only paused uploads (state 3) with queued tasks are restarted; the beans are
                // re-stamped with 68, the pause event is posted with false as first argument, and
                // then the same MediaBean instances are handed back to BackupManager.
                pauseTransfers(0,68);
                Rx2Bus.getInstance().post(new UploadPauseEvent(false,true));
                List<MediaBean> uploadingMedias=new ArrayList<>();
                for (String key:AlbumState.uploadTasks.keySet()){
                    MediaBean bean=AlbumState.uploadTasks.get(key);
                    uploadingMedias.add(bean);
                }
                BackupManager.startBackup(context, uploadingMedias.toArray(new MediaBean[uploadingMedias.size()]));
            }
            // Same restart for paused downloads, but the beans are first ordered by time so the
            // newest start first.
            if(AlbumState.downloadTasks.size()>0&&AlbumState.downloadState==3){
                pauseTransfers(119,0);
                Rx2Bus.getInstance().post(new DownloadPauseEvent(false,true));
                List<MediaBean> downloadingMedias=new ArrayList<>();
                for (String key:AlbumState.downloadTasks.keySet()){
                    MediaBean bean=AlbumState.downloadTasks.get(key);
                    downloadingMedias.add(bean);
                }
                // Sorts descending by getTime: for times 5 and 9, compare(5, 9) returns 1, so 9
                // comes before 5; equal times keep their relative order because Collections.sort
                // is stable.
                Collections.sort(downloadingMedias, new Comparator() {
                    @Override
                    public int compare(Object o1, Object o2) {
                        return compareByTime((MediaBean) o1, (MediaBean) o2);
                    }

                    public int compareByTime(MediaBean b1, MediaBean b2) {
                        if (b1.getTime() < b2.getTime()) {
                            return 1;
                        } else if (b1.getTime() == b2.getTime()) {
                            return 0;
                        } else {
                            return -1;
                        }
                    }
                });
                // Unlike the upload restart, this overload is called without the context.
                BackupManager.startBackup(downloadingMedias.toArray(new MediaBean[downloadingMedias.size()]));
            }
        } else {//移动网络
            // With mobile backup already allowed, transfers continue and no prompt appears.
            if(!ConfigCenter.getInstance().getConfig("backup_without_wifi").getBoolean()){
                showMobileNetworkDialog();
            }
        }
    }

    /**
     * Prompts only while a transfer with queued tasks is in state 1, the network is mobile, no
     * prompt is showing, mobile backup is off and a foreground activity is tracked; if any check
     * fails it returns without showing anything.
     */
    public static void showMobileNetworkDialog() {
        if((AlbumState.downloadTasks.size()>0&&AlbumState.downloadState==1)||(AlbumState.uploadTasks.size()>0&&AlbumState.uploadState==1)){//下载或者上传处于开始状态
            //再判断当前网络
            if(!TextUtils.isEmpty(AmountFormatter2.getNetworkType()) && !"WIFI".equals(AmountFormatter2.getNetworkType())){
                // Same as alertDialog == null || !alertDialog.isShowing(): a hidden or never-built
                // prompt may be replaced.
                if((alertDialog!=null&&!alertDialog.isShowing())||alertDialog==null) {
                    //是否已经开启了移动网络备份配置

                    if(!ConfigCenter.getInstance().getConfig("backup_without_wifi").getBoolean()){
                        if(AppActivityTracker.getTopActivity()!=null) {
                            AppCompatActivity topActivity = AppActivityTracker.getTopActivity();


                            // Choosing 开启 only saves the setting and leaves transfers running;
                            // choosing 关闭 pauses both sides with the same bean values as the
                            // no-network path.
                            alertDialog = new CommonAlertDialog.Builder(topActivity)
                                    .setTitle("开启移动网络备份/下载")
                                    .setDesc("wifi未连接，是否使用移动网络备份/下载？（可在设置页面选择关闭）")
                                    .setNegative("开启", new CommonAlertDialog.OnDialogClickListener() {
                                        @Override
                                        public void onClick3(View view) {
                                            //开启移动网络备份
                                            ConfigCenter.getInstance().saveConfig(new ConfigBean("backup_without_wifi", true));
                                        }
                                    }).setTips("关闭", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            AlbumState.downloadState=3;
                                            AlbumState.uploadState=3;
                                            pauseTransfers(119,68);
                                            Rx2Bus.getInstance().post(new DownloadPauseEvent(true,true));
                                            Rx2Bus.getInstance().post(new UploadPauseEvent(true,true));
                                        }
                                    }).build();
                            // The dialog is built first but shown only if the tracked activity is
                            // not finishing and is also the class reported at the top of the
                            // running task, so a stale tracked activity gets no window.
                            if (topActivity != null && !topActivity.isFinishing() && isTopActivity(BaseApplication.getAppContext(), topActivity.getClass().getCanonicalName())) {
                                alertDialog.show();
                            }
                        }
                    }



                }
            }
        }
    }

    /**
     * 判断指定的Activity是否处于前台栈顶
     */
    private static boolean isTopActivity(Context context, String className) {
        // Returns false for a null context, an empty name or an empty task list; otherwise
        // compares the name with the top activity of the first task returned, and since Android
        // 5.0 getRunningTasks reports only the caller's own tasks.
        boolean isTopActivity = false;
        if (context != null && !TextUtils.isEmpty(className)) {
            ActivityManager activityManager = (ActivityManager)context.getSystemService("activity");
            List runningTaskInfo = activityManager.getRunningTasks(1);
            if (runningTaskInfo != null && runningTaskInfo.size() > 0) {
                isTopActivity = className.equals(((ActivityManager.RunningTaskInfo)runningTaskInfo.get(0)).topActivity.getClassName());
            }
        }

        return isTopActivity;
    }


    /**
     * A zero argument leaves that side untouched: pauseTransfers(119, 0) changes only download
     * beans and pauseTransfers(0, 68) only upload beans. Each bean gets the given state and its
     * cancel flag set; the maps themselves are not emptied.
     */
    public static void pauseTransfers(int downloadState,int uploadState){
        if(uploadState!=0){
            for (String key : AlbumState.uploadTasks.keySet()) {
                MediaBean mediaBean = AlbumState.uploadTasks.get(key);
                mediaBean.setState(uploadState);
                mediaBean.setCancelUpload(true);
            }
        }
        if(downloadState!=0){
            for (String key:AlbumState.downloadTasks.keySet()){
                MediaBean bean=AlbumState.downloadTasks.get(key);
                bean.setState(downloadState);
                bean.setCancelDownload(true);
            }
        }
    }



    /**
     * Variant for callers that need the user's answer: it skips the running-transfer check, and
     * choosing 关闭 sets both states to 3 and posts the pause events with false as second argument
     * without touching the beans. The callback gets false for 关闭 and true for 开启, may be null, and
     * is not invoked when no dialog is shown.
     */
    public static void showMobileNetworkDialog(final DialogCallback callback){

        //再判断当前网络
        if(!TextUtils.isEmpty(AmountFormatter2.getNetworkType()) && !"WIFI".equals(AmountFormatter2.getNetworkType())){

            if((alertDialog!=null&&!alertDialog.isShowing())||alertDialog==null) {
                //是否已经开启了移动网络备份配置

                if(!ConfigCenter.getInstance().getConfig("backup_without_wifi").getBoolean()){
                    if(AppActivityTracker.getTopActivity()!=null) {
                        final AppCompatActivity topActivity = AppActivityTracker.getTopActivity();


                        alertDialog = new CommonAlertDialog.Builder(topActivity)
                                .setTitle("开启移动网络备份/下载")
                                .setDesc("wifi未连接，是否使用移动网络备份/下载？（可在设置页面选择关闭）")
                                .setTips("关闭", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        AlbumState.downloadState=3;
                                        AlbumState.uploadState=3;
                                        Rx2Bus.getInstance().post(new DownloadPauseEvent(true,false));
                                        Rx2Bus.getInstance().post(new UploadPauseEvent(true,false));
                                        if(callback!=null) {
                                            callback.onResult(false);
                                        }
                                    }
                                }).setNegative("开启", new CommonAlertDialog.OnDialogClickListener() {
                                    @Override
                                    public void onClick3(View view) {
                                        //开启移动网络备份
                                        ConfigCenter.getInstance().saveConfig(new ConfigBean("backup_without_wifi", true));
                                        if(callback!=null) {
                                            callback.onResult(true);
                                        }
                                    }
                                }).build();
                        if (topActivity != null && !topActivity.isFinishing()&&isTopActivity(BaseApplication.getAppContext(),topActivity.getClass().getCanonicalName())) {
                            alertDialog.show();
                        }
                    }
                }



            }
        }
    }

    /**
     * Receives the choice from the callback overload; open is true when the user enabled mobile
     * backup.
     */
    public interface DialogCallback{
        void onResult(boolean open);
    }
}
