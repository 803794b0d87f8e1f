package app.device

import android.view.View

class DebouncedClickListener(
    private val callback: (View?) -> Unit,
    private val clickType: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (clickType) {
            0 -> {
                if (v == null) return
                // Ignores a click that comes sooner after the last one than the interval kept in the view's tag
                val now = System.currentTimeMillis()
                // With no recorded click, -401 against the 400 ms default lets the first click
                // always pass, since now + 401 ≥ 400.
                val lastClickTime = v.getTag(1123460103) as Long? ?: -401L
                val delLastClickTime = v.getTag(1123461123) as Long? ?: 400L
                if (now - lastClickTime >= delLastClickTime) {
                    // Stamped only for accepted clicks, so ignored taps don't extend the wait.
                    v.setTag(1123460103, now)
                    callback(v)
                }
            }
            else -> callback(v)
        }
    }
}

/** Sets a debounced click listener (type 0) running [block] on each view. */
fun setOnClickListeners(views: Array<out View?>, block: (View) -> Unit) =
    views.forEach { it?.setOnClickListener(DebouncedClickListener({ v -> v?.let(block) }, 0)) }

fun setClickListeners(vararg views: View?, block: (View) -> Unit) = setOnClickListeners(views, block)

fun View.setOnMultiClickListener(block: (View) -> Unit) = setOnClickListeners(arrayOf(this), block)

fun Array<out View?>.setOnMultiClickListener(block: (View) -> Unit) = setOnClickListeners(this, block)
