package ch.flyer.mobile.application.utils

object GeneralUtils {
    /** Metres as shown to the user: "512 m" below a kilometre, else "42.5 km". */
    fun convertToDistance(metres: Double): String =
        if (metres < 1000) "%.0f m".format(metres) else "%.1f km".format(metres / 1000)
}
