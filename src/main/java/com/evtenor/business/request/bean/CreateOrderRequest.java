/*
 * Carries the parameters for creating an order: ehomemark, eid and cityid, plus total, join,
 * returnpercent and returnmoney. The constructor sets all seven, and each can be read or replaced
 * through its getter and setter.
 */
package com.evtenor.business.request.bean;

public class CreateOrderRequest {
    private  String  ehomemark ;
    private  String  eid ;
    private  String  cityid ;
    /**
     * The amount fields are Strings, so a value such as "12.50" is kept exactly as written, with
     * no parsing or rounding here.
     */
    private  String  total ;
    private  String  join ;
    private  String  returnpercent ;
    private  String  returnmoney ;
    /**
     * Takes seven Strings in field order, and returnpercent comes before returnmoney, so mixing up
     * those two, or total and join, compiles but stores the values in the wrong fields.
     */
    public CreateOrderRequest(String ehomemark,String eid,String cityid,String total,String join,String returnpercent,String returnmoney){
        this.ehomemark = ehomemark;
        this.eid = eid;
        this.cityid = cityid;
        this.total = total;
        this.join = join;
        this.returnpercent = returnpercent;
        this.returnmoney = returnmoney;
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

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getJoin() {
        return join;
    }

    public void setJoin(String join) {
        this.join = join;
    }

    public String getReturnpercent() {
        return returnpercent;
    }

    public void setReturnpercent(String returnpercent) {
        this.returnpercent = returnpercent;
    }

    public String getReturnmoney() {
        return returnmoney;
    }

    public void setReturnmoney(String returnmoney) {
        this.returnmoney = returnmoney;
    }
}
