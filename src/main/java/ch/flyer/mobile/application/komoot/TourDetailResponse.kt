package ch.flyer.mobile.application.komoot

/**
 * A tour as the Komoot API lists it: [type] is "tour_recorded" or "tour_planned", [date] an ISO-8601
 * instant, [distance] in metres, [duration] in seconds. [coordinatesLink] is absent for a tour
 * without coordinates.
 */
data class TourDetailResponse(
    val id: Long,
    val type: String,
    val name: String,
    val status: String,
    val date: String,
    val distance: Double,
    val duration: Long,
    val imageUrl: String?,
    val coordinatesLink: String?
)
