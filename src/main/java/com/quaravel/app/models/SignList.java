/*
 * Holds one record of seven string fields: a place id, a user id, an is_pointed flag, two time
 * strings, a user name and an avatar. It can be built empty, keeping every field as "", or filled
 * at once by the seven-argument constructor, and each field has a plain getter and setter.
 */
package com.quaravel.app.models;

public class SignList implements BaseModel {

    // 活动签到属性

    private String place_id = "";

    /**
     * Each field starts as "", so the getters return "" rather than null unless a setter or the
     * constructor passes null.
     */
    private String u_id = "";

    private String is_pointed = "";

    private String ctime = "";

    private String mtime = "";

    private String uname = "";

    private String avatar = "";

    public SignList() {
        super();
    }

    /**
     * Assigns the arguments in declaration order without checks, and null arguments replace the ""
     * defaults.
     */
    public SignList(String place_id, String u_id, String is_pointed,
            String ctime, String mtime, String uname, String avatar) {
        super();
        this.place_id = place_id;
        this.u_id = u_id;
        this.is_pointed = is_pointed;
        this.ctime = ctime;
        this.mtime = mtime;
        this.uname = uname;
        this.avatar = avatar;
    }

    public String getPlace_id() {
        return place_id;
    }

    public void setPlace_id(String place_id) {
        this.place_id = place_id;
    }

    public String getU_id() {
        return u_id;
    }

    public void setU_id(String u_id) {
        this.u_id = u_id;
    }

    public String getIs_pointed() {
        return is_pointed;
    }

    public void setIs_pointed(String is_pointed) {
        this.is_pointed = is_pointed;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getMtime() {
        return mtime;
    }

    public void setMtime(String mtime) {
        this.mtime = mtime;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    @Override
    public void parse(String jsonString) {

    }

}
