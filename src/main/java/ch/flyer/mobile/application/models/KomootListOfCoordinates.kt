package ch.flyer.mobile.application.models

/** A tour's coordinates as the Komoot API gives them; [Coordinate.alt] is the altitude in metres. */
data class KomootListOfCoordinates(val items: List<Coordinate>) {
    data class Coordinate(val lat: Double, val lng: Double, val alt: Double)
}
