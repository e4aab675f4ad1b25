/*
 * Binds Message records to rows of the item_messageinform layout, showing a title, a date and the
 * content. The date is parsed from yyyy/MM/dd HH:mm:ss text and shown as yyyy-MM-dd. The title and
 * content pass through CommonUtil.ToSBC before display. Rows are recycled through a ViewHolder
 * stored in the view tag.
 */
package com.evtenor.business.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evtenor.business.R;
import com.evtenor.business.bean.Message;
import com.evtenor.business.util.CommonUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MessageInformAdapter extends BaseAdapter{
	private LayoutInflater mInflater;
	private List<Message> mList;
	public MessageInformAdapter(Context mContext,List<Message> mList) {
		this.mInflater = LayoutInflater.from(mContext);
		this.mList = mList;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position, so callers must read messages from their own list.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_messageinform, null);
			mHolder = new ViewHolder();
			mHolder.tv_messageinformtitle = (TextView)convertView.findViewById(R.id.tv_messageinformtitle);
			mHolder.tv_messageinformtime = (TextView)convertView.findViewById(R.id.tv_messageinformtime);
			mHolder.tv_messageinformcontent = (TextView)convertView.findViewById(R.id.tv_messageinformcontent);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		try {
			// Any failure, including a date without its time part, blanks the field instead of
			// showing the raw text.
			Date temp = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").parse(mList.get(position).getDatetime());
			String mDate = new SimpleDateFormat("yyyy-MM-dd").format(temp);
			mHolder.tv_messageinformtime.setText(mDate);
		} catch (Exception e) {
			mHolder.tv_messageinformtime.setText("");
		}
		// The list is indexed afresh for each field, so position must be valid for all three
		// reads.
		mHolder.tv_messageinformtitle.setText(CommonUtil.ToSBC(mList.get(position).getTitle()));
		mHolder.tv_messageinformcontent.setText(CommonUtil.ToSBC(mList.get(position).getContent()));
		
		return convertView;
	}
	
	public final class ViewHolder {
		public TextView tv_messageinformtitle;
		public TextView tv_messageinformtime;
		public TextView tv_messageinformcontent;
	}
	
}
