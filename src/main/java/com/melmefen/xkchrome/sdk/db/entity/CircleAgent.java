/*
 * Room entity for queued analytics events. Its static factories stamp the signed-in account and
 * the current time, CircleAgentDao stores and reads the rows, and MIGRATION_2_3 added the post_id
 * column.
 */
package com.melmefen.xkchrome.sdk.db.entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.melmefen.xkchrome.sdk.repository.UserRepository;

/**
 * One analytics event waiting for upload. The event time in milliseconds is the key, so deletes
 * and updates match rows on it.
 */
@Entity(tableName = "circle_agent")
public class CircleAgent {
    @ColumnInfo(name = "account_id")
    public String accountId;

    @ColumnInfo(name = "page_name")
    public String pageName;

    @ColumnInfo(name = "event_type")
    public String eventType;

    /**
     * Two events built in the same millisecond share this key, so under the DAO's REPLACE insert
     * the later one overwrites the earlier.
     */
    @PrimaryKey
    @ColumnInfo(name = "time")
    public long time;

    /**
     * 0 for page and foreground events; the post for the POST_VISIT_* events.
     */
    @ColumnInfo(name = "post_id")
    public int postId;

    /**
     * An event of the signed-in account (empty when signed out), stamped now.
     */
    @NonNull
    public static CircleAgent compound(String pageName, String eventType) {
        CircleAgent item = new CircleAgent();
        // Read when the event is built, so the event keeps the account that was signed in at that
        // moment.
        item.accountId = UserRepository.getInstance().loadAccountId();
        item.pageName = pageName;
        item.eventType = eventType;
        item.time = System.currentTimeMillis();
        return item;
    }

    @NonNull
    public static CircleAgent compound(int postId, String pageName, String eventType) {
        // Builds the plain event first, so account, page, type and time are set the same way, and
        // then only postId is added.
        CircleAgent item = compound(pageName, eventType);
        item.postId = postId;
        return item;
    }
}
