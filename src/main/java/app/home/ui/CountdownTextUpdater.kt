/*
 * Serves as the (Long) -> Unit tick callback that CountdownDelegate.startCountdown gives its
 * timer, always in mode 0. Each call reads the binding afresh through the delegate, so if no
 * MainBinding is available the tick simply updates nothing.
 */
package app.home.ui

import app.ui.binding.MainBinding
import java.util.concurrent.TimeUnit

/**
 * Writes a millisecond countdown as day/hour/minute/second text,
 * either into the main layout (mode 0) or into the discount time block.
 */
class CountdownTextUpdater(
    val delegate: CountdownDelegate,
    val mode: Int
) : (Long) -> Unit {
    /**
     * mode is compared only against 0, so every non-zero value takes the promotion branch.
     */
    override fun invoke(millis: Long) {
        when (mode) {
            0 -> {
                // Days are not wrapped, and "%02d" only pads, so 100 days shows as 100. Hours wrap
                // at 24, and minutes and seconds at 60. For example, 93,784,000 ms gives 01 days
                // 02:03:04.
                val days = TimeUnit.MILLISECONDS.toDays(millis)
                val hours = TimeUnit.MILLISECONDS.toHours(millis) % 24
                val minutes = TimeUnit.MILLISECONDS.toMinutes(millis) % 60
                val seconds = TimeUnit.MILLISECONDS.toSeconds(millis) % 60

                (delegate.binding() as MainBinding?)?.let { binding ->
                    binding.tvDays.text = String.format("%02d", days)
                    binding.tvHours.text = String.format("%02d", hours)
                    binding.tvMinutes.text = String.format("%02d", minutes)
                    binding.tvSeconds.text = String.format("%02d", seconds)
                }
            }
            else -> {
                // This is the same split as mode 0, written into the includeRussianPromotion block
                // instead of the main timer fields.
                val days = TimeUnit.MILLISECONDS.toDays(millis)
                val hours = TimeUnit.MILLISECONDS.toHours(millis) % 24
                val minutes = TimeUnit.MILLISECONDS.toMinutes(millis) % 60
                val seconds = TimeUnit.MILLISECONDS.toSeconds(millis) % 60

                (delegate.binding() as MainBinding?)?.let { binding ->
                    binding.includeRussianPromotion.let { t ->
                        t.tvTimerDay.text = String.format("%02d", days)
                        t.tvTimerHour.text = String.format("%02d", hours)
                        t.tvTimerMinute.text = String.format("%02d", minutes)
                        t.tvTimerSecond.text = String.format("%02d", seconds)
                    }
                }
            }
        }
    }
}
