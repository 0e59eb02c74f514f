/*
 * Room database with one table, user_profile. Room generates the implementation, including
 * userProfileDao. It is at version 1 and exports no schema.
 */
package ch.flyer.mobile.application.user.data.local

import androidx.room.Database
import androidx.room.RoomDatabase
import ch.flyer.mobile.application.user.data.local.model.UserProfileEntity

@Database(entities = [UserProfileEntity::class], version = 1, exportSchema = false)
abstract class UserProfileDatabase : RoomDatabase() {
    abstract fun userProfileDao(): UserProfileDao
}
