/*
 * Base fragment that inflates its ViewBinding through the supplied function, tracks whether it is
 * safe to touch the UI, and shares one loading dialog. onCreateView and onViewCreated are final.
 * They store the binding, clear viewDestroyed, set the dialog mode, then call initViews and then
 * onInitData, in that order. Subclasses may use binding from initViews until onDetach, which
 * resets it to null.
 */
package app.base.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.iap.SubscribeFragment
import app.ui.ActionRunner
import app.binding.InflateFunction
import app.dialog.LoadingDialog
import androidx.viewbinding.ViewBinding

abstract class BaseBindingFragment<VB : ViewBinding>(val inflateFun: InflateFunction<VB>): Fragment()  {
    var binding: VB? = null
    /**
     * True from onResume until onPause; onHiddenChanged also sets it to the opposite of hidden.
     */
    var visible: Boolean = false
    /**
     * Starts true, so isActive is false before a view exists; it is set back to true only in
     * onDestroy, not when the view alone is destroyed.
     */
    var viewDestroyed = true
    @Suppress("UNCHECKED_CAST")
    val loadingDialog by lazy(ActionRunner(this, 11) as () -> LoadingDialog?)

    abstract fun initViews(savedInstanceState: Bundle?)

    /**
     * All of these must hold: an attached activity that is neither finishing nor destroyed, the
     * fragment added, and viewDestroyed false.
     */
    fun isActive(): Boolean {
        return this@BaseBindingFragment.activity != null &&
                (this@BaseBindingFragment.activity?.isFinishing?.not() ?: true) &&
                (this@BaseBindingFragment.activity?.isDestroyed?.not() ?: true) &&
                this@BaseBindingFragment.isAdded && this@BaseBindingFragment.viewDestroyed.not()
    }

    fun dismissLoading() {
        if (isActive()) {
            loadingDialog?.run {
                if (isShowing) dismiss()
            }
        }
    }

    fun hideLoading() = dismissLoading()

    fun showLoading(message: String? = null) {
        if (isActive()) {
            loadingDialog?.run {
                // The message is applied only when the dialog is newly shown, so calling again
                // with different text while it is showing leaves the old text.
                if (isShowing.not()) {
                    show()
                    message?.let {
                        messageViewLazy.value?.run {
                            text = message
                            visibility = View.VISIBLE
                        }
                    }
                }
            }
        }
    }

    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflates with the fragment's own layoutInflater, not the inflater parameter.
        binding = inflateFun(layoutInflater, container, false)
        viewDestroyed = false
        return binding?.root
    }

    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewDestroyed = false
        // The default mode is turned off only for SubscribeFragment and its subclasses.
        loadingDialog?.defaultMode = this !is SubscribeFragment
        initViews(savedInstanceState)
        onInitData()
    }

    override fun onDestroy() {
        super.onDestroy()
        viewDestroyed = true
    }

    override fun onPause() {
        super.onPause()
        visible = false
    }

    final override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        visible = hidden.not()
    }

    override fun onResume() {
        super.onResume()
        visible = true
    }

    override fun onDetach() {
        super.onDetach()
        binding = null
    }


    // Hook for subclasses, called after initViews().
    open fun onInitData(){
    }
}
