/*
 * Unlike the other result classes, this one keeps ecode as an int, which is 0 until it is set,
 * alongside a barcode string.
 */
package com.evtenor.business.result.bean;

public class Order2dbarcodeResult {
	private int  ecode;
	private String barcode;

	public int  getEcode() {
		return ecode ;
	}

	public void setEcode(int ecode ) {
		this.ecode  = ecode ;
	}

	public String getBarcode() {
		return barcode;
	}

	public void setBarcode(String barcode) {
		this.barcode = barcode;
	}
}
