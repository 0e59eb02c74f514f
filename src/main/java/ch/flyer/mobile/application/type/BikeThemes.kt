package ch.flyer.mobile.application.type

/** The bike themes a user can select; [rawValue] is how the preferences store it, upper case. */
enum class BikeThemes(val rawValue: String) {
    PINION("PINION"),
    FIT("FIT")
}
