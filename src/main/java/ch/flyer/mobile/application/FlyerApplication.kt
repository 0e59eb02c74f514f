/*
 * Sets up app-wide state when the process starts: the preferences first, then the Room database
 * "flyer.db", whose DAO backs userProfileLocal for the rest of the app.
 */
package ch.flyer.mobile.application

import android.app.Application
import androidx.room.Room
import ch.flyer.mobile.application.manager.SharedPreferencesManager
import ch.flyer.mobile.application.user.data.local.UserProfileDatabase
import ch.flyer.mobile.application.user.data.local.UserProfileLocal
import ch.flyer.mobile.application.user.data.local.UserProfileLocalImpl

/** Opens the preferences, the database and the local user profile. */
class FlyerApplication : Application() {
    /**
     * Set in onCreate; reading it before then throws.
     */
    lateinit var userProfileLocal: UserProfileLocal

    override fun onCreate() {
        super.onCreate()
        SharedPreferencesManager.init(this)
        val database = Room.databaseBuilder(this, UserProfileDatabase::class.java, "flyer.db").build()
        userProfileLocal = UserProfileLocalImpl(database.userProfileDao())
    }
}
