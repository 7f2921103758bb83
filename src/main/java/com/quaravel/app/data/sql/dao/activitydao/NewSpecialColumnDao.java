/*
 * Wraps an ORMLite Dao for ActivityHeaderDatas.NewSpecialColumn rows with add, single delete,
 * read-all and delete-all operations, each printing and swallowing SQLException.
 */
package com.quaravel.app.data.sql.dao.activitydao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.quaravel.app.data.sql.DatabaseHelper;
import com.quaravel.app.models.juba.activity.ActivityHeaderDatas;

import java.sql.SQLException;
import java.util.List;

public class NewSpecialColumnDao {

	private DatabaseHelper mHelper;
	/**
	 * Stays null if getDao fails in the constructor, and the later methods would then throw
	 * NullPointerException outside their try blocks.
	 */
	private Dao<ActivityHeaderDatas.NewSpecialColumn, Integer> mNewSpecialColumnDao;
	
	public NewSpecialColumnDao(Context context){
		try {
			mHelper = DatabaseHelper.getHelper(context);
			mNewSpecialColumnDao= mHelper.getDao(ActivityHeaderDatas.NewSpecialColumn.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	// 添加一个NewSpecialColumn
	public void add(ActivityHeaderDatas.NewSpecialColumn newSpecialColumns) {
		try {
			// create always attempts a plain insert; an id that is already stored makes it throw
			// SQLException, which is only printed, so the old row stays.
			mNewSpecialColumnDao.create(newSpecialColumns);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	// 删除一个NewSpecialColumn
	public void delete(ActivityHeaderDatas.NewSpecialColumn newSpecialColumns) {
		try {
			// The row is matched by the id of the passed object.
			mNewSpecialColumnDao.delete(newSpecialColumns);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	// 取出所有的数据
	public List<ActivityHeaderDatas.NewSpecialColumn> queryAll() {
		List<ActivityHeaderDatas.NewSpecialColumn> newSpecialColumns = null;
		try {
			newSpecialColumns = mNewSpecialColumnDao.queryForAll();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// Null when the query failed, and an empty list when nothing is stored.
		return newSpecialColumns;
	}

	// 把这个DAO里面所有的数据都删除
	public void clearAll() {
		try {
			// Reads every row and deletes them as one collection; an empty table skips the delete
			// call.
			List<ActivityHeaderDatas.NewSpecialColumn> newSpecialColumns = mNewSpecialColumnDao.queryForAll();
			if (newSpecialColumns.size() > 0) {
				mNewSpecialColumnDao.delete(newSpecialColumns);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
}
