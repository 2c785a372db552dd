/*
 * Suspend Room access to the order_trade table: list every row, look one up by orderId, and
 * insert, update or delete rows.
 */
package com.velberia.shiyou.omnisdk.core.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.velberia.shiyou.omnisdk.core.entity.OrderTrade

@Dao
interface OrderTradeDao {

    @Query("SELECT * FROM order_trade")
    suspend fun getAll(): List<OrderTrade>

    /**
     * Returns null when no row has this orderId.
     */
    @Query("SELECT * FROM order_trade  WHERE orderId=:tradeId")
    suspend fun getTrade(tradeId: String): OrderTrade?

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insert(orderTrade: OrderTrade)

    @Delete
    suspend fun delete(orderTrade: OrderTrade)

    /**
     * Insert ignores conflicts and keeps the stored row, so changing an existing trade must go
     * through this update, which Room matches by primary key.
     */
    @Update
    suspend fun update(orderTrade: OrderTrade)
}
