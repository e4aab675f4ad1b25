/*
 * Carries six string parameters (ehomemark, eid, cityid, closed, pagesize and lastid), all set at
 * once by the constructor, each then readable and replaceable through its own getter and setter.
 * Every value is kept as a String, so numeric meaning, such as a page size, is left to whoever
 * reads the object.
 */
package com.evtenor.business.request.bean;

/**
 * [closed:关闭状态的订单]
 */
public class ClearListRequest {
    private  String  ehomemark ;
    private  String  eid ;
    private  String  cityid ;
    private  String  closed ;
    private  String  pagesize ;
    private  String  lastid ;
    /**
     * The arguments go into the fields in declaration order, and all six are Strings, so swapping
     * two of them still compiles but stores each value in the wrong field.
     */
    public ClearListRequest(String ehomemark, String eid, String cityid,String closed,String pagesize,String lastid){
        this.ehomemark = ehomemark;
        this.eid = eid;
        this.cityid = cityid;
        this.closed = closed;
        this.pagesize = pagesize;
        this.lastid = lastid;
    }

    public String getPagesize() {
        return pagesize;
    }

    public void setPagesize(String pagesize) {
        this.pagesize = pagesize;
    }

    public String getLastid() {
        return lastid;
    }

    public void setLastid(String lastid) {
        this.lastid = lastid;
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

    public String getClosed() {
        return closed;
    }

    public void setClosed(String closed) {
        this.closed = closed;
    }
}
