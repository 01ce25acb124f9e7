/*
 * A stand-in for a network receipt printer (ESC/POS over TCP, as on port 9100), for runs and tests
 * here: it listens on 127.0.0.1 and records the bytes of each connection as one job.
 */
package com.solneno.app.stub

import java.net.InetAddress
import java.net.ServerSocket
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.concurrent.thread

class PrinterListener : AutoCloseable {
    private val server = ServerSocket(0, 4, InetAddress.getByName("127.0.0.1"))

    /** Bytes of every finished job, in the order they arrived. */
    val jobs: MutableList<ByteArray> = CopyOnWriteArrayList()

    /** The address EscPos takes for this printer: `net:127.0.0.1:port`. */
    val address: String get() = "net:127.0.0.1:${server.localPort}"

    init {
        thread(isDaemon = true, name = "stub-printer") {
            while (!server.isClosed) {
                val s = runCatching { server.accept() }.getOrNull() ?: break
                s.use { jobs += it.getInputStream().readBytes() }
            }
        }
    }

    override fun close() = server.close()
}
