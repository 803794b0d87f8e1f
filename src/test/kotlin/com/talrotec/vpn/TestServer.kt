package com.talrotec.vpn

import java.io.File
import java.net.Socket
import java.net.URI
import java.nio.file.Files

/**
 * The API server of stubs/server, run as its own process on the port the build points the app at
 * (system property talrotec.api.base), with a fresh state: start it before a test class, stop it after.
 */
object TestServer {
    private var process: Process? = null
    val log = StringBuffer()
    val port: Int get() = URI(System.getProperty("talrotec.api.base")).port

    /** Starts the server; [options] are its command-line options (stubs/server/README.md), such as `--trial 0`. */
    fun start(vararg options: String) {
        log.setLength(0)
        val java = File(System.getProperty("java.home"), "bin/java").path
        val state = Files.createTempDirectory("api-state").toString()
        val p = ProcessBuilder(java, "stubs/server/ApiServer.java", port.toString(), "--state", state, *options)
            .redirectErrorStream(true).start()
        process = p
        Thread { p.inputStream.bufferedReader().forEachLine { log.append(it).append('\n') } }.apply { isDaemon = true }.start()
        val end = System.currentTimeMillis() + 60_000
        while (runCatching { Socket("127.0.0.1", port).close() }.isFailure) {
            check(p.isAlive && System.currentTimeMillis() < end) { "API server did not start:\n$log" }
            Thread.sleep(100)
        }
    }

    fun stop() {
        process?.destroy()
        process?.waitFor()
        process = null
    }

    /** Options for a server whose data file runs no promotion: a copy of stubs/server/data.json without it. */
    fun withoutPromotion(): Array<String> {
        val data = Files.createTempFile("data", ".json")
        Files.writeString(data, File("stubs/server/data.json").readText().replace(Regex("\"promotion\":\\s*\\{[^{}]*},?"), ""))
        return arrayOf("--data", data.toString())
    }

    /** The last verification code the server wrote to its log for [email]. */
    fun code(email: String): String? =
        Regex("verification code for ${Regex.escape(email)}: (\\w+)").findAll(log).lastOrNull()?.groupValues?.get(1)
}
