/*
 * Declares the sing-box binder calls by hand, with a Stub that attaches itself under DESCRIPTOR.
 * Stub does not override onTransact, so the calls work only on the local object that asInterface
 * returns.
 */
package com.talrotec.vpn.singbox;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/** Binder interface of the sing-box service (bound with action com.talrotec.vpn.singbox.SERVICE, in-process). */
public interface IService extends IInterface {
    String DESCRIPTOR = "com.talrotec.vpn.singbox.IService";

    int getStatus();

    void registerCallback(IServiceCallback callback);

    void unregisterCallback(IServiceCallback callback);

    abstract class Stub extends Binder implements IService {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IService asInterface(IBinder binder) {
            // A null binder gives null, and so does a binder from another process, which has no
            // local interface.
            return binder == null ? null : (IService) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
