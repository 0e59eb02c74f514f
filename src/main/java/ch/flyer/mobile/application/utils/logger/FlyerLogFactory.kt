/*
 * Thin logging wrapper: loggers tagged with a class's simple name that write debug lines to
 * Logcat.
 */
package ch.flyer.mobile.application.utils.logger

import android.util.Log

object FlyerLogFactory {
    fun getLogger(type: Class<*>) = FlyerLogger(type.simpleName)
}

class FlyerLogger(private val tag: String) {
    fun debug(message: String) {
        Log.d(tag, message)
    }
}
