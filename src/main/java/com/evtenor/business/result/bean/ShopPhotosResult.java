/*
 * Reply holding ecode and the shop's photos as a list of Photo entries in urls.
 */
package com.evtenor.business.result.bean;

import com.evtenor.business.bean.Photo;
import java.util.List;

public class ShopPhotosResult {
	private String ecode;
	private List<Photo> urls;

	public String getEcode() {
		return ecode;
	}

	public List<Photo> getUrls() {
		return urls;
	}
}
