/*
 * Pairs ehomemark, eid and cityid with a list of Picid entries, all set by the constructor and
 * each open to its own getter and setter.
 */
package com.evtenor.business.request.bean;

import java.util.List;

public class DetelePhotosRequest {
  private String ehomemark;
  private String eid;
  private String cityid;
  /**
   * The constructor and setter store the caller's list reference itself, so later changes to that
   * list show through getPicids.
   */
  private List<Picid> picids;

  public DetelePhotosRequest(String ehomemark, String eid, String cityid, List<Picid> picids) {
    this.ehomemark = ehomemark;
    this.eid = eid;
    this.cityid = cityid;
    this.picids = picids;
  }

  public String getEhomemark() {
    return ehomemark;
  }

  public void setEhomemark(String ehomemark) {
    this.ehomemark = ehomemark;
  }

  public String getEid() {
    return eid;
  }

  public void setEid(String eid) {
    this.eid = eid;
  }

  public String getCityid() {
    return cityid;
  }

  public void setCityid(String cityid) {
    this.cityid = cityid;
  }

  public List<Picid> getPicids() {
    return picids;
  }

  public void setPicids(List<Picid> picids) {
    this.picids = picids;
  }
}
