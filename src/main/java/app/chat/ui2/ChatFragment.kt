/*
 * Runs the chat screen, wiring the inflated binding to a message list, the input panel and
 * keyboard handling. initViews sets up touch listeners and attaches the layout manager, adapter
 * and scroll listener. It then subscribes ChatCallback observers for loading, message pages and
 * send results, and requests the first message list. The adapter, layout manager and view model
 * are created lazily and shared with ChatCallback. ChatCallback also uses the main-thread handler
 * and the hide-keyboard runnable, which onDestroyView cancels.
 */
package app.chat.ui2

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.ViewModelLazy
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.ui.BaseBindingFragment
import app.chat.ui.ChatItemTypeProvider
import app.keyboard.KeyboardListener
import app.iap.ServiceFactory
import account.FunctionObserver
import com.talrotec.vpn.databinding.FragmentChatBinding
import com.talrotec.vpn.plato.setting.ChatViewModel

class ChatFragment : BaseBindingFragment<FragmentChatBinding>(ChatBindingInflater),
    KeyboardListener {

    private val viewModelLazy = ViewModelLazy(
        ChatViewModel::class,
        { viewModelStore },
        { defaultViewModelProviderFactory },
        { defaultViewModelCreationExtras }
    )

    internal val adapterLazy =
        lazy { ServiceFactory(24).invoke() as ChatItemTypeProvider }

    internal val layoutManagerLazy =
        lazy {
            // requireContext throws if the fragment is not attached; the first access happens in
            // initViews.
            LinearLayoutManager(requireContext())
        }

    /**
     * The handler uses the main looper so the delayed keyboard hide runs on the UI thread.
     */
    internal val handler = Handler(Looper.getMainLooper())
    internal val hideKeyboardRunnable = Runnable { hideKeyboard() }

    /**
     * This keyboard callback jumps to the last index, so 20 items scroll to position 19.
     */
    override fun scrollToLatestMessage() {
        val itemCount = adapterLazy.value.data.size
        if (itemCount > 0) {
            binding?.msgRecyclerView?.scrollToPosition(itemCount - 1)
        }
    }

    override fun initViews(savedInstanceState: Bundle?) {
        // The fragment and the root input-aware layout are handed to the input panel, and then
        // this fragment is registered for keyboard events on that root.
        binding?.let { it.inputPanelFrameLayout.init(this, it.inputAwareLayout) }
        binding?.inputAwareLayout?.keyboardListeners?.add(this)
        // Returning false leaves the event unconsumed, so normal touch handling still runs.
        binding?.contentLayout?.setOnTouchListener { _, event ->
            if (event.action != MotionEvent.ACTION_UP) return@setOnTouchListener false
            onEmptyHook()
            false
        }
        binding?.msgRecyclerView?.layoutManager = layoutManagerLazy.value
        binding?.msgRecyclerView?.adapter = adapterLazy.value
        binding?.msgRecyclerView?.addOnScrollListener(MessageScrollListener())
        binding?.msgRecyclerView?.setOnTouchListener { _, event ->
            if (event.action != MotionEvent.ACTION_UP) return@setOnTouchListener false
            // Lifting a finger on the message list hides the keyboard.
            hideKeyboard()
            false
        }

        // The observers are tied to the view lifecycle, so they are removed when the view is
        // destroyed and added again on the next initViews.
        getViewModel().showLoadingLiveData.observe(viewLifecycleOwner, FunctionObserver(ChatCallback(this, 0), 17))
        getViewModel().messageListLiveData.observe(viewLifecycleOwner, FunctionObserver(ChatCallback(this, 1), 17))
        getViewModel().sendMessageLiveData.observe(viewLifecycleOwner, FunctionObserver(ChatCallback(this, 2), 17))
        getViewModel().messageList(false, false)
    }

    fun getViewModel(): ChatViewModel = viewModelLazy.value

    fun onEmptyHook() {}

    /**
     * Returns early when there is no binding, and hides the soft keyboard only if the input layout
     * reports it open.
     */
    fun hideKeyboard() {
        val inputPanel = binding?.inputPanelFrameLayout ?: return
        val layout = inputPanel.inputLayout
        val editText = inputPanel.inputField
        if (layout.isKeyboardOpen) {
            val imm = editText.context.getSystemService(Context.INPUT_METHOD_SERVICE)
            (imm as InputMethodManager).hideSoftInputFromWindow(editText.windowToken, 0)
        }
    }

    override fun onDestroyView() {
        // The lazily held layout manager outlives the view. RecyclerView rejects a layout manager
        // still attached to another instance, so it must be detached before a recreated view can
        // reuse it.
        binding?.msgRecyclerView?.layoutManager = null
        super.onDestroyView()
        // Any pending keyboard hide from a non-refresh load is cancelled so it does not fire after
        // the view is gone.
        handler.removeCallbacks(hideKeyboardRunnable)
    }
}
