package app.device

import android.app.Activity
import com.talrotec.vpn.R
import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat
import java.util.Locale

object AppUtils {

    /**
     * Formats an amount in cents with two decimals, dropping trailing zeros.
     * 199 -> "1.99", 299 -> "2.99", 100 -> "1"
     */
    fun formatPrice(price: Int?): String {
        // Null price throws via !!. Examples: 150 → "1.50" → "1.5"; 1000 → "10.00" → "10"; 0 →
        // "0.00" → "0".
        return String.format(Locale.getDefault(), "%.2f", price!! / 100.0)
            .replace("""[.,]?0+$""".toRegex(), "")
    }

    /**
     * Sets a solid status bar color: white when bit 2 of [mask] is set, otherwise color_F7F8FA.
     */
    fun setStatusBarColor(activity: Activity, mask: Int) {
        // Tests the value-2 bit only: mask 3 gives white, mask 1 gives color_F7F8FA.
        val colorResId = if ((mask and 2) != 0) R.color.lib_white else R.color.color_F7F8FA
        val bar = activity.window
        bar.statusBarColor = ContextCompat.getColor(activity, colorResId)
        WindowCompat.getInsetsController(bar, bar.decorView).isAppearanceLightStatusBars = true
    }

    /**
     * Sets the status bar to transparent.
     */
    fun setTransparentStatusBar(activity: Activity) {
        // Same steps as setStatusBarColor with a transparent color.
        val bar = activity.window
        bar.statusBarColor = ContextCompat.getColor(activity, R.color.transparent)
        WindowCompat.getInsetsController(bar, bar.decorView).isAppearanceLightStatusBars = true
    }
}
