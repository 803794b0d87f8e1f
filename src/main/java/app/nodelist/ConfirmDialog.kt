package app.nodelist

import android.content.DialogInterface
import android.view.LayoutInflater
import app.base.ui.BaseDialogFragment
import com.talrotec.vpn.R
import androidx.appcompat.app.AlertDialog.Builder
/**
 * Dialog fragment that asks for confirmation. Set title, message and confirmListener before the
 * dialog is created, because createDialog reads them only once.
 */
class ConfirmDialog : BaseDialogFragment() {

    // 标题和内容
    var title: String? = null
    var message: String? = null

    // 确定按钮的点击事件监听器
    var confirmListener: DialogInterface.OnClickListener? = null

    // 对话框实例
    lateinit var materialDialog: androidx.appcompat.app.AlertDialog

    /**
     * 创建自定义的 MaterialDialog 对象。
     *
     * @return 配置好的 MaterialDialog 对象。
     */
    override fun createDialog(): androidx.appcompat.app.AlertDialog {
        // 获取 Builder 并配置对话框的各个属性
        val builder = Builder(dialogLazy.value!!)

        // 设置标题
        builder.setTitle(title)

        // 设置消息内容
        builder.setMessage(message)

        // 设置确定按钮的文本和点击事件
        builder.setPositiveButton(getString(R.string.mg_continue_key), confirmListener)

        // 设置取消按钮的文本和点击事件
        // The cancel listener reads materialDialog only when it is clicked, which is after the
        // assignment below.
        builder.setNegativeButton(getString(R.string.mg_cancel_key), DialogInterface.OnClickListener { _, _ -> materialDialog.dismiss() })

        // 创建对话框
        val dialog = builder.create()
        // The dialog is shown before the button colors are set.
        dialog.show()
        materialDialog = dialog
        // Without a context the colors are skipped and the default colors remain.
        context?.let {
            val button1 = it.getColor(R.color.color_2C7973)
            materialDialog.getButton(-1)?.setTextColor(button1)
        }
        context?.let {
            val button2 = it.getColor(R.color.color_95949D)
            materialDialog.getButton(-2)?.setTextColor(button2)
        }
        return materialDialog
    }

    /**
     * 布局视图
     */
    override fun inflateBinding(inflater: LayoutInflater) {
    }
}
