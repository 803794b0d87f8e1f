/*
 * Extension helpers that turn a libbox route prefix into an Android IpPrefix and fail a
 * continuation.
 */
package com.talrotec.vpn.singbox

import android.net.IpPrefix
import io.albeto.libbox.RoutePrefix
import java.net.InetAddress
import kotlin.coroutines.Continuation
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation

fun RoutePrefix.toIpPrefix(): IpPrefix {
    // For an IP literal, getByName parses the text without a DNS lookup.
    return IpPrefix(InetAddress.getByName(address()), prefix())
}

// Does nothing if the continuation is cancellable and no longer active.
fun <T> Continuation<T>.tryResumeWithException(exception: Throwable) {
    if (this is CancellableContinuation<*> && !isActive) return
    resumeWithException(exception)
}
