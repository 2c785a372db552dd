package com.velberia.shiyou.omnisdk.core.db;

import androidx.room.c1.g_2;
import androidx.room.d0;
import androidx.room.k0;
import androidx.room.s0;
import androidx.room.u0;

import com.velberia.shiyou.omnisdk.core.db.dao.OrderTradeDao;
import com.velberia.shiyou.omnisdk.core.db.dao.OrderTradeDao_Impl;
import com.velberia.shiyou.omnisdk.core.db.dao.PayTradeDao;
import com.velberia.shiyou.omnisdk.core.db.dao.PayTradeDao_Impl;
import com.velberia.shiyou.omnisdk.core.db.dao.UserDao;
import com.velberia.shiyou.omnisdk.core.db.dao.UserDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SDKDatabase_Impl extends SDKDatabase {
  private volatile UserDao _userDao;

  private volatile OrderTradeDao _orderTradeDao;

  private volatile PayTradeDao _payTradeDao;

  @Override
  protected f.t.a.c createOpenHelper(d0 config) {
    final u0 _openCallback = new u0(config, new u0.a(3) {
      @Override
      public void createAllTables(f.t.a.b _db) {
        // Every column is NOT NULL, so any null bound from an entity makes the insert or update
        // fail.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `user` (`authUserId` TEXT NOT NULL, `cpUid` TEXT NOT NULL, `type` INTEGER NOT NULL, `isLatest` INTEGER NOT NULL, `tokenId` TEXT NOT NULL, `tokenCreateTimestamp` INTEGER NOT NULL, `tokenExpireTimestamp` INTEGER NOT NULL, `isNew` INTEGER NOT NULL, `showName` TEXT NOT NULL, `email` TEXT NOT NULL, `password` TEXT NOT NULL, `phone` TEXT NOT NULL, `extChannelJson` TEXT NOT NULL, PRIMARY KEY(`authUserId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `pay_trade` (`orderId` TEXT NOT NULL, `notifyJson` TEXT NOT NULL, `payStatus` INTEGER NOT NULL, PRIMARY KEY(`orderId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `order_trade` (`orderId` TEXT NOT NULL, `orderStatus` TEXT NOT NULL, `orderEvent` TEXT NOT NULL, `skuType` INTEGER NOT NULL, `payerOrderId` TEXT NOT NULL, `notifyJson` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, PRIMARY KEY(`orderId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The identity_hash written here must equal the first string passed after the callback
        // below; changing one without the other makes the stored schema look foreign.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c4e2706e046ed84c0764305dfde9f219')");
      }

      @Override
      public void dropAllTables(f.t.a.b _db) {
        // Callbacks are notified only after all three tables are gone.
        _db.execSQL("DROP TABLE IF EXISTS `user`");
        _db.execSQL("DROP TABLE IF EXISTS `pay_trade`");
        _db.execSQL("DROP TABLE IF EXISTS `order_trade`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).b(_db);
          }
        }
      }

      @Override
      protected void onCreate(f.t.a.b _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).a(_db);
          }
        }
      }

      @Override
      public void onOpen(f.t.a.b _db) {
        // The open database is stored before the invalidation tracker is set up and before
        // callbacks run, so both can use it.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).c(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(f.t.a.b _db) {
        androidx.room.c1.c.b(_db);
      }

      @Override
      public void onPostMigrate(f.t.a.b _db) {
      }

      // Checks each table against the expected column list and returns at the first mismatch, in
      // the order user, pay_trade, order_trade, so only one table is reported per failure.
      @Override
      protected u0.b onValidateSchema(f.t.a.b _db) {
        final HashMap<String, g_2.a> _columnsUser = new HashMap<String, g_2.a>(13);
        _columnsUser.put("authUserId", new g_2.a("authUserId", "TEXT", true, 1, null, 1));
        _columnsUser.put("cpUid", new g_2.a("cpUid", "TEXT", true, 0, null, 1));
        _columnsUser.put("type", new g_2.a("type", "INTEGER", true, 0, null, 1));
        _columnsUser.put("isLatest", new g_2.a("isLatest", "INTEGER", true, 0, null, 1));
        _columnsUser.put("tokenId", new g_2.a("tokenId", "TEXT", true, 0, null, 1));
        _columnsUser.put("tokenCreateTimestamp", new g_2.a("tokenCreateTimestamp", "INTEGER", true, 0, null, 1));
        _columnsUser.put("tokenExpireTimestamp", new g_2.a("tokenExpireTimestamp", "INTEGER", true, 0, null, 1));
        _columnsUser.put("isNew", new g_2.a("isNew", "INTEGER", true, 0, null, 1));
        _columnsUser.put("showName", new g_2.a("showName", "TEXT", true, 0, null, 1));
        _columnsUser.put("email", new g_2.a("email", "TEXT", true, 0, null, 1));
        _columnsUser.put("password", new g_2.a("password", "TEXT", true, 0, null, 1));
        _columnsUser.put("phone", new g_2.a("phone", "TEXT", true, 0, null, 1));
        _columnsUser.put("extChannelJson", new g_2.a("extChannelJson", "TEXT", true, 0, null, 1));
        final HashSet<g_2.b> _foreignKeysUser = new HashSet<g_2.b>(0);
        final HashSet<g_2.d> _indicesUser = new HashSet<g_2.d>(0);
        final g_2 _infoUser = new g_2("user", _columnsUser, _foreignKeysUser, _indicesUser);
        final g_2 _existingUser = g_2.a(_db, "user");
        // Column names, types, NOT NULL flags and primary-key positions must all match; an extra
        // or missing column fails validation.
        if (!_infoUser.equals(_existingUser)) {
          return new u0.b(false, "user(com.velberia.shiyou.omnisdk.core.entity.User).\n"
                  + " Expected:\n" + _infoUser + "\n"
                  + " Found:\n" + _existingUser);
        }
        final HashMap<String, g_2.a> _columnsPayTrade = new HashMap<String, g_2.a>(3);
        _columnsPayTrade.put("orderId", new g_2.a("orderId", "TEXT", true, 1, null, 1));
        _columnsPayTrade.put("notifyJson", new g_2.a("notifyJson", "TEXT", true, 0, null, 1));
        _columnsPayTrade.put("payStatus", new g_2.a("payStatus", "INTEGER", true, 0, null, 1));
        final HashSet<g_2.b> _foreignKeysPayTrade = new HashSet<g_2.b>(0);
        final HashSet<g_2.d> _indicesPayTrade = new HashSet<g_2.d>(0);
        final g_2 _infoPayTrade = new g_2("pay_trade", _columnsPayTrade, _foreignKeysPayTrade, _indicesPayTrade);
        final g_2 _existingPayTrade = g_2.a(_db, "pay_trade");
        if (!_infoPayTrade.equals(_existingPayTrade)) {
          return new u0.b(false, "pay_trade(com.velberia.shiyou.omnisdk.core.entity.PayTrade).\n"
                  + " Expected:\n" + _infoPayTrade + "\n"
                  + " Found:\n" + _existingPayTrade);
        }
        final HashMap<String, g_2.a> _columnsOrderTrade = new HashMap<String, g_2.a>(7);
        _columnsOrderTrade.put("orderId", new g_2.a("orderId", "TEXT", true, 1, null, 1));
        _columnsOrderTrade.put("orderStatus", new g_2.a("orderStatus", "TEXT", true, 0, null, 1));
        _columnsOrderTrade.put("orderEvent", new g_2.a("orderEvent", "TEXT", true, 0, null, 1));
        _columnsOrderTrade.put("skuType", new g_2.a("skuType", "INTEGER", true, 0, null, 1));
        _columnsOrderTrade.put("payerOrderId", new g_2.a("payerOrderId", "TEXT", true, 0, null, 1));
        _columnsOrderTrade.put("notifyJson", new g_2.a("notifyJson", "TEXT", true, 0, null, 1));
        _columnsOrderTrade.put("timestamp", new g_2.a("timestamp", "INTEGER", true, 0, null, 1));
        final HashSet<g_2.b> _foreignKeysOrderTrade = new HashSet<g_2.b>(0);
        final HashSet<g_2.d> _indicesOrderTrade = new HashSet<g_2.d>(0);
        final g_2 _infoOrderTrade = new g_2("order_trade", _columnsOrderTrade, _foreignKeysOrderTrade, _indicesOrderTrade);
        final g_2 _existingOrderTrade = g_2.a(_db, "order_trade");
        if (!_infoOrderTrade.equals(_existingOrderTrade)) {
          return new u0.b(false, "order_trade(com.velberia.shiyou.omnisdk.core.entity.OrderTrade).\n"
                  + " Expected:\n" + _infoOrderTrade + "\n"
                  + " Found:\n" + _existingOrderTrade);
        }
        return new u0.b(true, null);
      }
    }, "c4e2706e046ed84c0764305dfde9f219", "657015596a45fe7ebd1c969ab20106bf");
    final f.t.a.c.b.a _sqliteConfigBuilder = f.t.a.c.b.a(config.b);
    _sqliteConfigBuilder.c(config.c);
    _sqliteConfigBuilder.b(_openCallback);
    return config.a.a(_sqliteConfigBuilder.a());
  }

  // The three table names must match those created in createAllTables; a table added elsewhere but
  // not listed here never notifies observers of changes.
  @Override
  protected k0 createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new k0(this, _shadowTablesMap, _viewTables, "user","pay_trade","order_trade");
  }

  // Empties all three tables in one transaction and then reclaims file space; must not be called
  // on the main thread.
  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final f.t.a.b _db = super.getOpenHelper().F();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `user`");
      _db.execSQL("DELETE FROM `pay_trade`");
      _db.execSQL("DELETE FROM `order_trade`");
      super.setTransactionSuccessful();
    } finally {
      // endTransaction runs in finally so the transaction is closed even if a DELETE throws; the
      // checkpoint and VACUUM still run after a failed delete.
      super.endTransaction();
      // The checkpoint folds the write-ahead log into the main file first, so VACUUM can compact
      // the emptied pages; the returned cursor is closed at once.
      _db.H("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so it is skipped when this call is nested in
      // an outer transaction still open on this connection.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Maps each DAO interface to the converters its implementation needs; all three DAOs must appear
  // here.
  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(UserDao.class, UserDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(OrderTradeDao.class, OrderTradeDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PayTradeDao.class, PayTradeDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  // Double-checked lazy creation: the volatile read skips locking once set, and the recheck inside
  // the lock keeps two threads from building two instances.
  @Override
  public UserDao userDao() {
    if (_userDao != null) {
      return _userDao;
    } else {
      synchronized(this) {
        if(_userDao == null) {
          _userDao = new UserDao_Impl(this);
        }
        return _userDao;
      }
    }
  }

  // Same lazy pattern as userDao, so each database holds at most one OrderTradeDao_Impl.
  @Override
  public OrderTradeDao orderTradeDao() {
    if (_orderTradeDao != null) {
      return _orderTradeDao;
    } else {
      synchronized(this) {
        if(_orderTradeDao == null) {
          _orderTradeDao = new OrderTradeDao_Impl(this);
        }
        return _orderTradeDao;
      }
    }
  }

  // Same lazy pattern as userDao, so each database holds at most one PayTradeDao_Impl.
  @Override
  public PayTradeDao payTradeDao() {
    if (_payTradeDao != null) {
      return _payTradeDao;
    } else {
      synchronized(this) {
        if(_payTradeDao == null) {
          _payTradeDao = new PayTradeDao_Impl(this);
        }
        return _payTradeDao;
      }
    }
  }
}
