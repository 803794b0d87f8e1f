/*
 * Maps singbox Status ordinals to switch case numbers: Starting gives 1, Started 2, Stopped 3, and
 * any status not listed 0. A missing constant is skipped, and its slot stays 0.
 */
package app.vpn;

import com.talrotec.vpn.singbox.Status;

public abstract class SingboxStatusMap {
   public static final int[] $SwitchMap$com$talrotec$vpn$singbox$Status;

   static {
      int[] map = new int[Status.values().length];
      try {
         map[Status.Starting.ordinal()] = 1;
      } catch (NoSuchFieldError e) {}
      try {
         map[Status.Started.ordinal()] = 2;
      } catch (NoSuchFieldError e) {}
      try {
         map[Status.Stopped.ordinal()] = 3;
      } catch (NoSuchFieldError e) {}
      $SwitchMap$com$talrotec$vpn$singbox$Status = map;
   }
}
