package com.talrotec.vpn.plato.chat.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import app.keyboard.KeyboardListener

/** The chat screen's root: a vertical layout that knows whether the soft keyboard is open. */
class InputAwareLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    val keyboardListeners: MutableSet<KeyboardListener> = LinkedHashSet()

    val isKeyboardOpen: Boolean
        get() = ViewCompat.getRootWindowInsets(this)?.isVisible(WindowInsetsCompat.Type.ime()) == true

    init {
        orientation = VERTICAL
    }

    /** The layout shrinks when the keyboard opens: the listeners then scroll to the newest message. */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (oldh > 0 && h < oldh) {
            keyboardListeners.forEach { it.scrollToLatestMessage() }
        }
    }
}
