/*
 * Implements local profile storage by delegating to UserProfileDao. The DAO's blocking write calls
 * run inside withContext on ioDispatcher. That dispatcher defaults to Dispatchers.IO and can be
 * replaced through the constructor. Reads that Room already exposes as suspend or observable are
 * returned directly.
 */
package ch.flyer.mobile.application.user.data.local

import android.util.Log
import androidx.lifecycle.LiveData
import ch.flyer.mobile.application.user.data.local.model.UserProfileEntity
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext

class UserProfileLocalImpl(val db: UserProfileDao, private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO) : UserProfileLocal {
    override suspend fun insertProfile(profile: UserProfileEntity) {
        withContext(ioDispatcher){
            // Insert failures are logged and passed on, so callers can tell that the row was skipped.
            try{
                db.insert(profile)
            }
            catch (e: Exception){
                Log.d("dbControl", "InsertProfile threw an exception __ $e")
                throw e
            }
        }
    }

    /**
     * Like insert, update and delete let exceptions reach the caller.
     */
    override suspend fun updateProfile(profile: UserProfileEntity) {
        withContext(ioDispatcher){
            db.update(profile)
        }
    }

    override suspend fun deleteProfile(profile: UserProfileEntity) {
        withContext(ioDispatcher){
            db.delete(profile)
        }
    }

    /**
     * No dispatcher switch happens here, because the DAO method is itself a suspend Room query.
     */
    override suspend fun getProfile() = db.getProfile()

    override fun getProfileLD(): LiveData<UserProfileEntity> = db.getProfileLD()

    override suspend fun updateProfileImage(imageUrl: String) {
        withContext(ioDispatcher){
            // This rewrites profileImage on every row of user_profile, because the DAO query has
            // no filter.
            db.updateProfileImage(imageUrl)
        }
    }

    override suspend fun clearProfileDB(){
        withContext(ioDispatcher){
            db.clear()
        }
    }

    override fun getUserProfileName(): Flow<String> = db.getUserProfileName()
}
