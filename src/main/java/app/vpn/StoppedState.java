package app.vpn;

public final class StoppedState extends VpnState {
   /**
    * The class has no fields, so this one shared instance suffices.
    */
   public static final StoppedState INSTANCE = new StoppedState();
}
