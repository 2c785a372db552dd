/*
 * Declares the Room database holding the user, order-trade and pay-trade tables at schema version
 * 3, with one lazily built instance shared by the process. Opening an older file runs the
 * registered migrations.
 */
package com.velberia.shiyou.omnisdk.core.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.velberia.shiyou.omnisdk.core.db.dao.OrderTradeDao
import com.velberia.shiyou.omnisdk.core.db.dao.PayTradeDao
import com.velberia.shiyou.omnisdk.core.db.dao.UserDao
import com.velberia.shiyou.omnisdk.core.entity.OrderTrade
import com.velberia.shiyou.omnisdk.core.entity.PayTrade
import com.velberia.shiyou.omnisdk.core.entity.User

@Database(entities = [User::class,OrderTrade::class,PayTrade::class], version = 3)
abstract class SDKDatabase: RoomDatabase() {

    abstract fun userDao(): UserDao

    abstract fun orderTradeDao(): OrderTradeDao

    abstract fun payTradeDao(): PayTradeDao

    companion object {
        /**
         * Volatile makes the assignment done inside the lock visible to the unlocked first read.
         */
        @Volatile private var INSTANCE: SDKDatabase? = null

        fun getInstance(context: Context): SDKDatabase {
            // The second check inside the lock stops two threads that both saw null from each
            // building a database.
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: buildDatabase(context).also { INSTANCE = it }
            }
        }

        private fun buildDatabase(context: Context): SDKDatabase {
            // Uses the application context so the singleton does not hold an Activity. Because no
            // destructive fallback is set, Room fails to open a file whose version has no
            // migration path.
            return Room.databaseBuilder(context.applicationContext, SDKDatabase::class.java, "shiyou-omni.db")
                .addMigrations(MIGRATION_1_2, MIGRATION_2_3)
                .build()
        }
    }
}
