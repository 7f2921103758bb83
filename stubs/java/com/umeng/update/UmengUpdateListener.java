// Stand-in for the Umeng update SDK (com.umeng.update.UmengUpdateListener): the outcome of an update check
// (status 0 update found, 1 none, 2 no wifi, 3 time out).
package com.umeng.update;

public interface UmengUpdateListener {

    void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
