/*
 * Waits for VpnStatus to report not connected. On that report it completes the held deferred once
 * and unregisters itself.
 */
package app.vpn;

import android.content.Intent;

import com.talrotec.vpn.ics.core.ConnectionStatus;
import com.talrotec.vpn.ics.core.VpnStatus;

import kotlin.Unit;

import kotlinx.coroutines.CompletableDeferred;

public final class DisconnectListener implements VpnStatus.StateListener {
   public final CompletableDeferred<Unit> continuation;

   public DisconnectListener(CompletableDeferred<Unit> continuation) {
      this.continuation = continuation;
   }

   @Override
   public final void setConnectedVPN(String vpnName) {
   }

   @Override
   public final void updateState(String state, String message, int messageRes, ConnectionStatus level, Intent intent) {
      if (level == ConnectionStatus.LEVEL_NOTCONNECTED) {
         CompletableDeferred<Unit> job = this.continuation;
         // Only an active deferred is completed and only then is the listener removed, so repeated
         // reports after completion do nothing.
         if (job.isActive()) {
            job.complete(Unit.INSTANCE);
            VpnStatus.removeStateListener(this);
         }
      }

   }
}
