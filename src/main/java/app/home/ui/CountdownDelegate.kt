/*
 * Drives the remaining-time display on the main layout. updateRemainTime splits milliseconds into
 * hour, minute and second text. startRemainCountdown feeds it the stored remaining time, but only
 * when openReward is 1. startCountdown gives countdownManager a keyed timer, with
 * CountdownTextUpdater in mode 0 as its tick callback.
 */
package app.home.ui

import app.bootstrap.CountDownTimers
import app.bootstrap.MainScreenSource
import app.device.VpnConfigStore
import app.timer.RemainTimeManager
import app.ui.binding.MainBinding
import java.util.concurrent.TimeUnit

class CountdownDelegate(
    val binding: MainScreenSource,
    val countdownManager: CountDownTimers
) {
    /**
     * Hàm cập nhật RemainTime lên UI
     */
    fun updateRemainTime(remainTime: Long) {
        val labelVal2 = remainTime

        // Hours wrap at 24 and days are dropped. For example, 90,061,000 ms (1 d 1 h 1 m 1 s)
        // shows as 01:01:01.
        val hours = TimeUnit.MILLISECONDS.toHours(labelVal2) % 24
        val minutes = TimeUnit.MILLISECONDS.toMinutes(labelVal2) % 60
        val seconds = TimeUnit.MILLISECONDS.toSeconds(labelVal2) % 60

        (binding() as MainBinding?)?.let {
            it.includeTimeRemain.tvTimerHour.setText(String.format("%02d", hours))
            it.includeTimeRemain.tvTimerMinute.setText(String.format("%02d", minutes))
            it.includeTimeRemain.tvTimerSecond.setText(String.format("%02d", seconds))
        }
    }

    /** Counts [millis] down under [key], showing days to seconds, and hides the timer when done. */
    fun startCountdown(key: String, millis: Long) {
        countdownManager.start(key, millis, CountdownTextUpdater(this, 0), ViewStateAction(this, 0))
    }

    fun startRemainCountdown() {
        val remainCountdown = VpnConfigStore.deviceInfo?.adSetting?.openReward ?: 0
        if (remainCountdown == 1) {
            var timeCountDown = RemainTimeManager.getRemainTime()
            // Negative remaining time is clamped to 0 so the display reads 00:00:00 rather than
            // negative digits.
            if (timeCountDown < 0) {
                timeCountDown = 0L
            }
            updateRemainTime(timeCountDown)
        }
    }
}
