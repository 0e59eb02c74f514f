@file:JvmName("UserProfileDtoKt")

package ch.flyer.mobile.application.user.data.remote.model

import ch.flyer.mobile.application.user.data.local.model.UserProfileEntity
import ch.flyer.mobile.application.user.domain.model.UserProfile

/**
 * Fields are copied positionally. Neighbours of the same type, such as firstName and lastName,
 * would still compile if swapped.
 */
fun UserProfileEntity.toDto(): UserProfileDto {
    return UserProfileDto(
        this.id,
        this.email,
        this.firstName,
        this.lastName,
        this.acceptedTermsAndConditions,
        this.imageUrl,
        this.address,
        this.userBikeSettings,
        this.language,
        this.permissions
    )
}

/**
 * Same positional mapping as the entity version, so both must change together.
 */
fun UserProfile.toDto(): UserProfileDto {
    return UserProfileDto(
        this.id,
        this.email,
        this.firstName,
        this.lastName,
        this.acceptedTermsAndConditions,
        this.imageUrl,
        this.address,
        this.userBikeSettings,
        this.language,
        this.permissions
    )
}
