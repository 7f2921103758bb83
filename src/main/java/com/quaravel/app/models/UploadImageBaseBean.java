/*
 * Holds an action, a uid, a common id, an attach id and a list of UploadImageBean entries.
 * Accessors read and replace each field, and toString prints all five.
 */
package com.quaravel.app.models;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 所有上传图片接口得基类
 * 
 * 
 */
public class UploadImageBaseBean implements BaseModel {
    private static final long serialVersionUID = 7624695756251044181L;
    private String action = null;
    private String uid = null;
    private int commonId = 0;
    private int attach_id = 0;

    public int getAttach_id() {
        return attach_id;
    }

    public void setAttach_id(int attach_id) {
        this.attach_id = attach_id;
    }

    public void setPic(List<UploadImageBean> pic) {
        this.pic = pic;
    }

    /**
     * Starts as an empty ArrayList, so getPic returns a non-null list until setPic passes null;
     * getPic hands out this same list, so adding to it changes the bean.
     */
    private List<UploadImageBean> pic = new ArrayList<UploadImageBean>();

    @Override
    public String toString() {
        return "UploadImageBaseBean [action=" + action + ", uid=" + uid
                + ", commonId=" + commonId + ", attach_id=" + attach_id
                + ", pic=" + pic + "]";
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getCommonId() {
        return commonId;
    }

    /**
     * The parameter is named placeId but is stored in commonId, which getCommonId returns.
     */
    public void setCommonId(int placeId) {
        this.commonId = placeId;
    }

    public List<UploadImageBean> getPic() {
        return pic;
    }

    @Override
    public void parse(String jsonString) {

    }
}
