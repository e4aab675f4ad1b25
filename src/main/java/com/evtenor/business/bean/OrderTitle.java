/*
 * Holds the three text values of a list group's header row; each is stored and returned as given,
 * with no parsing, and stays null until its setter is called.
 */
package com.evtenor.business.bean;

//二级列表的头
public class OrderTitle {
    private String countorder;
    private String countincome;
    private String countdate;

    public String getCountorder() {
        return this.countorder;
    }

    public void setCountorder(String countorder) {
        this.countorder = countorder;
    }

    public String getCountincome() {
        return this.countincome;
    }

    public void setCountincome(String countincome) {
        this.countincome = countincome;
    }

    public String getCountdate() {
        return this.countdate;
    }

    public void setCountdate(String countdate) {
        this.countdate = countdate;
    }
}
