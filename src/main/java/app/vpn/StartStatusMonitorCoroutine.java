/*
 * A coroutine body that creates a libbox command client for status updates, connects it and
 * returns it, or returns null if creating or connecting throws. The attempt and node id are copied
 * into every instance made by create, and invoke makes a fresh instance for each run. Failures are
 * logged under the attempt and node id and are not thrown to the caller.
 */
package app.vpn;

import io.albeto.libbox.CommandClient;
import io.albeto.libbox.CommandClientOptions;

import continuation.SuspendBlock;
import coroutine.Continuation2;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import logging.Logger2;
import support.ResultSupport;
import suspension.CoroutineState;
import tasks.TaskScope;
import util.lazy.ResultBox;
import util.lazy.ResultCompanion;
import util.lazy.ResultFailure;

public final class StartStatusMonitorCoroutine extends SuspendBlock implements Function2 {
   public Object scope;
   public final String attempt;
   public final long nodeId;

   public StartStatusMonitorCoroutine(String attempt, long nodeId, Continuation2 completion) {
      super(2, completion);
      this.attempt = attempt;
      this.nodeId = nodeId;
   }

   @Override
   public final Continuation2 create(Object value, Continuation2 completion) {
      StartStatusMonitorCoroutine coroutine = new StartStatusMonitorCoroutine(this.attempt, this.nodeId, completion);
      coroutine.scope = value;
      return coroutine;
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      return ((StartStatusMonitorCoroutine)this.create((TaskScope)scope, (Continuation2)completion)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      TaskScope coroutineScope = (TaskScope)this.scope;
      Object suspended = CoroutineState.COROUTINE_SUSPENDED;
      // A failure passed in as the resume value is rethrown before any client is built.
      ResultSupport.throwIfFailure(result);
      String attempt = this.attempt;
      long nodeId = this.nodeId;

      Object outcome;
      try {
         ResultCompanion companion = ResultBox.Companion;
         CommandClientOptions options = new CommandClientOptions();
         options.addCommand(1);
         options.setStatusInterval(1000000000L);
         SingboxStatusMonitor monitor = SingboxStatusMonitor.instance;
         // status updates go to a handler bound to this attempt and node
         androidx.media3.exoplayer.audio.f0_2 handler = new androidx.media3.exoplayer.audio.f0_2(attempt, nodeId, 3);
         CommandClient client = new CommandClient(handler, options);
         // outcome holds the client before connect runs. If connect throws, the catch replaces it
         // with a failure, so an unconnected client is never returned.
         outcome = client;
         client.connect();
      } catch (Throwable e) {
         ResultCompanion companion = ResultBox.Companion;
         outcome = ResultSupport.failureOf(e);
      }

      Throwable error = ResultBox.exceptionOf(outcome);
      if (error != null) {
         // The node id is boxed because the log call takes its format arguments as objects.
         Logger2.tag("SingboxStatusMonitor").error(error, "[attempt=%s] status monitor start failed nodeId=%s", attempt, new Long(nodeId));
      }

      // A failure turns into null, so the caller gets either a connected client or null and never
      // sees the exception.
      return outcome instanceof ResultFailure ? null : outcome;
   }
}
