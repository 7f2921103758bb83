/*
 * Holds one activity record as mostly string fields, plus an applicant list, a comment count and a
 * type id. An instance is built either empty, with the no-arg constructor leaving most strings as
 * "", or in one step through the 25-argument constructor, after which the accessors read or
 * replace fields. The inner ApplyUser class describes one entry of apply_users. parse sets no
 * fields, so values arrive only through the constructors and setters.
 */
package com.quaravel.app.models;

import java.util.ArrayList;

public class MyActivity implements BaseModel{

  /**
   * apply_users, commentCount and type_id have no initializer and neither constructor assigns
   * them, so they are null until their setters run.
   */
  private ArrayList<ApplyUser> apply_users;
  private String commentCount;
  private String type_id;
  /**
   * Returns the stored list itself, so changes made through it show up in this object.
   */
  public ArrayList<ApplyUser> getApply_users() {
    return apply_users;
  }

  /**
   * Stores the caller's list without copying, so later edits to that list affect this object.
   */
  public void setApply_users(ArrayList<ApplyUser> apply_users) {
    this.apply_users = apply_users;
  }

  /**
   * 获取 评论数量
   *
   * @return the commentCount
   */
  public String getCommentCount() {
    return commentCount;
  }

  /**
   * 设置 评论数量
   *
   * @param commentCount
   */
  public void setCommentCount(String commentCount) {
    this.commentCount = commentCount;
  }

  /**
   * 获取 活动类型id
   *
   * @return the type_id
   */
  public String getType_id() {
    return type_id;
  }

  /**
   * 设置 活动类型id
   *
   * @param type_id
   */
  public void setType_id(String type_id) {
    this.type_id = type_id;
  }

  /**
   * Keeps the "" defaults below, leaves residue_day at 0, and leaves the three fields above null.
   */
  public MyActivity() {
    super();
  }

  /**
   * Copies each argument into the same-named field, except that intro goes to Intro and avatar
   * goes to avavtar; null arguments are stored as null, replacing the "" defaults. c_time is not
   * assigned here, so it stays "" while cTime takes the cTime argument.
   */
  public MyActivity(String activity_id, String f_name, String s_name, String intro, String s_time, String e_time, String cTime, String location, String distance, String uid, String uname,
      String avatar, String collect_count, String apply_count, String score_average, String type, String state, String cpic, String is_collect, String is_agree, String is_apply, String is_free, String host, String new_pric, int residue_day) {
    super();
    // residue_day has no setter, so this constructor is the only place in this class that assigns
    // it.
    this.residue_day = residue_day;
    this.activity_id = activity_id;
    this.f_name = f_name;
    this.s_name = s_name;
    this.Intro = intro;
    this.s_time = s_time;
    this.e_time = e_time;
    this.cTime = cTime;
    this.location = location;
    this.distance = distance;
    this.uid = uid;
    this.uname = uname;
    this.avavtar = avatar;
    this.collect_count = collect_count;
    this.apply_count = apply_count;
    this.score_average = score_average;
    this.type = type;
    this.state = state;
    this.cpic = cpic;
    this.is_collect = is_collect;
    this.is_agree = is_agree;
    this.is_apply = is_apply;
    this.is_free = is_free;
    this.host = host;
    this.new_pric = new_pric;
  }

  /**
   * Field initializers run before the constructor body, so these "" values are replaced only by
   * the 25-argument constructor or a setter.
   */
  private int residue_day;
  private String activity_id = "";
  private String f_name = "";
  private String s_name = "";
  private String Intro = "";
  /**
   * Times are kept as plain strings, and nothing in this class parses or compares them.
   */
  private String s_time = ""; // 开始时间
  private String e_time = "";
  /**
   * cTime and c_time are separate fields with separate accessors, getcTime/setcTime and
   * getC_time/setC_time; setting one leaves the other unchanged.
   */
  private String cTime = "";
  private String location = "";
  private String distance = "";
  private String uid = "";
  private String uname = "";
  private String avavtar = "";
  private String collect_count = "";
  private String apply_count = "";
  private String score_average = "";
  private String type = "";
  private String state = "";
  private String cpic = "";
  private String is_collect = "";
  private String is_agree = "";
  private String is_apply = "";
  private String is_free = "";
  private String host = "";
  private String new_pric = "";
  private String c_time = "";

  /**
   * Returns 0 after the no-arg constructor, since residue_day has no initializer.
   */
  public int getResidue_day() {
    return residue_day;
  }

  public String getActivity_id() {
    return activity_id;
  }

  public void setActivity_id(String activity_id) {
    this.activity_id = activity_id;
  }

  public String getF_name() {
    return f_name;
  }

  public void setF_name(String f_name) {
    this.f_name = f_name;
  }

  public String getS_name() {
    return s_name;
  }

  public void setS_name(String s_name) {
    this.s_name = s_name;
  }

