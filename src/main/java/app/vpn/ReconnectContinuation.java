/*
 * Suspension state for OpenVpnEngine.awaitStatus. It keeps the DisconnectListener across its
 * suspension point, and resuming stores the result and calls awaitStatus again with this object.
 */
package app.vpn;

import continuation.ContinuationBase;

public final class ReconnectContinuation extends ContinuationBase {
   public Object result;
   public int label;
   public DisconnectListener state;
   public final OpenVpnEngine owner;

   public ReconnectContinuation(OpenVpnEngine owner, ContinuationBase completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // flag the state machine as resumed
      this.label |= Integer.MIN_VALUE;
      return this.owner.awaitStatus(this);
   }
}
