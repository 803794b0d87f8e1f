/*
 * Keeps the suspended state of OpenVpnProtocol.stop, including the ConnectedStateListener saved
 * across its suspension point. Each resumption re-enters stop with this object.
 */
package app.vpn;

import continuation.ContinuationBase;

public final class EventContinuation extends ContinuationBase {
   public Object result;
   public int label;
   public ConnectedStateListener status;
   public final OpenVpnProtocol owner;

   public EventContinuation(OpenVpnProtocol owner, ContinuationBase completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // flag the state machine as resumed
      this.label |= Integer.MIN_VALUE;
      return this.owner.stop(this);
   }
}
