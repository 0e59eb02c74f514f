/*
 * Bike themes, each with its stored string as the raw value.
 */
package ch.flyer.mobile.application.type

enum class BikeThemes(val rawValue: String) {
    PINION("PINION"),
    FIT("FIT")
}
