/*
 * Declares three update commands as a Binder interface, together with the hand-written Stub and
 * Proxy pair that carries them between processes. A client calls asInterface on an IBinder. In the
 * same process it gets back the Stub itself; otherwise it gets a Proxy. Each Proxy method writes
 * the DESCRIPTOR token, plus any IUpdateStatus callback as a binder, calls transact with a fixed
 * code and rethrows any exception reported in the reply. On the service side, onTransact checks
 * the token, rebuilds the callback with IUpdateStatus.Stub.asInterface, calls the matching
 * abstract method and writes a no-exception reply.
 */
package movie.coolsoft.com.manmlib;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IUpdate extends IInterface {
    public void startUpdate ()
            throws android.os.RemoteException;
    /**
     * The callback travels as a binder, so a service in another process receives a Proxy to it
     * rather than the caller's object.
     */
    public void setUpdateStatus (IUpdateStatus sw)
            throws android.os.RemoteException;
    public void stopUpdate(IUpdateStatus sw)
            throws android.os.RemoteException;

    public static abstract class Stub extends android.os.Binder implements IUpdate
    {
        private static class Proxy implements IUpdate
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
            public void startUpdate() throws RemoteException {
                android.os.Parcel data = Parcel.obtain();
                android.os.Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 makes this a blocking two-way call, so the caller waits until the
                    // service's onTransact has returned.
                    this.remote.transact(Stub.TRANSACTION_startUpdate, data, reply, 0);
                    // Rethrows an exception the service wrote into the reply; after
                    // writeNoException on the other side it just consumes the header.
                    reply.readException();
                }finally {
                    // Both parcels come from a shared pool, so they are handed back in finally
                    // even when transact throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setUpdateStatus(IUpdateStatus sw) throws RemoteException {
                android.os.Parcel data = Parcel.obtain();
                android.os.Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // A null callback is written as a null binder, which Stub.asInterface on the
                    // receiving side turns back into null.
                    data.writeStrongBinder((sw != null ? sw.asBinder() : null));
                    this.remote.transact(Stub.TRANSACTION_setUpdateStatus, data, reply, 0);
                    reply.readException();
                }finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void stopUpdate(IUpdateStatus sw) throws RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder((sw != null ? sw.asBinder() : null));
                    this.remote.transact(Stub.TRANSACTION_stopUpdate, data, reply, 0);
                    reply.readException();
                }finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
        /**
         * attachInterface registers this object under DESCRIPTOR, so queryLocalInterface in the
         * same process finds it and asInterface can return it without a Proxy.
         */
        public Stub(){
            //Binder和AIDL关联起来
            this.attachInterface(this,DESCRIPTOR);
        }
        //转成通用接口
        public static IUpdate asInterface(IBinder obj) {
            // A null binder yields null instead of a Proxy, so callers must check the result.
            if ((obj == null)) {
                return null;
            }
            //查询本地，如果是相同进程的话，获取到的就会是stub本身
            //否则返回代理对象
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof IUpdate) {
                return (IUpdate) iin;
            }
            // Any other binder is wrapped in a new Proxy on every call; no proxy is cached here.
            return new Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // INTERFACE_TRANSACTION is the framework's descriptor query, answered with
                // DESCRIPTOR so a client can tell which interface this binder serves.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_startUpdate: {
                    // enforceInterface reads the token the Proxy wrote and throws
                    // SecurityException if it is not DESCRIPTOR.
                    data.enforceInterface(DESCRIPTOR);
                    this.startUpdate();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setUpdateStatus: {
                    data.enforceInterface(DESCRIPTOR);
                    this.setUpdateStatus(IUpdateStatus.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_stopUpdate: {
                    data.enforceInterface(DESCRIPTOR);
                    this.stopUpdate(IUpdateStatus.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
            }

            // Codes not matched above go to Binder's own handling.
            return super.onTransact(code, data, reply, flags);
        }

        static final java.lang.String DESCRIPTOR = "movie.coolsoft.com.manmlib.IUpdate";
        /**
         * Codes start at FIRST_CALL_TRANSACTION and rise by one per method; Proxy and Stub both
         * use these constants, so both processes must be built with the same values.
         */
        static final int TRANSACTION_startUpdate = FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_setUpdateStatus = FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_stopUpdate = FIRST_CALL_TRANSACTION + 2;
    }
}
