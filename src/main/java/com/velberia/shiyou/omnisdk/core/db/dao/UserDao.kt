/*
 * Suspend Room access to the user table; the current login is marked by the isLatest flag rather
 * than kept apart.
 */
package com.velberia.shiyou.omnisdk.core.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.velberia.shiyou.omnisdk.core.entity.User

@Dao
interface UserDao {

    @Query("SELECT * FROM user")
    suspend fun getAll(): List<User>

    /**
     * Only the user flagged latest counts; null when no user is flagged.
     */
    @Query("SELECT * FROM user WHERE isLatest = 1")
    suspend fun getLatestLoggedInUser(): User?

    @Query("SELECT * FROM user WHERE type = 2")
    suspend fun getAllEmailUsers(): List<User>

    /**
     * IN with a single bound value acts as equality; null when no row has this authUserId.
     */
    @Query("SELECT * FROM user WHERE authUserId IN (:uid)")
    suspend fun getUser(uid: String): User?

    @Query("DELETE FROM user WHERE tokenId IN (:token)")
    suspend fun deleteUserByToken(token: String)

    /**
     * Clears the flag on every row; run it before flagging a new user so at most one row stays
     * latest.
     */
    @Query("UPDATE user SET isLatest = 0")
    suspend fun clearLoggedInState()

    /**
     * REPLACE removes a conflicting row first, so saving a known user overwrites it.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(user: User)

    @Delete
    suspend fun delete(user: User)

    @Update
    suspend fun update(currentUser: User)
}
