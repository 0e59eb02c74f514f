/*
 * Holds a postal address as four plain, non-null string fields.
 */
package ch.flyer.mobile.application.user.data.remote.model

data class AddressDto(val city: String, val country: String, val postalCode: String, val street: String)
