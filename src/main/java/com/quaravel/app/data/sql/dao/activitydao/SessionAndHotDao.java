/*
 * Wraps an ORMLite Dao for ActivityHeaderDatas.SessionAndHot rows with add, single delete,
 * read-all and delete-all operations, each printing and swallowing SQLException.
 */
package com.quaravel.app.data.sql.dao.activitydao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.quaravel.app.data.sql.DatabaseHelper;
import com.quaravel.app.models.juba.activity.ActivityHeaderDatas;

import java.sql.SQLException;
import java.util.List;

public class SessionAndHotDao {
	private DatabaseHelper mHelper;
	/**
	 * Stays null if getDao fails in the constructor, and the later methods would then throw
	 * NullPointerException.
	 */
	private Dao<ActivityHeaderDatas.SessionAndHot, Integer> mSessionAndHotDao;
	
	public SessionAndHotDao(Context context) {
		try {
			mHelper = DatabaseHelper.getHelper(context);
			mSessionAndHotDao= mHelper.getDao(ActivityHeaderDatas.SessionAndHot.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	// 添加一个SessionAndHot
	public void add(ActivityHeaderDatas.SessionAndHot sessionAndHots) {
		try {
			// create is a plain insert; a duplicate id raises SQLException, which is only printed,
			// leaving the stored row unchanged.
			mSessionAndHotDao.create(sessionAndHots);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	// 删除一个SessionAndHot
	public void delete(ActivityHeaderDatas.SessionAndHot sessionAndHots) {
		try {
			// The row is removed by the id of the passed object.
			mSessionAndHotDao.delete(sessionAndHots);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	// 取出所有的数据
	public List<ActivityHeaderDatas.SessionAndHot> queryAll() {
		List<ActivityHeaderDatas.SessionAndHot> sessionAndHots = null;
		try {
			sessionAndHots = mSessionAndHotDao.queryForAll();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// Null when the query failed, and an empty list when the table has no rows.
		return sessionAndHots;
	}

	// 把这个DAO里面所有的数据都删除
	public void clearAll() {
		try {
			// Loads all rows and deletes them together; the size check skips the delete call when
			// the table is already empty.
			List<ActivityHeaderDatas.SessionAndHot> sessionAndHots = mSessionAndHotDao.queryForAll();
			if (sessionAndHots.size() > 0) {
				mSessionAndHotDao.delete(sessionAndHots);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

}
