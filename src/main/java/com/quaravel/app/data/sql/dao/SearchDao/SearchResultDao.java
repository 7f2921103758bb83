/*
 * Wraps an ORMLite Dao for SearchBean rows obtained through DatabaseHelper, printing and
 * swallowing every SQLException so that callers never see a failure.
 */
package com.quaravel.app.data.sql.dao.SearchDao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.quaravel.app.data.sql.DatabaseHelper;
import com.quaravel.app.models.search.SearchBean;

import java.sql.SQLException;
import java.util.List;

public class SearchResultDao {
	private DatabaseHelper mHelper;
	/**
	 * Stays null if getDao fails in the constructor, and every later method would then throw
	 * NullPointerException.
	 */
	private Dao<SearchBean, Integer> SearchResultDao;

	public SearchResultDao(Context context) {
		try {
			mHelper = DatabaseHelper.getHelper(context);
			SearchResultDao = mHelper.getDao(SearchBean.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	// 添加一个SearchBean
	public void add(SearchBean SearchResultItem) {
		try {
			// createIfNotExists skips the insert when a row with the same id already exists, so a
			// repeated add keeps the older stored copy.
			SearchResultDao.createIfNotExists(SearchResultItem);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	// 取出所有的数据
	public List<SearchBean> queryAll() {
		List<SearchBean> SearchResult = null;
		try {
			SearchResult = SearchResultDao.queryForAll();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// Null when the query failed, and an empty list when the table has no rows.
		return SearchResult;
	}

	// 把这个DAO里面所有的数据都删除
	public void clearAll() {
		try {
			// Reads all rows first and deletes them as one collection; the size check avoids a
			// delete call when nothing is stored.
			List<SearchBean> SearchResult = SearchResultDao.queryForAll();
			if (SearchResult.size() > 0) {
				SearchResultDao.delete(SearchResult);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

}
