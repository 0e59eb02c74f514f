package ch.flyer.mobile.application.repositories

import ch.flyer.mobile.application.core.data.TutorialDto
import com.google.gson.Gson
import java.net.URL
import kotlin.concurrent.thread

/** Fetches the tutorial from the app's backend at [backendUrl]. */
class TutorialRepository(private val backendUrl: String) {
    /** Calls [callback] from another thread with the tutorial, or null on any failure. */
    fun getTutorialRestInformation(languageCode: String, callback: (TutorialDto?) -> Unit) {
        thread {
            callback(runCatching { Gson().fromJson(URL("$backendUrl/tutorial/$languageCode").readText(), TutorialDto::class.java) }.getOrNull())
        }
    }
}
