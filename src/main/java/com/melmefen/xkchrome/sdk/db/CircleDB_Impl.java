/*
 * createOpenHelper plugs a RoomOpenHelper delegate into the SQLite open helper made by the
 * configuration's factory. The delegate creates or drops the two tables and, when the database
 * opens, stores it and starts the InvalidationTracker. The DAOs are built on first request and
 * then reused. clearAllTables deletes every row inside one transaction and leaves the tables in
 * place.
 */
package com.melmefen.xkchrome.sdk.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.melmefen.xkchrome.sdk.db.dao.CircleAgentDao;
import com.melmefen.xkchrome.sdk.db.dao.CircleAgentDao_Impl;
import com.melmefen.xkchrome.sdk.db.dao.ReportPostDao;
import com.melmefen.xkchrome.sdk.db.dao.ReportPostDao_Impl;

/**
 * The implementation Room.databaseBuilder looks up by name: it creates the version 3 tables,
 * runs the registered migrations through RoomOpenHelper and hands out the DAOs.
 */
@SuppressWarnings("unchecked")
public final class CircleDB_Impl extends CircleDB {
  private volatile CircleAgentDao _circleAgentDao;

  private volatile ReportPostDao _reportPostDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // circle_agent rows are keyed by their time column, so two rows with the same time share a
        // key. Account, page and event may be null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `circle_agent` (`account_id` TEXT, `page_name` TEXT, `event_type` TEXT, `time` INTEGER NOT NULL, `post_id` INTEGER NOT NULL, PRIMARY KEY(`time`))");
        // SQLite assigns report ids through AUTOINCREMENT, so the entity's reportId need not be
        // set before insert.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `report` (`reportId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `postId` INTEGER NOT NULL)");
        // room_master_table holds the identity hash that RoomOpenHelper checks against the one
        // passed below.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'circle_db_v3')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `circle_agent`");
        _db.execSQL("DROP TABLE IF EXISTS `report`");
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Hands the opened database to RoomDatabase, then lets the tracker set up its bookkeeping
        // on that same database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "circle_db_v3", "circle_db_v3");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Only these two tables are watched for changes by observers of this database.
    return new InvalidationTracker(this, "circle_agent", "report");
  }

  @Override
  public void clearAllTables() {
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes commit together. If either throws, endTransaction runs without
      // setTransactionSuccessful and both are rolled back.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `circle_agent`");
      _db.execSQL("DELETE FROM `report`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  @Override
  public CircleAgentDao agentDao() {
    // Double-checked locking: the volatile field lets later calls skip the lock, and the second
    // check inside the lock stops two threads from building two DAOs.
    if (_circleAgentDao != null) {
      return _circleAgentDao;
    }
    synchronized (this) {
      if (_circleAgentDao == null) {
        _circleAgentDao = new CircleAgentDao_Impl(this);
      }
      return _circleAgentDao;
    }
  }

  @Override
  public ReportPostDao reportDao() {
    // Built lazily under the same lock and the same double check as agentDao, so a single
    // ReportPostDao_Impl is ever handed out.
    if (_reportPostDao != null) {
      return _reportPostDao;
    }
    synchronized (this) {
      if (_reportPostDao == null) {
        _reportPostDao = new ReportPostDao_Impl(this);
      }
      return _reportPostDao;
    }
  }
}
