package com.talrotec.vpn.singbox;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/** Callback the sing-box service calls with its status (Status ordinal) and alerts (Alert ordinal). */
public interface IServiceCallback extends IInterface {
    String DESCRIPTOR = "com.talrotec.vpn.singbox.IServiceCallback";

    void onServiceStatusChanged(int status);

    void onServiceAlert(int type, String message);

    abstract class Stub extends Binder implements IServiceCallback {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
