/*
 * Carries seven string parameters for a list request: ehomemark, eid, cityid, statementsid, type,
 * pagesize and lastid. The constructor sets them all at once, and each can later be read or
 * replaced through its own getter and setter.
 */
package com.evtenor.business.request.bean;

public class OrderListRequest {
    private  String  ehomemark ;
    private  String  eid ;
    private  String  cityid ;
    private  String  statementsid ;
    private  String  type ;
    private  String  pagesize ;
    private  String  lastid ;
    /**
     * The constructor order is ehomemark, eid, cityid, statementsid, type, pagesize, lastid, which
     * differs from the order of the getters below. Since every parameter is a String, a call
     * written from the getter order still compiles but fills the wrong fields.
     */
    public OrderListRequest(String ehomemark,String eid, String cityid,String statementsid,String type,String pagesize,String lastid){
        this.ehomemark = ehomemark;
                this.eid = eid;
        this.cityid = cityid;
        this.statementsid = statementsid;
        this.type = type;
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getEhomemark() {
        return ehomemark;
    }

    public void setEhomemark(String ehomemark) {
        this.ehomemark = ehomemark;
    }

    public String getStatementsid() {
        return statementsid;
    }

    public void setStatementsid(String statementsid) {
        this.statementsid = statementsid;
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
}
