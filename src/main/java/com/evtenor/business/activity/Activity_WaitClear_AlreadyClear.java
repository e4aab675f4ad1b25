/*
 * Shows a paged list of settlement statements for the status in the launching Intent's "state"
 * extra, and opens a detail screen for a tapped row. onCreate reads the status and wires the
 * views, then initDatas starts the first-page request. gotoClearList loads a first page and builds
 * a fresh adapter, while gotoFooterClearList appends the next page to the same list. Both loaders'
 * callbacks advance mLastid, the paging cursor shared by the pull-down and pull-up handlers, which
 * choose between the two loaders.
 */
package com.evtenor.business.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.evtenor.business.R;
import com.evtenor.business.adapter.ClearAdapter;
import com.evtenor.business.adapter.EmptyAdapter;
import com.evtenor.business.asynctask.ClearListAsyncTask;
import com.evtenor.business.bean.Clear;
import com.evtenor.business.result.bean.ClearListResult;
import com.evtenor.business.util.Ecode;
import com.evtenor.business.util.ExitApplication;
import com.evtenor.business.util.MyToast;
import com.evtenor.business.util.SessionListener;
import com.evtenor.business.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

/**
 * 待结算已结算
 */
public class Activity_WaitClear_AlreadyClear extends Activity implements View.OnClickListener,PullToRefreshView.OnHeaderRefreshListener,
																	PullToRefreshView.OnFooterRefreshListener

{
	private View  back__waitclear_alreadyclear;
	private TextView title_waitclear_alreadyclear;
	private ListView lv_alreadyclear;
	private ClearAdapter mAdapter;
	
	private PullToRefreshView pulltorefreshview;
	private Context mContext;
	private String state;
	/**
	 * mLastid is the paging cursor: "0" asks for the first page, otherwise it holds the id of the
	 * last statement received.
	 */
	private String mLastid,mPagesize;
	
	List<Clear> mList;
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_waitclear_alreadyclear);
		mContext=this;
		
		ExitApplication.getInstance().addActivity(this);
		// The extra must be present, since initViews calls equals on it and every request sends it
		// as its first parameter.
		state=getIntent().getStringExtra("state");
		initViews();
		initDatas();
	}

	private void initViews() 
	{
		back__waitclear_alreadyclear=findViewById(R.id.back__waitclear_alreadyclear);
		back__waitclear_alreadyclear.setOnClickListener(this);
		
		title_waitclear_alreadyclear=(TextView)findViewById(R.id.title_waitclear_alreadyclear);
		//state 0  待结算 1已结算
		if(state.equals("0"))
		{
			title_waitclear_alreadyclear.setText("待结算");
		}
		else if(state.equals("1"))
		{
			title_waitclear_alreadyclear.setText("已结算");
		}
		
		lv_alreadyclear=(ListView)findViewById(R.id.lv_alreadyclear);
		
		pulltorefreshview=(PullToRefreshView)findViewById(R.id.pulltorefreshview);
		pulltorefreshview.setOnHeaderRefreshListener(this);
		pulltorefreshview.setOnFooterRefreshListener(this);
	}

	private void initDatas() 
	{
		mLastid="0";
		mPagesize="20";
		mList=new ArrayList<Clear>();
		gotoClearList(mLastid);
	}

	private void gotoClearList(String lastid) 
	{
		SessionListener mSessionListener=new SessionListener()
		{
			
			@Override
			public void onSuccess(String code, String action, Object data)
			{
				// Both spinners are closed because this loader serves the first load, a pull-down
				// refresh and, after a failed first load, a pull-up.
				pulltorefreshview.onHeaderRefreshComplete();
				pulltorefreshview.onFooterRefreshComplete();
				
				ClearListResult mResult=(ClearListResult) data;
				// Each statement is appended and the cursor moves to it, so the cursor ends as the
				// id of the batch's last statement; for ids 41, 42, 43 the next request sends
				// lastid "43". An empty batch leaves the cursor unchanged.
				for(Clear mClear:mResult.getStatements())
				{
					mLastid=mClear.getStatementsid();
					mList.add(mClear);
				}
				// A new adapter is built over the current mList on every success, so after a
				// pull-down refresh the rows come from the fresh list that onHeaderRefresh made.
				mAdapter=new ClearAdapter(mContext, mList, state);
				lv_alreadyclear.setAdapter(mAdapter);
				final List<Clear> mShownList=mList;
				lv_alreadyclear.setOnItemClickListener(new AdapterView.OnItemClickListener()
				{

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent=new Intent();
						intent.setClass(mContext, Activity_ClearDetails.class);
						// This reads the list the shown adapter holds, so rows appended by later pages
						// open the right statement, and a refresh that has not answered yet changes
						// nothing.
						intent.putExtra("statementsid", mShownList.get(position).getStatementsid());
						startActivity(intent);
					}
					
				});
			}
			
			@Override
			public void onError(String code, String action, String message)
			{
				pulltorefreshview.onHeaderRefreshComplete();
				pulltorefreshview.onFooterRefreshComplete();
				EmptyAdapter mEmptyAdapter=new EmptyAdapter(mContext, 14);
				lv_alreadyclear.setAdapter(mEmptyAdapter);
				// A null adapter marks the first load as failed, which onFooterRefresh checks so
				// that it retries the first page instead of appending.
				mAdapter=null;
				MyToast.showToast(message);
			}
		};
		ClearListAsyncTask mClearListAsyncTask=new ClearListAsyncTask(mSessionListener);
		// The parameters are status, page size 20 and the cursor.
		String[] params={state,"20",lastid};
		mClearListAsyncTask.execute(params);
	}
	/**
	 * Next-page load. It appends to mList and relies on mAdapter from an earlier successful
	 * first-page load wrapping that same list; onFooterRefresh calls it only while there is one.
	 */
	private void gotoFooterClearList(String lastid) 
	{
		SessionListener mSessionListener=new SessionListener()
		{
			
			@Override
			public void onSuccess(String code, String action, Object data)
			{
				pulltorefreshview.onHeaderRefreshComplete();
				pulltorefreshview.onFooterRefreshComplete();
				
				ClearListResult mResult=(ClearListResult) data;
				for(Clear mClear:mResult.getStatements())
				{
					mLastid=mClear.getStatementsid();
					mList.add(mClear);
				}
				mAdapter.notifyDataSetChanged();
			}
			
			@Override
			public void onError(String code, String action, String message)
			{
				pulltorefreshview.onHeaderRefreshComplete();
				pulltorefreshview.onFooterRefreshComplete();
				// Error CODE_3007 gets a fixed "no more data" toast instead of the server message;
				// the list and cursor stay as they were, so pulling up again repeats the same
				// request.
				if(code.equals(Ecode.CODE_3007))
				{
					MyToast.showToast("没有更多数据了");
				}
				else {
					MyToast.showToast(message);
				}
			}
		};
		ClearListAsyncTask mClearListAsyncTask=new ClearListAsyncTask(mSessionListener);
		String[] params={state,"20",lastid};
		mClearListAsyncTask.execute(params);
	}
	
	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
		case R.id.back__waitclear_alreadyclear:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) 
	{
		// Pull-down starts over with cursor "0" and a new empty list, so the old adapter keeps
		// showing the old rows until the response builds a new one.
		mLastid="0";
		mList =new ArrayList<Clear>();
		gotoClearList(mLastid);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) 
	{
		// After a failed first-page load only the placeholder is shown, so the first page is asked
		// again.
		if(mAdapter==null)
			gotoClearList(mLastid);
		else
			gotoFooterClearList(mLastid);
	}
}
