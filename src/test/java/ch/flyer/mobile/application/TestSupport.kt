package ch.flyer.mobile.application

import android.os.Looper
import java.io.File
import java.net.Socket
import org.robolectric.Shadows.shadowOf

/** Starts stubs/server.py for the tests unless it answers already. */
object StubServers {
    private fun answers() = runCatching { Socket("localhost", 8790).close() }.isSuccess

    fun start() {
        if (answers()) return
        val server = ProcessBuilder("python3", "stubs/server.py").redirectError(File("target/stub-servers.log")).start()
        Runtime.getRuntime().addShutdownHook(Thread { server.destroy() })
        idleUntil { answers() }
    }
}

/** Runs the main looper until [condition] holds, for ten seconds at most. */
fun idleUntil(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
}
