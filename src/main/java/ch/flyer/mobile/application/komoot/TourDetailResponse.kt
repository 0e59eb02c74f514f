package ch.flyer.mobile.application.komoot

/** A Komoot tour: [distance] in metres, [duration] in seconds. */
data class TourDetailResponse(
    val type: String,
    val name: String,
    val status: String,
    val date: String,
    val distance: Double,
    val duration: Long,
    val imageUrl: String?,
    val coordinatesLink: String?
)
