/*
 * Converts user profile data between the GraphQL UserInformation fragment, the local entity, the
 * domain model and the update request input. The companion turns a UserInformation response into a
 * UserProfileEntity. Extension functions turn an entity or a domain profile into a UserProfileDto,
 * which then builds UpdateUserProfileRequestInput. Address, bike settings and permissions stay
 * domain types throughout, so no nested DTOs are involved here.
 */
package ch.flyer.mobile.application.user.data.remote.model

import ch.flyer.mobile.application.fragment.UserInformation
import ch.flyer.mobile.application.type.UpdateUserProfileRequestInput
import ch.flyer.mobile.application.user.data.local.model.UserProfileEntity
import ch.flyer.mobile.application.user.domain.model.UserProfile
import ch.flyer.mobile.application.user.domain.model.UserProfileAddress
import ch.flyer.mobile.application.user.domain.model.UserProfileBikeSetting
import ch.flyer.mobile.application.user.domain.model.UserProfilePermissionsContact
import ch.flyer.mobile.application.user.domain.model.toDomain

import com.apollographql.apollo.api.Input

/**
 * Fields are vars, so callers can change a profile in place before building the update input.
 */
data class UserProfileDto(
    var id: String,
    var email: String?,
    var firstName: String?,
    var lastName: String?,
    var acceptedTermsAndConditions: Boolean,
    var imageUrl: String?,
    var address: UserProfileAddress?,
    var userBikeSettings: List<UserProfileBikeSetting>?,
    var language: String?,
    var permissions: UserProfilePermissionsContact?
) {
    /**
     * Only firstName, lastName, address and language go into the request; id, email, image, terms
     * flag, bike settings and permissions are left out.
     */
    fun toUpdateUserProfileRequestInput(): UpdateUserProfileRequestInput {
        return UpdateUserProfileRequestInput(
            Input.fromNullable(this.firstName),
            Input.fromNullable(this.lastName),
            address = Input.fromNullable(this.address?.toAddressInput()),
            language = Input.fromNullable(this.language),
        )
    }

    companion object {
        /**
         * Returns a UserProfileEntity rather than a DTO; id!! throws NullPointerException when the
         * response lacks an id, while address, bike settings and permissions go through their
         * domain converters.
         */
        fun fromUserInformation(profile: UserInformation): UserProfileEntity {
            return UserProfileEntity(
                profile.id!!,
                profile.email,
                profile.firstName,
                profile.lastName,
                profile.acceptedTermsAndConditions,
                profile.imageUrl,
                UserProfileAddress.from(profile.address),
                UserProfileBikeSetting.fromList(profile.userBikeSettings),
                profile.language,
                profile.permissions.toDomain()
            )
        }
    }
}

/**
 * Field-for-field copy: the entity already holds the same domain types, so nothing is converted.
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
 * Same copy as the entity version, starting from the domain model.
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
