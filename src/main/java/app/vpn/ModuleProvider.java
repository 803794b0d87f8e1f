/*
 * Its behaviour depends on the action id. Id 0 builds a map from numeric protocol id to a new
 * protocol object that uses the host's context. Any other id asks the host to refresh its state
 * and returns Unit.
 */
package app.vpn;

import android.content.Context;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ModuleProvider implements Function0 {
   public final int actionId;
   public final ConnectionManager host;

   public ModuleProvider(ConnectionManager host, int actionId) {
      this.actionId = actionId;
      this.host = host;
   }

   @Override
   public final Object invoke() {
      switch (this.actionId) {
         case 0: {
            // protocol implementations keyed by their numeric id
            Pair[] pairs = new Pair[2];
            Integer openVpnKey = 1;
            Context context = this.host.context;
            OpenVpnProtocol openVpn = new OpenVpnProtocol(context);
            pairs[0] = new Pair<>(openVpnKey, openVpn);
            // Key 1 holds the OpenVpnProtocol and key 10000 the SingboxProtocol. Each call builds
            // new protocol objects, so two calls never share them.
            Integer singboxKey = 10000;
            SingboxProtocol singbox = new SingboxProtocol(context);
            pairs[1] = new Pair<>(singboxKey, singbox);
            return kotlin.collections.MapsKt.mapOf(pairs);
         }
         default:
            this.host.refreshState();
            return Unit.INSTANCE;
      }
   }
}
