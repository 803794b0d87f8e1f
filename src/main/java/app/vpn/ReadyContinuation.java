/*
 * Keeps the label and last result for SingboxEngine.awaitStatus while it is suspended. Resuming
 * stores the new result and re-enters awaitStatus with this object.
 */
package app.vpn;

import continuation.ContinuationBase;

public final class ReadyContinuation extends ContinuationBase {
   public Object result;
   public int label;
   public final SingboxEngine owner;

   public ReadyContinuation(SingboxEngine owner, ContinuationBase completion) {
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
