/*
 * Schema migrations that SDKDatabase's builder registers; Room chains them, so a version-1 file
 * runs 1→2 and then 2→3.
 */
@file:JvmName("SDKDatabaseKt")

package com.velberia.shiyou.omnisdk.core.db

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.velberia.shiyou.omnisdk.basic.LogUtils

private const val TAG = "SDKDatabase# "

val MIGRATION_1_2 = object : Migration(1, 2) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // 清空密码
        val sql = "UPDATE `user` SET password = '';"
        LogUtils.debugI(TAG,"migration : $sql")
        database.execSQL(sql)
    }
}

val MIGRATION_2_3 = object : Migration(2, 3) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // Room checks the resulting schema against the OrderTrade entity after migrating and
        // throws on any mismatch, so these columns and constraints must match it; IF NOT EXISTS
        // skips creation when the table is already present.
        database.execSQL(
            "CREATE TABLE IF NOT EXISTS `order_trade` (" +
                    "`orderId` TEXT NOT NULL, " +
                    "`orderStatus` TEXT NOT NULL, " +
                    "`orderEvent` TEXT NOT NULL, " +
                    "`skuType` INTEGER NOT NULL, " +
                    "`payerOrderId` TEXT NOT NULL, " +
                    "`notifyJson` TEXT NOT NULL, " +
                    "`timestamp` INTEGER NOT NULL, " +
                    "PRIMARY KEY(`orderId`))"
        )
        // Same rule for pay_trade: it must match the PayTrade entity's columns.
        database.execSQL(
            "CREATE TABLE IF NOT EXISTS `pay_trade` (`orderId` TEXT NOT NULL, `notifyJson` TEXT NOT NULL, " +
                    "`payStatus` INTEGER NOT NULL, PRIMARY KEY(`orderId`))"
        )
    }
}
