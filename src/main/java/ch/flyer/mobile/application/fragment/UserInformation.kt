/*
 * Holds a user's profile as read from the GraphQL API. Every field but acceptedTermsAndConditions
 * may be null, and the bike list may hold null entries, which UserProfileBikeSetting.fromList
 * drops.
 */
package ch.flyer.mobile.application.fragment

/** The GraphQL fragment as Apollo 2 generates it, with the fields read. */
data class UserInformation(
    val id: String?,
    val email: String?,
    val firstName: String?,
    val lastName: String?,
    val acceptedTermsAndConditions: Boolean,
    val imageUrl: String?,
    val address: Address?,
    val userBikeSettings: List<UserBikeSetting?>?,
    val language: String?,
    val permissions: Permissions?
) {
    data class Address(val city: String?, val country: String?, val postalCode: String?, val street: String?)

    data class UserBikeSetting(val isDigitalKeyReady: Boolean)

    data class Permissions(val email: Boolean, val phone: Boolean)
}
