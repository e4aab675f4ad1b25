/*
 * Sorts Order objects by drawtime with the newest first. Both strings are parsed with a single
 * date-and-time pattern before their Dates are compared.
 */
package com.evtenor.business.sort;

import com.evtenor.business.bean.Order;

import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

/*** 待消费排序 ***/
public class WaitObligation_Sort implements Comparator<Object>{

	@Override
	public int compare(Object lhs, Object rhs) {
		//以drawtime降序排序 最新的在最上面 最早的在最下面
		int flag = 0;
		Order mOrder1 = (Order) lhs;
		Order mOrder2 = (Order) rhs;

		String date1 = mOrder1.getDrawtime();
		String date2 = mOrder2.getDrawtime();
		// A drawtime that is only a date, without a time part, fails to parse.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		// A null or unparsable time makes the pair compare as 0, and an earlier left date returns
		// 1 so that the later date sorts first.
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
