/*
 * Inflates the device-info error layout with no parent and wraps its root in a
 * DeviceInfoErrorBinding, as a plain LayoutInflater-to-binding function.
 */
package app.ui2

import android.view.LayoutInflater
import android.widget.FrameLayout

import com.talrotec.vpn.R

import app.ui.binding.DeviceInfoErrorBinding

object DeviceInfoErrorBindingInflater : (LayoutInflater) -> DeviceInfoErrorBinding {
    override fun invoke(layoutInflater: LayoutInflater): DeviceInfoErrorBinding {
        val rootView = layoutInflater.inflate(R.layout.activity_payment_register_device_info_error, null, false)
        if (rootView == null) {
            throw NullPointerException("rootView")
        }
        // Throws ClassCastException if the layout's root is not a FrameLayout.
        return DeviceInfoErrorBinding(rootView as FrameLayout)
    }
}
