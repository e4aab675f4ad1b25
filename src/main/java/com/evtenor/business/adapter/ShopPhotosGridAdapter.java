/*
 * Shows a grid of shop Photo images. Each cell has a delete control that appears only once its
 * image has finished loading. Clicking delete starts a DeletePhoneAsyncTask with the photo's
 * picid. On success, the listener removes that Photo from the list and refreshes the grid; on
 * error, a toast shows the returned message. The adapter uses the caller's list directly, so
 * removals change that list too.
 */
package com.evtenor.business.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.evtenor.business.R;
import com.evtenor.business.asynctask.DeletePhoneAsyncTask;
import com.evtenor.business.bean.Photo;
import com.evtenor.business.util.MyToast;
import com.evtenor.business.util.SessionListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.List;

public class ShopPhotosGridAdapter extends BaseAdapter {

	private List<Photo> mDataList;
	private Context mContext;

	public ShopPhotosGridAdapter(Context context, List<Photo> mList) {
		mContext = context;
		mDataList = mList;
	}

	@Override
	public int getCount() {
		return mDataList == null ? 0 : mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the Photo itself; a position outside the list throws from the list's get.
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder mHolder;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_shopphotos_image, null);
			mHolder = new ViewHolder();
			mHolder.iv_item_shopphotos =  (ImageView)convertView.findViewById(R.id.iv_item_shopphotos);
			// Held as a plain View, since only its visibility and click listener are used.
			mHolder.iv_deletephoto =  convertView.findViewById(R.id.iv_deletephoto);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		
		final Photo item = mDataList.get(position);
		// The delete control is hidden when loading starts and shown only on completion. After a
		// failure or cancellation it stays hidden, so a photo that never loads cannot be deleted
		// from its cell.
		ImageLoader.getInstance().displayImage(item.getUrl(), mHolder.iv_item_shopphotos,new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				// Placeholder shown while loading, so a recycled cell does not show the earlier
				// photo until the new one arrives.
				mHolder.iv_item_shopphotos.setImageResource(R.drawable.empty_photo);
				mHolder.iv_deletephoto.setVisibility(View.GONE);
			}
			@Override
			public void onLoadingFailed(String imageUri, View view,FailReason failReason) {
				
			}
			@Override
			public void onLoadingComplete(String imageUri, View view,Bitmap loadedImage) {
				mHolder.iv_deletephoto.setVisibility(View.VISIBLE);
			}
			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				
			}
		});
		
		// Re-bound on every call, so the click uses this cell's photo, not that of the row the view
		// last held.
		mHolder.iv_deletephoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deteleShopPhotos(item.getPicid() , item);
			}
		});
		
		return convertView;
	    
	}
	
	
	/**
	 * 发送网络请求删除照片
	 * @param picid
	 * @param item
	 */
	private void deteleShopPhotos(String picid , final Photo item){
		// Removes the photo itself, so deletes that answer out of order each take their own. Any
		// exception from it is swallowed, and the success toast still shows.
		SessionListener mSessionListener = new SessionListener(){
			@Override
			public void onSuccess(String code, String action, Object data) {
				try {
					// notifyDataSetChanged must follow the removal so that the grid redraws with
					// one fewer cell.
					mDataList.remove(item);
					notifyDataSetChanged();
				} catch (Exception e) {
				}
				MyToast.showToast("\u522a\u9664\u56fe\u7247\u6210\u529f");
			}

			@Override
			public void onError(String code, String action, String message) {
				// Shows the message as returned and leaves the list unchanged.
				MyToast.showToast(message);
			}
		};
		// A new task is made per click, because an AsyncTask instance can be executed only once;
		// each click therefore sends its own request.
		DeletePhoneAsyncTask mDeletePhoneAsyncTask = new DeletePhoneAsyncTask(mSessionListener);
		mDeletePhoneAsyncTask.execute(picid);
	}
	
	/**
	 * Holds the image and delete control of one cell. Its private fields are still readable by the
	 * enclosing adapter because it is a nested class.
	 */
	static class ViewHolder {
		private ImageView iv_item_shopphotos;
		private View iv_deletephoto;
	}

}
