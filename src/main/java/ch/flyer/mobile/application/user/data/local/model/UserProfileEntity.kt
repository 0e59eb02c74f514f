/*
 * Room row for the user profile. Scalar fields map to columns, and address and permissions are
 * flattened into columns of the same row. The permissions_ prefix makes the permissions columns
 * permissions_email and permissions_phone, so they don't clash with email. The bike settings list
 * goes through Converters as one JSON text column.
 */
package ch.flyer.mobile.application.user.data.local.model

import androidx.room.ColumnInfo
import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverter
import androidx.room.TypeConverters
import ch.flyer.mobile.application.user.domain.model.UserProfileAddress
import ch.flyer.mobile.application.user.domain.model.UserProfileBikeSetting
import ch.flyer.mobile.application.user.domain.model.UserProfilePermissionsContact
import com.google.gson.Gson

/** The user's profile in the local database; the image URL is the column profileImage. */
@Entity(tableName = "user_profile")
@TypeConverters(UserProfileEntity.Converters::class)
data class UserProfileEntity(
    @PrimaryKey val id: String,
    val email: String?,
    val firstName: String?,
    val lastName: String?,
    val acceptedTermsAndConditions: Boolean,
    @ColumnInfo(name = "profileImage") val imageUrl: String?,
    @Embedded val address: UserProfileAddress?,
    val userBikeSettings: List<UserProfileBikeSetting>?,
    val language: String?,
    @Embedded(prefix = "permissions_") val permissions: UserProfilePermissionsContact?
) {
    /** Stores the bike settings as JSON. */
    class Converters {
        /**
         * A null list is written as the JSON text null; one ready setting gives
         * [{"isDigitalKeyReady":true}].
         */
        @TypeConverter fun fromBikeSettings(value: List<UserProfileBikeSetting>?): String = Gson().toJson(value)

        /**
         * Gson returns null for the text null, so a stored null list reads back as null.
         */
        @TypeConverter fun toBikeSettings(value: String) = Gson().fromJson(value, Array<UserProfileBikeSetting>::class.java)?.toList()
    }
}
