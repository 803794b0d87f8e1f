/*
 * Each call returns a new empty ArrayList<Any>. The two shared instances differ only in their
 * variant number, and that number does not change the result.
 */
package factory

class ArrayListFactory(val variant: Int) : () -> Any {

    override fun invoke(): Any {
        return when (variant) {
            0 -> arrayListOf<Any>()
            else -> arrayListOf<Any>()
        }
    }

    companion object {
        @JvmField
        val ZERO_ARRAY_LIST = ArrayListFactory(0)

        @JvmField
        val ONE_ARRAY_LIST = ArrayListFactory(1)
    }
}
