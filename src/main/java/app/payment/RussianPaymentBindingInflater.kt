package app.payment

import android.view.LayoutInflater
import app.ui.binding.RussianPaymentDialogBinding as ActivityRussianPaymentDialogBinding

class RussianPaymentBindingInflater : Function1<LayoutInflater, ActivityRussianPaymentDialogBinding> {
    override fun invoke(p1: LayoutInflater): ActivityRussianPaymentDialogBinding =
        ActivityRussianPaymentDialogBinding.inflate(p1)

    companion object {
        val INSTANCE = RussianPaymentBindingInflater()
    }
}
