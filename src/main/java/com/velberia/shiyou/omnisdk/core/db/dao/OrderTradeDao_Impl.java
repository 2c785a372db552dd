/*
 * Implements OrderTradeDao for the order_trade table on a shared RoomDatabase. The constructor
 * builds three statement adapters that turn an OrderTrade into SQL parameters: one for insert, one
 * for delete by orderId and one for a full-row update. insert, delete and update each run one
 * adapter inside a write transaction through CoroutinesRoom.execute and hand Unit back to the
 * suspended caller. getTrade and getAll take a pooled RoomSQLiteQuery and rebuild OrderTrade
 * objects column by column from the cursor. They close the cursor and release the query in a
 * finally block.
 */
package com.velberia.shiyou.omnisdk.core.db.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import com.velberia.shiyou.omnisdk.core.entity.OrderTrade;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class OrderTradeDao_Impl implements OrderTradeDao {
  // The database that owns the transactions and statements used by every method here.
  private final RoomDatabase __db;

  // Builds and reuses the insert statement for order_trade rows.
  private final EntityInsertionAdapter<OrderTrade> __insertionAdapterOfOrderTrade;

  // Deletes a row by its orderId.
  private final EntityDeletionOrUpdateAdapter<OrderTrade> __deletionAdapterOfOrderTrade;

  // Rewrites every column of the row whose orderId matches.
  private final EntityDeletionOrUpdateAdapter<OrderTrade> __updateAdapterOfOrderTrade;

  public OrderTradeDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Each adapter reuses one compiled statement. bind fills its placeholders by 1-based position,
    // in the order of the column list in createQuery.
    this.__insertionAdapterOfOrderTrade = new EntityInsertionAdapter<OrderTrade>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE means a row whose orderId already exists is kept and the insert does nothing.
        return "INSERT OR IGNORE INTO `order_trade` (`orderId`,`orderStatus`,`orderEvent`,`skuType`,`payerOrderId`,`notifyJson`,`timestamp`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OrderTrade value) {
        // A null string is bound as SQL NULL. Because every column is NOT NULL, the OR IGNORE
        // clause makes SQLite skip such a row silently instead of raising an error.
        if (value.getOrderId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getOrderId());
        }
        if (value.getOrderStatus() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getOrderStatus());
        }
        if (value.getOrderEvent() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getOrderEvent());
        }
        // skuType and timestamp come from primitive getters, so they are always bound as numbers
        // and never as NULL.
        stmt.bindLong(4, value.getSkuType());
        if (value.getPayerOrderId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPayerOrderId());
        }
        if (value.getNotifyJson() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getNotifyJson());
        }
        stmt.bindLong(7, value.getTimestamp());
      }
    };
    this.__deletionAdapterOfOrderTrade = new EntityDeletionOrUpdateAdapter<OrderTrade>(__db) {
      @Override
      public String createQuery() {
        // Matches on the key only, so the other fields of the passed object play no part. An
        // object with no stored row deletes nothing.
        return "DELETE FROM `order_trade` WHERE `orderId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OrderTrade value) {
        if (value.getOrderId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getOrderId());
        }
      }
    };
    this.__updateAdapterOfOrderTrade = new EntityDeletionOrUpdateAdapter<OrderTrade>(__db) {
      @Override
      public String createQuery() {
        // With OR ABORT, a constraint failure such as a null value for a NOT NULL column undoes
        // the statement and throws. The exception then leaves the surrounding transaction without
        // committing.
        return "UPDATE OR ABORT `order_trade` SET `orderId` = ?,`orderStatus` = ?,`orderEvent` = ?,`skuType` = ?,`payerOrderId` = ?,`notifyJson` = ?,`timestamp` = ? WHERE `orderId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OrderTrade value) {
        if (value.getOrderId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getOrderId());
        }
        if (value.getOrderStatus() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getOrderStatus());
        }
        if (value.getOrderEvent() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getOrderEvent());
        }
        stmt.bindLong(4, value.getSkuType());
        if (value.getPayerOrderId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPayerOrderId());
        }
        if (value.getNotifyJson() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getNotifyJson());
        }
        stmt.bindLong(7, value.getTimestamp());
        // Placeholder 8 is the WHERE key, read from the same getter as placeholder 1. An update
        // therefore rewrites the row in place and cannot move it to another orderId. An object
        // with no stored row updates nothing.
        if (value.getOrderId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getOrderId());
        }
      }
    };
  }

  @Override
  public Object insert(final OrderTrade payTrade, Continuation<? super Unit> $completion) {
    // The write runs in its own transaction through CoroutinesRoom.execute, so a failure in the adapter leaves the
    // table unchanged.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfOrderTrade.insert(payTrade);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object delete(final OrderTrade payTrade, Continuation<? super Unit> $completion) {
    // Same transaction pattern as insert. The count of deleted rows returned by handle is
    // discarded.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __deletionAdapterOfOrderTrade.handle(payTrade);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object update(final OrderTrade payTrade, Continuation<? super Unit> $completion) {
    // Same transaction pattern as insert, so a failed update commits nothing.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __updateAdapterOfOrderTrade.handle(payTrade);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object getTrade(final String orderId, Continuation<? super OrderTrade> $completion) {
    // The SQL is fixed and only the key is bound.
    final String _sql = "SELECT * FROM order_trade  WHERE orderId=?";
    // acquire takes a pooled statement with one argument slot. It goes back to the pool in the
    // finally block once the cursor has been read.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null orderId is bound as NULL. orderId=NULL matches no row in SQL, so the result is then
    // null.
    if (orderId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, orderId);
    }
    // Lets CoroutinesRoom.execute cancel the running query when the calling coroutine is
    // cancelled.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<OrderTrade>() {
      @Override
      public OrderTrade call() throws Exception {
        // The false argument uses the cursor directly rather than copying it into memory.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are found by name because SELECT * does not fix their positions. A missing
          // column throws IllegalArgumentException.
          final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "orderId");
          final int _cursorIndexOfOrderStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "orderStatus");
          final int _cursorIndexOfOrderEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "orderEvent");
          final int _cursorIndexOfSkuType = CursorUtil.getColumnIndexOrThrow(_cursor, "skuType");
          final int _cursorIndexOfPayerOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "payerOrderId");
          final int _cursorIndexOfNotifyJson = CursorUtil.getColumnIndexOrThrow(_cursor, "notifyJson");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final OrderTrade _result;
          // orderId is the primary key, so at most one row matches. With no row the result is
          // null, and callers must handle that.
          if(_cursor.moveToFirst()) {
            final String _tmpOrderId;
            // These isNull checks mirror the null binding in the adapters. The schema forbids
            // NULL, so stored rows always take the getString branch.
            if (_cursor.isNull(_cursorIndexOfOrderId)) {
              _tmpOrderId = null;
            } else {
              _tmpOrderId = _cursor.getString(_cursorIndexOfOrderId);
            }
            final String _tmpOrderStatus;
            if (_cursor.isNull(_cursorIndexOfOrderStatus)) {
              _tmpOrderStatus = null;
            } else {
              _tmpOrderStatus = _cursor.getString(_cursorIndexOfOrderStatus);
            }
            final String _tmpOrderEvent;
            if (_cursor.isNull(_cursorIndexOfOrderEvent)) {
              _tmpOrderEvent = null;
            } else {
              _tmpOrderEvent = _cursor.getString(_cursorIndexOfOrderEvent);
            }
            final int _tmpSkuType;
            _tmpSkuType = _cursor.getInt(_cursorIndexOfSkuType);
            final String _tmpPayerOrderId;
            if (_cursor.isNull(_cursorIndexOfPayerOrderId)) {
              _tmpPayerOrderId = null;
            } else {
              _tmpPayerOrderId = _cursor.getString(_cursorIndexOfPayerOrderId);
            }
            final String _tmpNotifyJson;
            if (_cursor.isNull(_cursorIndexOfNotifyJson)) {
              _tmpNotifyJson = null;
            } else {
              _tmpNotifyJson = _cursor.getString(_cursorIndexOfNotifyJson);
            }
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            // The constructor arguments follow the table's column order: id, status, event, sku
            // type, payer id, notify JSON, timestamp.
            _result = new OrderTrade(_tmpOrderId,_tmpOrderStatus,_tmpOrderEvent,_tmpSkuType,_tmpPayerOrderId,_tmpNotifyJson,_tmpTimestamp);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object getAll(Continuation<? super List<OrderTrade>> $completion) {
    // There is no ORDER BY, so rows come back in the order SQLite returns them, which callers
    // should not rely on.
    final String _sql = "SELECT * FROM order_trade";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<OrderTrade>>() {
      @Override
      public List<OrderTrade> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "orderId");
          final int _cursorIndexOfOrderStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "orderStatus");
          final int _cursorIndexOfOrderEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "orderEvent");
          final int _cursorIndexOfSkuType = CursorUtil.getColumnIndexOrThrow(_cursor, "skuType");
          final int _cursorIndexOfPayerOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "payerOrderId");
          final int _cursorIndexOfNotifyJson = CursorUtil.getColumnIndexOrThrow(_cursor, "notifyJson");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          // Presized to the row count. An empty table gives an empty list, never null.
          final List<OrderTrade> _result = new ArrayList<OrderTrade>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final OrderTrade _item;
            final String _tmpOrderId;
            if (_cursor.isNull(_cursorIndexOfOrderId)) {
              _tmpOrderId = null;
            } else {
              _tmpOrderId = _cursor.getString(_cursorIndexOfOrderId);
            }
            final String _tmpOrderStatus;
            if (_cursor.isNull(_cursorIndexOfOrderStatus)) {
              _tmpOrderStatus = null;
            } else {
              _tmpOrderStatus = _cursor.getString(_cursorIndexOfOrderStatus);
            }
            final String _tmpOrderEvent;
            if (_cursor.isNull(_cursorIndexOfOrderEvent)) {
              _tmpOrderEvent = null;
            } else {
              _tmpOrderEvent = _cursor.getString(_cursorIndexOfOrderEvent);
            }
            final int _tmpSkuType;
            _tmpSkuType = _cursor.getInt(_cursorIndexOfSkuType);
            final String _tmpPayerOrderId;
            if (_cursor.isNull(_cursorIndexOfPayerOrderId)) {
              _tmpPayerOrderId = null;
            } else {
              _tmpPayerOrderId = _cursor.getString(_cursorIndexOfPayerOrderId);
            }
            final String _tmpNotifyJson;
            if (_cursor.isNull(_cursorIndexOfNotifyJson)) {
              _tmpNotifyJson = null;
            } else {
              _tmpNotifyJson = _cursor.getString(_cursorIndexOfNotifyJson);
            }
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            _item = new OrderTrade(_tmpOrderId,_tmpOrderStatus,_tmpOrderEvent,_tmpSkuType,_tmpPayerOrderId,_tmpNotifyJson,_tmpTimestamp);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // The list is empty because every OrderTrade field maps directly to a String, int or long
  // column.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
