/*
 * Holds a user profile with nested address and bike-setting DTOs, non-null text fields and an
 * optional terms flag.
 */
package ch.flyer.mobile.application.user.data.remote.model

import ch.flyer.mobile.application.user.domain.model.UserProfilePermissionsContact

data class UsrProfileDto(
    val id: String,
    val email: String,
    val firstName: String,
    val lastName: String,
    val acceptedTermsAndConditions: Boolean?,
    val address: AddressDto?,
    val userBikeSettings: List<UserProfileBikeSettingDto>?,
    val imageUrl: String,
    val language: String,
    val permissions: UserProfilePermissionsContact
)
