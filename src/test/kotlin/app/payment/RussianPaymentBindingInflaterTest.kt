/*
 * Checks under Robolectric that RussianPaymentBindingInflater.INSTANCE builds its binding from the
 * real layout, and that when an inflater factory swaps the drag handle for a plain View, the
 * missing view is reported by its own ID.
 */
package app.payment

import android.view.LayoutInflater
import android.view.View
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RussianPaymentBindingInflaterTest {
    private val context = ApplicationProvider.getApplicationContext<android.app.Application>()

    @Test
    fun inflatesThePaymentSheetFromItsLayout() {
        val binding = RussianPaymentBindingInflater.INSTANCE(LayoutInflater.from(context))
        // The binding's root must be the very object held in its rootView field.
        assertTrue(binding.root === binding.rootView)
        assertTrue(binding.container.indexOfChild(binding.webView) >= 0)
    }

    @Test
    fun missingDragHandleFailsWithItsOwnError() {
        // The clone carries the factory set below, so the context's shared inflater stays
        // unchanged.
        val inflater = LayoutInflater.from(context).cloneInContext(context)
        inflater.factory2 = object : LayoutInflater.Factory2 {
            // The substitute View gets no attrs, so it has no ID and the lookup of viewDrag fails;
            // returning null leaves every other tag to normal inflation.
            override fun onCreateView(parent: View?, name: String, ctx: android.content.Context, attrs: android.util.AttributeSet) =
                if (name.endsWith("BottomSheetDragHandleView")) View(ctx) else null
            override fun onCreateView(name: String, ctx: android.content.Context, attrs: android.util.AttributeSet) = null
        }
        val error = runCatching { RussianPaymentBindingInflater.INSTANCE(inflater) }.exceptionOrNull()
        assertEquals("Missing required view with ID: com.talrotec.vpn:id/viewDrag", error?.message)
    }
}
