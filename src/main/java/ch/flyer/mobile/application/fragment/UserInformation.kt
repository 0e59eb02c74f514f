package ch.flyer.mobile.application.fragment

/** The GraphQL fragment UserInformation, written as Apollo 2 generates it, with the fields this app reads. */
data class UserInformation(
    val __typename: String = "UserProfile",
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
    data class Address(
        val __typename: String = "Address",
        val city: String?,
        val country: String?,
        val postalCode: String?,
        val street: String?
    )

    data class UserBikeSetting(val __typename: String = "UserBikeSetting", val isDigitalKeyReady: Boolean)

    data class Permissions(val __typename: String = "PermissionsContact", val email: Boolean, val phone: Boolean)
}
