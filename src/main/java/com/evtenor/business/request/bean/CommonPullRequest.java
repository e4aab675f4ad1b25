/*
 * Carries five string parameters (ehomemark, eid, cityid, pagesize and lastid), set together by
 * the constructor and then read or replaced one at a time through getters and setters. It has the
 * same fields as the closed-list request except closed.
 */
package com.evtenor.business.request.bean;

public class CommonPullRequest {
    private  String  ehomemark ;
    private  String  eid ;
    private  String  cityid ;
    private  String  pagesize ;
    private  String  lastid ;


    /**
     * All five parameters are Strings taken in field order, so a swapped pagesize and lastid
     * compiles silently.
     */
    public CommonPullRequest(String ehomemark, String eid, String cityid,String pagesize,String lastid){
        this.ehomemark = ehomemark;
        this.eid = eid;
        this.cityid = cityid;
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

}
