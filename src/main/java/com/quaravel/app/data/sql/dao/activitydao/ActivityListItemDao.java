/*
 * Wraps an ORMLite Dao for ActivityListItem rows with add, single delete, read-all and delete-all
 * operations, each printing and swallowing SQLException.
 */
package com.quaravel.app.data.sql.dao.activitydao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.quaravel.app.data.sql.DatabaseHelper;
import com.quaravel.app.models.juba.activity.ActivityListItem;

import java.sql.SQLException;
import java.util.List;

public class ActivityListItemDao {
	
	private DatabaseHelper mHelper;
	/**
	 * Stays null if getDao fails in the constructor, and the later methods would then throw
	 * NullPointerException outside their try blocks.
	 */
	private Dao<ActivityListItem, Integer> mActivityListItemDao;
	
	public ActivityListItemDao(Context context){
		try {
			mHelper = DatabaseHelper.getHelper(context);
			mActivityListItemDao= mHelper.getDao(ActivityListItem.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	} 
	
	//添加一个ActivityListItem
	public void add(ActivityListItem activityListItem){
		try {
			// createIfNotExists inserts only when no row shares the item's id, so re-adding an
			// item leaves the stored version as it was.
			mActivityListItemDao.createIfNotExists(activityListItem);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	//删除一个ActivityListItem
	public void delete(ActivityListItem activityListItem){
		try {
			// Delete matches the row by id, so the passed item needs the id of a stored row for
			// anything to be removed.
			mActivityListItemDao.delete(activityListItem);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	//取出所有的数据
	public List<ActivityListItem> queryAll(){
		List<ActivityListItem> queryActivityListItems = null;
		try {
			queryActivityListItems = mActivityListItemDao.queryForAll();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// Null when the query failed, and an empty list when nothing is stored, so callers need
		// both checks.
		return queryActivityListItems;
	}
	
	//把这个DAO里面所有的数据都删除
	public void clearAll(){
		try {
			// Reads every row and deletes them as one collection; an empty table skips the delete
			// call.
			List<ActivityListItem> queryActivityListItems = mActivityListItemDao.queryForAll();
			if(queryActivityListItems.size()>0){
				mActivityListItemDao.delete(queryActivityListItems);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
}
