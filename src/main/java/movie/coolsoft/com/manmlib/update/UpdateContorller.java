package movie.coolsoft.com.manmlib.update;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;

import movie.coolsoft.com.manmlib.IDownload;
import movie.coolsoft.com.manmlib.IUpdate;
import movie.coolsoft.com.manmlib.IUpdateStatus;
import movie.coolsoft.com.manmlib.models.UpdateItem;
import movie.coolsoft.com.manmlib.service.MainService;
import movie.coolsoft.com.manmlib.utils.CacheUtils;

public class UpdateContorller {

    private IUpdate iUpdate = null;
    private IDownload iDownload = null;
    private Context mContext;
    private boolean updateRunning = false;
    private OnUpdateListener listener = null;
    private IUpdateStatus.Stub iUpdateStatus;
    private boolean force;

    private ServiceConnection connection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            iUpdate = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder iBinder) {
            iUpdate = IUpdate.Stub.asInterface(iBinder);

            checkUpdateImpl();
        }

    };

    private ServiceConnection downloadConnection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            iDownload = null;

        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            iDownload = IDownload.Stub.asInterface(binder);

            checkDownloadImpl();
        }

    };

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            try {
                iUpdate.stopUpdate(iUpdateStatus);
                iUpdateStatus = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (iUpdate != null) {
                mContext.unbindService(connection);
                iUpdate = null;
            }
        };
    };

    public UpdateContorller(Context context) {
        this.mContext = context;
    }

    /*****
     * 绑定Service.
     */
    private void bindUpdateService() {
        if (iUpdate == null) {
            Intent intent = new Intent(this.mContext, MainService.class);
            intent.setAction("_main_service_update_");
            mContext.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        } else {
            checkUpdateImpl();
        }
    }

    /*****
     * 开始更新检查.
     */
    private void checkUpdateImpl() {
        if (updateRunning) {
            return;
        }

        updateRunning = true;

        try {
            if (null == iUpdateStatus) {
                iUpdateStatus = new IUpdateStatus.Stub() {

                    @Override
                    public void onSuccess() throws RemoteException {

                        if (listener != null) {
                        }
                        updateRunning = false;
                        mHandler.sendEmptyMessageDelayed(1, 1000);
                    }

                    @Override
                    public void onProgress(int progress) throws RemoteException {

                    }

                    @Override
                    public void onPackageNeedUpdate(UpdateItem item) throws RemoteException {

                        if (listener != null) {
                        }

                        startPackageUpdate(item);
                        updateRunning = false;
                        mHandler.sendEmptyMessageDelayed(1, 1000);
                    }

                    @Override
                    public void onError(int error) throws RemoteException {
                        if (listener != null) {
                        }

                        updateRunning = false;
                        mHandler.sendEmptyMessageDelayed(1, 1000);
                    }

                };

                iUpdate.setUpdateStatus(iUpdateStatus);
            }
            iUpdate.startUpdate();
        } catch (RemoteException e) {
            e.printStackTrace();
            updateRunning = false;
        }
    }

    private void checkDownloadImpl() {
        try {
            if (iDownload.isRuning()) {
                iDownload.getUpdateInfo();

                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                    }

                });

            } else {
                if (force) {
                    bindUpdateService();
                    return;
                }

                if (CacheUtils.isCacheExpired()) {
                    CacheUtils.refreshCachePeriod();
                    bindUpdateService();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void checkUpdate() {
        bindUpdateService();
    }

    private void startPackageUpdate(UpdateItem mPackageUpdate) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
            }

        });
    }

    public interface OnUpdateListener {
    }
}
