/*
 * Runs as a background thread that posts a heartbeat task to the main looper, sleeps one timeout,
 * and then checks whether the main thread ran it. The volatile fields elapsedMs and reported are
 * the state shared with the main thread: the heartbeat clears both, and this loop grows elapsedMs
 * and sets reported. When a span passes unanswered and the timeout policy grants no more time, it
 * gathers the stacks of the main thread and of threads matching a name prefix into a chain of
 * AnrStackException causes, and hands the resulting AnrError to the listener.
 */
package anr;

import android.os.Debug;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

/**
 * Detects <em>Application Not Responding</em> (ANR) on the main thread (user interface of the app)
 * and calls {@link AnrListener#onAnr(AnrError)} when no heartbeat has been received after a time out.
 */
public final class AnrWatchdog extends Thread {

    /**
     * Rethrows the error on the watchdog thread, so by default an ANR ends this thread with an
     * uncaught AnrError.
     */
    public static final AnrListener DEFAULT_LISTENER = error -> { throw error; };

    /**
     * Grants no extra time, so the first unanswered span is reported at once; e.g. with 2000 ms an
     * ANR is raised after about 2000 ms without a heartbeat.
     */
    public static final TimeoutPolicy DEFAULT_TIMEOUT_POLICY = elapsed -> 0;

    public static final Object DEFAULT_INTERRUPT_POLICY = new Object();

    private static final int TIME_OUT_MILLIS_DEFAULT = 2_000;

    public AnrListener anrListener = AnrWatchdog.DEFAULT_LISTENER;
    public TimeoutPolicy timeoutPolicy = AnrWatchdog.DEFAULT_TIMEOUT_POLICY;
    public final Object interruptPolicy = AnrWatchdog.DEFAULT_INTERRUPT_POLICY;

    public final Handler mainHandler = new Handler(
            Looper.getMainLooper());

    /**
     * Every thread name starts with the empty string, so by default every thread with a non-empty
     * stack is dumped; null dumps only the main thread.
     */
    public String threadNamePrefix = "";

    /**
     * Milliseconds slept since the last heartbeat; zero means the main thread has run
     * tickRunnable, which tells run() to post a new one.
     */
    public volatile long elapsedMs = 0;

    /**
     * Set once a span has been reported or skipped under a debugger, so one hang gives one report
     * until the next heartbeat clears it.
     */
    public volatile boolean reported = false;

    /*
     * The task posted on the main {@link Handler} to signal a heartbeat of this thread.
     */
    public final Runnable tickRunnable = () -> { elapsedMs = 0; reported = false; };

    public final int timeoutMs;

    /**
     * Constructs a new instance with default timeout of {@link #TIME_OUT_MILLIS_DEFAULT} MS.
     */
    public AnrWatchdog() {
        this.timeoutMs = TIME_OUT_MILLIS_DEFAULT;
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public final void run() {
        setName("|ANR-WatchDog|");
        long timeoutMs = this.timeoutMs;
        while (!isInterrupted()) {
            // A tick is posted only after the previous one has run; while the main thread is
            // blocked, the queued tick stays pending and elapsedMs keeps growing.
            boolean needPost = elapsedMs == 0;
            elapsedMs += timeoutMs;
            if (needPost) {
                mainHandler.post(tickRunnable);
            }
            try {
                Thread.sleep(timeoutMs);
            } catch (final InterruptedException e) {
                interruptPolicy.getClass();
                return;
            }

            // If the main thread has not handled tickRunnable, approve the current timeout span.
            if (elapsedMs != 0 && !reported) {

                if (!Debug.isDebuggerConnected() && !Debug.waitingForDebugger()) {
                    // The policy sees the total stall so far; a positive answer sleeps that many
                    // more ms without reporting, e.g. returning 1000 for a 2000 ms stall checks
                    // again when elapsedMs reaches 3000.
                    timeoutMs = timeoutPolicy.computeTimeout(elapsedMs);
                    if (timeoutMs > 0) {
                        continue;
                    }
                    final AnrError error;
                    if (threadNamePrefix != null) {
                        final long elapsed = elapsedMs;
                        final String prefix = threadNamePrefix;
                        int kind = AnrError.DEFAULT_KIND;
                        final Thread mainThread = Looper.getMainLooper().getThread();
                        Log.d("ANRWatchdog", java.util.Arrays.toString(mainThread.getStackTrace()));
                        // Orders the main thread first and the others by ascending id; equal ids
                        // compare as 0, so each thread is stored once.
                        final Map<Thread, StackTraceElement[]> filteredThreads = new TreeMap<>(
                                (t1, t2) -> {
                                    if (t1.getId() == t2.getId()) {
                                        return 0;
                                    } else if (t1 == mainThread) {
                                        return -1;
                                    } else if (t2 == mainThread) {
                                        return 1;
                                    }
                                    return (int) (t1.getId() - t2.getId());
                                });
                        for (final Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
                            // keep the main thread and the threads whose name starts with the
                            // prefix and that have a non-empty stack
                            if (e.getKey() == mainThread
                                    || (e.getKey().getName().startsWith(prefix) && e.getValue().length > 0)) {

                                filteredThreads.put(e.getKey(), e.getValue());
                            }
                        }

                        // The main thread is added even if getAllStackTraces did not return it, so
                        // the dump holds its stack.
                        if (!filteredThreads.containsKey(mainThread)) {
                            filteredThreads.put(mainThread, mainThread.getStackTrace());
                        }

                        AnrStackException currentException = null;
                        // Each dump wraps the previous one as its cause, so the last thread in
                        // order becomes the outermost cause and the main thread, first in order,
                        // ends the chain.
                        for (final Map.Entry<Thread, StackTraceElement[]> entry : filteredThreads.entrySet()) {
                            ThreadDump threadDump = new ThreadDump(
                                    AnrError.describeThread(entry.getKey()), entry.getValue());
                            currentException = new AnrStackException(
                                    threadDump,
                                    currentException);
                        }
                        error = new AnrError(currentException, elapsed);
                    } else {
                        // With a null prefix only the main thread's stack is reported, as a single
                        // AnrStackException with no cause.
                        final long elapsed = elapsedMs;
                        int kind = AnrError.DEFAULT_KIND;
                        final Thread mainThread = Looper.getMainLooper().getThread();
                        final StackTraceElement[] mainThreadState = mainThread.getStackTrace();
                        ThreadDump threadDump = new ThreadDump(
                                AnrError.describeThread(mainThread), mainThreadState);
                        error = new AnrError(new AnrStackException(threadDump, null), elapsed);
                    }

                    // Called on the watchdog thread; with DEFAULT_LISTENER this throws and run()
                    // ends here.
                    anrListener.onAnr(error);
                    // Restores the configured span, since the policy may have replaced it while
                    // the stall was being extended.
                    timeoutMs = this.timeoutMs;

                    reported = true;
                } else {
                    // A debugger is attached: mark the span as reported instead of raising an ANR.
                    reported = true;
                }
            }
        }
    }
}
