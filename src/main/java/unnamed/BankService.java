/*
 * Lets one process call a remote service through Android Binder using ten calls that take and
 * return strings, byte arrays, booleans and a map. BankServiceStub is the receiving side: an
 * implementation subclasses it, and onTransact unpacks each incoming Parcel by transaction code,
 * calls the matching abstract method and writes the result back. BankServiceProxy is the calling
 * side: each method packs its arguments into a Parcel in a fixed order, sends it with the matching
 * code, then reads the reply. Both sides must agree on the descriptor, the transaction numbers and
 * the order and type of every value written, or calls fail or read wrong data. Clients get an
 * instance from asInterface rather than building a proxy themselves.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

/**
 * Every method throws RemoteException because, when the implementation lives in another process,
 * the call can fail in transport or the service can send back an exception.
 */
public interface BankService extends IInterface {
    public String queryBankInfo(String in1) throws RemoteException;

    public Map queryBankParams(String in1, String in2) throws RemoteException;

    public boolean isInitialized() throws RemoteException;

    public byte[] encryptData(byte[] in) throws RemoteException;

    public byte[] signData(byte[] in, String in2) throws RemoteException;

    public boolean isReady() throws RemoteException;

    public boolean checkCertificate(String in) throws RemoteException;

    public byte[] decryptData(byte[] in) throws RemoteException;

    public String getServiceVersion() throws RemoteException;

    public String getSessionId() throws RemoteException;

    /**
     * Implementations extend this class and supply the ten methods; as a Binder it can be handed
     * out as a service's IBinder, and incoming calls reach those methods through onTransact.
     */
    public abstract class BankServiceStub extends Binder implements BankService {
        /**
         * Interface token the proxy writes first into every request and that enforceInterface
         * checks in onTransact; asInterface also uses it to look up a local implementation, so
         * both processes must use the identical string.
         */
        private static final String DESCRIPTOR = "cn.gov.pbc.tsm.client.mobile.android.bank.service.IServiceForBank";

        /**
         * Codes start at FIRST_CALL_TRANSACTION and rise by one in this order (encryptData first,
         * getSessionId tenth), which need not match the order the methods are declared in above; a
         * peer using a different numbering would dispatch calls to the wrong method, so existing
         * values must not be renumbered and a new call should take the next free number.
         */
        static final int TRANSACTION_encryptData = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_decryptData = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_queryBankInfo = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_isInitialized = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_isReady = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_queryBankParams = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_signData = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_checkCertificate = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_getServiceVersion = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_getSessionId = IBinder.FIRST_CALL_TRANSACTION + 9;

        /**
         * Turns a Binder received from a service connection into a BankService: a null binder
         * gives null, and otherwise the result is either a local object or a proxy.
         */
        public static BankService asInterface(IBinder obj) {
            if (obj == null)
                return null;
            // When queryLocalInterface yields an object that implements BankService it is returned
            // as is and calls skip parceling; otherwise a BankServiceProxy wraps the binder and
            // sends each call as a transaction.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if ((iin != null) && (iin instanceof BankService))
                return (BankService) iin;
            else
                return new BankServiceProxy(obj);

        }

