/*
 * Wraps an ORMLite Dao for SearchName rows obtained through DatabaseHelper, printing and
 * swallowing every SQLException so that callers never see a failure.
 */
package com.quaravel.app.data.sql.dao.SearchDao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.quaravel.app.data.sql.DatabaseHelper;
import com.quaravel.app.models.search.SearchName;

import java.sql.SQLException;
import java.util.List;

public class SearchNameDao {

	private DatabaseHelper mHelper;
	/**
	 * Stays null if getDao fails in the constructor, and every later method would then throw
	 * NullPointerException.
	 */
	private Dao<SearchName, Integer> SearchNameDao;

	public SearchNameDao(Context context) {
		try {
			mHelper = DatabaseHelper.getHelper(context);
			SearchNameDao = mHelper.getDao(SearchName.class);
			
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	// 添加一个SearchName
	public void add(SearchName SearchNameItem) {
		try {
			// createIfNotExists inserts only when no row with the same id exists, so adding an
			// existing entry leaves the stored copy unchanged.
			SearchNameDao.createIfNotExists(SearchNameItem);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	// 取出所有的数据
	public List<SearchName> queryAll() {
		List<SearchName> SearchName = null;
		try {
			SearchName = SearchNameDao.queryForAll();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// Null when the query failed, and an empty list when the table has no rows.
		return SearchName;
	}

	// 把这个DAO里面所有的数据都删除
	public void clearAll() {
		try {
			// Loads every row and deletes them as one collection; the size check skips the delete
			// call on an empty table.
			List<SearchName> SearchName = SearchNameDao.queryForAll();
			if (SearchName.size() > 0) {
				SearchNameDao.delete(SearchName);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
}
