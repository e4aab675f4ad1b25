/*
 * Holds 25 String fields that describe a store account: codes and identifiers, contact and bank
 * details, location, state, times and return settings. Each field has a plain getter and setter.
 * No method checks, converts or links one field to another, so every field stays null until its
 * own setter runs. Field declarations are scattered among the accessors, and this has no effect,
 * because methods may use fields declared further down the class.
 */
package com.evtenor.business.result.bean;

public class LoginResult
 {

	/**
	 * The ecode string can be passed to Ecode.getMsgFromCode to get a readable message.
	 */
	private String ecode;
	private String ehomestoreid;

	public String getService_qq() {
		return service_qq;
	}

	public void setService_qq(String service_qq) {
		this.service_qq = service_qq;
	}

	public String getService_tel() {
		return service_tel;
	}

	public void setService_tel(String service_tel) {
		this.service_tel = service_tel;
	}

	/**
	 * These two contact fields are declared after the accessors that use them, which Java allows
	 * for instance fields read inside methods.
	 */
	private String service_qq;
	private String service_tel;

	public String getTags() {
		return tags;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}

	private String tags;
	public String getServertime() {
		return servertime;
	}

	public void setServertime(String servertime) {
		this.servertime = servertime;
	}

	public String getStoredescription() {
		return storedescription;
	}

	public void setStoredescription(String storedescription) {
		this.storedescription = storedescription;
	}

	/**
	 * Like opentime, servertime stays as raw text, and turning it into a Date is left to callers.
	 */
	private String servertime;

	private String storedescription;
	
	
	public String getEhomestoreid() {
		return ehomestoreid;
	}

	public void setEhomestoreid(String ehomestoreid) {
		this.ehomestoreid = ehomestoreid;
	}

	/**
	 * The id and ehomestoreid fields are independent, and no method here ties one to the other.
	 */
	private String id;

	public String getEcode() {
		return ecode;
	}

	public void setEcode(String ecode) {
		this.ecode = ecode;
	}

	public String getCityid() {
		return cityid;
	}

	public void setCityid(String cityid) {
		this.cityid = cityid;
	}

	/**
	 * The cityid field is another plain identifier string with no lookup or validation.
	 */
	private String cityid;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getEhomemark() {
		return ehomemark;
	}

	public void setEhomemark(String ehomemark) {
		this.ehomemark = ehomemark;
	}

	public String getBankname() {
		return bankname;
	}

	public void setBankname(String bankname) {
		this.bankname = bankname;
	}

	public String getBankaccountname() {
		return bankaccountname;
	}

	public void setBankaccountname(String bankaccountname) {
		this.bankaccountname = bankaccountname;
	}

	public String getBankcardno() {
		return bankcardno;
	}

	public void setBankcardno(String bankcardno) {
		this.bankcardno = bankcardno;
	}

	public String getSettlement() {
		return settlement;
	}

	public void setSettlement(String settlement) {
		this.settlement = settlement;
	}

	public String getShorename() {
		return shorename;
	}

	public void setShorename(String shorename) {
		this.shorename = shorename;
	}

	public String getLogourl() {
		return logourl;
	}

	public void setLogourl(String logourl) {
		this.logourl = logourl;
	}

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public String getOpenstate() {
		return openstate;
	}

	public void setOpenstate(String openstate) {
		this.openstate = openstate;
	}

	public String getOpentime() {
		return opentime;
	}

	public void setOpentime(String opentime) {
		this.opentime = opentime;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getReturnpercent() {
		return returnpercent;
	}

	public void setReturnpercent(String returnpercent) {
		this.returnpercent = returnpercent;
	}

	public String getReturndescription() {
		return returndescription;
	}

	public void setReturndescription(String returndescription) {
		this.returndescription = returndescription;
	}

	private String ehomemark;
	/**
	 * The trailing notes show sample values only. They are not defaults, and every field starts as
	 * null.
	 */
	private String bankname;// " : "中国工商银行",
	private String bankaccountname;
	/**
	 * The bank card number is stored and returned exactly as set, with no masking or format check.
	 */
	private String bankcardno;
	private String settlement;// " : "银行卡结算",
	private String shorename;
	private String logourl;
	private String grade;// " : "免费商家（旧）",
	private String openstate;// " : "营业中（或歇业中）",
	/**
	 * The sample text follows the yyyy/MM/dd HH:mm:ss pattern, the same one the order comparators
	 * parse.
	 */
	private String opentime;// " : "2015/04/04 00:00:00",
	private String tel;
	private String address;// " : "四川天府新区",
	/**
	 * Longitude and latitude are strings, so range checks and number parsing belong to callers.
	 */
	private String longitude;// " : "xxx",
	private String latitude;// " : "xxx",
	/**
	 * The returnpercent field is unparsed text. Nothing here fixes whether it holds a fraction or
	 * a whole percent.
	 */
	private String returnpercent;// " : "xxx",
	private String returndescription;// " : "此处输出还币描述"
}
