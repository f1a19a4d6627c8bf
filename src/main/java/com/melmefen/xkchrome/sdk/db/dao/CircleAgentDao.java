/*
 * Room data-access interface for the circle_agent event table. Events are inserted as they happen,
 * read in batches for upload, and removed by row, by account or all at once.
 */
package com.melmefen.xkchrome.sdk.db.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.melmefen.xkchrome.sdk.db.entity.CircleAgent;

import java.util.List;

/**
 * Queue of analytics events; CircleAgentDao_Impl implements it.
 */
@Dao
public interface CircleAgentDao {
    /**
     * REPLACE means an event whose time key is already stored overwrites that row instead of
     * failing. The returned Long is the row id Room reports.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Long insert(CircleAgent obj);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(List<CircleAgent> obj);

    @Delete
    int delete(CircleAgent obj);

    @Delete
    int delete(List<CircleAgent> obj);

    /**
     * The row is matched on its time key, so only the other columns can be changed this way.
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    int update(CircleAgent obj);

    @Query("DELETE FROM 'circle_agent' WHERE account_id= :accountId")
    int deleteAccountId(String accountId);

    @Query("DELETE FROM 'circle_agent'")
    int deleteAll();

    @Query("SELECT * FROM 'circle_agent'")
    List<CircleAgent> loadAll();

    /**
     * There is no ORDER BY, so which rows fill the limit and in what order is not defined by the
     * query.
     */
    @Query("SELECT * FROM 'circle_agent' limit :maxNumber")
    List<CircleAgent> loadMax(int maxNumber);

    /**
     * Returns the page's newest event by time, or null when the page has no stored event.
     */
    @Query("SELECT * FROM 'circle_agent' WHERE page_name= :pageName order by time DESC limit 1")
    CircleAgent selectLast(String pageName);
}
