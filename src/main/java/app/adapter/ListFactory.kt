package app.adapter

import java.util.ArrayList
import kotlin.jvm.internal.Lambda

/** Supplies a fresh list for the lazy properties of [BaseItemAdapter]. */
class ListFactory(arity: Int, @JvmField val kind: Int) : Lambda<ArrayList<Any>>(arity), Function0<ArrayList<Any>> {

    /**
     * Both kinds return a new empty list on each call, so every lazy property gets its own list.
     */
    override fun invoke(): ArrayList<Any> = when (kind) {
        0 -> ArrayList()
        else -> ArrayList()
    }

    /**
     * Two shared instances that serve as initializers for the BaseItemAdapter lazy lists.
     */
    companion object {
        @JvmField
        val listFactory = ListFactory(0, 0)

        @JvmField
        val secondListFactory = ListFactory(0, 1)
    }
}
