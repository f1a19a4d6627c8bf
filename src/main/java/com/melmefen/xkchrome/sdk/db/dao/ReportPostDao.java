/*
 * Room data-access interface for the report table: one row is added per reported post, and the
 * whole table is read back at once.
 */
package com.melmefen.xkchrome.sdk.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.melmefen.xkchrome.sdk.db.entity.ReportPost;

import java.util.List;

/**
 * Reported posts; ReportPostDao_Impl implements it.
 */
@Dao
public interface ReportPostDao {
    @Insert
    void insert(ReportPost report);

    @Query("SELECT * FROM report")
    List<ReportPost> getAll();
}
