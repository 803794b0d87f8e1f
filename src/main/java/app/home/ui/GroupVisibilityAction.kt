/*
 * Callback built by HomeStateController.requestVipCheck. It shows the remaining-time group when
 * visible is true; otherwise it shows the promotion block only if productInfo carries a promotion.
 */
package app.home.ui

import androidx.core.view.isVisible
import app.device.VpnConfigStore
import app.ui.binding.MainBinding

class GroupVisibilityAction(val controller: HomeStateController, val visible: Boolean) : () -> Unit {
    override fun invoke() {
        (controller.binding() as MainBinding?)?.let { b ->
            b.includeTimeRemain.groupTimeRemain.isVisible = visible
            b.includeTimeRemain.inPromotionContent.root.isVisible = !visible && VpnConfigStore.productInfo?.promotion != null
        }

    }
}
