/*
 * Maps ConnectionStatus ordinals to switch case numbers: connected gives 1, not connected 2,
 * connecting with no server reply yet 3, and any other status 0.
 */
package app.vpn;

import com.talrotec.vpn.ics.core.ConnectionStatus;

public abstract class ExtendedConnectionStatusMap {
   public static final int[] $SwitchMap$com$talrotec$vpn$ics$core$ConnectionStatus;

   static {
      int[] map = new int[ConnectionStatus.values().length];
      try {
         map[ConnectionStatus.LEVEL_CONNECTED.ordinal()] = 1;
      } catch (NoSuchFieldError e) {}
      try {
         map[ConnectionStatus.LEVEL_NOTCONNECTED.ordinal()] = 2;
      } catch (NoSuchFieldError e) {}
      // Each lookup has its own try block, so one missing constant does not stop the others from
      // being filled in.
      try {
         map[ConnectionStatus.LEVEL_CONNECTING_NO_SERVER_REPLY_YET.ordinal()] = 3;
      } catch (NoSuchFieldError e) {}
      $SwitchMap$com$talrotec$vpn$ics$core$ConnectionStatus = map;
   }
}
