package app.vpn;

public final class StartingState extends VpnState {
   /**
    * Fieldless state, so the shared instance serves every use.
    */
   public static final StartingState INSTANCE = new StartingState();
}
