package app.timer

import android.os.CountDownTimer

/**
 * The earned-time countdown that ActionRunner kind 1 starts: publishes the time left on each tick
 * and, at the end, stores -1, stops the countdown state and tells the observer.
 */
class CountDTimer(millisInFuture: Long, countDownInterval: Long) :
    CountDownTimer(millisInFuture, countDownInterval) {

    override fun onTick(millisUntilFinished: Long) {
        RemainTimeManager.remainTimeLiveData.postValue(millisUntilFinished)
    }

    override fun onFinish() {
        RemainTimeManager.countDownTimer = null
        RemainTimeManager.updateRemainTime(-1L)
        RemainTimeManager.isRunning = false
        RemainTimeManager.endTime = 0L
        RemainTimeManager.observer?.invoke()
    }
}
