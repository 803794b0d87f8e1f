/*
 * Delegates to the binding's own inflate, giving a shared INSTANCE usable wherever a function from
 * LayoutInflater to this binding is expected.
 */
package app.payment

import android.view.LayoutInflater
import app.ui.binding.RussianPaymentDialogBinding
class RussianPaymentBindingInflater : Function1<LayoutInflater, RussianPaymentDialogBinding> {
    override fun invoke(p1: LayoutInflater): RussianPaymentDialogBinding =
        RussianPaymentDialogBinding.inflate(p1)

    companion object {
        val INSTANCE = RussianPaymentBindingInflater()
    }
}
