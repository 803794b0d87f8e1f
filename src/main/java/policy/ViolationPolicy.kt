/*
 * Holds the flags set handed to the constructor and a violations map that starts empty and keeps
 * insertion order. DEFAULT is built once per process.
 */
package policy

import kotlin.collections.i0_2
import kotlin.collections.j0_2
import kotlin.collections.q0_2

class ViolationPolicy {

    val flags: Set<*>
    val violations: LinkedHashMap<Any?, Any?> = LinkedHashMap()

    constructor(flags: j0_2, allowedViolations: i0_2) {
        this.flags = flags
    }

    companion object {
        val DEFAULT: ViolationPolicy = ViolationPolicy(flags = j0_2.b, allowedViolations = q0_2.d())
    }
}
