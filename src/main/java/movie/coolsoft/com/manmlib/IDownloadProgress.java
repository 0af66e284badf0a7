package movie.coolsoft.com.manmlib;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** What a download tells its listeners: progress in percent, completion, or an error. */
public interface IDownloadProgress extends IInterface {
    void onProgress(int progress) throws RemoteException;

    void onCompleted() throws RemoteException;

    void onError(int errorCode) throws RemoteException;

    abstract class Stub extends android.os.Binder implements IDownloadProgress {
        static final String DESCRIPTOR = "movie.coolsoft.com.manmlib.IDownloadProgress";
        static final int TRANSACTION_onProgress = FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_onCompleted = FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_onError = FIRST_CALL_TRANSACTION + 2;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IDownloadProgress asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            return local instanceof IDownloadProgress ? (IDownloadProgress) local : new Proxy(obj);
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
            if (code < TRANSACTION_onProgress || code > TRANSACTION_onError) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            if (code == TRANSACTION_onProgress) {
                onProgress(data.readInt());
            } else if (code == TRANSACTION_onCompleted) {
                onCompleted();
            } else {
                onError(data.readInt());
            }
            reply.writeNoException();
            return true;
        }

        private static class Proxy implements IDownloadProgress {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onProgress(int progress) throws RemoteException {
                call(TRANSACTION_onProgress, progress);
            }

            @Override
            public void onCompleted() throws RemoteException {
                call(TRANSACTION_onCompleted, null);
            }

            @Override
            public void onError(int errorCode) throws RemoteException {
                call(TRANSACTION_onError, errorCode);
            }

            private void call(int code, Integer arg) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (arg != null) {
                        data.writeInt(arg);
                    }
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
