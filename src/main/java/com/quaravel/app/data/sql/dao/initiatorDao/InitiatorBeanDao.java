/*
 * Stores, lists and removes InitiatorBean rows through an ORMLite Dao obtained from the shared
 * DatabaseHelper. clearAll reads every row and deletes them in one batch. Every operation catches
 * SQLException and only prints it, so callers see null from queryAll or an unchanged table.
 */
package com.quaravel.app.data.sql.dao.initiatorDao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.quaravel.app.data.sql.DatabaseHelper;
import com.quaravel.app.models.Initiator.InitiatorBean;

import java.sql.SQLException;
import java.util.List;

/**
 * ************************************************************
 * 项目名称：Juba
 * 模块描述：发起人信息数据库操作类
 * ************************************************************
 */
public class InitiatorBeanDao {
    private DatabaseHelper mHelper;
    private Dao<InitiatorBean,Integer> mInitiatorBeanDao;
    public InitiatorBeanDao(Context context){
        try {
            mHelper=DatabaseHelper.getHelper(context);
            // The cast is unchecked because getDao is not typed to this entity.
            mInitiatorBeanDao= (Dao<InitiatorBean, Integer>) mHelper.getDao(InitiatorBean.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加一个发起人信息
     * @param initiatorBean
     */
    public void add(InitiatorBean initiatorBean){
        try {
            // If a row with the same id already exists, the stored one is kept and this bean is
            // not written.
            mInitiatorBeanDao.createIfNotExists(initiatorBean);
        }catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除一个发起人信息
     * @param initiatorBean
     */
    public void delete(InitiatorBean initiatorBean){
        try {
            mInitiatorBeanDao.delete(initiatorBean);
        }catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询所有的发起人信息
     * @return
     */
    public List<InitiatorBean> queryAll(){
        List<InitiatorBean> mAllList=null;
        try {
            // Null here means the query failed; an empty table yields an empty list instead.
            mAllList=mInitiatorBeanDao.queryForAll();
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
            List<InitiatorBean> allList=mInitiatorBeanDao.queryForAll();
            // With 0 rows the batch delete is skipped; otherwise every row read is passed to one
            // delete call.
            if(allList.size()>0){
                mInitiatorBeanDao.delete(allList);
            }
        }catch (SQLException e){
            e.printStackTrace();
        }
    }

}
