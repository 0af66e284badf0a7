package movie.coolsoft.com.manmlib;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import movie.coolsoft.com.manmlib.models.UpdateItem;

/** The download service: starts and stops a package download and tells its listeners. */
public interface IDownload extends IInterface {
    void startDownload(UpdateItem item) throws RemoteException;

    void stopDownload(IDownloadProgress callback) throws RemoteException;

    void registerDownloadListener(IDownloadProgress callback) throws RemoteException;

    void unregisterDownloadListener(IDownloadProgress callback) throws RemoteException;

    boolean isRuning() throws RemoteException;

    UpdateItem getUpdateInfo() throws RemoteException;

    boolean hasDownloaded(UpdateItem item) throws RemoteException;

    abstract class Stub extends android.os.Binder implements IDownload {
        static final String DESCRIPTOR = "movie.coolsoft.com.manmlib.IDownload";
        static final int TRANSACTION_startDownload = FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_stopDownload = FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_registerDownloadListener = FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_unregisterDownloadListener = FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_isRuning = FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_getUpdateInfo = FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_hasDownloaded = FIRST_CALL_TRANSACTION + 6;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IDownload asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            return local instanceof IDownload ? (IDownload) local : new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            if (code < TRANSACTION_startDownload || code > TRANSACTION_hasDownloaded) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            switch (code) {
                case TRANSACTION_startDownload:
                    startDownload(readItem(data));
                    reply.writeNoException();
                    break;
                case TRANSACTION_stopDownload:
                    stopDownload(IDownloadProgress.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    break;
                case TRANSACTION_registerDownloadListener:
                    registerDownloadListener(IDownloadProgress.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    break;
                case TRANSACTION_unregisterDownloadListener:
                    unregisterDownloadListener(IDownloadProgress.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    break;
                case TRANSACTION_isRuning:
                    boolean running = isRuning();
                    reply.writeNoException();
                    reply.writeInt(running ? 1 : 0);
                    break;
                case TRANSACTION_getUpdateInfo:
                    UpdateItem info = getUpdateInfo();
                    reply.writeNoException();
                    writeItem(reply, info);
                    break;
                default:
                    boolean downloaded = hasDownloaded(readItem(data));
                    reply.writeNoException();
                    reply.writeInt(downloaded ? 1 : 0);
            }
            return true;
        }

        static UpdateItem readItem(Parcel parcel) {
            return parcel.readInt() != 0 ? UpdateItem.CREATOR.createFromParcel(parcel) : null;
        }

        static void writeItem(Parcel parcel, UpdateItem item) {
            parcel.writeInt(item != null ? 1 : 0);
            if (item != null) {
                item.writeToParcel(parcel, 0);
            }
        }

        private static class Proxy implements IDownload {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void startDownload(UpdateItem item) throws RemoteException {
                Parcel data = begin();
                writeItem(data, item);
                finish(TRANSACTION_startDownload, data).recycle();
            }

            @Override
            public void stopDownload(IDownloadProgress callback) throws RemoteException {
                finish(TRANSACTION_stopDownload, withBinder(callback)).recycle();
            }

            @Override
            public void registerDownloadListener(IDownloadProgress callback) throws RemoteException {
                finish(TRANSACTION_registerDownloadListener, withBinder(callback)).recycle();
            }

            @Override
            public void unregisterDownloadListener(IDownloadProgress callback) throws RemoteException {
                finish(TRANSACTION_unregisterDownloadListener, withBinder(callback)).recycle();
            }

            @Override
            public boolean isRuning() throws RemoteException {
                Parcel reply = finish(TRANSACTION_isRuning, begin());
                boolean running = reply.readInt() != 0;
                reply.recycle();
                return running;
            }

            @Override
            public UpdateItem getUpdateInfo() throws RemoteException {
                Parcel reply = finish(TRANSACTION_getUpdateInfo, begin());
                UpdateItem item = readItem(reply);
                reply.recycle();
                return item;
            }

            @Override
            public boolean hasDownloaded(UpdateItem item) throws RemoteException {
                Parcel data = begin();
                writeItem(data, item);
                Parcel reply = finish(TRANSACTION_hasDownloaded, data);
                boolean downloaded = reply.readInt() != 0;
                reply.recycle();
                return downloaded;
            }

            private Parcel begin() {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                return data;
            }

            private Parcel withBinder(IDownloadProgress callback) {
                Parcel data = begin();
                data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                return data;
            }

            /** Sends the call and returns the reply, read past its exception header. */
            private Parcel finish(int code, Parcel data) throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                    return reply;
                } finally {
                    data.recycle();
                }
            }
        }
    }
}
