/*
 * Writes and reads report rows, each holding a report id and a post id, through a RoomDatabase.
 * The constructor builds the insertion helper once; insert wraps it in a transaction, and getAll
 * maps every row back to a ReportPost, closing the cursor and releasing the query afterwards.
 */
package com.melmefen.xkchrome.sdk.db.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.melmefen.xkchrome.sdk.db.entity.ReportPost;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class ReportPostDao_Impl implements ReportPostDao {
  private final RoomDatabase db;

  private final EntityInsertionAdapter<ReportPost> __insertionAdapterOfReportPost;

  public ReportPostDao_Impl(RoomDatabase __db) {
    this.db = __db;
    this.__insertionAdapterOfReportPost = new EntityInsertionAdapter<ReportPost>(__db) {
      @Override
      public String createQuery() {
        // nullif writes an id of 0 as NULL instead of 0. With OR ABORT, a conflicting row throws
        // instead of replacing the existing one.
        return "INSERT OR ABORT INTO `report`(`reportId`,`postId`) VALUES (nullif(?, 0),?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ReportPost value) {
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.postId);
      }
    };
  }

  @Override
  public void insert(ReportPost report) {
    // If the insert aborts on a conflict, its exception propagates, setTransactionSuccessful is
    // skipped and endTransaction rolls back, so nothing is stored.
    db.beginTransaction();
    try {
      __insertionAdapterOfReportPost.insert(report);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public List<ReportPost> getAll() {
    final String _sql = "SELECT * FROM report";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("reportId");
      final int _cursorIndexOfPostId = _cursor.getColumnIndexOrThrow("postId");
      final List<ReportPost> _result = new ArrayList<ReportPost>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ReportPost _item;
        final int _tmpPostId;
        _tmpPostId = _cursor.getInt(_cursorIndexOfPostId);
        // postId is passed through the constructor, while id is set afterwards from the reportId
        // column.
        _item = new ReportPost(_tmpPostId);
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
