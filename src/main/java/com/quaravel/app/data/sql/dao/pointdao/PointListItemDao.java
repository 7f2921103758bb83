/*
 * Keeps PointListItem rows in the local database through an ORMLite Dao taken from the shared
 * DatabaseHelper. add, delete, queryAll and clearAll each wrap one or two Dao calls. SQLException
 * is printed and swallowed, so a failed read returns null and a failed write changes nothing.
 */
package com.quaravel.app.data.sql.dao.pointdao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.quaravel.app.data.sql.DatabaseHelper;
import com.quaravel.app.models.PointListItem;

import java.sql.SQLException;
import java.util.List;

/**
 * ************************************************************
 * 项目名称：Juba
 * 模块描述：节点话题列表的数据库处理
 * ************************************************************
 */
public class PointListItemDao {
    private DatabaseHelper mHelper;
    private Dao<PointListItem, Integer> mPointListItemDao;
    public PointListItemDao(Context context){
        try {
            mHelper = DatabaseHelper.getHelper(context);
            // The cast is unchecked because getDao is not typed to this entity.
            mPointListItemDao= (Dao<PointListItem, Integer>) mHelper.getDao(PointListItem.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加一个列表话题详情
     * @param pointListItem
     */
    public void add(PointListItem pointListItem){
        try {
            // Existing rows with the same id win; this item is inserted only when its id is new.
            mPointListItemDao.createIfNotExists(pointListItem);
        }catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除一个列表
     * @param pointListItem
     */
    public void delete(PointListItem pointListItem){
        try {
            mPointListItemDao.delete(pointListItem);
        }catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询所有的列表
     * @return
     */
    public List<PointListItem> queryAll(){
        List<PointListItem> mAllList=null;
        try {
            // Callers get null only on a query error; an empty table gives an empty list.
            mAllList=mPointListItemDao.queryForAll();
        }catch (SQLException e){
            e.printStackTrace();
        }
        return mAllList;
    }

    /**
     * 清空所有列表
     */
    public void clearAll(){
       try {
           List<PointListItem>  allList=mPointListItemDao.queryForAll();
           // Skips the delete call when the table is empty; otherwise all rows go in one batch
           // delete.
           if(allList.size()>0){
               mPointListItemDao.delete(allList);
           }
       }catch (SQLException e){
            e.printStackTrace();
        }
    }

}
