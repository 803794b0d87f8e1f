/*
 * A VpnState with no fields, shared as one instance so it can be compared by identity.
 */
package app.vpn;

public final class FailedState extends VpnState {
   public static final FailedState INSTANCE = new FailedState();
}
