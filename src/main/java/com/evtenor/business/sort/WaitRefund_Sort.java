/*
 * Sorts Order objects by paytime with the newest first. It parses both strings with one
 * date-and-time pattern and compares the Dates.
 */
package com.evtenor.business.sort;

import com.evtenor.business.bean.Order;

import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

public class WaitRefund_Sort implements Comparator<Object> {

	@Override
	public int compare(Object lhs, Object rhs) {
		//以支付时间降序排序 最新的在最上面 最早的在最下面
		int flag = 0;
		Order mOrder1 = (Order) lhs;
		Order mOrder2 = (Order) rhs;

		String date1 = mOrder1.getPaytime();
		String date2 = mOrder2.getPaytime();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		// A parse failure or a null paytime leaves flag at 0, so such orders compare as equal to
		// their neighbours.
		try {
			Date mDate1 = sdf.parse(date1);
			Date mDate2 = sdf.parse(date2);
			if (mDate1.before(mDate2)) {
				flag = 1;
			}else if(mDate2.before(mDate1)){
				flag = -1;
			}
		} catch (Exception e) {
		}
		return flag;
	}

}
