/*
 * Process-wide singleton of tunnel settings, where the two volatile fields make writes visible
 * across threads.
 */
package com.talrotec.vpn.singbox

object SingboxConfigStore {
    var currentTunnelConfig: String? = null

    var autoRoute: Boolean = true

    @Volatile
    var currentAttemptId: String = ""

    @Volatile
    var lastSelectedNodeTag: String = ""
}
