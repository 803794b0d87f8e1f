/*
 * Serves as the observer body that the chat fragment attaches to three view-model streams, and
 * picks its behaviour by kind. Kind 0 shows or dismisses the loading indicator. Kind 1 applies a
 * page of messages delivered as a triple of list, refresh flag and first-page flag. Any other kind
 * asks the view model for the message list again after a successful send.
 */
package app.chat.ui2

import app.log.Logger

class ChatCallback(
    private val fragment: ChatFragment,
    private val kind: Int
) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                val show = value as Boolean
                if (show) {
                    fragment.showLoading(null)
                } else {
                    fragment.dismissLoading()
                }
            }

            1 -> {
                val (newList, isRefresh, isFirstPage) = value as Triple<List<Any?>, Boolean, Boolean>
                if (isRefresh) {
                    // Append the new items; redraw everything if the list was empty before
                    val adapter = fragment.adapterLazy.value
                    adapter.data.addAll(newList)
                    // The inserted range starts at the old size: with 10 existing and 5 new items,
                    // positions 10 to 14 are announced.
                    adapter.notifyItemRangeInserted(adapter.data.size - newList.size, newList.size)
                    if (adapter.data.size == newList.size) {
                        adapter.notifyDataSetChanged()
                    }
                    Logger.log("ChatFragment $newList")
                } else {
                    // A non-refresh load replaces the whole list and schedules the keyboard to be
                    // hidden 15 seconds later on the fragment's handler.
                    fragment.adapterLazy.value.setList(newList)

                    fragment.handler.postDelayed(
                        fragment.hideKeyboardRunnable,
                        15000L
                    )
                }

                // The view jumps to the newest message unless this is the first page. An empty
                // list is never scrolled.
                if (!isFirstPage) {
                    val itemCount = fragment.adapterLazy.value.data.size
                    if (itemCount > 0) {
                        fragment.binding?.msgRecyclerView?.scrollToPosition(itemCount - 1)
                    }
                }
            }

            else -> {
                val success = value as Boolean
                if (success) {
                    // A failed send does nothing; a successful one calls messageList with its
                    // first argument true.
                    fragment.getViewModel().messageList(true, false)
                }
            }
        }
    }
}
