/*
 * Local profile storage that callers use instead of the DAO. Writes and one-shot reads suspend,
 * while the LiveData and Flow reads return observable streams without suspending.
 */
package ch.flyer.mobile.application.user.data.local

import androidx.lifecycle.LiveData
import ch.flyer.mobile.application.user.data.local.model.UserProfileEntity
import kotlinx.coroutines.flow.Flow

interface UserProfileLocal {
    suspend fun insertProfile(profile: UserProfileEntity)
    suspend fun updateProfile(profile: UserProfileEntity)
    suspend fun deleteProfile(profile: UserProfileEntity)
    suspend fun getProfile(): UserProfileEntity?
    fun getProfileLD() : LiveData<UserProfileEntity>
    suspend fun updateProfileImage(imageUrl: String)
    suspend fun clearProfileDB()
    fun getUserProfileName(): Flow<String>
}
