package com.talrotec.vpnbaselibrary.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import app.dialog.LoadingDialog

/**
 * Activity over a view binding: shows [binding], then runs [initData] and [onLazyClick] (where
 * subclasses set their click listeners). Offers one loading dialog.
 */
abstract class BaseActivity<VB : ViewBinding>(val inflate: (LayoutInflater) -> VB) : AppCompatActivity() {
    val binding: VB by lazy { inflate(layoutInflater) }
    val loadingDialog by lazy { lazyInit(this) }

    abstract fun initData(savedInstanceState: Bundle?)

    open fun onLazyClick() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        initData(savedInstanceState)
        onLazyClick()
    }

    /** Shows the loading dialog unless finishing; a message is applied only when this call shows it. */
    fun showLoadingDialog(message: String? = null) {
        if (isFinishing || isDestroyed || loadingDialog.isShowing) return
        loadingDialog.show()
        message?.let {
            loadingDialog.messageViewLazy.value?.run {
                text = it
                visibility = View.VISIBLE
            }
        }
    }

    fun hideLoadingDialog() {
        if (loadingDialog.isShowing) loadingDialog.dismiss()
    }

    companion object {
        fun lazyInit(activity: BaseActivity<*>) = LoadingDialog(activity)
    }
}
