/*
 * Returns, by index, the host activity's view model store (0), creation extras (1) or default
 * factory (2); any other index returns the fragment itself.
 */
package app.bootstrap

import kotlin.jvm.functions.Function0

class FragmentActivityProvider(
    private val fragment: HomeFragment,
    private val index: Int
) : Function0<Any> {
    override fun invoke(): Any {
        return when (index) {
            // requireActivity throws IllegalStateException while the fragment is not attached to
            // an activity.
            0 -> fragment.requireActivity().viewModelStore
            1 -> fragment.requireActivity().defaultViewModelCreationExtras
            2 -> fragment.requireActivity().defaultViewModelProviderFactory
            else -> fragment
        }
    }
}
