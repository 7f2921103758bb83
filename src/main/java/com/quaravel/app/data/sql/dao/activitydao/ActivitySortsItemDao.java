/*
 * Wraps an ORMLite Dao for ConditionType rows, including a delete-all that can be limited to one
 * sort_type, with every SQLException printed and swallowed.
 */
package com.quaravel.app.data.sql.dao.activitydao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.quaravel.app.data.sql.DatabaseHelper;
import com.quaravel.app.models.juba.activity.ConditionType;

import java.sql.SQLException;
import java.util.List;

public class ActivitySortsItemDao {
	private DatabaseHelper mHelper;
	/**
	 * Stays null if getDao fails in the constructor, and every later method would then throw
	 * NullPointerException.
	 */
	private Dao<ConditionType, Integer> mActivitySortsItemDao;

	public ActivitySortsItemDao(Context context) {
		try {
			mHelper = DatabaseHelper.getHelper(context);
			mActivitySortsItemDao = mHelper.getDao(ConditionType.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	// 添加一个ActivitySortsItem
	public void add(ConditionType sortsItem) {
		try {
			// createIfNotExists skips rows whose id is already stored, so a repeated add keeps the
			// first copy.
			mActivitySortsItemDao.createIfNotExists(sortsItem);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	// 删除一个ActivitySortsItem
	public void delete(ConditionType sortsItem) {
		try {
			mActivitySortsItemDao.delete(sortsItem);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	// 取出所有的数据
	public List<ConditionType> queryAll() {
		List<ConditionType> queryActivitySortsItems = null;
		try {
			queryActivitySortsItems = mActivitySortsItemDao.queryForAll();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// Null when the query failed, and an empty list when the table has no rows.
		return queryActivitySortsItems;
	}

	// 删除sort_type为1或2的数据,其他值时删除全部数据
	public void clearAll( int sort_type) {
		try {
			// A builder with no where clause queries every row, which is what makes any value
			// other than 1 or 2 clear the whole table.
			QueryBuilder<ConditionType, Integer> querBuilder = mActivitySortsItemDao.queryBuilder();
			if( sort_type == 1){
				// The column is compared against the string "1"; for example, clearAll(1) deletes
				// only rows whose sort_type is 1, while clearAll(0) deletes every row.
				querBuilder.where().eq("sort_type", "1");
			}else if(sort_type == 2 ){
				querBuilder.where().eq("sort_type", "2");
			}
			
			List<ConditionType> queryActivitySortsItems = querBuilder.query();
			
			// The delete call is skipped when the filter matched nothing.
			if (queryActivitySortsItems.size() > 0) {
				mActivitySortsItemDao.delete(queryActivitySortsItems);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}
}
