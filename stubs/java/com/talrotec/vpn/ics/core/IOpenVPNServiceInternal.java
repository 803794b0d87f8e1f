/*
 * Stand-in for ics-openvpn's IOpenVPNServiceInternal AIDL interface (OpenVPN core, not served): the
 * in-process binder OpenVPNService hands to the app to stop the connection.
 */
package com.talrotec.vpn.ics.core;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IOpenVPNServiceInternal extends IInterface {
    String DESCRIPTOR = "com.talrotec.vpn.ics.core.IOpenVPNServiceInternal";

    boolean stopVPN(boolean replaceConnection) throws RemoteException;

    abstract class Stub extends Binder implements IOpenVPNServiceInternal {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IOpenVPNServiceInternal asInterface(IBinder binder) {
            return binder == null ? null : (IOpenVPNServiceInternal) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
