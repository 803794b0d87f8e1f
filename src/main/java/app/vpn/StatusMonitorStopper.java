/*
 * A coroutine body that disconnects a given libbox command client and logs the result under an
 * attempt tag and a stop reason. An exception from disconnect is caught and wrapped, so the caller
 * gets a ResultBox holding either Unit or the failure instead of a thrown error. create copies the
 * client, attempt and reason into a new instance for each run.
 */
package app.vpn;

import io.albeto.libbox.CommandClient;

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

public final class StatusMonitorStopper extends SuspendBlock implements Function2 {
   public Object scope;
   public final CommandClient client;
   public final String attempt;
   public final String reason;

   public StatusMonitorStopper(CommandClient client, String attempt, String reason, Continuation2 completion) {
      super(2, completion);
      this.client = client;
      this.attempt = attempt;
      this.reason = reason;
   }

   @Override
   public final Continuation2 create(Object value, Continuation2 completion) {
      StatusMonitorStopper stopper = new StatusMonitorStopper(this.client, this.attempt, this.reason, completion);
      stopper.scope = value;
      return stopper;
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      return ((StatusMonitorStopper)this.create((TaskScope)scope, (Continuation2)completion)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      TaskScope coroutineScope = (TaskScope)this.scope;
      Object suspended = CoroutineState.COROUTINE_SUSPENDED;
      // Only a failure passed in as the resume value is thrown here; errors from disconnect go
      // into the result instead.
      ResultSupport.throwIfFailure(result);
      CommandClient client = this.client;

      Object outcome;
      try {
         ResultCompanion companion = ResultBox.Companion;
         client.disconnect();
         outcome = Unit.INSTANCE;
      } catch (Throwable e) {
         ResultCompanion companion = ResultBox.Companion;
         outcome = ResultSupport.failureOf(e);
      }

      boolean failed = outcome instanceof ResultFailure;
      String reason = this.reason;
      String attempt = this.attempt;
      // The info line is written only when disconnect returned normally. The error line below is
      // written only when outcome is a failure carrying an exception.
      if (!failed) {
         Unit unit = (Unit)outcome;
         Logger2.tag("SingboxStatusMonitor").info("[attempt=%s] status monitor stopped reason=%s", attempt, reason);
      }

      Throwable error = ResultBox.exceptionOf(outcome);
      if (error != null) {
         Logger2.tag("SingboxStatusMonitor").error(error, "[attempt=%s] status monitor stop failed reason=%s", attempt, reason);
      }

      // Unlike the start coroutine, which turns a failure into null, this returns the failure
      // wrapped so the caller can inspect it.
      return new ResultBox(outcome);
   }
}
