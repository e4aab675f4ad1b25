/*
 * Binds Comment records to rows of the item_clientcomment layout. Each row shows an avatar loaded
 * asynchronously by the shared ImageLoader, a name, and a relative time from
 * CommonUtil.beforeTime. It also shows a star rating parsed from the level text, a coloured gain
 * line, and the comment body with all whitespace stripped and wrapped in quotation marks. Rows are
 * recycled through a ViewHolder kept in the view's tag.
 */
package com.evtenor.business.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.evtenor.business.R;
import com.evtenor.business.bean.Comment;
import com.evtenor.business.util.CommonUtil;
import com.evtenor.business.view.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ClientCommentAdapter extends BaseAdapter{

	private LayoutInflater mInflater;
	private List<Comment> mList;
	public ClientCommentAdapter(Context mContext,List<Comment> mList) {
		this.mInflater = LayoutInflater.from(mContext);
		this.mList = mList;
	}
	
	@Override
	public int getCount() {
		return mList == null? 0 : mList.size() ;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the Comment.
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
			convertView = mInflater.inflate(R.layout.item_clientcomment, null);
			mHolder = new ViewHolder();
			mHolder.item_clientcomment_icon =  (CircleImageView)convertView.findViewById(R.id.item_clientcomment_icon) ;
			mHolder.tv_clientname =  (TextView)convertView.findViewById(R.id.tv_clientname);
			mHolder.tv_clientdate =  (TextView)convertView.findViewById(R.id.tv_clientdate);
			mHolder.ratingbar_start = (RatingBar)convertView.findViewById(R.id.ratingbar_start);
			mHolder.tv_clientgainmoney = (TextView)convertView.findViewById(R.id.tv_clientgainmoney);
			mHolder.tv_clientappraise = (TextView)convertView.findViewById(R.id.tv_clientappraise);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		
		Comment mComment = mList.get(position);
		String ICONURL = mComment.getHeadurl();
		// The load runs asynchronously, so the avatar may appear after getView has returned.
		ImageLoader.getInstance().displayImage( ICONURL ,mHolder.item_clientcomment_icon);
		mHolder.tv_clientname.setText(mComment.getName());
		// If beforeTime throws, a single space is shown, so a recycled row does not keep the
		// earlier comment's time.
		try {
			mHolder.tv_clientdate.setText(CommonUtil.beforeTime(mComment.getDatetime()));
		} catch (Exception e) {
			mHolder.tv_clientdate.setText(" ");
		}
		
		try {
			// The level is text. For example, "4.5" gives four and a half stars, while null or
			// non-numeric text makes parseFloat throw, and the bar is reset to 0.
			float x = Float.parseFloat(mComment.getLevel());
			mHolder.ratingbar_start.setRating(x);
		} catch (Exception e) {
			mHolder.ratingbar_start.setRating(0);
		}
		
		// Html.fromHtml turns the font tags into colour spans: grey around the fixed words and red
		// around the gain value.
		mHolder.tv_clientgainmoney.setText(Html.fromHtml("<font color='#9e9e9e'>赚到</font><font color='#ff6f6c'>"+mComment.getGain()+"</font><font color='#9e9e9e'>元</font>"));
		
		// Null or empty content clears the field, so quotation marks are added only around real
		// text.
		if(mComment.getContent()!= null && !mComment.getContent().equals("")){
			mHolder.tv_clientappraise.setText("“"+parseToNeatString(mComment.getContent())+"”");
		}else{
			mHolder.tv_clientappraise.setText("");
		}
		
		return convertView;
	}

	 /**
	  * Deletes every whitespace character, including spaces between words. The \s* alternative
	  * matches each whitespace run, and its zero-length matches replace with nothing, so "a b\nc"
	  * becomes "abc". Null input returns an empty string.
	  */
	 public String parseToNeatString(String string) {  
	        String dest = "";  
	        if (string!=null) {  
	            Pattern p = Pattern.compile("\\s*|\t|\r|\n");  
	            Matcher m = p.matcher(string);  
	            dest = m.replaceAll("");
	        }  
	        return dest;  
	    } 
	
	 
	/**
	 * Child views of one comment row, found once and reused through the tag.
	 */
	public final class ViewHolder {
		public CircleImageView item_clientcomment_icon;
		public TextView tv_clientname;
		public TextView tv_clientdate;
		public RatingBar ratingbar_start;
		public TextView tv_clientgainmoney;
		public TextView tv_clientappraise;
	}
}
