package app.chat.ui

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.talrotec.vpnbaselibrary.data.ChatMessage
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Shows a message's send time (createdAt, in seconds) above the first message and above each
 * message sent five minutes or more after the one before it; hides it otherwise.
 */
fun showTimeLabel(message: ChatMessage, position: Int, adapter: RecyclerView.Adapter<*>?, timeView: TextView) {
    val previous = (adapter as? BaseQuickAdapter<*, *>)?.data?.getOrNull(position - 1) as? ChatMessage
    if (previous != null && message.createdAt - previous.createdAt < 5 * 60) {
        timeView.visibility = View.GONE
        return
    }
    timeView.text = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(Date(message.createdAt * 1000))
    timeView.visibility = View.VISIBLE
}
