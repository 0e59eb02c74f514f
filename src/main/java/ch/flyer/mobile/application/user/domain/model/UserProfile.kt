/*
 * Domain form of the user profile, with mappers from the GraphQL UserInformation parts and to the
 * address update input. Each mapper from UserInformation turns a null source into null.
 */
package ch.flyer.mobile.application.user.domain.model

import ch.flyer.mobile.application.fragment.UserInformation
import ch.flyer.mobile.application.type.AddressInput
import com.apollographql.apollo.api.Input

data class UserProfile(
    val id: String,
    val email: String?,
    val firstName: String?,
    val lastName: String?,
    val acceptedTermsAndConditions: Boolean,
    val imageUrl: String?,
    val address: UserProfileAddress?,
    val userBikeSettings: List<UserProfileBikeSetting>?,
    val language: String?,
    val permissions: UserProfilePermissionsContact?
)

data class UserProfileAddress(val city: String?, val country: String?, val postalCode: String?, val street: String?) {
    /**
     * Every field is wrapped with Input.fromNullable, unlike AddressInput's absent defaults.
     */
    fun toAddressInput() = AddressInput(
        Input.fromNullable(city),
        Input.fromNullable(country),
        Input.fromNullable(postalCode),
        Input.fromNullable(street)
    )

    companion object {
        fun from(address: UserInformation.Address?) =
            address?.let { UserProfileAddress(it.city, it.country, it.postalCode, it.street) }
    }
}

data class UserProfileBikeSetting(val isDigitalKeyReady: Boolean) {
    companion object {
        /**
         * Null entries are dropped, so [a, null, b] gives two settings; a null list stays null.
         */
        fun fromList(settings: List<UserInformation.UserBikeSetting?>?) =
            settings?.filterNotNull()?.map { UserProfileBikeSetting(it.isDigitalKeyReady) }
    }
}

data class UserProfilePermissionsContact(val email: Boolean, val phone: Boolean)

/**
 * An extension on a nullable receiver, so it can be called on a missing permissions block and then
 * returns null.
 */
fun UserInformation.Permissions?.toDomain() = this?.let { UserProfilePermissionsContact(it.email, it.phone) }
