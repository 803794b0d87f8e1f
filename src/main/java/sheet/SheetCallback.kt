package sheet

import android.app.Activity
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * Closes a bottom-sheet activity once its sheet has been swiped away. [kind] names the sheet.
 */
class SheetCallback(private val activity: Activity, private val kind: Int) : BottomSheetBehavior.BottomSheetCallback() {
    override fun onStateChanged(bottomSheet: View, newState: Int) {
        if (newState == BottomSheetBehavior.STATE_HIDDEN) {
            activity.finish()
        }
    }

    override fun onSlide(bottomSheet: View, slideOffset: Float) {}
}
