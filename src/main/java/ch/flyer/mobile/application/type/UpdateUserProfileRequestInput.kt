/*
 * Profile-update inputs whose fields all default to Input.absent(), so a caller fills in only what
 * it changes; AddressInput nests the same way under address.
 */
package ch.flyer.mobile.application.type

import com.apollographql.apollo.api.Input

/** The GraphQL input of a profile update as Apollo 2 generates it. */
data class UpdateUserProfileRequestInput(
    val firstName: Input<String> = Input.absent(),
    val lastName: Input<String> = Input.absent(),
    val address: Input<AddressInput> = Input.absent(),
    val language: Input<String> = Input.absent()
)

data class AddressInput(
    val city: Input<String> = Input.absent(),
    val country: Input<String> = Input.absent(),
    val postalCode: Input<String> = Input.absent(),
    val street: Input<String> = Input.absent()
)
