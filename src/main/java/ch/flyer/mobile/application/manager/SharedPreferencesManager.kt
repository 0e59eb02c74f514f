/*
 * Keeps one SharedPreferences file open for the whole process and reads and writes fixed keys in
 * it. init must run first, as FlyerApplication.onCreate does, or every accessor throws. Missing
 * keys read as null or false. Writes use apply, so they show at once in memory and reach disk
 * later.
 */
package ch.flyer.mobile.application.manager

import android.content.Context
import android.content.SharedPreferences

/** The app's SharedPreferences, opened by [init] at start. */
object SharedPreferencesManager {
    lateinit var preferences: SharedPreferences

    fun init(context: Context) {
        preferences = context.getSharedPreferences("flyer_preferences", Context.MODE_PRIVATE)
    }

    fun getSelectedTheme(): String? = preferences.getString("selectedTheme", null)

    fun getKomootUsername(): String? = preferences.getString("komootUsername", null)

    fun setKomootUsername(username: String) = preferences.edit().putString("komootUsername", username).apply()

    var tutorialState: Boolean
        get() = preferences.getBoolean("tutorialState", false)
        set(value) = preferences.edit().putBoolean("tutorialState", value).apply()

    /** Whether what's new is yet to be shown; [isWhatsNewShown] reads it. */
    var whatsNew: Boolean
        get() = preferences.getBoolean("whatsNew", false)
        set(value) = preferences.edit().putBoolean("whatsNew", value).apply()

    val isWhatsNewShown: Boolean
        get() = whatsNew
}
