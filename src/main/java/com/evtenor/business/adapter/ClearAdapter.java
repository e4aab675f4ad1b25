/*
 * Binds a list of Clear records to rows of the item_clear layout. The list and a state string are
 * fixed at construction. getView inflates a row once, keeps its child views in a ViewHolder stored
 * as the view's tag, and on each call refills them from the record at that position. The state
 * picks one status image for every row. Dates in slash form are shown in dash form when they
 * parse.
 */
package com.evtenor.business.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtenor.business.R;
import com.evtenor.business.bean.Clear;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ClearAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<Clear> mList;
	/**
	 * Applies to all rows alike: "0" and "1" each pick a status image, and any other value leaves
	 * whatever image the layout or recycled row already shows.
	 */
	private String state;
	public ClearAdapter(Context mContext,List<Clear> mList, String state) {
		this.mInflater = LayoutInflater.from(mContext);
		this.mList = mList;
		this.state = state;
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, so no row is requested.
		return mList == null? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the Clear record, so callers must index the list they
		// passed in.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		// A null convertView means no recycled row exists, so the row is inflated and each child
		// is looked up once; reused rows then read them back from the tag without calling
		// findViewById.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_clear, null);
			mHolder = new ViewHolder();
			mHolder.item_clear_orderdate = (TextView) convertView
					.findViewById(R.id.item_clear_orderdate);
			mHolder.item_clear_orderstate = (ImageView) convertView
					.findViewById(R.id.item_clear_orderstate);
			mHolder.item_clear_howmuch = (TextView) convertView
					.findViewById(R.id.item_clear_howmuch);
			mHolder.item_clear_amount = (TextView) convertView
					.findViewById(R.id.item_clear_amount);
			mHolder.item_clear_online = (TextView) convertView
					.findViewById(R.id.item_clear_online);
			mHolder.item_clear_wallet = (TextView) convertView
					.findViewById(R.id.item_clear_wallet);
			mHolder.item_clear_returnmoney = (TextView) convertView
					.findViewById(R.id.item_clear_returnmoney);
			mHolder.item_clear_commission = (TextView) convertView
					.findViewById(R.id.item_clear_commission);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		
		Clear mClear = mList.get(position);
		// Any exception here, for example equals on a null state, is caught so that the rest of
		// the row still fills; the image is then left as it was.
		try {
			if(state.equals("0")){
				mHolder.item_clear_orderstate.setImageResource(R.drawable.image_faceto);
			}else if(state.equals("1")){
				mHolder.item_clear_orderstate.setImageResource(R.drawable.image_success);
			}
		} catch (Exception e) {
		}
		
		String dateTime = mClear.getDatetime();
		try {
			// Text in yyyy/MM/dd form is shown as yyyy-MM-dd. Parsing stops at the end of the
			// pattern, so trailing time text is dropped. If parsing throws, the raw string is
			// shown.
			Date date = new SimpleDateFormat("yyyy/MM/dd").parse(dateTime);
			dateTime = new SimpleDateFormat("yyyy-MM-dd").format(date);
		} catch (Exception e) {
		
		}
		mHolder.item_clear_orderdate.setText(dateTime);
		// The count is wrapped in fixed text, and the amount is joined to an empty string so that
		// whatever getAmount returns is turned into text.
		mHolder.item_clear_howmuch.setText("共"+mClear.getOrdercount()+"单" );
		mHolder.item_clear_amount.setText(""+mClear.getAmount());
		mHolder.item_clear_online.setText(mClear.getOnline());
		mHolder.item_clear_wallet.setText(mClear.getWallet());
		mHolder.item_clear_returnmoney.setText(mClear.getReturnmoney());
	
		// A null commission shows "0.00" instead of being skipped, so a recycled row never keeps
		// another record's commission.
		if(mClear.getCommission() == null){
			mHolder.item_clear_commission.setText("0.00");
		}else{
			mHolder.item_clear_commission.setText(mClear.getCommission());
		}
		
		return convertView;
	}
	
	/**
	 * Child views of one row, found once at inflation and reused through the row's tag.
	 */
	public final class ViewHolder {
		public TextView item_clear_orderdate;
		public ImageView item_clear_orderstate;
		public TextView item_clear_howmuch;
		public TextView item_clear_amount;
		public TextView item_clear_online;
		public TextView item_clear_wallet;
		public TextView item_clear_returnmoney;
		public TextView item_clear_commission;
	}

}
