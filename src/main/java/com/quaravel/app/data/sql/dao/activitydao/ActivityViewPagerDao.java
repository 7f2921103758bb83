/*
 * Wraps an ORMLite Dao for ActivitySpecialColumn.Column rows, with a delete-all that can be
 * limited to one viewpager_type and every SQLException printed and swallowed.
 */
package com.quaravel.app.data.sql.dao.activitydao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.quaravel.app.data.sql.DatabaseHelper;
import com.quaravel.app.models.juba.activity.ActivitySpecialColumn;

import java.sql.SQLException;
import java.util.List;

public class ActivityViewPagerDao {

	private DatabaseHelper mHelper;
	/**
	 * Stays null if getDao fails in the constructor, and every later method would then throw
	 * NullPointerException.
	 */
	private Dao<ActivitySpecialColumn.Column, Integer> mActivityViewPagerDao;

	public ActivityViewPagerDao(Context context) {
		try {
			mHelper = DatabaseHelper.getHelper(context);
			mActivityViewPagerDao = mHelper
					.getDao(ActivitySpecialColumn.Column.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	// 添加一个ActivityViewPagerItem
	public void add(ActivitySpecialColumn.Column column) {
		try {
			// Unlike the other DAOs' create methods, createOrUpdate overwrites an existing row
			// with the same id, so the newest copy of a column is kept.
			mActivityViewPagerDao.createOrUpdate(column);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	// 取出所有的数据
	public List<ActivitySpecialColumn.Column> queryAll() {
		List<ActivitySpecialColumn.Column> activityViewPagerLists = null;
		try {
			activityViewPagerLists = mActivityViewPagerDao.queryForAll();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// Null when the query failed, and an empty list when the table has no rows.
		return activityViewPagerLists;
	}

	// 删除viewpager_type为1或2的数据,其他值时删除全部数据
	public void clearAll( int page) {
		try {
			// Without a where clause the builder returns every row, so a page value other than 1
			// or 2 clears the whole table.
			QueryBuilder<ActivitySpecialColumn.Column, Integer> querBuilder = mActivityViewPagerDao.queryBuilder();
			if( page == 1){
				// The parameter is matched against the viewpager_type column as a string; for
				// example, clearAll(2) removes only rows whose type is 2, and clearAll(5) removes
				// every row.
				querBuilder.where().eq("viewpager_type", "1");
			}else if(page == 2 ){
				querBuilder.where().eq("viewpager_type", "2");
			}
			
			List<ActivitySpecialColumn.Column> activityViewPagerLists = querBuilder.query();
			// The delete call is skipped when no row matched.
			if (activityViewPagerLists.size() > 0) {
				mActivityViewPagerDao.delete(activityViewPagerLists);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

}
