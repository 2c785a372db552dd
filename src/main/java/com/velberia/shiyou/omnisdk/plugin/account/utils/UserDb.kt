/*
 * Wraps the SDK database's user DAO in suspend calls that catch every Exception and Error, print
 * it and return null or nothing, so callers learn of a failure only from a null result.
 * saveOrUpdate combines the private lookup, insert and update into one upsert keyed by authUserId.
 */
package com.velberia.shiyou.omnisdk.plugin.account.utils

import android.content.Context
import com.velberia.shiyou.omnisdk.basic.ApplicationCache
import com.velberia.shiyou.omnisdk.basic.LogUtils
import com.velberia.shiyou.omnisdk.basic.printDebugStackTrace
import com.velberia.shiyou.omnisdk.core.db.sdkDatabase
import com.velberia.shiyou.omnisdk.core.db.dao.UserDao
import com.velberia.shiyou.omnisdk.core.entity.User
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * The default context comes from ApplicationCache, so the no-argument constructor needs that cache
 * to be set up first.
 */
internal class UserDb(context: Context = ApplicationCache.getInstance().applicationContext) {
    private val TAG = "UserDb# "

    private val userDao: UserDao = sdkDatabase(context)
        .userDao()

    suspend fun clearLoggedInState() {
        try {
            userDao.clearLoggedInState()
        } catch (e: Exception) {
            printDebugStackTrace(e)
        } catch (e: Error) {
            printDebugStackTrace(e)
        }
    }

    /**
     * Returns Unit on success and null when the DAO call threw, so callers can tell the two apart.
     */
    suspend fun deleteUserByToken(token: String): Unit? =
        try {
            userDao.deleteUserByToken(token)
        } catch (e: Exception) {
            printDebugStackTrace(e)
            null
        } catch (e: Error) {
            printDebugStackTrace(e)
            null
        }

    suspend fun getAllEmailUsers(): List<User>? =
        try {
            userDao.getAllEmailUsers()
        } catch (e: Exception) {
            printDebugStackTrace(e)
            null
        } catch (e: Error) {
            printDebugStackTrace(e)
            null
        }

    private suspend fun getUserById(userId: String): User? =
        try {
            userDao.getUser(userId)
        } catch (e: Exception) {
            printDebugStackTrace(e)
            null
        } catch (e: Error) {
            printDebugStackTrace(e)
            null
        }

    suspend fun getLastLoggedInUser(): User? =
        try {
            userDao.getLatestLoggedInUser()
        } catch (e: Exception) {
            printDebugStackTrace(e)
            null
        } catch (e: Error) {
            printDebugStackTrace(e)
            null
        }

    private suspend fun save(user: User) {
        try {
            userDao.insert(user)
        } catch (e: Exception) {
            printDebugStackTrace(e)
        } catch (e: Error) {
            printDebugStackTrace(e)
        }
    }

    /**
     * If a stored user has the same authUserId, the incoming user is merged into it through
     * UserBuilder and the result is updated; otherwise the user is inserted unchanged. A failed
     * insert or update is only printed, so the returned user may not have been persisted.
     */
    suspend fun saveOrUpdate(user: User): User {
        val userId = user.authUserId
        // The lookup goes through a new UserDb on the application context, not through this
        // instance's context.
        val foundUser = UserDb().getUserById(userId)
        return if (foundUser != null) {
            val builder = UserBuilder(foundUser)
            builder.updateUser(user)
            builder.build().also {
                update(it)
            }
        } else {
            save(user)
            user
        }
    }

    /**
     * Runs without waiting and returns before the query runs; if getAll gives a null list, nothing
     * is logged.
     */
    fun logAllUsers() {
        GlobalScope.launch {
            userDao.getAll()
                ?.forEach {
                    LogUtils.debugI(TAG, "user = $it")
                }
        }
    }

    private suspend fun update(user: User) {
        try {
            userDao.update(user)
        } catch (e: Exception) {
            printDebugStackTrace(e)
        } catch (e: Error) {
            printDebugStackTrace(e)
        }
    }
}
