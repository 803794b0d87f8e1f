/*
 * Groups six string arrays and overrides equality and hashing so that two instances with the same
 * array contents count as equal, which the default data class members would not do for arrays.
 */
package com.talrotec.vpnbaselibrary.data

data class AppUrlData(
    val lOther: Array<String>,
    val lBase: Array<String>,
    val lRussian: Array<String>,
    val hOther: Array<String>,
    val hBase: Array<String>,
    val hRussian: Array<String>,
) {
    // Arrays are compared and hashed by content.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AppUrlData) return false

        // Two instances holding separate arrays with the same strings compare equal here.
        if (!lOther.contentEquals(other.lOther)) return false
        if (!lBase.contentEquals(other.lBase)) return false
        if (!lRussian.contentEquals(other.lRussian)) return false
        if (!hOther.contentEquals(other.hOther)) return false
        if (!hBase.contentEquals(other.hBase)) return false
        if (!hRussian.contentEquals(other.hRussian)) return false

        return true
    }

    /**
     * The six content hashes are combined in declaration order with the usual multiply-by-31 step,
     * matching equals so that equal instances hash alike.
     */
    override fun hashCode(): Int {
        var result = lOther.contentHashCode()
        result = 31 * result + lBase.contentHashCode()
        result = 31 * result + lRussian.contentHashCode()
        result = 31 * result + hOther.contentHashCode()
        result = 31 * result + hBase.contentHashCode()
        result = 31 * result + hRussian.contentHashCode()
        return result
    }
}
