/*
 * Holds the Room migrations for CircleDB. Each Migration runs raw SQL on the open database when
 * Room upgrades from its start version to its end version.
 */
package com.melmefen.xkchrome.sdk.db;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Schema upgrades of CircleDB.
 */
public class MigrationUpdate {

    /**
     * Version 3 records which post a visit event belongs to. The report table is created here too
     * when a version 2 database lacks it.
     */
    public static final Migration MIGRATION_2_3 = new Migration(2, 3) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // The default of 0 fills every existing row, which matches CircleAgent.postId for
            // non-post events; SQLite refuses to add a NOT NULL column without a non-null default.
            database.execSQL("ALTER TABLE `circle_agent` ADD COLUMN `post_id` INTEGER NOT NULL DEFAULT 0");
            // IF NOT EXISTS lets this run without error on a version 2 database that already has
            // the table.
            database.execSQL("CREATE TABLE IF NOT EXISTS `report` (`reportId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `postId` INTEGER NOT NULL)");
        }
    };
}
