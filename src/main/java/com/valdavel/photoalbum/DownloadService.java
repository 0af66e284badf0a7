/*
 * Android bound service for media downloads. onBind returns a binder whose getService gives a
 * client this service object, and the client then calls getDownloadList, startDownload and
 * cancelDownload on it directly. startDownload only writes a log line.
 */
package com.valdavel.photoalbum;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.valdavel.basiclibrary.dbBeans.MediaBean;
import com.valdavel.basiclibrary.utils.LogUtils;

import java.util.List;

public class DownloadService extends Service {

    /**
     * 获取下载列表
     */
    public List<MediaBean> getDownloadList(){

        return null;
    }

    /**
     * 开始下载
     */
    public void startDownload(MediaBean mediaBean){
        LogUtils.log("DownloadService","开启下载了");
    }


    /**
     * 停止下载
     */
    public void cancelDownload(MediaBean mediaBean){

    }


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Each bind builds a new binder, and every one of them points back at this same service
        // instance.
        return new DownloadBinder();
    }

    public class DownloadBinder extends Binder {
        public DownloadService getService() {
            return DownloadService.this;
        }
    }

}
