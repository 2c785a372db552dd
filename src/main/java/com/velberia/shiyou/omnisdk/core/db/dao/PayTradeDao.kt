/*
 * Suspend Room access to the pay_trade table: list every row, look one up by orderId, and insert,
 * update or delete rows.
 */
package com.velberia.shiyou.omnisdk.core.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.velberia.shiyou.omnisdk.core.entity.PayTrade

@Dao
interface PayTradeDao {

    @Query("SELECT * FROM pay_trade")
    suspend fun getAll(): List<PayTrade>

    /**
     * Returns null when no pay trade matches this orderId.
     */
    @Query("SELECT * FROM pay_trade  WHERE orderId=:tradeId")
    suspend fun getTrade(tradeId: String): PayTrade?

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insert(payTrade: PayTrade)

    @Delete
    suspend fun delete(payTrade: PayTrade)

    /**
     * Insert ignores conflicts and keeps the stored row, so changing an existing trade must go
     * through this update, which Room matches by primary key.
     */
    @Update
    suspend fun update(payTrade: PayTrade)
}
