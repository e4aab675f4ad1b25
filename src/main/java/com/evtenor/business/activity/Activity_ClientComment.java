/*
 * Lists customer comments in a pull-to-refresh view, fetched in pages of "40". Each page is keyed
 * by the evaluation id of the last comment received, held in mLastid. A header pull, like the
 * first load, resets mLastid to "0" and starts a new mList, then loads through gotoClientComment,
 * which sets a fresh adapter on the list. A footer pull loads through gotoPullClientComment with
 * the current mLastid, appends to mList and normally only notifies the existing adapter. mLastid,
 * mList and mClientAppraiseAdapter are shared by both load paths and the refresh handlers.
 */
package com.evtenor.business.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ListView;

import com.evtenor.business.R;
import com.evtenor.business.adapter.ClientCommentAdapter;
import com.evtenor.business.adapter.EmptyAdapter;
import com.evtenor.business.asynctask.ClientCommentListAsyncTask;
import com.evtenor.business.bean.Comment;
import com.evtenor.business.result.bean.ClientCommentListResult;
import com.evtenor.business.util.Ecode;
import com.evtenor.business.util.ExitApplication;
import com.evtenor.business.util.MyToast;
import com.evtenor.business.util.SessionListener;
import com.evtenor.business.view.PullToRefreshView;
import com.evtenor.business.view.PullToRefreshView.OnFooterRefreshListener;
import com.evtenor.business.view.PullToRefreshView.OnHeaderRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class Activity_ClientComment extends Activity implements OnClickListener,
		OnHeaderRefreshListener, OnFooterRefreshListener {
	private ImageView back_clientappraise;
	private ListView lv_clientappraise;
	private Context mContext;
	private ClientCommentAdapter mClientAppraiseAdapter;
	/**
	 * Paging cursor sent with each request. "0" is used for a load from the top, and each received
	 * page moves it to that page's last comment id.
	 */
	private String mLastid;
	/**
	 * Sent as the first task parameter, ahead of the cursor.
	 */
	private String mPagesize;
	private PullToRefreshView pulltorefreshview;
	private List<Comment> mList;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_clientcomment);
		mContext = this;
		ExitApplication.getInstance().addActivity(this);
		initViews();
		initDatas();
	}

	private void initViews() {
		back_clientappraise = (ImageView) findViewById(R.id.back_clientappraise);
		lv_clientappraise = (ListView) findViewById(R.id.lv_clientappraise);
		back_clientappraise.setOnClickListener(this);
		pulltorefreshview = (PullToRefreshView) findViewById(R.id.pulltorefreshview);
		pulltorefreshview.setOnHeaderRefreshListener(this);
		pulltorefreshview.setOnFooterRefreshListener(this);
	}

	private void initDatas() {
		mLastid = "0";
		mPagesize = "40";
		mList = new ArrayList<Comment>();
		gotoClientComment(mLastid);
	}
	// 查看用户评论
	private void gotoClientComment(String lastid) {
		SessionListener mSessionListener = new SessionListener() {
			@Override
			public void onSuccess(String code, String action, Object data) {
				// Ends both refresh indicators whichever gesture started the load.
				pulltorefreshview.onHeaderRefreshComplete();
				pulltorefreshview.onFooterRefreshComplete();
				ClientCommentListResult mClientCommentListResult = (ClientCommentListResult) data;
				List<Comment> mClientCommentList = mClientCommentListResult
						.getEvaluation();
				// The cursor ends at the last comment of the page: with ids "101", "97", "90",
				// mLastid becomes "90" for the next footer load. An empty page leaves it
				// unchanged.
				for (Comment mComment : mClientCommentList) {
					mList.add(mComment);
					mLastid = mComment.getEvaluationid();
				}
				// A new adapter is needed because onHeaderRefresh swapped in a new mList, and the
				// old adapter still points at the previous list.
				mClientAppraiseAdapter = new ClientCommentAdapter(mContext,
						mList);
				lv_clientappraise.setAdapter(mClientAppraiseAdapter);
			}

			@Override
			public void onError(String code, String action, String message) {
				pulltorefreshview.onHeaderRefreshComplete();
				pulltorefreshview.onFooterRefreshComplete();
				// After a failed fresh load, the list shows a placeholder adapter instead of stale
				// rows, and the next page builds a new comment adapter.
				EmptyAdapter mEmptyAdapter = new EmptyAdapter(mContext, 12);
				lv_clientappraise.setAdapter(mEmptyAdapter);
				mClientAppraiseAdapter = null;
				MyToast.showToast(message);
			}
		};
		ClientCommentListAsyncTask mClientCommentListAsyncTask = new ClientCommentListAsyncTask(
				mSessionListener);
		mClientCommentListAsyncTask.execute(mPagesize, lastid);
	}
	private void gotoPullClientComment(String lastid) {
		SessionListener mSessionListener = new SessionListener() {
			@Override
			public void onSuccess(String code, String action, Object data) {
				pulltorefreshview.onHeaderRefreshComplete();
				pulltorefreshview.onFooterRefreshComplete();
				ClientCommentListResult mClientCommentListResult = (ClientCommentListResult) data;
				List<Comment> mClientCommentList = mClientCommentListResult
						.getEvaluation();
				// Appends to whatever list mList currently refers to, including one that a header
				// refresh has just replaced.
				for (Comment mComment : mClientCommentList) {
					mList.add(mComment);
					mLastid = mComment.getEvaluationid();
				}
				// Later pages are appended to the same mList the adapter from gotoClientComment
				// holds, so a notify is enough; after a failed fresh load there is no such adapter.
				if (mClientAppraiseAdapter == null) {
					mClientAppraiseAdapter = new ClientCommentAdapter(mContext,
							mList);
					lv_clientappraise.setAdapter(mClientAppraiseAdapter);
				} else {
					mClientAppraiseAdapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onError(String code, String action, String message) {
				pulltorefreshview.onHeaderRefreshComplete();
				pulltorefreshview.onFooterRefreshComplete();
				// CODE_3007 shows a fixed "no more data" toast, and any other code shows the
				// server message. Unlike a failed fresh load, the rows already shown stay in
				// place.
				if (code.equals(Ecode.CODE_3007)) {
					MyToast.showToast("没有更多数据了");
				}else {
					MyToast.showToast(message);
				}
			}
		};
		ClientCommentListAsyncTask mClientCommentListAsyncTask = new ClientCommentListAsyncTask(
				mSessionListener);
		mClientCommentListAsyncTask.execute(mPagesize, lastid);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_clientappraise:
			finish();
			break;
		default:
			break;
		}

	}
	/**
	 * mList is replaced rather than cleared, so the adapter on screen keeps its old rows until the
	 * new page arrives and gotoClientComment sets a new adapter.
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		mLastid = "0";
		mList = new ArrayList<Comment>();
		gotoClientComment(mLastid);
	}
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		gotoPullClientComment(mLastid);
	}
}
