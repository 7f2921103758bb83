/*
 * A single OrmLite SQLite helper for the app's local cache database. getHelper creates it once
 * from the application context. onCreate creates a table for each class in TABLES, skipping tables
 * that already exist. onUpgrade drops all of them and creates them again, so cached rows are lost
 * whenever the version rises.
 */
package com.quaravel.app.data.sql;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.quaravel.app.models.PointListItem;
import com.quaravel.app.models.Initiator.InitiatorBean;
import com.quaravel.app.models.discover.dynamic.DynamicInfo;
import com.quaravel.app.models.juba.activity.ActivityHeaderDatas;
import com.quaravel.app.models.juba.activity.ActivityListItem;
import com.quaravel.app.models.juba.activity.ActivitySpecialColumn;
import com.quaravel.app.models.juba.activity.ConditionType;
import com.quaravel.app.models.search.SearchBean;
import com.quaravel.app.models.search.SearchName;

import java.sql.SQLException;

/**
 * 本地缓存数据库（列表缓存、搜索历史），data/sql/dao 下各 DAO 通过 getHelper 取得
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
	private static final String DATABASE_NAME = "juba.db";
	/**
	 * Raising this runs onUpgrade, which discards every cached table.
	 */
	private static final int DATABASE_VERSION = 1;

	/** 各 DAO 使用的表 */
	private static final Class<?>[] TABLES = { SearchName.class, SearchBean.class,
			PointListItem.class, DynamicInfo.class, ActivityListItem.class,
			ConditionType.class, ActivitySpecialColumn.Column.class,
			ActivityHeaderDatas.NewSpecialColumn.class,
			ActivityHeaderDatas.SessionAndHot.class, InitiatorBean.class };

	/**
	 * Built from the application context, so it is not tied to whichever activity first asked for
	 * it; access goes through the synchronized getHelper.
	 */
	private static DatabaseHelper instance;

	private DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	public static synchronized DatabaseHelper getHelper(Context context) {
		if (instance == null) {
			instance = new DatabaseHelper(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		try {
			for (Class<?> table : TABLES) {
				TableUtils.createTableIfNotExists(connectionSource, table);
			}
		} catch (SQLException e) {
			// Wrapped as unchecked because the override cannot throw SQLException, so the failure
			// propagates to the code that opened the database.
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource,
			int oldVersion, int newVersion) {
		// 只是缓存，升级时重建
		try {
			for (Class<?> table : TABLES) {
				// Passing true ignores errors, such as a table that is missing in the old
				// database.
				TableUtils.dropTable(connectionSource, table, true);
			}
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
		onCreate(database, connectionSource);
	}
}
