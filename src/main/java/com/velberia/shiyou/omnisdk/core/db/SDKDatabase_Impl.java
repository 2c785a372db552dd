/*
 * Defines the Room database over three tables, user, pay_trade and order_trade, and hands out one
 * DAO object per table. createOpenHelper builds a RoomOpenHelper delegate at schema version 3 that
 * creates, drops, opens and validates those tables, then wraps it in a SQLite open helper built
 * from the supplied configuration. The invalidation tracker watches the same three tables, and
 * clearAllTables empties all three in one transaction. Each DAO getter builds its instance lazily
 * under a lock on this database, so every caller shares one object, and that object runs its
 * statements back through this database.
 */
package com.velberia.shiyou.omnisdk.core.db;

import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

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
  // Cached DAO. It is volatile so the unlocked read in userDao sees an instance that another
  // thread fully built inside the synchronized block.
  private volatile UserDao _userDao;

  // Cached DAO, published the same way as _userDao.
  private volatile OrderTradeDao _orderTradeDao;

  // Cached DAO, published the same way as _userDao.
  private volatile PayTradeDao _payTradeDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // The 3 is the schema version. RoomOpenHelper compares it, and the two identity hashes passed
    // after this delegate, with what the database file holds to decide whether to create, migrate
    // or fail.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(3) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Every column is NOT NULL and each table's key is a single TEXT id. onValidateSchema
        // below expects exactly these definitions, so a change here must be made there too.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `user` (`authUserId` TEXT NOT NULL, `cpUid` TEXT NOT NULL, `type` INTEGER NOT NULL, `isLatest` INTEGER NOT NULL, `tokenId` TEXT NOT NULL, `tokenCreateTimestamp` INTEGER NOT NULL, `tokenExpireTimestamp` INTEGER NOT NULL, `isNew` INTEGER NOT NULL, `showName` TEXT NOT NULL, `email` TEXT NOT NULL, `password` TEXT NOT NULL, `phone` TEXT NOT NULL, `extChannelJson` TEXT NOT NULL, PRIMARY KEY(`authUserId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `pay_trade` (`orderId` TEXT NOT NULL, `notifyJson` TEXT NOT NULL, `payStatus` INTEGER NOT NULL, PRIMARY KEY(`orderId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `order_trade` (`orderId` TEXT NOT NULL, `orderStatus` TEXT NOT NULL, `orderEvent` TEXT NOT NULL, `skuType` INTEGER NOT NULL, `payerOrderId` TEXT NOT NULL, `notifyJson` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, PRIMARY KEY(`orderId`))");
        // room_master_table keeps the identity hash that Room reads back on later opens. The row
        // id is fixed, so INSERT OR REPLACE overwrites one row instead of adding another. The
        // stored string is the same as the first hash argument given to RoomOpenHelper.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c4e2706e046ed84c0764305dfde9f219')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the three entity tables are dropped here. room_master_table stays, and its single
        // row is replaced when createAllTables runs again.
        _db.execSQL("DROP TABLE IF EXISTS `user`");
        _db.execSQL("DROP TABLE IF EXISTS `pay_trade`");
        _db.execSQL("DROP TABLE IF EXISTS `order_trade`");
        // mCallbacks holds the callbacks registered on the database builder. It is null when none
        // were added, so each loop is guarded.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The open database is stored and invalidation tracking is started before any user
        // callback runs. A callback's onOpen therefore already works with a database whose table
        // changes are observed.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes Room's FTS content-sync triggers before a migration runs. None of the tables
        // here is an FTS table.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Builds the expected shape of each table and compares it with TableInfo.read on the live
        // file. Column arguments give the name, the affinity, not-null, the primary-key position
        // (1 for the key, 0 otherwise) and no default value. The first mismatch returns a failed
        // result naming the table, the entity class and both shapes, and the later tables are not
        // checked.
        final HashMap<String, TableInfo.Column> _columnsUser = new HashMap<String, TableInfo.Column>(13);
        _columnsUser.put("authUserId", new TableInfo.Column("authUserId", "TEXT", true, 1, null, 1));
        _columnsUser.put("cpUid", new TableInfo.Column("cpUid", "TEXT", true, 0, null, 1));
        _columnsUser.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
        _columnsUser.put("isLatest", new TableInfo.Column("isLatest", "INTEGER", true, 0, null, 1));
        _columnsUser.put("tokenId", new TableInfo.Column("tokenId", "TEXT", true, 0, null, 1));
        _columnsUser.put("tokenCreateTimestamp", new TableInfo.Column("tokenCreateTimestamp", "INTEGER", true, 0, null, 1));
        _columnsUser.put("tokenExpireTimestamp", new TableInfo.Column("tokenExpireTimestamp", "INTEGER", true, 0, null, 1));
        _columnsUser.put("isNew", new TableInfo.Column("isNew", "INTEGER", true, 0, null, 1));
        _columnsUser.put("showName", new TableInfo.Column("showName", "TEXT", true, 0, null, 1));
        _columnsUser.put("email", new TableInfo.Column("email", "TEXT", true, 0, null, 1));
        _columnsUser.put("password", new TableInfo.Column("password", "TEXT", true, 0, null, 1));
        _columnsUser.put("phone", new TableInfo.Column("phone", "TEXT", true, 0, null, 1));
        _columnsUser.put("extChannelJson", new TableInfo.Column("extChannelJson", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUser = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUser = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUser = new TableInfo("user", _columnsUser, _foreignKeysUser, _indicesUser);
        final TableInfo _existingUser = TableInfo.read(_db, "user");
        if (!_infoUser.equals(_existingUser)) {
          return new RoomOpenHelper.ValidationResult(false, "user(com.velberia.shiyou.omnisdk.core.entity.User).\n"
                  + " Expected:\n" + _infoUser + "\n"
                  + " Found:\n" + _existingUser);
        }
        final HashMap<String, TableInfo.Column> _columnsPayTrade = new HashMap<String, TableInfo.Column>(3);
        _columnsPayTrade.put("orderId", new TableInfo.Column("orderId", "TEXT", true, 1, null, 1));
        _columnsPayTrade.put("notifyJson", new TableInfo.Column("notifyJson", "TEXT", true, 0, null, 1));
        _columnsPayTrade.put("payStatus", new TableInfo.Column("payStatus", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPayTrade = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPayTrade = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPayTrade = new TableInfo("pay_trade", _columnsPayTrade, _foreignKeysPayTrade, _indicesPayTrade);
        final TableInfo _existingPayTrade = TableInfo.read(_db, "pay_trade");
        if (!_infoPayTrade.equals(_existingPayTrade)) {
          return new RoomOpenHelper.ValidationResult(false, "pay_trade(com.velberia.shiyou.omnisdk.core.entity.PayTrade).\n"
                  + " Expected:\n" + _infoPayTrade + "\n"
                  + " Found:\n" + _existingPayTrade);
        }
        final HashMap<String, TableInfo.Column> _columnsOrderTrade = new HashMap<String, TableInfo.Column>(7);
        _columnsOrderTrade.put("orderId", new TableInfo.Column("orderId", "TEXT", true, 1, null, 1));
        _columnsOrderTrade.put("orderStatus", new TableInfo.Column("orderStatus", "TEXT", true, 0, null, 1));
        _columnsOrderTrade.put("orderEvent", new TableInfo.Column("orderEvent", "TEXT", true, 0, null, 1));
        _columnsOrderTrade.put("skuType", new TableInfo.Column("skuType", "INTEGER", true, 0, null, 1));
        _columnsOrderTrade.put("payerOrderId", new TableInfo.Column("payerOrderId", "TEXT", true, 0, null, 1));
        _columnsOrderTrade.put("notifyJson", new TableInfo.Column("notifyJson", "TEXT", true, 0, null, 1));
        _columnsOrderTrade.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysOrderTrade = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesOrderTrade = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoOrderTrade = new TableInfo("order_trade", _columnsOrderTrade, _foreignKeysOrderTrade, _indicesOrderTrade);
        final TableInfo _existingOrderTrade = TableInfo.read(_db, "order_trade");
        if (!_infoOrderTrade.equals(_existingOrderTrade)) {
          return new RoomOpenHelper.ValidationResult(false, "order_trade(com.velberia.shiyou.omnisdk.core.entity.OrderTrade).\n"
                  + " Expected:\n" + _infoOrderTrade + "\n"
                  + " Found:\n" + _existingOrderTrade);
        }
        // Reached only when all three tables match, so the open goes ahead.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "c4e2706e046ed84c0764305dfde9f219", "657015596a45fe7ebd1c969ab20106bf");
    // The file name and the helper factory come from the builder configuration. The callback is
    // the RoomOpenHelper built above, so every create, upgrade and open event passes through the
    // delegate.
    final SupportSQLiteOpenHelper.Configuration.Builder _sqliteConfigBuilder = SupportSQLiteOpenHelper.Configuration.builder(config.context);
    _sqliteConfigBuilder.name(config.name);
    _sqliteConfigBuilder.callback(_openCallback);
    return config.sqliteOpenHelperFactory.create(_sqliteConfigBuilder.build());
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // There are no FTS shadow tables or views, so both maps are empty and only the three entity
    // tables are observed.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "user","pay_trade","order_trade");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread unless main-thread queries were allowed on the builder, because
    // the deletes and the VACUUM below block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The three deletes commit or roll back together.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `user`");
      _db.execSQL("DELETE FROM `pay_trade`");
      _db.execSQL("DELETE FROM `order_trade`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Once the transaction has ended, a full WAL checkpoint writes the freed pages into the main
      // file, and VACUUM then shrinks the file. VACUUM cannot run inside a transaction, so it is
      // skipped while an outer transaction is still open on this connection.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each DAO interface to the converter classes its implementation reports.
    // OrderTradeDao_Impl reports an empty list.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(UserDao.class, UserDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(OrderTradeDao.class, OrderTradeDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PayTradeDao.class, PayTradeDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public UserDao userDao() {
    // Double-checked locking. The fast path skips the lock once the DAO exists. The second null
    // check inside the lock stops two threads that both saw null from each building an instance.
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

  @Override
  public OrderTradeDao orderTradeDao() {
    // Same lazy, locked creation as userDao.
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

  @Override
  public PayTradeDao payTradeDao() {
    // Same lazy, locked creation as userDao.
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
