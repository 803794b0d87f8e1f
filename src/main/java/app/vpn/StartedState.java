package app.vpn;

public final class StartedState extends VpnState {
   /**
    * Fieldless state; reuse this instance rather than constructing new ones.
    */
   public static final StartedState INSTANCE = new StartedState();
}
