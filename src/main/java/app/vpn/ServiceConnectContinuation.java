/*
 * Suspension state for SingboxProtocol.stop. Besides the label and result, it keeps the service
 * connection, a tag and a caught error so they survive across suspension points. Resuming hands
 * this object back to stop.
 */
package app.vpn;

import com.talrotec.vpn.singbox.ServiceConnection;

import continuation.ContinuationBase;

public final class ServiceConnectContinuation extends ContinuationBase {
   public Object result;
   public int label;
   public ServiceConnection connection;
   public String tag;
   public Throwable error;
   public final SingboxProtocol owner;

   public ServiceConnectContinuation(SingboxProtocol owner, ContinuationBase completion) {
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
