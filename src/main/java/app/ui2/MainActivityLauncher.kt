/*
 * Extension on Context that starts MainActivity, carrying an optional page to select and an
 * optional action type as extras.
 */
package app.ui2

import android.content.Context
import android.content.Intent

import com.talrotec.vpn.plato.main.MainActivity

/**
 * 向mainActivity 启动
 *
 * 进行各种扩展参数的传递
 */
object MainActivityLauncher {
    /**
     * @param needSelectPageId 传递 需要选中的某个页面
     * @param extraActionType 执行带来的操作
     */
    fun Context.launchMainActivity(needSelectPageId: Int? = null, extraActionType: Int? = null) {
        Intent(this, MainActivity::class.java).apply {
            // A nullable Int resolves to the Serializable overload of putExtra, so a null argument
            // still stores the key, with a null value.
            putExtra("needSelectPageId", needSelectPageId)
            putExtra("extraActionType", extraActionType)
        }.apply {
            startActivity(this)
        }
    }
}
