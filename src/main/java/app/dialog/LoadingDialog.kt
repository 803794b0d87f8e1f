package app.dialog

import android.app.Dialog
import android.content.Context
import android.widget.TextView
import com.talrotec.vpn.R

/** The dialog of BaseActivity.lazyInit: the same loading dialog. */
typealias SimpleLoadingDialog = LoadingDialog

/**
 * A non-cancelable spinner with an optional message (tv_loading_text, hidden until a message is set).
 * defaultMode dims the screen behind it; off, the page stays undimmed.
 */
class LoadingDialog(context: Context) : Dialog(context) {
    var defaultMode = true
    val messageViewLazy = lazy { findViewById<TextView>(R.id.tv_loading_text) }

    init {
        setContentView(R.layout.dialog_loading)
        setCancelable(false)
        setCanceledOnTouchOutside(false)
    }

    override fun show() {
        window?.setDimAmount(if (defaultMode) 0.5f else 0f)
        super.show()
    }

    companion object {
        private var current: LoadingDialog? = null

        /** Shows one shared dialog on [ctx] while [visible], and dismisses it otherwise. */
        fun show(visible: Boolean, ctx: Context?) {
            if (!visible) {
                current?.takeIf { it.isShowing }?.dismiss()
                current = null
            } else if (ctx != null && current?.isShowing != true) {
                current = LoadingDialog(ctx).also { it.show() }
            }
        }
    }
}
