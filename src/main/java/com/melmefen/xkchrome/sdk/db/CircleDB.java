/*
 * Declares the two entity tables at version 3. Callers reach the tables only through the two
 * abstract DAO getters, which the implementation class fills in.
 */
package com.melmefen.xkchrome.sdk.db;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.melmefen.xkchrome.sdk.db.dao.CircleAgentDao;
import com.melmefen.xkchrome.sdk.db.dao.ReportPostDao;
import com.melmefen.xkchrome.sdk.db.entity.CircleAgent;
import com.melmefen.xkchrome.sdk.db.entity.ReportPost;

/**
 * The SDK's database "circle". Room builds it through CircleDB_Impl.
 */
@Database(entities = {CircleAgent.class, ReportPost.class}, version = 3, exportSchema = false)
public abstract class CircleDB extends RoomDatabase {

    public abstract CircleAgentDao agentDao();

    public abstract ReportPostDao reportDao();
}
