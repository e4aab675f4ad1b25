/*
 * Carries ehomemark, eid and cityid plus one orderid, all as Strings set by the constructor. Each
 * can then be read or replaced through its getter and setter.
 */
package com.evtenor.business.request.bean;

public class OrderCommonRequest {
    private  String  ehomemark ;
    private  String  eid ;
    private  String  cityid ;
    private  String  orderid ;
    /**
     * The orderid is stored as given, so a null or non-numeric id is kept without complaint.
     */
    public OrderCommonRequest(String ehomemark, String eid, String cityid,String orderid){
        this.ehomemark = ehomemark;
        this.eid = eid;
        this.cityid = cityid;
        this.orderid = orderid;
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

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }
}
