/*
 * Checks TableFindMyVehicle's per-controller setting against a fresh in-memory SQLite database
 * that each test creates and closes.
 */
package com.melmefen.xkchrome.db;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TableFindMyVehicleTest {
    private SQLiteDatabase db;
    private TableFindMyVehicle table;

    @Before
    public void setUp() {
        // create(null) opens an in-memory database, so nothing persists between tests. The schema
        // comes from the table's own create statement.
        db = SQLiteDatabase.create(null);
        db.execSQL(TableFindMyVehicle.CREATE_TABLE_FIND_MY_VEHICLE);
        table = new TableFindMyVehicle(db);
    }

    @After
    public void tearDown() {
        db.close();
    }

    @Test
    public void settingIsKeptOneRowPerControllerAndDefaultsToEnabled() {
        // An address with no row reads as enabled. Writing the same value twice and then flipping
        // it must keep one row for AA:BB, and reading CC:DD must not add a row.
        assertTrue(table.enableFindMyVehicle("AA:BB"));

        table.manageFindMyVehicleSetting("AA:BB", false);
        table.manageFindMyVehicleSetting("AA:BB", false);
        assertFalse(table.enableFindMyVehicle("AA:BB"));
        assertTrue(table.enableFindMyVehicle("CC:DD"));

        table.manageFindMyVehicleSetting("AA:BB", true);
        assertTrue(table.enableFindMyVehicle("AA:BB"));
        assertTrue(DatabaseUtils.queryNumEntries(db, TableFindMyVehicle.TABLE_FIND_MY_VEHICLE) == 1);
    }
}
