/*
 * Holds one settlement record as plain text fields with a getter and setter for each; nothing is
 * parsed or checked, so any string or null passes through unchanged.
 */
package com.evtenor.business.bean;

/**
 *结算数据
 */
public class Clear {

    /**
     * Every value, including counts and amounts, is kept as a String, so callers must parse it
     * themselves before doing arithmetic.
     */
    private String commission;
    private String statementsid;

    /**
     * The remaining fields follow the same pattern: they are set and read back as given, and stay
     * null until a setter is called.
     */
    private String datetime;
    private String ordercount;
    private String amount;
    private String online;
    private String wallet;
    private String returnmoney;

    public String getCommission() {
        return this.commission;
    }

    public void setCommission(String commission) {
        this.commission = commission;
    }

    public String getStatementsid() {
        return this.statementsid;
    }

    public void setStatementsid(String statementsid) {
        this.statementsid = statementsid;
    }

    public String getDatetime() {
        return this.datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public String getOrdercount() {
        return this.ordercount;
    }

    public void setOrdercount(String ordercount) {
        this.ordercount = ordercount;
    }

    public String getAmount() {
        return this.amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getOnline() {
        return this.online;
    }

    public void setOnline(String online) {
        this.online = online;
    }

    public String getWallet() {
        return this.wallet;
    }

    public void setWallet(String wallet) {
        this.wallet = wallet;
    }

    public String getReturnmoney() {
        return this.returnmoney;
    }

    public void setReturnmoney(String returnmoney) {
        this.returnmoney = returnmoney;
    }


}
