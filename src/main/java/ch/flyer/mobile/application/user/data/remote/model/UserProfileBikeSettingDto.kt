/*
 * Holds one bike setting: whether the digital key is ready.
 */
package ch.flyer.mobile.application.user.data.remote.model

data class UserProfileBikeSettingDto(val isDigitalKeyReady: Boolean)
