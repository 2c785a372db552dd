/*
 * Stores and reads payment trade records in the `pay_trade` table through Room, each holding an
 * orderId, a notify JSON string and an integer pay status. The constructor builds three statement
 * adapters that bind a PayTrade's fields to positional parameters. insert, delete and update each
 * run one adapter inside a transaction through CoroutinesRoom.execute, then complete the caller's
 * continuation with Unit. getAll and getTrade read rows back through a cursor and map columns by
 * name into new PayTrade objects. Every method works on the single RoomDatabase given to the
 * constructor.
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

import com.velberia.shiyou.omnisdk.core.entity.PayTrade;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings({"all"})
public final class PayTradeDao_Impl implements PayTradeDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<PayTrade> __insertionAdapterOfPayTrade;

  private final EntityDeletionOrUpdateAdapter<PayTrade> __deletionAdapterOfPayTrade;

  private final EntityDeletionOrUpdateAdapter<PayTrade> __updateAdapterOfPayTrade;

  // The adapters are created once and keep their SQL, so each DAO call reuses the same statement
  // text instead of building it again.
  public PayTradeDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPayTrade = new EntityInsertionAdapter<PayTrade>(__db) {
      @Override
      public void bind(final SupportSQLiteStatement statement, final PayTrade entity) {
        // Null strings go through bindNull because bindString does not accept null. Indexes 1 to 3
        // follow the column order in the INSERT statement below.
        if (entity.getOrderId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getOrderId());
        }
        if (entity.getNotifyJson() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getNotifyJson());
        }
        // payStatus is a primitive int, so it is bound as a long and is never NULL.
        statement.bindLong(3, entity.getPayStatus());
      }

      @Override
      public String createQuery() {
        // OR IGNORE means inserting an orderId that already exists keeps the stored row and does
        // nothing.
        return "INSERT OR IGNORE INTO `pay_trade` (`orderId`,`notifyJson`,`payStatus`) VALUES (?,?,?)";
      }
    };
    // Deletion binds only orderId, so a row is matched by orderId alone and the entity's other
    // fields play no part.
    this.__deletionAdapterOfPayTrade = new EntityDeletionOrUpdateAdapter<PayTrade>(__db) {
      @Override
      public void bind(final SupportSQLiteStatement statement, final PayTrade entity) {
        // With a null orderId the WHERE clause becomes `orderId = NULL`, which in SQL matches no
        // row, so nothing is deleted.
        if (entity.getOrderId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getOrderId());
        }
      }

      @Override
      public String createQuery() {
        return "DELETE FROM `pay_trade` WHERE `orderId` = ?";
      }
    };
    // The update binds four parameters: the three SET values, then orderId again for the WHERE
    // clause.
    this.__updateAdapterOfPayTrade = new EntityDeletionOrUpdateAdapter<PayTrade>(__db) {
      @Override
      public void bind(final SupportSQLiteStatement statement, final PayTrade entity) {
        if (entity.getOrderId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getOrderId());
        }
        if (entity.getNotifyJson() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getNotifyJson());
        }
        statement.bindLong(3, entity.getPayStatus());
        // Parameter 4 repeats the same orderId, so the row is found by the value it is rewritten
        // with. This method therefore cannot change a row's orderId, and a null orderId updates
        // nothing.
        if (entity.getOrderId() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getOrderId());
        }
      }

      @Override
      public String createQuery() {
        // OR ABORT makes a constraint conflict abort this statement and raise an error. That error
        // then propagates out of the update call.
        return "UPDATE OR ABORT `pay_trade` SET `orderId` = ?,`notifyJson` = ?,`payStatus` = ? WHERE `orderId` = ?";
      }
    };
  }

  // The list is empty because every column maps directly to a String or int, so no type converters
  // are needed.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public Object insert(final PayTrade payTrade, final Continuation<? super Unit> $completion) {
    // The true flag asks CoroutinesRoom.execute to run the work as a transaction on the database's own executor, so
    // the suspending caller does not block its thread.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() {
        // setTransactionSuccessful is reached only if the insert did not throw. When
        // endTransaction runs in finally, it commits in that case and rolls back otherwise.
        __db.beginTransaction();
        try {
          __insertionAdapterOfPayTrade.insert(payTrade);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object delete(final PayTrade payTrade, final Continuation<? super Unit> $completion) {
    // handle returns the number of affected rows, which is dropped here. Deleting an orderId that
    // is not stored still completes normally with Unit.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() {
        __db.beginTransaction();
        try {
          __deletionAdapterOfPayTrade.handle(payTrade);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object update(final PayTrade payTrade, final Continuation<? super Unit> $completion) {
    // Same transaction pattern as delete. If no row has the entity's orderId, nothing changes and
    // no error is raised.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() {
        __db.beginTransaction();
        try {
          __updateAdapterOfPayTrade.handle(payTrade);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object getAll(final Continuation<? super List<PayTrade>> $completion) {
    final String _sql = "SELECT * FROM pay_trade";
    // acquire takes a pooled query object sized for zero bound arguments. It must be released
    // after use, which happens in the finally block below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The signal lets the running query be cancelled when the calling coroutine is cancelled.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // The false flag skips the transaction, since this is a single read statement.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<PayTrade>>() {
      @Override
      public List<PayTrade> call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are looked up by name once, before the loop. getColumnIndexOrThrow
          // throws if a column is missing from the result.
          final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "orderId");
          final int _cursorIndexOfNotifyJson = CursorUtil.getColumnIndexOrThrow(_cursor, "notifyJson");
          final int _cursorIndexOfPayStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "payStatus");
          // The list is presized to the row count. An empty table yields an empty list, not null.
          final List<PayTrade> _result = new ArrayList<PayTrade>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final PayTrade _item;
            final String _tmpOrderId;
            if (_cursor.isNull(_cursorIndexOfOrderId)) {
              _tmpOrderId = null;
            } else {
              _tmpOrderId = _cursor.getString(_cursorIndexOfOrderId);
            }
            final String _tmpNotifyJson;
            if (_cursor.isNull(_cursorIndexOfNotifyJson)) {
              _tmpNotifyJson = null;
            } else {
              _tmpNotifyJson = _cursor.getString(_cursorIndexOfNotifyJson);
            }
            final int _tmpPayStatus;
            _tmpPayStatus = _cursor.getInt(_cursorIndexOfPayStatus);
            _item = new PayTrade(_tmpOrderId,_tmpNotifyJson,_tmpPayStatus);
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

  @Override
  public Object getTrade(final String orderId, final Continuation<? super PayTrade> $completion) {
    // orderId is bound as a parameter rather than joined into the SQL text, so its characters
    // cannot change the query.
    final String _sql = "SELECT * FROM pay_trade  WHERE orderId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null orderId is bound as NULL, and `orderId = NULL` matches no row, so the call returns
    // null.
    if (orderId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, orderId);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<PayTrade>() {
      @Override
      public PayTrade call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "orderId");
          final int _cursorIndexOfNotifyJson = CursorUtil.getColumnIndexOrThrow(_cursor, "notifyJson");
          final int _cursorIndexOfPayStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "payStatus");
          final PayTrade _result;
          // Only the first row is read. If the cursor has no rows the result is null, so callers
          // must handle a missing trade.
          if (_cursor.moveToFirst()) {
            final String _tmpOrderId;
            if (_cursor.isNull(_cursorIndexOfOrderId)) {
              _tmpOrderId = null;
            } else {
              _tmpOrderId = _cursor.getString(_cursorIndexOfOrderId);
            }
            final String _tmpNotifyJson;
            if (_cursor.isNull(_cursorIndexOfNotifyJson)) {
              _tmpNotifyJson = null;
            } else {
              _tmpNotifyJson = _cursor.getString(_cursorIndexOfNotifyJson);
            }
            final int _tmpPayStatus;
            _tmpPayStatus = _cursor.getInt(_cursorIndexOfPayStatus);
            _result = new PayTrade(_tmpOrderId,_tmpNotifyJson,_tmpPayStatus);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed before the pooled statement is released, and both steps run even
          // when mapping throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }
}
