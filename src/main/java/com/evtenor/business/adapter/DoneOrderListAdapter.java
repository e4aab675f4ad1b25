/*
 * Binds Order records to rows of the item_waitrefund_waitobligation layout and shows the nickname,
 * total and order number on every row. Each order's own orderstate decides the rest. "2" and "3"
 * both reformat the pay time, and each sets its own fixed status label. Any other state leaves the
 * date and status views untouched. Views are cached in a ViewHolder tag for recycled rows.
 */
package com.evtenor.business.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evtenor.business.R;
import com.evtenor.business.bean.Order;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class DoneOrderListAdapter extends BaseAdapter{

	private LayoutInflater mInflater;
	private List<Order> mList;
	public DoneOrderListAdapter(Context mContext,List<Order> mList) {
		this.mInflater = LayoutInflater.from(mContext);
		this.mList = mList;
	}
	
	@Override
	public int getCount() {
		return mList == null? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the Order.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_waitrefund_waitobligation, null);
			mHolder = new ViewHolder();
			mHolder.item_waitrefund_waitobligation_name = (TextView)convertView.findViewById(R.id.item_waitrefund_waitobligation_name);
			mHolder.item_waitrefund_waitobligation_date = (TextView)convertView.findViewById(R.id.item_waitrefund_waitobligation_date);
			mHolder.item_waitrefund_waitobligation_money= (TextView)convertView.findViewById(R.id.item_waitrefund_waitobligation_money);
			mHolder.item_waitrefund_waitobligation_order= (TextView)convertView.findViewById(R.id.item_waitrefund_waitobligation_order);
			mHolder.item_waitrefund_waitobligation_state= (TextView)convertView.findViewById(R.id.item_waitrefund_waitobligation_state);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		
		Order mOrder = mList.get(position);
		// These three fields are set on every call, so recycled rows never show stale values for
		// them.
		mHolder.item_waitrefund_waitobligation_name.setText(mOrder.getUsernickname());
		mHolder.item_waitrefund_waitobligation_money.setText("¥"+mOrder.getTotal());
		mHolder.item_waitrefund_waitobligation_order.setText("订单号:"+mOrder.getOrdernum());
		
		// Compared as strings, so getOrderstate must not be null, or equals throws.
		if(mOrder.getOrderstate().equals("2")){
			String paytime = "" ;
			try {
				// Pay time in yyyy/MM/dd HH:mm:ss form is shown as yyyy.MM.dd HH:mm, with the
				// seconds dropped. If parsing fails, the raw pay time text is shown.
				Date temp = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").parse(mOrder.getPaytime());
				paytime = new SimpleDateFormat("yyyy.MM.dd HH:mm").format(temp);
			} catch (Exception e) {
				paytime = mOrder.getPaytime();
			}
			mHolder.item_waitrefund_waitobligation_date.setText(paytime);
			mHolder.item_waitrefund_waitobligation_state.setText("交易完成");
		}else if(mOrder.getOrderstate().equals("3")){
			String paytime = "" ;
			try {
				Date temp = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").parse(mOrder.getPaytime());
				paytime = new SimpleDateFormat("yyyy.MM.dd HH:mm").format(temp);
			} catch (Exception e) {
				paytime = mOrder.getPaytime();
			}
			mHolder.item_waitrefund_waitobligation_date.setText(paytime);
			mHolder.item_waitrefund_waitobligation_state.setText("已退款");
		}
		
		return convertView;
	}
	
	/**
	 * Child views of one order row, found once and reused through the tag.
	 */
	public final class ViewHolder {
		public TextView item_waitrefund_waitobligation_name;
		public TextView item_waitrefund_waitobligation_date;
		public TextView item_waitrefund_waitobligation_money;
		public TextView item_waitrefund_waitobligation_order;
		public TextView item_waitrefund_waitobligation_state;
	}
}
