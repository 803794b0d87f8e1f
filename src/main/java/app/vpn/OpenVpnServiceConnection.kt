/*
 * Keeps the engine's serviceBinder in step with the bound OpenVPN service. It holds the AIDL proxy
 * while the service is connected and is null after the service disconnects.
 */
package app.vpn

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import com.talrotec.vpn.ics.core.IOpenVPNServiceInternal

internal class OpenVpnServiceConnection(
    private val owner: OpenVpnEngine,
) : ServiceConnection {
    override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
        owner.serviceBinder = IOpenVPNServiceInternal.Stub.asInterface(binder)
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        owner.serviceBinder = null
    }
}
