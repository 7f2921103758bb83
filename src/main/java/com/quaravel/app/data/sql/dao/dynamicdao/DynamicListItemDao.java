/*
 * Works on the whole stored set of DynamicInfo rows. It uses the same table that DynamicInfoDao
 * reads single rows from, so clearAll here also removes what that class would find by feed id.
 * ORMLite errors are printed and swallowed, and the caller gets null or no change.
 */
package com.quaravel.app.data.sql.dao.dynamicdao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.quaravel.app.data.sql.DatabaseHelper;
import com.quaravel.app.models.discover.dynamic.DynamicInfo;

import java.sql.SQLException;
import java.util.List;

/**
 * ************************************************************
 * 项目名称：Juba
 * 模块描述：活动动态列表数据库操作类
 * ************************************************************
 */
public class DynamicListItemDao {
    private DatabaseHelper mHelper;
    private Dao<DynamicInfo,Integer> mFeedListItemDao;
    public DynamicListItemDao(Context context){
        try {
            mHelper=DatabaseHelper.getHelper(context);
            // The cast is unchecked because getDao is not typed to this entity.
            mFeedListItemDao= (Dao<DynamicInfo, Integer>) mHelper.getDao(DynamicInfo.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加一个活动动态详情
     * @param dynamicInfo
     */
    public void add(DynamicInfo dynamicInfo){
        try {
            // An item whose id is already stored is skipped rather than overwritten.
            mFeedListItemDao.createIfNotExists(dynamicInfo);
        }catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除一个活动动态
     * @param dynamicInfo
     */
    public void delete(DynamicInfo dynamicInfo){
        try {
            mFeedListItemDao.delete(dynamicInfo);
        }catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询所有的活动动态
     * @return
     */
    public List<DynamicInfo> queryAll(){
        List<DynamicInfo> mAllList=null;
        try {
            // An empty table gives an empty list; null is returned only when the query throws.
            mAllList=mFeedListItemDao.queryForAll();
        }catch (SQLException e){
            e.printStackTrace();
        }
        return mAllList;
    }

    /**
     * 清空所有的数据
     */
    public void clearAll(){
        try {
            List<DynamicInfo> allList=mFeedListItemDao.queryForAll();
            // The size check skips the batch delete when nothing is stored, for example when the
            // table holds 0 rows.
            if(allList.size()>0){
                mFeedListItemDao.delete(allList);
            }
        }catch (SQLException e){
            e.printStackTrace();
        }
    }
}
