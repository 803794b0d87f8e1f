package app.vpn;

import continuation.ContinuationBase;
import sync.MonitorLock;

/**
 * Re-enters stopMonitor with null for the two leading arguments, so resumption must not depend on
 * them.
 */
public final class StateContinuation extends ContinuationBase {
   public Object result;
   public int label;
   public String tag;
   public String reason;
   public MonitorLock connection;
   public final SingboxStatusMonitor owner;

   public StateContinuation(SingboxStatusMonitor owner, ContinuationBase completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // flag the state machine as resumed
      this.label |= Integer.MIN_VALUE;
      return this.owner.stopMonitor(null, null, this);
   }
}
