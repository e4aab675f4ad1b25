/*
 * Lists message notices in pages of 40, with pull-to-refresh at the top to reload and at the
 * bottom to append. mLastid holds the mid of the last message received and is sent with each
 * request as the paging cursor; a header refresh resets it to "0" and starts a new list.
 * gotoMessageInform, used for the first load and for refresh, always installs a new adapter.
 * gotoPullMessageInform, used to load more, appends to mList and reuses the adapter when one
 * exists. Every callback ends both the header and footer refresh states, whatever the outcome.
 */
package com.evtenor.business.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.evtenor.business.R;
import com.evtenor.business.adapter.EmptyAdapter;
import com.evtenor.business.adapter.MessageInformAdapter;
import com.evtenor.business.asynctask.MessageInformListAsyncTask;
import com.evtenor.business.bean.Message;
import com.evtenor.business.result.bean.MessageInformListResult;
import com.evtenor.business.util.Ecode;
import com.evtenor.business.util.ExitApplication;
import com.evtenor.business.util.MyToast;
import com.evtenor.business.util.SessionListener;
import com.evtenor.business.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

public class Activity_MessageInform extends Activity implements View.OnClickListener,
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

	private Context mContext;
	private ImageView back_messageinform;
	private PullToRefreshView pulltorefreshview;
	private ListView lv_messageinform;
	private MessageInformAdapter mMessageInformAdapter;
	private List<Message> mList;
	private String mPagesize;
	private String mLastid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_messageinform);
		mContext = this;
		ExitApplication.getInstance().addActivity(this);

		initViews();
		initDatas();
	}

	private void initViews() {
		back_messageinform = (ImageView) findViewById(R.id.back_messageinform);
		back_messageinform.setOnClickListener(this);
		lv_messageinform = (ListView) findViewById(R.id.lv_messageinform);
		pulltorefreshview = (PullToRefreshView) findViewById(R.id.pulltorefreshview);
		pulltorefreshview.setOnHeaderRefreshListener(this);
		pulltorefreshview.setOnFooterRefreshListener(this);
	}

	private void initDatas() {
		// "0" is the cursor for a fresh start, both here and in onHeaderRefresh.
		mLastid = "0";
		mPagesize = "40";
		mList = new ArrayList<Message>();
		gotoMessageInform(mLastid);
	}

	private void gotoMessageInform(String lastid) {
		SessionListener mSessionListener = new SessionListener() {

			@Override
			public void onSuccess(String errorCode, String messageText,
					Object result) {
				// Both refresh states are ended because this loader serves the first load and
				// header refresh alike.
				pulltorefreshview.onHeaderRefreshComplete();
				pulltorefreshview.onFooterRefreshComplete();
				MessageInformListResult mResult = (MessageInformListResult) result;
				// Each message is appended and mLastid follows it, so after the loop it holds the
				// mid of the batch's last item; mids 101, 100, 99 leave mLastid at 99. An empty
				// batch keeps the old cursor.
				for (Message mMessage : mResult.getMessage_info()) {
					mList.add(mMessage);
					mLastid = mMessage.getMid();
				}
				// A fresh adapter each time binds it to the current mList, which onHeaderRefresh
				// replaces with a new list.
				mMessageInformAdapter = new MessageInformAdapter(mContext,
						mList);
				lv_messageinform.setAdapter(mMessageInformAdapter);
			}

			@Override
			public void onError(String errorCode, String messageText,
					String ErrorInfo) {
				pulltorefreshview.onHeaderRefreshComplete();
				pulltorefreshview.onFooterRefreshComplete();
				// On failure an EmptyAdapter built with 12 fills the list and the adapter field is
				// cleared, so the next load-more builds a new adapter instead of notifying the one
				// no longer shown.
				EmptyAdapter mEmptyAdapter = new EmptyAdapter(mContext, 12);
				lv_messageinform.setAdapter(mEmptyAdapter);
				mMessageInformAdapter = null;
				MyToast.showToast(ErrorInfo);
			}
		};
		MessageInformListAsyncTask mMessageInformAsyncTask = new MessageInformListAsyncTask(
				mSessionListener);
		mMessageInformAsyncTask.execute(mPagesize, lastid);
	}

	private void gotoPullMessageInform(String lastid) {
		SessionListener mSessionListener = new SessionListener() {

			@Override
			public void onSuccess(String errorCode, String messageText,
					Object result) {
				pulltorefreshview.onHeaderRefreshComplete();
				pulltorefreshview.onFooterRefreshComplete();
				MessageInformListResult mResult = (MessageInformListResult) result;
				for (Message mMessage : mResult.getMessage_info()) {
					mList.add(mMessage);
					mLastid = mMessage.getMid();
				}
				// 首次加载或刷新失败时还没有列表适配器
				if (mMessageInformAdapter == null) {
					mMessageInformAdapter = new MessageInformAdapter(mContext,
							mList);
					lv_messageinform.setAdapter(mMessageInformAdapter);
				} else {
					// The adapter was built over mList, so appending and notifying shows the new
					// rows without rebuilding.
					mMessageInformAdapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onError(String errorCode, String messageText,
					String ErrorInfo) {
				pulltorefreshview.onHeaderRefreshComplete();
				pulltorefreshview.onFooterRefreshComplete();
				// Ecode.CODE_3007 gets its own toast saying there is no more data; any other code
				// shows the server's error text. The list and adapter stay as they were.
				if(errorCode.equals(Ecode.CODE_3007)){
					MyToast.showToast("没有更多数据了");
				}else{
					MyToast.showToast(ErrorInfo);
				}
			}
		};
		MessageInformListAsyncTask mMessageInformListAsyncTask = new MessageInformListAsyncTask(
				mSessionListener);
		mMessageInformListAsyncTask.execute(mPagesize, lastid);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_messageinform:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Resets the cursor and starts a new list rather than clearing the old one;
		// gotoMessageInform then binds a new adapter to it.
		mLastid = "0";
		mList = new ArrayList<Message>();
		gotoMessageInform(mLastid);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Load more continues from the last mid received.
		gotoPullMessageInform(mLastid);
	}

}
