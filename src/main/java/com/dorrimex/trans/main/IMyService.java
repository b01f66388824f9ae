/*
 * Defines a Binder interface with a single call, WriteToFile, which passes a list of ChatEntity
 * objects and a path across processes. Stub receives calls: onTransact checks the interface token,
 * reads the list and the path in the order Proxy writes them, and calls the implementer's
 * WriteToFile. asInterface returns the object itself when the binder lives in this process, and
 * otherwise wraps it in Proxy, which marshals the arguments and waits on transact.
 */
package com.dorrimex.trans.main;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public interface IMyService extends IInterface {
	abstract class Stub extends Binder implements IMyService {
		private static final String DESCRIPTOR = "com.dorrimex.trans.main.IMyService";
		static final int TRANSACTION_WriteToFile = IBinder.FIRST_CALL_TRANSACTION;

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static IMyService asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			// queryLocalInterface finds an object only when a Stub was attached in this process,
			// so same-process calls skip marshalling.
			IInterface iInterface = obj.queryLocalInterface(DESCRIPTOR);
			if (iInterface != null && iInterface instanceof IMyService)
				return ((IMyService) iInterface);
			return new Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, android.os.Parcel data,
				android.os.Parcel reply, int flags) throws RemoteException {
			switch (code) {
			case INTERFACE_TRANSACTION:
				reply.writeString(DESCRIPTOR);
				return true;
			case TRANSACTION_WriteToFile:
				// Reads must follow Proxy's write order: token, typed list, then string.
				data.enforceInterface(DESCRIPTOR);
				List<ChatEntity> list = data
						.createTypedArrayList(ChatEntity.CREATOR);
				String path = data.readString();
				WriteToFile(list, path);
				reply.writeNoException();
				return true;
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements IMyService {
			private IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			public String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}

			@Override
			public void WriteToFile(List<ChatEntity> chatList, String filepath)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeTypedList(chatList);
					_data.writeString(filepath);
					mRemote.transact(Stub.TRANSACTION_WriteToFile, _data, _reply, 0);
					// Rethrows on the calling side any exception the remote side wrote into the
					// reply.
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
		}

	}

	void WriteToFile(List<ChatEntity> chatList, String filepath)
			throws RemoteException;
}
