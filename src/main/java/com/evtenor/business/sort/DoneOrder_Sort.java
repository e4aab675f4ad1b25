/*
 * Sorts Order objects by paytime with the newest first. It parses both times into Dates and
 * compares them, and treats unusable times as ties.
 */
package com.evtenor.business.sort;

import com.evtenor.business.bean.Order;

import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

public class DoneOrder_Sort implements Comparator<Object> {

	@Override
	public int compare(Object lhs, Object rhs) {
		//以支付时间降序排序 最新的在最上面 最早的在最下面
		int flag = 0;
		// An argument that is not an Order throws ClassCastException.
		Order mOrder1 = (Order) lhs;
		Order mOrder2 = (Order) rhs;

		String date1 = mOrder1.getPaytime();
		String date2 = mOrder2.getPaytime();
		SimpleDateFormat sdf ;
		try {
			sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		} catch (Exception e) {
			sdf = new SimpleDateFormat("yyyy/MM/dd");
		}
		// If either paytime is null or does not match the pattern, the caught exception leaves
		// flag at 0, so that pair compares as equal.
		try {
			Date mDate1 = sdf.parse(date1);
			Date mDate2 = sdf.parse(date2);
			// An earlier left time returns 1, which puts it after the right one. For example,
			// 10:00 against 11:00 gives 1.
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