        /**
         * Runs on a Binder thread for each incoming call; every case checks the token, reads
         * arguments in the order the proxy wrote them, calls the implementation, then writes a
         * no-exception marker followed by the result, and returning true tells Binder the code was
         * handled.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
                // INTERFACE_TRANSACTION is the system's descriptor query; answering with
                // DESCRIPTOR lets a caller check which interface this binder serves.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_queryBankInfo: {
                    // enforceInterface reads the token written by writeInterfaceToken and throws
                    // if it is not DESCRIPTOR, so a Parcel meant for another interface is rejected
                    // before any argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    String in1 = data.readString();
                    String result = this.queryBankInfo(in1);
                    // The no-exception header has to come before the result because the proxy
                    // calls readException first and only then reads the value.
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_queryBankParams: {
                    data.enforceInterface(DESCRIPTOR);
                    String in1 = data.readString();
                    String in2 = data.readString();
                    Map result = this.queryBankParams(in1, in2);
                    reply.writeNoException();
                    // writeMap records each entry's value type so the proxy can rebuild the map
                    // with readHashMap; every value must be a type Parcel can write.
                    reply.writeMap(result);
                    return true;
                }
                case TRANSACTION_isInitialized: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = this.isInitialized();
                    reply.writeNoException();
                    // Booleans cross as ints, 1 for true and 0 for false, and the proxy treats any
                    // non-zero int as true.
                    reply.writeInt((result ? 1 : 0));
                    return true;
                }
                case TRANSACTION_encryptData: {
                    data.enforceInterface(DESCRIPTOR);
                    // createByteArray reads the length that writeByteArray wrote and then the
                    // bytes; a null array sent by the proxy arrives here as null.
                    byte[] in = data.createByteArray();
                    byte[] result = this.encryptData(in);
                    reply.writeNoException();
                    reply.writeByteArray(result);
                    return true;
                }
                case TRANSACTION_signData: {
                    data.enforceInterface(DESCRIPTOR);
                    byte[] in1 = data.createByteArray();
                    // The byte array is read before the string, matching the proxy's write order;
                    // swapping either side would misread both arguments.
                    String in2 = data.readString();
                    byte[] result = this.signData(in1, in2);
                    reply.writeNoException();
                    reply.writeByteArray(result);
                    return true;
                }
                case TRANSACTION_isReady: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = this.isReady();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_checkCertificate: {
                    data.enforceInterface(DESCRIPTOR);
                    String in = data.readString();
                    boolean result = this.checkCertificate(in);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_decryptData: {
                    data.enforceInterface(DESCRIPTOR);
                    byte[] in = data.createByteArray();
                    byte[] result = this.decryptData(in);
                    reply.writeNoException();
                    reply.writeByteArray(result);
                    return true;
                }
                case TRANSACTION_getServiceVersion: {
                    data.enforceInterface(DESCRIPTOR);
                    String result = this.getServiceVersion();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_getSessionId: {
                    data.enforceInterface(DESCRIPTOR);
                    String result = this.getSessionId();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
            }
            // Codes not handled above go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Client-side implementation used when the service is remote; it holds only the remote
         * binder and turns each method into one synchronous transaction.
         */
        private static final class BankServiceProxy implements
                BankService {
            private IBinder remote;

            BankServiceProxy(IBinder remote) {
                this.remote = remote;

            }

            @Override
            public final IBinder asBinder() {
                return remote;
            }

            @Override
            public final byte[] encryptData(byte[] in) throws RemoteException {
                // Both Parcels come from the shared Parcel pool and go back to it in the finally
                // block even when transact or readException throws; the result is read before
                // recycling because a recycled Parcel must not be read again.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                byte[] result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeByteArray(in);
                    // Flag 0 makes this a two-way call, so the calling thread waits until the
                    // service's onTransact has written the reply.
                    remote.transact(BankServiceStub.TRANSACTION_encryptData, data,
                            reply, 0);
                    // readException consumes the header from writeNoException, or rethrows here an
                    // exception the service wrote instead, so the result is read only after a
                    // successful call.
                    reply.readException();
                    result = reply.createByteArray();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }


            @Override
            public final byte[] decryptData(byte[] in) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                byte[] result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeByteArray(in);
                    remote.transact(BankServiceStub.TRANSACTION_decryptData, data,
                            reply, 0);
                    reply.readException();
                    result = reply.createByteArray();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }


            @Override
            public final String queryBankInfo(String in1) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(in1);
                    remote.transact(BankServiceStub.TRANSACTION_queryBankInfo,
                            data, reply, 0);
                    reply.readException();
                    result = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public final Map queryBankParams(String in1, String in2)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                Map _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(in1);
                    data.writeString(in2);
                    remote.transact(BankServiceStub.TRANSACTION_queryBankParams,
                            data, reply, 0);
                    reply.readException();
                    // readHashMap needs a class loader to rebuild Parcelable or Serializable
                    // values; this uses the proxy's own class loader, so such value classes must
                    // be visible to it.
                    _result = reply.readHashMap(getClass().getClassLoader());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public final boolean isInitialized() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(BankServiceStub.TRANSACTION_isInitialized, data,
                            reply, 0);
                    reply.readException();
                    // Any non-zero int is read as true, matching the 1 or 0 the stub writes.
                    result = reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public final byte[] signData(byte[] in1, String in2) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                byte[] _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Byte array first, then the string, mirroring the order the stub reads them
                    // in onTransact.
                    data.writeByteArray(in1);
                    data.writeString(in2);
                    remote.transact(BankServiceStub.TRANSACTION_signData,
                            data, reply, 0);
                    reply.readException();
                    _result = reply.createByteArray();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public final boolean isReady() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(BankServiceStub.TRANSACTION_isReady, data,
                            reply, 0);
                    reply.readException();
                    result = reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public final boolean checkCertificate(String in) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(in);
                    remote.transact(BankServiceStub.TRANSACTION_checkCertificate, data,
                            reply, 0);
                    reply.readException();
                    result = reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public final String getServiceVersion() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(BankServiceStub.TRANSACTION_getServiceVersion, data,
                            reply, 0);
                    reply.readException();
                    result = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public final String getSessionId() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(BankServiceStub.TRANSACTION_getSessionId, data,
                            reply, 0);
                    reply.readException();
                    result = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

        }
    }

}
