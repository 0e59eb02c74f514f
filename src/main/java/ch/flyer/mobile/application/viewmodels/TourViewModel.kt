/*
 * Fetches a stored Komoot user's tours and a tour's coordinates on the IO dispatcher and posts
 * them to LiveData. Each view model has its own trackList. lastRecordedTrack and its coordinates
 * sit in the companion object and are shared by every instance for the life of the process.
 * Failures are only logged.
 */
package ch.flyer.mobile.application.viewmodels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import ch.flyer.mobile.application.R
import ch.flyer.mobile.application.komoot.TourDetailResponse
import ch.flyer.mobile.application.manager.SharedPreferencesManager
import ch.flyer.mobile.application.models.KomootListOfCoordinates
import ch.flyer.mobile.application.utils.logger.FlyerLogFactory
import com.google.gson.Gson
import java.net.URL
import java.time.Instant
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class TourViewModel(application: Application) : AndroidViewModel(application), LifecycleObserver {
    private val logger = FlyerLogFactory.getLogger(TourViewModel::class.java)
    private val komootApiUrl = application.getString(R.string.komoot_api_url)

    val trackList = MutableLiveData<ArrayList<TourDetailResponse>>()

    /** Loads the stored Komoot user's tours and the newest recorded one, if there is a user. */
    fun loadTracks() {
        val username = SharedPreferencesManager.getKomootUsername()
        // With no username nothing is fetched, and trackList keeps its value, which is null until
        // a load succeeds.
        if (username.isNullOrEmpty()) return
        viewModelScope.launch(Dispatchers.IO) {
            runCatching {
                val tours = Gson().fromJson(URL("$komootApiUrl/users/$username/tours/").readText(), Array<TourDetailResponse>::class.java)
                // postValue is used because this runs off the main thread.
                trackList.postValue(ArrayList(tours.asList()))
                // Picks the newest recorded tour by parsed instant; with none recorded,
                // lastRecordedTrack keeps its earlier value. A date that Instant.parse rejects
                // fails the block after trackList was already posted.
                tours.filter { it.type == TOUR_RECORDED }.maxByOrNull { Instant.parse(it.date) }
                    ?.let { lastRecordedTrack.postValue(it) }
            }.onFailure { logger.debug("loadTracks failed: $it") }
        }
    }

    fun getLastTrackCoordinatesList(coordinatesLink: String, status: String) {
        viewModelScope.launch(Dispatchers.IO) {
            runCatching {
                // status only labels the log line.
                lastRecordedTrackCoordinates.postValue(Gson().fromJson(URL(coordinatesLink).readText(), KomootListOfCoordinates::class.java))
            }.onFailure { logger.debug("coordinates of a $status tour failed: $it") }
        }
    }

    companion object {
        const val TOUR_RECORDED = "tour_recorded"
        const val TOUR_PLANNED = "tour_planned"

        val lastRecordedTrack = MutableLiveData<TourDetailResponse?>()
        val lastRecordedTrackCoordinates = MutableLiveData<KomootListOfCoordinates?>()
    }
}
