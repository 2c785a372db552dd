/*
 * Exercises the SDK's Room database through its helper functions: user rows, order trades with
 * their status history, pay trades, and the upgrade of a version 2 file. runBlocking gives each
 * test a coroutine scope for the DAO calls.
 */
package com.velberia.shiyou.omnisdk.core

import android.database.sqlite.SQLiteDatabase
import androidx.room.Room
import com.velberia.shiyou.omnisdk.basic.ApplicationCache
import com.velberia.shiyou.omnisdk.core.db.MIGRATION_1_2
import com.velberia.shiyou.omnisdk.core.db.MIGRATION_2_3
import com.velberia.shiyou.omnisdk.core.db.SDKDatabase
import com.velberia.shiyou.omnisdk.core.db.getUser
import com.velberia.shiyou.omnisdk.core.db.orderTradeDao
import com.velberia.shiyou.omnisdk.core.db.payTradeDao
import com.velberia.shiyou.omnisdk.core.db.sdkDatabase
import com.velberia.shiyou.omnisdk.core.db.updateTradeDao
import com.velberia.shiyou.omnisdk.core.entity.OrderStatus
import com.velberia.shiyou.omnisdk.core.entity.OrderTrade
import com.velberia.shiyou.omnisdk.core.entity.PayTrade
import com.velberia.shiyou.omnisdk.core.entity.User
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DatabaseTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun keepsUsersOrdersAndPayTrades() = runBlocking {
        ApplicationCache.instance.init(app)
        val users = sdkDatabase(app).userDao()
        users.insert(User("a1", cpUid = "100", isLatest = true, tokenId = "t1"))
        // A second insert with the same authUserId replaces the first, so getUser returns the t2
        // row with its extJson.
        users.insert(User("a1", cpUid = "100", isLatest = true, tokenId = "t2", extJson = "{}"))
        assertEquals(User("a1", cpUid = "100", isLatest = true, tokenId = "t2", extJson = "{}"), getUser(app))
        users.clearLoggedInState()
        // Once the logged-in state is cleared, getUser finds no user and returns null.
        assertNull(getUser(app))

        val trades = orderTradeDao(app)
        trades.insert(OrderTrade("o1", OrderStatus.OPEN.name, OrderStatus.OPEN.name, 1, "", "", 1L))
        // A second insert of o1 does not replace the first: the checked row still has the first
        // insert's OPEN and 1L.
        trades.insert(OrderTrade("o1", "other", "other", 1, "", "", 2L))
        // Sets the status to PURCHASED and appends it to the history, so "OPEN" becomes
        // "OPEN;PURCHASED"; join waits for the background update before the read.
        updateTradeDao(app, "o1", OrderStatus.PURCHASED, OrderStatus.PURCHASED.name, "GPA.1", "{\"k\":1}").join()
        assertEquals(OrderTrade("o1", "PURCHASED", "OPEN;PURCHASED", 1, "GPA.1", "{\"k\":1}", 1L), trades.getTrade("o1"))

        payTradeDao(app).insert(PayTrade("o1", "{}", 1))
        // A pay trade reads back equal to what was written.
        assertEquals(PayTrade("o1", "{}", 1), payTradeDao(app).getTrade("o1"))
    }

    @Test
    fun upgradesAVersion2DatabaseThatHasNoPayTrades() = runBlocking {
        // The databases directory may not exist yet in a fresh Robolectric app, and
        // openOrCreateDatabase needs it.
        val file = app.getDatabasePath("old-omni.db").apply { parentFile!!.mkdirs() }
        SQLiteDatabase.openOrCreateDatabase(file, null).use { db ->
            db.execSQL("CREATE TABLE `user` (`authUserId` TEXT NOT NULL, `cpUid` TEXT NOT NULL, `type` INTEGER NOT NULL, `isLatest` INTEGER NOT NULL, `tokenId` TEXT NOT NULL, `tokenCreateTimestamp` INTEGER NOT NULL, `tokenExpireTimestamp` INTEGER NOT NULL, `isNew` INTEGER NOT NULL, `showName` TEXT NOT NULL, `email` TEXT NOT NULL, `password` TEXT NOT NULL, `phone` TEXT NOT NULL, `extChannelJson` TEXT NOT NULL, PRIMARY KEY(`authUserId`))")
            db.execSQL("INSERT INTO `user` VALUES ('a1', '100', 2, 1, 't1', 0, 0, 0, 'me', 'me@mail.test', 'pw', '', '')")
            db.version = 2
        }
        // Room takes the migrations from version 2 onward out of this list when it opens the file.
        val db = Room.databaseBuilder(app, SDKDatabase::class.java, "old-omni.db")
            .addMigrations(MIGRATION_1_2, MIGRATION_2_3).build()
        // The hand-written user row must survive the upgrade with its email.
        assertEquals("me@mail.test", db.userDao().getAllEmailUsers().single().email)
        // The pay trade table exists after the upgrade, so an insert and a read both work.
        db.payTradeDao().insert(PayTrade("o2", "{}", 0))
        assertEquals(1, db.payTradeDao().getAll().size)
        db.close()
    }
}
