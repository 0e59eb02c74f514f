/*
 * Room access to the user_profile table. It offers blocking insert, update, delete and image
 * writes, a suspend read and clear, and LiveData and Flow streams of the profile and its first
 * name.
 */
package ch.flyer.mobile.application.user.data.local

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import ch.flyer.mobile.application.user.data.local.model.UserProfileEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface UserProfileDao {
    /**
     * Room's default conflict strategy applies, so inserting a row whose key already exists
     * throws.
     */
    @Insert
    fun insert(profile: UserProfileEntity)

    @Update
    fun update(profile: UserProfileEntity)

    @Delete
    fun delete(profile: UserProfileEntity)

    @Query("select * from user_profile")
    suspend fun getProfile() : UserProfileEntity

    @Query("select * from user_profile")
    fun getProfileLD() : LiveData<UserProfileEntity>

    /**
     * The query has no WHERE clause, so every row gets the new image.
     */
    @Query("update user_profile set profileImage = :imageUrl")
    fun updateProfileImage(imageUrl: String)

    @Query("delete from user_profile")
    suspend fun clear()

    @Query("select firstName from user_profile")
    fun getUserProfileName() : Flow<String>
}
