/*
 * Holds one page of nearby results: a user list, an activity list, two paging counts and two
 * advert strings, each exposed through plain accessors. It implements Serializable directly rather
 * than BaseModel, so it has no parse method. toString joins all six fields.
 */
package com.quaravel.app.models;

import java.io.Serializable;
import java.util.List;

/**
 * 附近活动JavaBean
 */
public class NearbyDataBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private List<NearbyDataUserListBean> user_list;
    public List<NearbyDataUserListBean> getUser_list() {
        return user_list;
    }
    public void setUser_list(List<NearbyDataUserListBean> user_list) {
        this.user_list = user_list;
    }
    /**
     * page_num and act_num start at -100 instead of 0, so before any setter runs their getters
     * return -100 and toString prints page_num=-100, act_num=-100.
     */
    private int page_num = -100;
    private int act_num = -100;
    public int getPage_num() {
        return page_num;
    }
    public void setPage_num(int page_num) {
        this.page_num = page_num;
    }
    public int getAct_num() {
        return act_num;
    }
    public void setAct_num(int act_num) {
        this.act_num = act_num;
    }
    /**
     * Both advert strings start null and print as null in toString until set.
     */
    private String top_advert = null;
    private String advert_url = null;
    public String getAdvert_url() {
        return advert_url;
    }
    public void setAdvert_url(String advert_url) {
        this.advert_url = advert_url;
    }
    private List<NearbyDataAct_ListBean> act_list;
    public String getTop_advert() {
        return top_advert;
    }
    public void setTop_advert(String top_advert) {
        this.top_advert = top_advert;
    }
    public List<NearbyDataAct_ListBean> getAct_list() {
        return act_list;
    }
    public void setAct_list(List<NearbyDataAct_ListBean> act_list) {
        this.act_list = act_list;
    }
    @Override
    public String toString() {
        return "NearbyDataBean [user_list=" + user_list + ", page_num=" + page_num + ", act_num=" + act_num + ", top_advert=" + top_advert + ", advert_url=" + advert_url + ", act_list=" + act_list + "]";
    }
}
