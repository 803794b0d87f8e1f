/*
 * Builds a lookup from ConnectionStatus ordinal to a switch case number: connected gives 1, not
 * connected gives 2, and every other status gives 0.
 */
package app.vpn;

import com.talrotec.vpn.ics.core.ConnectionStatus;

public abstract class ConnectionStatusMap {
   public static final int[] $SwitchMap$com$talrotec$vpn$ics$core$ConnectionStatus;

   static {
      int[] map = new int[ConnectionStatus.values().length];
      try {
         map[ConnectionStatus.LEVEL_CONNECTED.ordinal()] = 1;
      } catch (NoSuchFieldError e) {}
      try {
         map[ConnectionStatus.LEVEL_NOTCONNECTED.ordinal()] = 2;
      } catch (NoSuchFieldError e) {}
      $SwitchMap$com$talrotec$vpn$ics$core$ConnectionStatus = map;
   }
}
