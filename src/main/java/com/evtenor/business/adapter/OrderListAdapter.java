/*
 * Binds Order records to rows of the item_waitrefund_waitobligation layout. The row style follows
 * one adapter-wide state chosen at construction, not each order's own state. Every row shows the
 * nickname, total and order number. State "1" adds a fixed status label and the draw time, state
 * "4" adds another label and the pay time, and other states set neither. Both times are
 * reformatted from slash form with seconds to dash form without them, and the raw text is shown if
 * parsing fails.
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

public class OrderListAdapter extends BaseAdapter{

	private LayoutInflater mInflater;
	private List<Order> mList;
	/**
	 * Fixed for the adapter's life; it must not be null, because getView calls equals on it.
	 */
	private String state;
	public OrderListAdapter(Context mContext,String state,List<Order> mList) {
		this.mInflater = LayoutInflater.from(mContext);
		this.state = state;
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
		mHolder.item_waitrefund_waitobligation_name.setText(mOrder.getUsernickname());
		mHolder.item_waitrefund_waitobligation_money.setText("¥"+mOrder.getTotal());
		mHolder.item_waitrefund_waitobligation_order.setText("订单号:"+mOrder.getOrdernum());
		
		if(state.equals("1")){
			//drawtime
			mHolder.item_waitrefund_waitobligation_state.setText("待付款");
			// The raw text is kept as the fallback. If parse throws, whether on text in another
			// format or on a null draw time, that raw value is shown unchanged.
			String drawtime = mOrder.getDrawtime();
			try {
				Date temp = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").parse(mOrder.getDrawtime());
				// Text in yyyy/MM/dd HH:mm:ss form loses its seconds and takes dashes, becoming
				// yyyy-MM-dd HH:mm.
				drawtime = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(temp);
				mHolder.item_waitrefund_waitobligation_date.setText(drawtime);
			} catch (Exception e) {
				mHolder.item_waitrefund_waitobligation_date.setText(drawtime);
			}
		
			
		}else if(state.equals("4")){
			//paytime
			mHolder.item_waitrefund_waitobligation_state.setText("申请退款");
			// Same parsing and fallback as the draw-time branch, applied to the pay time.
			String paytime = mOrder.getPaytime();
			try {
				Date temp = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").parse(mOrder.getPaytime());
				paytime = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(temp);
				mHolder.item_waitrefund_waitobligation_date.setText(paytime);
			} catch (Exception e) {
				mHolder.item_waitrefund_waitobligation_date.setText(paytime);
			}
		}
		return convertView;
	}
	
	public final class ViewHolder {
		public TextView item_waitrefund_waitobligation_name;
		public TextView item_waitrefund_waitobligation_date;
		public TextView item_waitrefund_waitobligation_money;
		public TextView item_waitrefund_waitobligation_order;
		public TextView item_waitrefund_waitobligation_state;
	}
	
}
