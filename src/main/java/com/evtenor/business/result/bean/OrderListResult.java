/*
 * Reply with ecode and a list of Order entries, held in order_info.
 */
package com.evtenor.business.result.bean;

import com.evtenor.business.bean.Order;
import java.util.List;

public class OrderListResult {
	private String ecode;
	private List<Order> order_info;

	public String getEcode() {
		return ecode;
	}

	public List<Order> getOrder_info() {
		return order_info;
	}
}
