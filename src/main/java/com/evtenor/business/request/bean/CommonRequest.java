/*
 * Holds only the three string parameters that the other requests here begin with: ehomemark, eid
 * and cityid. The constructor sets them, and the getters and setters read or replace them.
 */
package com.evtenor.business.request.bean;

public class CommonRequest {
   private  String  ehomemark ;
   private  String  eid ;
   private  String  cityid ;

    /**
     * The values are stored exactly as passed, with no check, so null or empty strings are kept as
     * they are.
     */
    public CommonRequest(String ehomemark,String eid, String cityid){
        this.ehomemark = ehomemark;
                this.eid = eid;
        this.cityid = cityid;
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
