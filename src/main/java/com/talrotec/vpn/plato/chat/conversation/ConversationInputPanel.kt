/*
 * Builds the chat input row in code, with a text field and a send button side by side. A click on
 * send trims the field's text and, if anything remains, passes it to the chat fragment's view
 * model, then empties the field. init must be called with the fragment and the keyboard-aware
 * layout first. Until then the fragment is null and a send returns early, leaving the text in
 * place.
 */
package com.talrotec.vpn.plato.chat.conversation

import android.content.Context
import android.text.InputType
import android.util.AttributeSet
import android.view.Gravity
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.chat.ui2.ChatFragment
import com.talrotec.vpn.R
import com.talrotec.vpn.plato.chat.widget.InputAwareLayout

/** The chat input row: a text field and a send button that sends the trimmed text. */
class ConversationInputPanel @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    /**
     * Public so the host can read or fill the text. The field grows to at most four visible lines
     * of multi-line text.
     */
    val inputField: EditText = EditText(context).apply {
        id = R.id.chat_input_field
        hint = context.getString(R.string.acct_chat_input_hint)
        inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE
        maxLines = 4
    }
    private val sendButton: TextView = TextView(context).apply {
        id = R.id.chat_send_button
        text = context.getString(R.string.acct_chat_send)
        gravity = Gravity.CENTER
        setTextColor(context.getColor(R.color.acct_on_primary))
        setBackgroundResource(R.drawable.acct_button_bg)
        // Converts 12 dp to pixels. At a density of 2.0 that is 24 px, giving 48 px side padding
        // and 24 px top and bottom.
        val pad = (12 * resources.displayMetrics.density).toInt()
        setPadding(pad * 2, pad, pad * 2, pad)
    }
    /**
     * lateinit, so reading it before init throws UninitializedPropertyAccessException.
     */
    lateinit var inputLayout: InputAwareLayout
    var activity: FragmentActivity? = null
    private var fragment: ChatFragment? = null

    init {
        addView(LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
            // Width 0 with weight 1 lets the field take all the width the wrap-content button
            // leaves.
            addView(inputField, LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
            addView(sendButton, LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        }, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        sendButton.setOnClickListener { send() }
    }

    fun init(fragment: ChatFragment, layout: InputAwareLayout) {
        this.fragment = fragment
        this.activity = fragment.activity
        this.inputLayout = layout
    }

    private fun send() {
        val content = inputField.text.toString().trim()
        if (content.isEmpty()) {
            return
        }
        // When the fragment or its view model is null, the chain yields null and the method
        // returns. So the text is kept, and the field is cleared only after sendMessage has been
        // called.
        fragment?.getViewModel()?.sendMessage(content) ?: return
        inputField.setText("")
    }
}
