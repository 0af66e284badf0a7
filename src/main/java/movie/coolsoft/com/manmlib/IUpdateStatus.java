/*
 * Declares the callback interface an update service uses to report progress, an error code,
 * success and a package that needs updating, with a hand-written Binder Stub and Proxy. The
 * service side holds an IUpdateStatus obtained through asInterface. When that object is a Proxy,
 * each method writes the DESCRIPTOR token and then its int or UpdateItem, and blocks in transact.
 * The client's Stub subclass then handles onTransact: it checks the token, unpacks the argument
 * and calls its own implementation. onPackageNeedUpdate is the in-out call. The item is sent, and
 * whatever the receiver leaves in it is written into the reply and read back into the caller's
 * object.
 */
package movie.coolsoft.com.manmlib;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import movie.coolsoft.com.manmlib.models.UpdateItem;

public interface IUpdateStatus  extends IInterface {
    /**
     * The progress value is passed through as a raw int; nothing here checks its range.
     */
    public void onProgress(int progress) throws android.os.RemoteException;
    public void onError(int errorCode) throws android.os.RemoteException;
    public void onSuccess() throws  android.os.RemoteException;
    /**
     * Treated as in-out by the Binder code: after the call, fields the receiver changed are copied
     * back into the caller's item.
     */
    public void onPackageNeedUpdate(final UpdateItem item) throws  android.os.RemoteException;
    public static abstract class Stub extends Binder implements IUpdateStatus
    {
        private static class Proxy implements IUpdateStatus
        {
            private IBinder remote;

            /*
                Proxy 以IBinder为参数进行初始化
             */
            Proxy(IBinder remote){
                this.remote = remote;
            }

            /*
                返回初始化时传入的远端IBinder
             */
            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onProgress(int progress) throws RemoteException {
                android.os.Parcel data = Parcel.obtain();
                android.os.Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The int follows the token directly, and Stub reads it with a single readInt,
                    // so both sides must keep this order.
                    data.writeInt(progress);
                    this.remote.transact(Stub.TRANSACTION_onProgress, data, reply, 0);
                    reply.readException();
                }finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onError(int errorCode) throws RemoteException {
                android.os.Parcel data = Parcel.obtain();
                android.os.Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Same layout as onProgress: token, then one int.
                    data.writeInt(errorCode);
                    this.remote.transact(Stub.TRANSACTION_onError, data, reply, 0);
                    reply.readException();
                }finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onSuccess() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(Stub.TRANSACTION_onSuccess, data, reply, 0);
                    reply.readException();
                }finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onPackageNeedUpdate(UpdateItem item) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // A leading 1 or 0 says whether an UpdateItem follows, which lets null cross
                    // the process boundary; Stub reads the same flag before calling CREATOR.
                    if ((item != null)) {
                        data.writeInt(1);
                        item.writeToParcel(data, 0);
                    }else{
                        data.writeInt(0);
                    }
                    this.remote.transact(Stub.TRANSACTION_onPackageNeedUpdate, data, reply, 0);
                    reply.readException();
                    // Runs only after readException, so a remote exception is thrown before the
                    // item is touched; a flag of 1 means the receiver sent the item back and its
                    // fields are copied into the caller's object.
                    if ((0 != reply.readInt())) {
                        item.readFromParcel(reply);
                    }
                }finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
        /**
         * attachInterface lets asInterface in the same process find this object and return it
         * directly instead of a Proxy.
         */
        public Stub(){
            //Binder和AIDL关联起来
            this.attachInterface(this,DESCRIPTOR);
        }
        //转成通用接口
        public static IUpdateStatus asInterface(IBinder obj) {
            // A null binder gives null, so a service that received no callback gets null rather
            // than a Proxy.
            if ((obj == null)) {
                return null;
            }
            //查询本地，如果是相同进程的话，获取到的就会是stub本身
            //否则返回代理对象
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof IUpdateStatus) {
                return (IUpdateStatus) iin;
            }
            // Other binders get a fresh Proxy on every call.
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Descriptor query from the framework, answered with this interface's name.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onProgress: {
                    // Throws SecurityException when the caller's token differs from DESCRIPTOR.
                    data.enforceInterface(DESCRIPTOR);
                    final int arg0;
                    arg0 = data.readInt();
                    this.onProgress(arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onError: {
                    data.enforceInterface(DESCRIPTOR);
                    final int arg0;
                    arg0 = data.readInt();
                    this.onError(arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onSuccess: {
                    data.enforceInterface(DESCRIPTOR);
                    this.onSuccess();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onPackageNeedUpdate: {
                    data.enforceInterface(DESCRIPTOR);
                    final UpdateItem arg0;
                    // A flag of 0 means the Proxy sent null, so the method is called with null
                    // instead of building an UpdateItem.
                    if ((0 != data.readInt())) {
                        arg0 = UpdateItem.CREATOR.createFromParcel(data);

                    } else {
                        arg0 = null;
                    }
                    this.onPackageNeedUpdate(arg0);
                    // The no-exception header must come before the item, because the Proxy calls
                    // readException before it reads the flag.
                    reply.writeNoException();
                    if ((arg0 != null)) {
                        reply.writeInt(1);
                        // PARCELABLE_WRITE_RETURN_VALUE marks this as a result write; for example,
                        // if onPackageNeedUpdate edits arg0, the reply holds 1 followed by the
                        // edited fields, which the Proxy copies back.
                        arg0.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }

            }
            // Unknown codes go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        static final java.lang.String DESCRIPTOR = "movie.coolsoft.com.manmlib.IUpdateStatus";
        /**
         * Four codes, FIRST_CALL_TRANSACTION through FIRST_CALL_TRANSACTION + 3, one per method;
         * reordering them breaks calls between builds that disagree.
         */
        static final int TRANSACTION_onProgress = FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_onError = FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_onSuccess = FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_onPackageNeedUpdate = FIRST_CALL_TRANSACTION + 3;
    }
}
