/*
 * Suspension state for SingboxStatusMonitor.startMonitor. It keeps the lock, a process name, the
 * command client and a start time across suspension points. Resuming records the result and
 * re-enters startMonitor with this object.
 */
package app.vpn;

import io.albeto.libbox.CommandClient;

import continuation.ContinuationBase;
import sync.MonitorLock;

public final class StartContinuation extends ContinuationBase {
   public Object result;
   public int label;
   public MonitorLock connection;
   public String processName;
   public CommandClient commandClient;
   public long startTime;
   public final SingboxStatusMonitor owner;

   public StartContinuation(SingboxStatusMonitor owner, ContinuationBase completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // flag the state machine as resumed
      this.label |= Integer.MIN_VALUE;
      return this.owner.startMonitor(this);
   }
}
