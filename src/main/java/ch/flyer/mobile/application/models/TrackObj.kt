package ch.flyer.mobile.application.models

import ch.flyer.mobile.application.komoot.TourDetailResponse
import ch.flyer.mobile.application.utils.GeneralUtils
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter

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
        private val dateFormat = DateTimeFormatter.ofPattern("dd.MM.yyyy").withZone(ZoneId.systemDefault())

        fun from(tour: TourDetailResponse) = TrackObj(
            dateFormat.format(Instant.parse(tour.date)),
            tour.name,
            GeneralUtils.convertToDistance(tour.distance),
            "%d:%02d h".format(tour.duration / 3600, tour.duration / 60 % 60),
            tour.imageUrl,
            tour.coordinatesLink,
            tour.status
        )
    }
}
