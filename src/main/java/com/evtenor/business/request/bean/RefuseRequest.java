/*
 * Carries ehomemark, eid and cityid plus two order values, orderid and ordernum. The constructor
 * sets all five, and each can be read or replaced through its getter and setter.
 */
package com.evtenor.business.request.bean;

public class RefuseRequest {
    private  String  ehomemark ;
    private  String  eid ;
    private  String  cityid ;
    private  String  orderid ;
    private  String  ordernum ;
    /**
     * Both orderid and ordernum are Strings passed next to each other, so swapping them compiles
     * and stores each in the other's field.
     */
    public RefuseRequest(String ehomemark, String eid, String cityid,String orderid,String ordernum){
        this.ehomemark = ehomemark;
        this.eid = eid;
        this.cityid = cityid;
        this.orderid = orderid;
        this.ordernum = ordernum;
    }

    public String getOrdernum() {
        return ordernum;
    }

    public void setOrdernum(String ordernum) {
        this.ordernum = ordernum;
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
