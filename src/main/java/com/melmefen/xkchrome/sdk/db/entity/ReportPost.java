/*
 * Room entity for the report table, with value equality on postId so that lists of reported posts
 * can be searched with contains.
 */
package com.melmefen.xkchrome.sdk.db.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A post the user reported; such posts are left out of the lists. Two entries are equal when
 * they name the same post, so a list of them can be asked whether it contains a post id.
 */
@Entity(tableName = "report")
public class ReportPost {
    /**
     * Left out of equals and hashCode, so a saved row and a new ReportPost for the same post
     * compare equal.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "reportId")
    public int id;

    @ColumnInfo(name = "postId")
    public int postId;

    public ReportPost(int postId) {
        this.postId = postId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ReportPost)) {
            return false;
        }
        return postId == ((ReportPost) o).postId;
    }

    @Override
    public int hashCode() {
        // The post id itself is the hash, which keeps hashCode consistent with equals.
        return postId;
    }
}
