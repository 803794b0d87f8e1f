/*
 * Error state holding a code and message, with compact toString.
 */
package app.vpn

data class ErrorState(val code: String, val message: String) : VpnState() {
    override fun toString(): String = "Error(code=$code, message=$message)"
}
