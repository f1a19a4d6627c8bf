/*
 * Stores and reads circle_agent rows, each holding an account id, page name, event type, time and
 * post id, through a RoomDatabase. The constructor builds the statement helpers once: an insert
 * that replaces on conflict, a delete and an update that both match rows by the time column, and
 * two shared delete statements. Write methods run these helpers inside a transaction that commits
 * only when no exception escapes. Read methods run a SELECT, copy each cursor row into a new
 * CircleAgent by column name, and close the cursor and release the query in finally blocks.
 */
package com.melmefen.xkchrome.sdk.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.melmefen.xkchrome.sdk.db.entity.CircleAgent;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class CircleAgentDao_Impl implements CircleAgentDao {
  /**
   * Every method below runs its transactions and queries through this one database.
   */
  private final RoomDatabase db;

  private final EntityInsertionAdapter<CircleAgent> __insertionAdapterOfCircleAgent;

  private final EntityDeletionOrUpdateAdapter<CircleAgent> __deletionAdapterOfCircleAgent;

  private final EntityDeletionOrUpdateAdapter<CircleAgent> __updateAdapterOfCircleAgent;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAccountId;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public CircleAgentDao_Impl(RoomDatabase __db) {
    this.db = __db;
    this.__insertionAdapterOfCircleAgent = new EntityInsertionAdapter<CircleAgent>(__db) {
      @Override
      public String createQuery() {
        // The five placeholders are filled by bind below in column order. If a row conflicts with
        // a unique or primary key constraint, the existing row is replaced instead of the insert
        // failing.
        return "INSERT OR REPLACE INTO `circle_agent`(`account_id`,`page_name`,`event_type`,`time`,`post_id`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CircleAgent value) {
        // Null string fields are bound as SQL NULL, while time and postId are bound with bindLong
        // without any null check.
        if (value.accountId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.accountId);
        }
        if (value.pageName == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.pageName);
        }
        if (value.eventType == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.eventType);
        }
        stmt.bindLong(4, value.time);
        stmt.bindLong(5, value.postId);
      }
    };
    this.__deletionAdapterOfCircleAgent = new EntityDeletionOrUpdateAdapter<CircleAgent>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched by time alone, so deleting one object removes every row that shares its
        // time value.
        return "DELETE FROM `circle_agent` WHERE `time` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CircleAgent value) {
        stmt.bindLong(1, value.time);
      }
    };
    this.__updateAdapterOfCircleAgent = new EntityDeletionOrUpdateAdapter<CircleAgent>(__db) {
      @Override
      public String createQuery() {
        // Time is bound twice: slot 4 sets the new value and slot 6 selects the row, both from the
        // same object, so this update never changes a row's time. OR REPLACE removes a conflicting
        // row instead of failing.
        return "UPDATE OR REPLACE `circle_agent` SET `account_id` = ?,`page_name` = ?,`event_type` = ?,`time` = ?,`post_id` = ? WHERE `time` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CircleAgent value) {
        if (value.accountId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.accountId);
        }
        if (value.pageName == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.pageName);
        }
        if (value.eventType == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.eventType);
        }
        stmt.bindLong(4, value.time);
        stmt.bindLong(5, value.postId);
        stmt.bindLong(6, value.time);
      }
    };
    this.__preparedStmtOfDeleteAccountId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The table name is in single quotes, which SQLite accepts and reads as the table name in
        // this position.
        final String _query = "DELETE FROM 'circle_agent' WHERE account_id= ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM 'circle_agent'";
        return _query;
      }
    };
  }

  @Override
  public Long insert(CircleAgent obj) {
    // setTransactionSuccessful is reached only if the insert did not throw, and endTransaction in
    // finally then commits or rolls back to match.
    db.beginTransaction();
    try {
      // Returns the row id SQLite assigned to the inserted row, boxed into a Long.
      long _result = __insertionAdapterOfCircleAgent.insertAndReturnId(obj);
      db.setTransactionSuccessful();
      return _result;
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void insert(List<CircleAgent> obj) {
    db.beginTransaction();
    try {
      // The whole list is inserted in one transaction, so a failure on any entry also rolls back
      // the entries inserted before it.
      __insertionAdapterOfCircleAgent.insert(obj);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public int delete(CircleAgent obj) {
    int _total = 0;
    db.beginTransaction();
    try {
      // handle returns the number of rows the DELETE changed: 0 when no row has this time, and
      // more than 1 when several rows share it.
      _total +=__deletionAdapterOfCircleAgent.handle(obj);
      db.setTransactionSuccessful();
      return _total;
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public int delete(List<CircleAgent> obj) {
    int _total = 0;
    db.beginTransaction();
    try {
      // handleMultiple runs the DELETE once per element and sums the rows changed.
      _total +=__deletionAdapterOfCircleAgent.handleMultiple(obj);
      db.setTransactionSuccessful();
      return _total;
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public int update(CircleAgent obj) {
    int _total = 0;
    db.beginTransaction();
    try {
      // Returns the number of rows the UPDATE changed, which is 0 when no row has this object's
      // time.
      _total +=__updateAdapterOfCircleAgent.handle(obj);
      db.setTransactionSuccessful();
      return _total;
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public int deleteAccountId(String accountId) {
    // The shared statement is acquired before the transaction and released in finally after it
    // ends, so it is returned even when execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAccountId.acquire();
    db.beginTransaction();
    try {
      int _argIndex = 1;
      // A null id binds NULL, and account_id = NULL is never true in SQL, so that call deletes
      // nothing and returns 0.
      if (accountId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, accountId);
      }
      final int _result = _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
      return _result;
    } finally {
      db.endTransaction();
      __preparedStmtOfDeleteAccountId.release(_stmt);
    }
  }

  @Override
  public int deleteAll() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    db.beginTransaction();
    try {
      // Returns the number of rows removed, which is 0 on an empty table.
      final int _result = _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
      return _result;
    } finally {
      db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<CircleAgent> loadAll() {
    // There is no ORDER BY, so list order follows whatever SQLite yields; an empty table gives an
    // empty list, never null.
    final String _sql = "SELECT * FROM 'circle_agent'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = db.query(_statement);
    try {
      // Column indexes are looked up by name once before the loop, and getColumnIndexOrThrow
      // throws if a column is absent.
      final int _cursorIndexOfAccountId = _cursor.getColumnIndexOrThrow("account_id");
      final int _cursorIndexOfPageName = _cursor.getColumnIndexOrThrow("page_name");
      final int _cursorIndexOfEventType = _cursor.getColumnIndexOrThrow("event_type");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
      final int _cursorIndexOfPostId = _cursor.getColumnIndexOrThrow("post_id");
      // The list is sized ahead to the cursor's row count.
      final List<CircleAgent> _result = new ArrayList<CircleAgent>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CircleAgent _item;
        _item = new CircleAgent();
        _item.accountId = _cursor.getString(_cursorIndexOfAccountId);
        _item.pageName = _cursor.getString(_cursorIndexOfPageName);
        _item.eventType = _cursor.getString(_cursorIndexOfEventType);
        _item.time = _cursor.getLong(_cursorIndexOfTime);
        _item.postId = _cursor.getInt(_cursorIndexOfPostId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<CircleAgent> loadMax(int maxNumber) {
    // Without ORDER BY, LIMIT returns up to maxNumber rows in no set order. For example, maxNumber
    // 0 gives an empty list, and a negative value such as -1 means no limit in SQLite, so every
    // row comes back.
    final String _sql = "SELECT * FROM 'circle_agent' limit ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, maxNumber);
    final Cursor _cursor = db.query(_statement);
    try {
      final int _cursorIndexOfAccountId = _cursor.getColumnIndexOrThrow("account_id");
      final int _cursorIndexOfPageName = _cursor.getColumnIndexOrThrow("page_name");
      final int _cursorIndexOfEventType = _cursor.getColumnIndexOrThrow("event_type");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
      final int _cursorIndexOfPostId = _cursor.getColumnIndexOrThrow("post_id");
      final List<CircleAgent> _result = new ArrayList<CircleAgent>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CircleAgent _item;
        _item = new CircleAgent();
        _item.accountId = _cursor.getString(_cursorIndexOfAccountId);
        _item.pageName = _cursor.getString(_cursorIndexOfPageName);
        _item.eventType = _cursor.getString(_cursorIndexOfEventType);
        _item.time = _cursor.getLong(_cursorIndexOfTime);
        _item.postId = _cursor.getInt(_cursorIndexOfPostId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public CircleAgent selectLast(String pageName) {
    // Picks the newest row for the page by time; when several rows tie on the highest time, which
    // one is returned is not specified.
    final String _sql = "SELECT * FROM 'circle_agent' WHERE page_name= ? order by time DESC limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Binding NULL makes page_name = NULL never match, so a null pageName makes this method return
    // null.
    if (pageName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, pageName);
    }
    final Cursor _cursor = db.query(_statement);
    try {
      final int _cursorIndexOfAccountId = _cursor.getColumnIndexOrThrow("account_id");
      final int _cursorIndexOfPageName = _cursor.getColumnIndexOrThrow("page_name");
      final int _cursorIndexOfEventType = _cursor.getColumnIndexOrThrow("event_type");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
      final int _cursorIndexOfPostId = _cursor.getColumnIndexOrThrow("post_id");
      final CircleAgent _result;
      // moveToFirst is false when no row matched, and the method then returns null instead of
      // throwing.
      if(_cursor.moveToFirst()) {
        _result = new CircleAgent();
        _result.accountId = _cursor.getString(_cursorIndexOfAccountId);
        _result.pageName = _cursor.getString(_cursorIndexOfPageName);
        _result.eventType = _cursor.getString(_cursorIndexOfEventType);
        _result.time = _cursor.getLong(_cursorIndexOfTime);
        _result.postId = _cursor.getInt(_cursorIndexOfPostId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
