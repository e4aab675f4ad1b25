/*
 * Holds a session string and int eid, cityid and orderid values, each set only through its setter.
 * With only the default constructor, a new instance has a null session and 0 in every int until it
 * is filled in.
 */
package com.evtenor.business.request.bean;

public class OrderDetailsRequest {
    private String session;
    private int eid;
    private int cityid;
    private int orderid;
    public String getSession() {
        return session;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public int getEid() {
        return eid;
    }

    public void setEid(int eid) {
        this.eid = eid;
    }

    public int getCityid() {
        return cityid;
    }

    public void setCityid(int cityid) {
        this.cityid = cityid;
    }

    public int getOrderid() {
        return orderid;
    }

    public void setOrderid(int orderid) {
        this.orderid = orderid;
    }
}
