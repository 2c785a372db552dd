/*
 * Stores and reads User records in the SQLite table user through Room, with each operation exposed
 * as a Kotlin suspend call. The constructor builds reusable insert, delete and update adapters
 * plus two shared statements. The write methods run these inside an explicit transaction that is
 * passed to CoroutinesRoom with the transaction flag set. The four queries acquire a pooled
 * RoomSQLiteQuery, map each cursor row column by column into a new User, and release the cursor
 * and query in a finally block. Every operation goes through the one RoomDatabase given to the
 * constructor, and each adapter and statement is created once and reused across calls.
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
import androidx.room.SharedSQLiteStatement;

import com.velberia.shiyou.omnisdk.core.entity.User;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings({"CastToIncompatibleInterface", "unchecked"})
public final class UserDao_Impl implements UserDao {
  // Database that every adapter and shared statement below is bound to; each method opens its
  // transaction and runs its query against it.
  private final RoomDatabase __db;

  // Supplies the 13-column insert text and binds values straight from the User getters, in column
  // order.
  private final EntityInsertionAdapter<User> __insertionAdapterOfUser;

  // Removes the row matched by authUserId; only the key is bound, so the other fields of the
  // passed User play no part.
  private final EntityDeletionOrUpdateAdapter<User> __deletionAdapterOfUser;

  // Rewrites all 13 columns of the row whose authUserId matches the passed User.
  private final EntityDeletionOrUpdateAdapter<User> __updateAdapterOfUser;

  // Reused statement that clears the isLatest flag on every row; each use is bracketed by acquire
  // and release.
  private final SharedSQLiteStatement __preparedStmtOfClearLoggedInState;

  // Reused statement that deletes rows by token id; its single parameter is rebound on every call.
  private final SharedSQLiteStatement __preparedStmtOfDeleteUserByToken;

  // Creates every adapter and shared statement once against the given database. The anonymous
  // subclasses only supply SQL text and binding logic, and Room handles compiling and reusing the
  // statements.
  public UserDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Binding order must match the 13 placeholders in the insert text: parameter n receives the
    // n-th listed column, so reordering either side silently shifts values into the wrong columns.
    this.__insertionAdapterOfUser = new EntityInsertionAdapter<User>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes a conflicting insert overwrite the row with the same authUserId.
        return "INSERT OR REPLACE INTO `user` (`authUserId`,`cpUid`,`type`,`isLatest`,`tokenId`,`tokenCreateTimestamp`,`tokenExpireTimestamp`,`isNew`,`showName`,`email`,`password`,`phone`,`extChannelJson`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Nullable strings go through bindNull because SQLite's bindString does not accept a null
      // value; primitive fields are bound directly.
      @Override
      public void bind(SupportSQLiteStatement stmt, User value) {
        if (value.getAuthUserId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getAuthUserId());
        }
        if (value.getCpUid() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCpUid());
        }
        // type is stored as a plain integer with no conversion.
        stmt.bindLong(3, value.getType());
        // SQLite has no boolean type, so true is stored as 1 and false as 0; the readers below
        // treat any nonzero value as true.
        final int _tmp = value.isLatest() ? 1 : 0;
        stmt.bindLong(4, _tmp);
        if (value.getTokenId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getTokenId());
        }
        // Both token timestamps are stored as 64-bit integers exactly as the getters return them,
        // with no unit conversion.
        stmt.bindLong(6, value.getTokenCreateTimestamp());
        stmt.bindLong(7, value.getTokenExpireTimestamp());
        final int _tmp_1 = value.isNew() ? 1 : 0;
        stmt.bindLong(8, _tmp_1);
        if (value.getShowName() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getShowName());
        }
        if (value.getEmail() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getEmail());
        }
        if (value.getPassword() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getPassword());
        }
        if (value.getPhone() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getPhone());
        }
        if (value.getExtJson() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getExtJson());
        }
      }
    };
    this.__deletionAdapterOfUser = new EntityDeletionOrUpdateAdapter<User>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `user` WHERE `authUserId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, User value) {
        // With a null authUserId the clause authUserId = NULL is never true in SQL, so nothing is
        // deleted.
        if (value.getAuthUserId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getAuthUserId());
        }
      }
    };
    // The key is bound twice, both times from getAuthUserId: once as the new value at parameter 1
    // and once in the WHERE clause at parameter 14. An update therefore cannot move a row to a
    // different key.
    this.__updateAdapterOfUser = new EntityDeletionOrUpdateAdapter<User>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation abort this statement and throw, unlike the insert,
        // which replaces on conflict. An update that matches no row changes nothing and raises no
        // error.
        return "UPDATE OR ABORT `user` SET `authUserId` = ?,`cpUid` = ?,`type` = ?,`isLatest` = ?,`tokenId` = ?,`tokenCreateTimestamp` = ?,`tokenExpireTimestamp` = ?,`isNew` = ?,`showName` = ?,`email` = ?,`password` = ?,`phone` = ?,`extChannelJson` = ? WHERE `authUserId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, User value) {
        if (value.getAuthUserId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getAuthUserId());
        }
        if (value.getCpUid() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCpUid());
        }
        stmt.bindLong(3, value.getType());
        final int _tmp = value.isLatest() ? 1 : 0;
        stmt.bindLong(4, _tmp);
        if (value.getTokenId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getTokenId());
        }
        stmt.bindLong(6, value.getTokenCreateTimestamp());
        stmt.bindLong(7, value.getTokenExpireTimestamp());
        final int _tmp_1 = value.isNew() ? 1 : 0;
        stmt.bindLong(8, _tmp_1);
        if (value.getShowName() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getShowName());
        }
        if (value.getEmail() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getEmail());
        }
        if (value.getPassword() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getPassword());
        }
        if (value.getPhone() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getPhone());
        }
        if (value.getExtJson() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getExtJson());
        }
        // Parameter 14 feeds the WHERE clause; a null key here matches no row, which turns the
        // update into a no-op.
        if (value.getAuthUserId() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getAuthUserId());
        }
      }
    };
    // This statement has no parameters. Every row gets isLatest = 0, so getLatestLoggedInUser
    // returns null until some row is written again with isLatest true.
    this.__preparedStmtOfClearLoggedInState = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE user SET isLatest = 0";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteUserByToken = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // IN with a single placeholder behaves like equality. If several rows share the same
        // token, all of them are removed.
        final String _query = "DELETE FROM user WHERE tokenId IN (?)";
        return _query;
      }
    };
  }

  // Returns an empty list because every User column maps to a String, int, long or boolean, none
  // of which needs a type converter to bind or read.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // The Object return type and trailing Continuation are how a Kotlin suspend function looks from
  // Java. CoroutinesRoom.execute either returns the callable's result or suspends until it
  // completes.
  @Override
  public Object insert(final User user, Continuation<? super Unit> continuation) {
    // The true flag makes Room run this callable on its transaction dispatcher rather than its
    // query dispatcher.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // If insert throws, setTransactionSuccessful is skipped, and endTransaction in the finally
        // block rolls the row back instead of committing it.
        __db.beginTransaction();
        try {
          __insertionAdapterOfUser.insert(user);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Deletes the row keyed by user.getAuthUserId(). The affected-row count from handle is
  // discarded, so deleting a user that is not stored completes without error.
  @Override
  public Object delete(final User user, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __deletionAdapterOfUser.handle(user);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Follows the same transaction pattern as insert; only rows with the matching key are touched,
  // and a missing row is not an error.
  @Override
  public Object update(final User user, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __updateAdapterOfUser.handle(user);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Resets isLatest on all rows in a single statement inside a transaction.
  @Override
  public Object clearLoggedInState(Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The shared statement is acquired before the transaction and released in the finally
        // block after endTransaction. It therefore goes back for reuse whether the update succeeds
        // or throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearLoggedInState.acquire();
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfClearLoggedInState.release(_stmt);
        }
      }
    }, continuation);
  }

  // Deletes every row whose tokenId equals the argument. A null argument binds NULL, and IN (NULL)
  // matches no row, so nothing is removed in that case.
  @Override
  public Object deleteUserByToken(final String tokenId, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The statement is shared between calls, so the argument is bound fresh before each
        // execution.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteUserByToken.acquire();
        int _argIndex = 1;
        if (tokenId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, tokenId);
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteUserByToken.release(_stmt);
        }
      }
    }, continuation);
  }

  // Looks up one user by authUserId and resolves to null when no row matches, which includes the
  // case where authUserId is null.
  @Override
  public Object getUser(final String authUserId, Continuation<? super User> continuation) {
    final String _sql = "SELECT * FROM user WHERE authUserId IN (?)";
    // Pooled query sized for one argument; the finally block in call releases it once the cursor
    // is finished.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (authUserId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, authUserId);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // The false flag runs this read on Room's query dispatcher instead of the transaction
    // dispatcher.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<User>() {
      @Override
      public User call() throws Exception {
        // The cursor is read and closed entirely inside call, so only the mapped User reaches the
        // caller.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are located by name rather than position because the query uses SELECT *.
          // getColumnIndexOrThrow throws if the table lacks any of the 13 expected columns.
          final int _cursorIndexOfAuthUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "authUserId");
          final int _cursorIndexOfCpUid = CursorUtil.getColumnIndexOrThrow(_cursor, "cpUid");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfIsLatest = CursorUtil.getColumnIndexOrThrow(_cursor, "isLatest");
          final int _cursorIndexOfTokenId = CursorUtil.getColumnIndexOrThrow(_cursor, "tokenId");
          final int _cursorIndexOfTokenCreateTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "tokenCreateTimestamp");
          final int _cursorIndexOfTokenExpireTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "tokenExpireTimestamp");
          final int _cursorIndexOfIsNew = CursorUtil.getColumnIndexOrThrow(_cursor, "isNew");
          final int _cursorIndexOfShowName = CursorUtil.getColumnIndexOrThrow(_cursor, "showName");
          final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
          final int _cursorIndexOfPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "password");
          final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
          final int _cursorIndexOfExtJson = CursorUtil.getColumnIndexOrThrow(_cursor, "extChannelJson");
          final User _result;
          // Only the first row is mapped and any further matches are ignored; an empty result
          // yields null.
          if(_cursor.moveToFirst()) {
            final String _tmpAuthUserId;
            if (_cursor.isNull(_cursorIndexOfAuthUserId)) {
              _tmpAuthUserId = null;
            } else {
              _tmpAuthUserId = _cursor.getString(_cursorIndexOfAuthUserId);
            }
            final String _tmpCpUid;
            if (_cursor.isNull(_cursorIndexOfCpUid)) {
              _tmpCpUid = null;
            } else {
              _tmpCpUid = _cursor.getString(_cursorIndexOfCpUid);
            }
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            final boolean _tmpIsLatest;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsLatest);
            // Any nonzero value reads as true, so a stored 2 would also map to true; only 0 maps
            // to false.
            _tmpIsLatest = _tmp != 0;
            final String _tmpTokenId;
            if (_cursor.isNull(_cursorIndexOfTokenId)) {
              _tmpTokenId = null;
            } else {
              _tmpTokenId = _cursor.getString(_cursorIndexOfTokenId);
            }
            final long _tmpTokenCreateTimestamp;
            _tmpTokenCreateTimestamp = _cursor.getLong(_cursorIndexOfTokenCreateTimestamp);
            final long _tmpTokenExpireTimestamp;
            _tmpTokenExpireTimestamp = _cursor.getLong(_cursorIndexOfTokenExpireTimestamp);
            final boolean _tmpIsNew;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsNew);
            _tmpIsNew = _tmp_1 != 0;
            final String _tmpShowName;
            if (_cursor.isNull(_cursorIndexOfShowName)) {
              _tmpShowName = null;
            } else {
              _tmpShowName = _cursor.getString(_cursorIndexOfShowName);
            }
            final String _tmpEmail;
            if (_cursor.isNull(_cursorIndexOfEmail)) {
              _tmpEmail = null;
            } else {
              _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
            }
            final String _tmpPassword;
            if (_cursor.isNull(_cursorIndexOfPassword)) {
              _tmpPassword = null;
            } else {
              _tmpPassword = _cursor.getString(_cursorIndexOfPassword);
            }
            final String _tmpPhone;
            if (_cursor.isNull(_cursorIndexOfPhone)) {
              _tmpPhone = null;
            } else {
              _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
            }
            final String _tmpExtJson;
            if (_cursor.isNull(_cursorIndexOfExtJson)) {
              _tmpExtJson = null;
            } else {
              _tmpExtJson = _cursor.getString(_cursorIndexOfExtJson);
            }
            // Constructor arguments follow the table's column order, which is the same order the
            // adapters bind in.
            _result = new User(_tmpAuthUserId,_tmpCpUid,_tmpType,_tmpIsLatest,_tmpTokenId,_tmpTokenCreateTimestamp,_tmpTokenExpireTimestamp,_tmpIsNew,_tmpShowName,_tmpEmail,_tmpPassword,_tmpPhone,_tmpExtJson);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed and the pooled query released even if mapping throws, for example
          // on a missing column.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  // Reads every stored user in whatever order SQLite returns them, since the query has no ORDER
  // BY.
  @Override
  public Object getAll(Continuation<? super List<User>> continuation) {
    final String _sql = "SELECT * FROM user";
    // Zero arguments: nothing is bound, and the pooled query is released after the scan.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<User>>() {
      @Override
      public List<User> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfAuthUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "authUserId");
          final int _cursorIndexOfCpUid = CursorUtil.getColumnIndexOrThrow(_cursor, "cpUid");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfIsLatest = CursorUtil.getColumnIndexOrThrow(_cursor, "isLatest");
          final int _cursorIndexOfTokenId = CursorUtil.getColumnIndexOrThrow(_cursor, "tokenId");
          final int _cursorIndexOfTokenCreateTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "tokenCreateTimestamp");
          final int _cursorIndexOfTokenExpireTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "tokenExpireTimestamp");
          final int _cursorIndexOfIsNew = CursorUtil.getColumnIndexOrThrow(_cursor, "isNew");
          final int _cursorIndexOfShowName = CursorUtil.getColumnIndexOrThrow(_cursor, "showName");
          final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
          final int _cursorIndexOfPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "password");
          final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
          final int _cursorIndexOfExtJson = CursorUtil.getColumnIndexOrThrow(_cursor, "extChannelJson");
          // getCount sets only the initial capacity. An empty table yields an empty list, never
          // null.
          final List<User> _result = new ArrayList<User>(_cursor.getCount());
          // The cursor starts before the first row, so moveToNext visits each row exactly once and
          // stops after the last.
          while(_cursor.moveToNext()) {
            final User _item;
            final String _tmpAuthUserId;
            if (_cursor.isNull(_cursorIndexOfAuthUserId)) {
              _tmpAuthUserId = null;
            } else {
              _tmpAuthUserId = _cursor.getString(_cursorIndexOfAuthUserId);
            }
            final String _tmpCpUid;
            if (_cursor.isNull(_cursorIndexOfCpUid)) {
              _tmpCpUid = null;
            } else {
              _tmpCpUid = _cursor.getString(_cursorIndexOfCpUid);
            }
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            final boolean _tmpIsLatest;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsLatest);
            _tmpIsLatest = _tmp != 0;
            final String _tmpTokenId;
            if (_cursor.isNull(_cursorIndexOfTokenId)) {
              _tmpTokenId = null;
            } else {
              _tmpTokenId = _cursor.getString(_cursorIndexOfTokenId);
            }
            final long _tmpTokenCreateTimestamp;
            _tmpTokenCreateTimestamp = _cursor.getLong(_cursorIndexOfTokenCreateTimestamp);
            final long _tmpTokenExpireTimestamp;
            _tmpTokenExpireTimestamp = _cursor.getLong(_cursorIndexOfTokenExpireTimestamp);
            final boolean _tmpIsNew;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsNew);
            _tmpIsNew = _tmp_1 != 0;
            final String _tmpShowName;
            if (_cursor.isNull(_cursorIndexOfShowName)) {
              _tmpShowName = null;
            } else {
              _tmpShowName = _cursor.getString(_cursorIndexOfShowName);
            }
            final String _tmpEmail;
            if (_cursor.isNull(_cursorIndexOfEmail)) {
              _tmpEmail = null;
            } else {
              _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
            }
            final String _tmpPassword;
            if (_cursor.isNull(_cursorIndexOfPassword)) {
              _tmpPassword = null;
            } else {
              _tmpPassword = _cursor.getString(_cursorIndexOfPassword);
            }
            final String _tmpPhone;
            if (_cursor.isNull(_cursorIndexOfPhone)) {
              _tmpPhone = null;
            } else {
              _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
            }
            final String _tmpExtJson;
            if (_cursor.isNull(_cursorIndexOfExtJson)) {
              _tmpExtJson = null;
            } else {
              _tmpExtJson = _cursor.getString(_cursorIndexOfExtJson);
            }
            _item = new User(_tmpAuthUserId,_tmpCpUid,_tmpType,_tmpIsLatest,_tmpTokenId,_tmpTokenCreateTimestamp,_tmpTokenExpireTimestamp,_tmpIsNew,_tmpShowName,_tmpEmail,_tmpPassword,_tmpPhone,_tmpExtJson);
            // Each row becomes a new User; rows are appended in cursor order.
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  // Returns only rows whose type column equals 2, mapped exactly as in getAll; an empty list means
  // no row matches.
  @Override
  public Object getAllEmailUsers(Continuation<? super List<User>> continuation) {
    final String _sql = "SELECT * FROM user WHERE type = 2";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<User>>() {
      @Override
      public List<User> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfAuthUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "authUserId");
          final int _cursorIndexOfCpUid = CursorUtil.getColumnIndexOrThrow(_cursor, "cpUid");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfIsLatest = CursorUtil.getColumnIndexOrThrow(_cursor, "isLatest");
          final int _cursorIndexOfTokenId = CursorUtil.getColumnIndexOrThrow(_cursor, "tokenId");
          final int _cursorIndexOfTokenCreateTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "tokenCreateTimestamp");
          final int _cursorIndexOfTokenExpireTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "tokenExpireTimestamp");
          final int _cursorIndexOfIsNew = CursorUtil.getColumnIndexOrThrow(_cursor, "isNew");
          final int _cursorIndexOfShowName = CursorUtil.getColumnIndexOrThrow(_cursor, "showName");
          final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
          final int _cursorIndexOfPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "password");
          final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
          final int _cursorIndexOfExtJson = CursorUtil.getColumnIndexOrThrow(_cursor, "extChannelJson");
          // Same mapping loop as getAll, applied only to the filtered rows.
          final List<User> _result = new ArrayList<User>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final User _item;
            final String _tmpAuthUserId;
            if (_cursor.isNull(_cursorIndexOfAuthUserId)) {
              _tmpAuthUserId = null;
            } else {
              _tmpAuthUserId = _cursor.getString(_cursorIndexOfAuthUserId);
            }
            final String _tmpCpUid;
            if (_cursor.isNull(_cursorIndexOfCpUid)) {
              _tmpCpUid = null;
            } else {
              _tmpCpUid = _cursor.getString(_cursorIndexOfCpUid);
            }
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            final boolean _tmpIsLatest;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsLatest);
            _tmpIsLatest = _tmp != 0;
            final String _tmpTokenId;
            if (_cursor.isNull(_cursorIndexOfTokenId)) {
              _tmpTokenId = null;
            } else {
              _tmpTokenId = _cursor.getString(_cursorIndexOfTokenId);
            }
            final long _tmpTokenCreateTimestamp;
            _tmpTokenCreateTimestamp = _cursor.getLong(_cursorIndexOfTokenCreateTimestamp);
            final long _tmpTokenExpireTimestamp;
            _tmpTokenExpireTimestamp = _cursor.getLong(_cursorIndexOfTokenExpireTimestamp);
            final boolean _tmpIsNew;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsNew);
            _tmpIsNew = _tmp_1 != 0;
            final String _tmpShowName;
            if (_cursor.isNull(_cursorIndexOfShowName)) {
              _tmpShowName = null;
            } else {
              _tmpShowName = _cursor.getString(_cursorIndexOfShowName);
            }
            final String _tmpEmail;
            if (_cursor.isNull(_cursorIndexOfEmail)) {
              _tmpEmail = null;
            } else {
              _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
            }
            final String _tmpPassword;
            if (_cursor.isNull(_cursorIndexOfPassword)) {
              _tmpPassword = null;
            } else {
              _tmpPassword = _cursor.getString(_cursorIndexOfPassword);
            }
            final String _tmpPhone;
            if (_cursor.isNull(_cursorIndexOfPhone)) {
              _tmpPhone = null;
            } else {
              _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
            }
            final String _tmpExtJson;
            if (_cursor.isNull(_cursorIndexOfExtJson)) {
              _tmpExtJson = null;
            } else {
              _tmpExtJson = _cursor.getString(_cursorIndexOfExtJson);
            }
            _item = new User(_tmpAuthUserId,_tmpCpUid,_tmpType,_tmpIsLatest,_tmpTokenId,_tmpTokenCreateTimestamp,_tmpTokenExpireTimestamp,_tmpIsNew,_tmpShowName,_tmpEmail,_tmpPassword,_tmpPhone,_tmpExtJson);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  // Returns the row flagged isLatest = 1. It resolves to null when clearLoggedInState has reset
  // every flag or when no stored row carries the flag.
  @Override
  public Object getLatestLoggedInUser(Continuation<? super User> continuation) {
    final String _sql = "SELECT * FROM user WHERE isLatest = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<User>() {
      @Override
      public User call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfAuthUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "authUserId");
          final int _cursorIndexOfCpUid = CursorUtil.getColumnIndexOrThrow(_cursor, "cpUid");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfIsLatest = CursorUtil.getColumnIndexOrThrow(_cursor, "isLatest");
          final int _cursorIndexOfTokenId = CursorUtil.getColumnIndexOrThrow(_cursor, "tokenId");
          final int _cursorIndexOfTokenCreateTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "tokenCreateTimestamp");
          final int _cursorIndexOfTokenExpireTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "tokenExpireTimestamp");
          final int _cursorIndexOfIsNew = CursorUtil.getColumnIndexOrThrow(_cursor, "isNew");
          final int _cursorIndexOfShowName = CursorUtil.getColumnIndexOrThrow(_cursor, "showName");
          final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
          final int _cursorIndexOfPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "password");
          final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
          final int _cursorIndexOfExtJson = CursorUtil.getColumnIndexOrThrow(_cursor, "extChannelJson");
          final User _result;
          // Nothing in this class keeps a single row flagged. When several rows have isLatest = 1,
          // the first one the cursor returns is used.
          if(_cursor.moveToFirst()) {
            final String _tmpAuthUserId;
            if (_cursor.isNull(_cursorIndexOfAuthUserId)) {
              _tmpAuthUserId = null;
            } else {
              _tmpAuthUserId = _cursor.getString(_cursorIndexOfAuthUserId);
            }
            final String _tmpCpUid;
            if (_cursor.isNull(_cursorIndexOfCpUid)) {
              _tmpCpUid = null;
            } else {
              _tmpCpUid = _cursor.getString(_cursorIndexOfCpUid);
            }
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            final boolean _tmpIsLatest;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsLatest);
            _tmpIsLatest = _tmp != 0;
            final String _tmpTokenId;
            if (_cursor.isNull(_cursorIndexOfTokenId)) {
              _tmpTokenId = null;
            } else {
              _tmpTokenId = _cursor.getString(_cursorIndexOfTokenId);
            }
            final long _tmpTokenCreateTimestamp;
            _tmpTokenCreateTimestamp = _cursor.getLong(_cursorIndexOfTokenCreateTimestamp);
            final long _tmpTokenExpireTimestamp;
            _tmpTokenExpireTimestamp = _cursor.getLong(_cursorIndexOfTokenExpireTimestamp);
            final boolean _tmpIsNew;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsNew);
            _tmpIsNew = _tmp_1 != 0;
            final String _tmpShowName;
            if (_cursor.isNull(_cursorIndexOfShowName)) {
              _tmpShowName = null;
            } else {
              _tmpShowName = _cursor.getString(_cursorIndexOfShowName);
            }
            final String _tmpEmail;
            if (_cursor.isNull(_cursorIndexOfEmail)) {
              _tmpEmail = null;
            } else {
              _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
            }
            final String _tmpPassword;
            if (_cursor.isNull(_cursorIndexOfPassword)) {
              _tmpPassword = null;
            } else {
              _tmpPassword = _cursor.getString(_cursorIndexOfPassword);
            }
            final String _tmpPhone;
            if (_cursor.isNull(_cursorIndexOfPhone)) {
              _tmpPhone = null;
            } else {
              _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
            }
            final String _tmpExtJson;
            if (_cursor.isNull(_cursorIndexOfExtJson)) {
              _tmpExtJson = null;
            } else {
              _tmpExtJson = _cursor.getString(_cursorIndexOfExtJson);
            }
            _result = new User(_tmpAuthUserId,_tmpCpUid,_tmpType,_tmpIsLatest,_tmpTokenId,_tmpTokenCreateTimestamp,_tmpTokenExpireTimestamp,_tmpIsNew,_tmpShowName,_tmpEmail,_tmpPassword,_tmpPhone,_tmpExtJson);
          } else {
            // When no flagged row exists, the suspend call resolves to null rather than throwing.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }
}
