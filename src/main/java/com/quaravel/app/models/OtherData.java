/*
 * Collects several result lists alongside a total count: two lists of MyActivity, a list of group
 * rows reusing GroupListViewBean's nested GroupShuoList type, and a list of DynamicInfo. Every
 * field starts null, and parse sets nothing, so values come only from the setters.
 */
package com.quaravel.app.models;

import com.quaravel.app.models.discover.dynamic.DynamicInfo;

import java.util.List;

public class OtherData implements BaseModel {
  private String total_count;
  private List<MyActivity> f_event_data;
  private List<MyActivity > event_data;
  /**
   * The nested type is named through both enclosing classes; because those are non-static inner
   * classes, its instances still need enclosing instances to be created.
   */
  private List<GroupListViewBean.GroupShuoDatas.GroupShuoList> group_data;
  private List<DynamicInfo> feed_data;


  @Override
  public void parse(String jsonString) {

  }

  public String getTotal_count() {
    return total_count;
  }

  public void setTotal_count(String total_count) {
    this.total_count = total_count;
  }

  public List<MyActivity> getF_event_data() {
    return f_event_data;
  }

  public void setF_event_data(List<MyActivity> f_event_data) {
    this.f_event_data = f_event_data;
  }

  public List<MyActivity> getEvent_data() {
    return event_data;
  }

  public void setEvent_data(List<MyActivity> event_data) {
    this.event_data = event_data;
  }

  public List<GroupListViewBean.GroupShuoDatas.GroupShuoList> getGroup_data() {
    return group_data;
  }

  public void setGroup_data(List<GroupListViewBean.GroupShuoDatas.GroupShuoList> group_data) {
    this.group_data = group_data;
  }

  public List<DynamicInfo> getFeed_data() {
    return feed_data;
  }

  public void setFeed_data(List<DynamicInfo> feed_data) {
    this.feed_data = feed_data;
  }


}