  public String getIntro() {
    return Intro;
  }

  public void setIntro(String intro) {
    // Assigns the capitalised Intro field; no this. is needed because the parameter name differs
    // in case.
    Intro = intro;
  }

  public String getS_time() {
    return s_time;
  }

  public void setS_time(String s_time) {
    this.s_time = s_time;
  }

  public String getE_time() {
    return e_time;
  }

  public void setE_time(String e_time) {
    this.e_time = e_time;
  }

  public String getcTime() {
    return cTime;
  }

  public void setcTime(String cTime) {
    this.cTime = cTime;
  }

  public String getLocation() {
    return location;
  }

  public void setLocation(String location) {
    this.location = location;
  }

  public String getDistance() {
    return distance;
  }

  public void setDistance(String distance) {
    this.distance = distance;
  }

  public String getUid() {
    return uid;
  }

  public void setUid(String uid) {
    this.uid = uid;
  }

  public String getUname() {
    return uname;
  }

  public void setUname(String uname) {
    this.uname = uname;
  }

  /**
   * This accessor pair keeps its field's avavtar spelling; the constructor fills the field from
   * its avatar parameter.
   */
  public String getAvavtar() {
    return avavtar;
  }

  public void setAvavtar(String avavtar) {
    this.avavtar = avavtar;
  }

  public String getCollect_count() {
    return collect_count;
  }

  public void setCollect_count(String collect_count) {
    this.collect_count = collect_count;
  }

  public String getApply_count() {
    return apply_count;
  }

  public void setApply_count(String apply_count) {
    this.apply_count = apply_count;
  }

  public String getScore_average() {
    return score_average;
  }

  public void setScore_average(String score_average) {
    this.score_average = score_average;
  }

  public String getType() {
    return type;
  }

  public void setType(String type) {
    this.type = type;
  }

  public String getState() {
    return state;
  }

  public void setState(String state) {
    this.state = state;
  }

  public String getCpic() {
    return cpic;
  }

  public void setCpic(String cpic) {
    this.cpic = cpic;
  }

  public String getIs_collect() {
    return is_collect;
  }

  public void setIs_collect(String is_collect) {
    this.is_collect = is_collect;
  }

  public String getIs_agree() {
    return is_agree;
  }

  public void setIs_agree(String is_agree) {
    this.is_agree = is_agree;
  }

  public String getIs_apply() {
    return is_apply;
  }

  public void setIs_apply(String is_apply) {
    this.is_apply = is_apply;
  }

  public String getIs_free() {
    return is_free;
  }

  public void setIs_free(String is_free) {
    this.is_free = is_free;
  }

  public String getHost() {
    return host;
  }

  public void setHost(String host) {
    this.host = host;
  }

  public String getNew_pric() {
    return new_pric;
  }

  public void setNew_pric(String new_pric) {
    this.new_pric = new_pric;
  }

  /**
   * The JSON string is ignored and no field changes.
   */
  @Override
  public void parse(String jsonString) {

  }

  /**
   * Non-static inner class, so each ApplyUser needs an enclosing MyActivity, for example
   * activity.new ApplyUser(); its four string fields start null and are set only through the
   * setters.
   */
  public class ApplyUser implements BaseModel {

    private String uid;
    private String uname;
    private String attach_id;
    private String avatar;

    /**
     * 获取 参与活动人员的uid
     *
     * @return the uid
     */
    public String getUid() {
      return uid;
    }

    /**
     * 设置 参与活动人员的uid
     *
     * @param uid
     */
    public void setUid(String uid) {
      this.uid = uid;
    }

    /**
     * 获取 参与活动人员的uname
     *
     * @return the uname
     */
    public String getUname() {
      return uname;
    }

    /**
     * 设置 参与活动人员的uname
     *
     * @param uname
     */
    public void setUname(String uname) {
      this.uname = uname;
    }

    /**
     * 获取 参与活动人员的注册图像id
     *
     * @return the attach_id
     */
    public String getAttach_id() {
      return attach_id;
    }

    /**
     * 设置 参与活动人员的attach_id
     *
     * @param attach_id
     */
    public void setAttach_id(String attach_id) {
      this.attach_id = attach_id;
    }

    /**
     * 获取 参与活动人员的注册图像
     *
     * @return the avatar
     */
    public String getAvatar() {
      return avatar;
    }

    /**
     * 设置 参与活动人员的注册图像
     *
     * @param avatar
     */
    public void setAvatar(String avatar) {
      this.avatar = avatar;
    }

    /**
     * Ignores its argument, like the outer parse.
     */
    @Override
    public void parse(String jsonString) {

    }

  }

  /**
   * 获取 c_time
   *
   * @return the c_time
   */
  public String getC_time() {
    return c_time;
  }

  /**
   * 设置 c_time
   *
   * @param c_time
   */
  public void setC_time(String c_time) {
    this.c_time = c_time;
  }

}
