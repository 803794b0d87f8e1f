/*
 * Keeps the suspended state of OpenVpnProtocol.start between resumptions: the step label, the last
 * result, and a cancellation and watcher saved across suspension points.
 */
package app.vpn;

import java.util.concurrent.CancellationException;

import continuation.ContinuationBase;

public final class CancelContinuation extends ContinuationBase {
   public Object result;
   public int label;
   public CancellationException cancellation;
   public ReconnectWatcher monitor;
   public final OpenVpnProtocol owner;

   public CancelContinuation(OpenVpnProtocol owner, ContinuationBase completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // flag the state machine as resumed
      this.label |= Integer.MIN_VALUE;
      return this.owner.start(null, this);
   }
}
