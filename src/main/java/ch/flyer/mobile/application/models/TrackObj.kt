/*
 * Display strings of a Komoot tour, as onTourClick shows them.
 */
package ch.flyer.mobile.application.models

import ch.flyer.mobile.application.komoot.TourDetailResponse
import ch.flyer.mobile.application.utils.GeneralUtils

data class TrackObj(
    val date: String,
    val nameFull: String,
    val distance: String,
    val totalTime: String,
    val imageLargeUrl: String?,
    val coordinatesLink: String?,
    val status: String
) {
    companion object {
        /**
         * The date keeps its first ten characters, the calendar day of an ISO timestamp. 42500 m
         * gives "42.5 km". 7380 s gives 7380/3600 = 2 hours and 123 % 60 = 3 minutes, so "2:03 h".
         */
        fun from(tour: TourDetailResponse) = TrackObj(
            tour.date.take(10),
            tour.name,
            GeneralUtils.convertToDistance(tour.distance),
            "%d:%02d h".format(tour.duration / 3600, tour.duration / 60 % 60),
            tour.imageUrl,
            tour.coordinatesLink,
            tour.status
        )
    }
}
