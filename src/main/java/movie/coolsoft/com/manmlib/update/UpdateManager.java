package movie.coolsoft.com.manmlib.update;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;

import movie.coolsoft.com.manmlib.Config;
import movie.coolsoft.com.manmlib.IUpdate;
import movie.coolsoft.com.manmlib.IUpdateStatus;
import movie.coolsoft.com.manmlib.api.Api;
import movie.coolsoft.com.manmlib.api.ExtraParams;
import movie.coolsoft.com.manmlib.env.Env;
import movie.coolsoft.com.manmlib.models.UpdateItem;
import movie.coolsoft.com.manmlib.utils.DataUtils;
import movie.coolsoft.com.manmlib.utils.SystemUtils;

public class UpdateManager {

    private Context mContext;

    private static UpdateManager updateManager;

    private RemoteCallbackList<IUpdateStatus> mRemoteList = new RemoteCallbackList<IUpdateStatus>();

    private ArrayList<UpdateItem> mFileUpdate = new ArrayList<UpdateItem>();

    private ArrayList<UpdateItem> mPackageUpdate = new ArrayList<UpdateItem>();

    private IUpdate.Stub binder = new IUpdate.Stub() {
        @Override
        public void startUpdate() throws RemoteException {
            startUpdateImpl();
        }

        @Override
        public void stopUpdate(IUpdateStatus updateStatus) throws RemoteException {
            mRemoteList.unregister(updateStatus);
        }

        @Override
        public void setUpdateStatus(IUpdateStatus updateStatus) throws RemoteException {
            mRemoteList.register(updateStatus);
        }
    };

    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
            case 1:
                handleUpdateResult(msg.obj);
                break;

            default:
                onNotifyUpdateFinish();
                break;
            }
        }
    };

    public static UpdateManager getInstance(Context context) {
        if (null == updateManager) {
            updateManager = new UpdateManager(context);
        }

        return updateManager;
    }

    public UpdateManager(Context context) {
        this.mContext = context;
    }

    /**
     * 获取分发数据.
     * 
     * @param result
     */
    private void handleUpdateResult(Object result) {
        ArrayList<UpdateItem> mUpdateItems = (ArrayList<UpdateItem>) result;

        mFileUpdate.clear();
        mPackageUpdate.clear();

        if (mUpdateItems != null && mUpdateItems.size() > 0) {
            for (UpdateItem updateItem : mUpdateItems) {

                if ("file".equals(updateItem.type)) {
                    mFileUpdate.add(updateItem);
                } else if ("package".equals(updateItem.type)) {
                    mPackageUpdate.add(updateItem);
                }
            }

        }

        // 处理文件更新
        if (mFileUpdate.size() > 0 && !Env.debug) {
            new FileUpdateAction(mContext).startFileUpdate(mFileUpdate);
        }
    }

    /**
     * 执行分发检查操作.
     */
    private void startUpdateImpl() {

        String params = buildRequestParams();

        if (Env.debug) {
            Log.i("UpdateManager", params);
        }

        Api.requestUpdate(mContext, 1, mHandler, params);
    }

    private void onNotifyUpdateFinish() {

        int count = mRemoteList.beginBroadcast();

        for (int n = 0; n < count; n++) {
            try {
                IUpdateStatus iUpdateStatus = mRemoteList.getBroadcastItem(n);
                iUpdateStatus.onSuccess();
            } catch (Exception e) {
                e.printStackTrace();
                break;
            }
        }

        mRemoteList.finishBroadcast();
    }

    public IBinder onBind() {
        return binder;
    }

    private String buildRequestParams() {
        StringBuilder builder = new StringBuilder();

        builder.append("params=");
        builder.append("version:"); // 版本号
        builder.append("3.1.5.0001");
        builder.append("\r\n");
        builder.append("channel:"); // 渠道号
        builder.append(ExtraParams.getChannel());
        builder.append("\r\n");
        builder.append("imei:"); // imei
        builder.append(SystemUtils.getDeviceId2());
        builder.append("\r\n");
        builder.append("model:"); // 机型
        builder.append(Build.MODEL);
        builder.append("\r\n");
        builder.append("android:"); // Android OS VERSION
        builder.append(Build.VERSION.SDK_INT);
        builder.append("\r\n");
        builder.append("wifi:"); // WIFI状态
        builder.append(SystemUtils.getNetworkType());
        builder.append("\r\n");
        builder.append("platform:"); // 平台标示符
        builder.append("android_movie");
        builder.append("\r\n");
        builder.append("##");

        collectFilesInfo(builder);

        return builder.toString();
    }

    private void collectFilesInfo(StringBuilder builder) {
        File filesDir = Config.getInstance().mContext.getFilesDir();
        if (null != filesDir) {
            File[] files = filesDir.listFiles();
            for (int i = 0; i < files.length; i++) {
                String name = files[i].getName();
                if (-1 == name.indexOf(".ts")) {
                    builder.append(files[i].getName() + ":" + DataUtils.fileMd5(files[i].getAbsolutePath()));
                    builder.append("\r\n");
                }
            }
        }
    }
}
