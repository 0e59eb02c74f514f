/*
 * Gson shape of a tour's coordinate list: latitude, longitude and altitude per point.
 */
package ch.flyer.mobile.application.models

data class KomootListOfCoordinates(val items: List<Coordinate>) {
    data class Coordinate(val lat: Double, val lng: Double, val alt: Double)
}
