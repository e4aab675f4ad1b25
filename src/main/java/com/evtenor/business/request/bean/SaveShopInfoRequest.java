/*
 * Carries ehomemark, eid and cityid together with one field name and its values string. The
 * constructor sets all five, and each can later be read or replaced through its getter and setter.
 */
package com.evtenor.business.request.bean;

public class SaveShopInfoRequest {
    private  String  ehomemark ;
    private  String  eid ;
    private  String  cityid ;
    /**
     * Holds a single name paired with the values string that follows, so one instance carries
     * exactly one name-value pair.
     */
    private  String  field ;
    private  String  values ;
    /**
     * The arguments are stored verbatim in field order, with no check that field or values is
     * non-null.
     */
    public SaveShopInfoRequest(String ehomemark,String eid, String cityid,String field,String values){
        this.ehomemark = ehomemark;
                this.eid = eid;
        this.cityid = cityid;
        this.field = field;
        this.values = values;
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

    public String getField() {
        return field;
    }

    public void setField(String field) {
        this.field = field;
    }

    public String getValues() {
        return values;
    }

    public void setValues(String values) {
        this.values = values;
    }
}
