/*
 * Reads and deletes the stored DynamicInfo row for one feed id, and can add or delete any given
 * DynamicInfo, through an ORMLite Dao taken from the shared DatabaseHelper. queryInfo and
 * clearInfo both use the feed id fixed at construction. Every method catches SQLException and only
 * prints the stack trace, so a failure shows up to callers as a null result or as no change.
 */
package com.quaravel.app.data.sql.dao.dynamicdao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.quaravel.app.data.sql.DatabaseHelper;
import com.quaravel.app.models.discover.dynamic.DynamicInfo;

import java.sql.SQLException;

/**
 * ************************************************************
 * 项目名称：Juba
 * 模块描述：活动动态详情的数据库操作类
 * ************************************************************
 */
public class DynamicInfoDao {
    private DatabaseHelper mHelper;
    private Dao<DynamicInfo,Integer> mDynamicInfoDao;
    private int mfeedId;
    public DynamicInfoDao(Context context,int feedId){
        try {
            mHelper=DatabaseHelper.getHelper(context);
            // The cast is unchecked because getDao is not typed to this entity. The feed id is
            // assigned only after both lookups succeed, so if either throws, mfeedId stays 0.
            mDynamicInfoDao= (Dao<DynamicInfo, Integer>) mHelper.getDao(DynamicInfo.class);
            mfeedId=feedId;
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
            // createIfNotExists inserts only when no row with the same id is stored, so adding a
            // detail that is already present leaves the stored row as it was instead of updating
            // it.
            mDynamicInfoDao.createIfNotExists(dynamicInfo);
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
            mDynamicInfoDao.delete(dynamicInfo);
        }catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据活动动态id查询详情
     * @return
     */
    public DynamicInfo queryInfo(){
        DynamicInfo dynamicInfo=null;
        try {
            // Null comes back both when no row has this feed id and when the query throws.
            dynamicInfo=mDynamicInfoDao.queryForId(mfeedId);
        }catch (SQLException e){
            e.printStackTrace();
        }
        return dynamicInfo;
    }

    /**
     * 清除当前id对应的动态详情
     */
    public void clearInfo(){
       try{
           // The row is looked up first so delete is called only with an existing object; with no
           // match nothing is removed.
           DynamicInfo dynamicInfo=mDynamicInfoDao.queryForId(mfeedId);
           if(dynamicInfo!=null){
               mDynamicInfoDao.delete(dynamicInfo);
           }
       }catch (SQLException e){
           e.printStackTrace();
       }

    }

}
