/*
 * Holds a session string and three int values (eid, cityid and mid), each set only through its
 * setter. With no constructor declared, a new instance starts with a null session and all three
 * ints at 0 until the setters are called.
 */
package com.evtenor.business.request.bean;

public class MessageDetailsRequest {
    private String session;
    private int eid;
    private int cityid;
    private int mid;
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

    public int getMid() {
        return mid;
    }

    public void setMid(int mid) {
        this.mid = mid;
    }

}
