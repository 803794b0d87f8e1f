/*
 * A countdown that ticks once a second and passes the remaining milliseconds to a tick listener.
 * On finish it drops itself from the shared registry by key and then calls the finish listener.
 */
package app.bootstrap;

import android.os.CountDownTimer;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class TimedRemovalTimer extends CountDownTimer {
    public final Function1 tickListener;
    public final CountDownTimers registry;
    public final String key;
    public final Function0 finishListener;

    public TimedRemovalTimer(long j, Function1 function1, CountDownTimers countDownTimers, String str, Function0 function0) {
        super(j, 1000L);
        this.tickListener = function1;
        this.registry = countDownTimers;
        this.key = str;
        this.finishListener = function0;
    }

    @Override // android.os.CountDownTimer
    public final void onFinish() {
        // Removal comes first so the finish listener can register a new timer under the same key
        // without it being removed.
        this.registry.timers.remove(this.key);
        this.finishListener.invoke();
    }

    @Override // android.os.CountDownTimer
    public final void onTick(long j) {
        this.tickListener.invoke(Long.valueOf(j));
    }
}
