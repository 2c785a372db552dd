package com.velberia.shiyou.omnisdk.core.db.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.b0;
import androidx.room.c1.b;
import androidx.room.c1.c;
import androidx.room.f0;
import androidx.room.g0;
import androidx.room.s0;
import androidx.room.v0;

import com.velberia.shiyou.omnisdk.core.entity.PayTrade;

import f.t.a.f_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.a0;
import kotlin.f0.d;

@SuppressWarnings({"all"})
public final class PayTradeDao_Impl implements PayTradeDao {
  private final s0 __db;

  private final g0<PayTrade> __insertionAdapterOfPayTrade;

  private final f0<PayTrade> __deletionAdapterOfPayTrade;

  private final f0<PayTrade> __updateAdapterOfPayTrade;

  public PayTradeDao_Impl(final s0 __db) {
    this.__db = __db;
    this.__insertionAdapterOfPayTrade = new g0<PayTrade>(__db) {
      @Override
      public void bind(final f_2 statement, final PayTrade entity) {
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
        // payStatus is bound as a long with no null branch because the getter yields a primitive.
        statement.bindLong(3, entity.getPayStatus());
      }

      @Override
      public String createQuery() {
        // OR ABORT means inserting an orderId that already exists fails with a constraint error
        // instead of replacing the stored row.
        return "INSERT OR ABORT INTO `pay_trade` (`orderId`,`notifyJson`,`payStatus`) VALUES (?,?,?)";
      }
    };
    this.__deletionAdapterOfPayTrade = new f0<PayTrade>(__db) {
      @Override
      public void bind(final f_2 statement, final PayTrade entity) {
        if (entity.getOrderId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getOrderId());
        }
      }

      @Override
      public String createQuery() {
        // Deletion matches on orderId only; other fields of the passed entity are ignored, and a
        // missing row deletes nothing without error.
        return "DELETE FROM `pay_trade` WHERE `orderId` = ?";
      }
    };
    this.__updateAdapterOfPayTrade = new f0<PayTrade>(__db) {
      @Override
      public void bind(final f_2 statement, final PayTrade entity) {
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
        // Parameter 4 repeats the orderId for the WHERE clause, so the row is matched by the key
        // it is being set to; an update therefore can never move a row to a different orderId.
        if (entity.getOrderId() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getOrderId());
        }
      }

      @Override
      public String createQuery() {
        // OR ABORT rolls back just this statement on a constraint violation and raises an error,
        // which escapes call() before setTransactionSuccessful, so the surrounding transaction is
        // ended without commit.
        return "UPDATE OR ABORT `pay_trade` SET `orderId` = ?,`notifyJson` = ?,`payStatus` = ? WHERE `orderId` = ?";
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public Object insert(final PayTrade payTrade, final d<? super a0> $completion) {
    // The true flag asks b0.b to run the work as a transaction on the database's own executor, so
    // the suspending caller does not block its thread.
    return b0.b(__db, true, new Callable<a0>() {
      @Override
      public a0 call() {
        // Each write runs inside its own transaction; setTransactionSuccessful is reached only if
        // the adapter call returns, so any thrown error leaves endTransaction to roll back.
        __db.beginTransaction();
        try {
          __insertionAdapterOfPayTrade.insert(payTrade);
          __db.setTransactionSuccessful();
          return a0.a;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object delete(final PayTrade payTrade, final d<? super a0> $completion) {
    return b0.b(__db, true, new Callable<a0>() {
      @Override
      public a0 call() {
        __db.beginTransaction();
        try {
          __deletionAdapterOfPayTrade.handle(payTrade);
          __db.setTransactionSuccessful();
          return a0.a;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object update(final PayTrade payTrade, final d<? super a0> $completion) {
    return b0.b(__db, true, new Callable<a0>() {
      @Override
      public a0 call() {
        __db.beginTransaction();
        try {
          __updateAdapterOfPayTrade.handle(payTrade);
          __db.setTransactionSuccessful();
          return a0.a;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object getAll(final d<? super List<PayTrade>> $completion) {
    final String _sql = "SELECT * FROM pay_trade";
    final v0 _statement = v0.e(_sql, 0);
    final CancellationSignal _cancellationSignal = c.a();
    // Reads pass false for the transaction flag and a cancellation signal, so a cancelled
    // coroutine can abort the running query.
    return b0.a(__db, false, _cancellationSignal, new Callable<List<PayTrade>>() {
      @Override
      public List<PayTrade> call() {
        final Cursor _cursor = c.c(__db, _statement, false, null);
        try {
          // Column indices are looked up by name once per query rather than per row, so column
          // order in the table does not matter.
          final int _cursorIndexOfOrderId = b.e(_cursor, "orderId");
          final int _cursorIndexOfNotifyJson = b.e(_cursor, "notifyJson");
          final int _cursorIndexOfPayStatus = b.e(_cursor, "payStatus");
          // The list is presized from the cursor's row count; an empty table returns an empty
          // list, never null.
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
            // getInt on a NULL column returns 0, so a stored null payStatus reads back as 0.
            _tmpPayStatus = _cursor.getInt(_cursorIndexOfPayStatus);
            _item = new PayTrade(_tmpOrderId,_tmpNotifyJson,_tmpPayStatus);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed and the statement released in finally so a failure while mapping
          // rows does not leak either.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object getTrade(final String orderId, final d<? super PayTrade> $completion) {
    // Only the first matching row is read below; with no match the result is null rather than an
    // exception.
    final String _sql = "SELECT * FROM pay_trade  WHERE orderId=?";
    final v0 _statement = v0.e(_sql, 1);
    int _argIndex = 1;
    // A null orderId is bound as SQL NULL; since "= NULL" never matches, this returns null.
    if (orderId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, orderId);
    }
    final CancellationSignal _cancellationSignal = c.a();
    return b0.a(__db, false, _cancellationSignal, new Callable<PayTrade>() {
      @Override
      public PayTrade call() {
        final Cursor _cursor = c.c(__db, _statement, false, null);
        try {
          final int _cursorIndexOfOrderId = b.e(_cursor, "orderId");
          final int _cursorIndexOfNotifyJson = b.e(_cursor, "notifyJson");
          final int _cursorIndexOfPayStatus = b.e(_cursor, "payStatus");
          final PayTrade _result;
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
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }
}
