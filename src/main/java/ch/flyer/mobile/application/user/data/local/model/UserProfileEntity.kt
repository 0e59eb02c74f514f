package ch.flyer.mobile.application.user.data.local.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverter
import androidx.room.TypeConverters
import ch.flyer.mobile.application.user.domain.model.UserProfileAddress
import ch.flyer.mobile.application.user.domain.model.UserProfileBikeSetting
import ch.flyer.mobile.application.user.domain.model.UserProfilePermissionsContact
import com.google.gson.Gson

/** The signed-in user's profile as the local database keeps it; the image URL is the column profileImage. */
@Entity(tableName = "user_profile")
@TypeConverters(UserProfileEntity.Converters::class)
data class UserProfileEntity(
    @PrimaryKey val id: String,
    val email: String?,
    val firstName: String?,
    val lastName: String?,
    val acceptedTermsAndConditions: Boolean,
    @ColumnInfo(name = "profileImage") val imageUrl: String?,
    val address: UserProfileAddress?,
    val userBikeSettings: List<UserProfileBikeSetting>?,
    val language: String?,
    val permissions: UserProfilePermissionsContact?
) {
    /** Stores the address, the bike settings and the permissions as JSON. */
    class Converters {
        private val gson = Gson()

        @TypeConverter fun fromAddress(value: UserProfileAddress?): String = gson.toJson(value)

        @TypeConverter fun toAddress(value: String): UserProfileAddress? = gson.fromJson(value, UserProfileAddress::class.java)

        @TypeConverter fun fromBikeSettings(value: List<UserProfileBikeSetting>?): String = gson.toJson(value)

        @TypeConverter fun toBikeSettings(value: String) = gson.fromJson(value, Array<UserProfileBikeSetting>::class.java)?.toList()

        @TypeConverter fun fromPermissions(value: UserProfilePermissionsContact?): String = gson.toJson(value)

        @TypeConverter fun toPermissions(value: String): UserProfilePermissionsContact? =
            gson.fromJson(value, UserProfilePermissionsContact::class.java)
    }
}
