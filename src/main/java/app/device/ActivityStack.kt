/*
 * Finishes each activity held in a shared stack, then clears the stack.
 */
package app.device

import android.app.Activity
import java.util.Stack

object ActivityStack {
    var instance: ActivityStack? = null
    var activities: Stack<Activity?>? = null

    fun finishAll() {
        // A null stack is left as is.
        val acts = activities ?: return
        var i = 0
        val n = acts.size
        while (i < n) {
            acts[i]?.finish()
            i++
        }
        acts.clear()
    }
}
