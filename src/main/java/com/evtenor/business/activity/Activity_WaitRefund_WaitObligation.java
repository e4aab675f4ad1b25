/*
 * Shows a paged list of orders in one of two statuses chosen by the Intent's "state" extra, "1" or
 * "4", sorted by a status-specific comparator, and opens order details for a tapped row. The
 * status decides which first-page loader and which pull-up loader run. Each loader fills the
 * shared mList and advances the shared cursor mLastid, then sorts the whole list. getListView
 * builds the adapter and the click handler, and onActivityResult either drops the row the detail
 * screen reports or reloads from the first page. A progress dialog is shown once at start and
 * dismissed by whichever callback arrives.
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
import com.evtenor.business.adapter.EmptyAdapter;
import com.evtenor.business.adapter.OrderListAdapter;
import com.evtenor.business.asynctask.OrderListAsyncTask;
import com.evtenor.business.bean.Order;
import com.evtenor.business.result.bean.OrderListResult;
import com.evtenor.business.sort.WaitObligation_Sort;
import com.evtenor.business.sort.WaitRefund_Sort;
import com.evtenor.business.util.DefineProgressDialog;
import com.evtenor.business.util.Ecode;
import com.evtenor.business.util.ExitApplication;
import com.evtenor.business.util.MyToast;
import com.evtenor.business.util.SessionListener;
import com.evtenor.business.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Activity_WaitRefund_WaitObligation extends Activity implements
																View.OnClickListener,PullToRefreshView.OnHeaderRefreshListener,
																PullToRefreshView.OnFooterRefreshListener
{

	private View back_waitrefund_waitobligation;
	private TextView  tv_title_waitrefund_waitobligation;
	private ListView lv_waitrefund_waitobligation;
	private Context mContext;
	
	private String state;
	private PullToRefreshView pulltorefreshview;
	
	private OrderListAdapter mWaitRefund_WaitObligationAdapter;
	private List<Order> mList;
	/**
	 * Paging cursor: "0" for the first page, otherwise the id of the last order in the most recent
	 * batch, taken in the order the server sent it.
	 */
	private String mLastid;
	private String mPagesize;//每页显示的条数20条
	private DefineProgressDialog mDefineProgressDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_waitrefund_waitobligation);
		mContext=this;
		ExitApplication.getInstance().addActivity(this);
		Activity_OrderManage.num=1;
		state=getIntent().getStringExtra("state");
		initViews();
		initDatas();
	}

	private void initDatas()
	{
		mLastid="0";
		mPagesize="20";
		mList =new ArrayList<Order>();
		if(state.equals("1"))
		{
			getWaitOblitation(mLastid);
		}
		else if(state.equals("4"))
		{
			getWaitRefund(mLastid);
		}
		// The dialog is shown after the request is started. Each callback dismisses it if the
		// field is set, and later refreshes dismiss the same dialog again without showing it.
		mDefineProgressDialog=new DefineProgressDialog(mContext, "获取数据中...");
		mDefineProgressDialog.show();
		
	}

	private void initViews() 
	{
		back_waitrefund_waitobligation=findViewById(R.id.back_waitrefund_waitobligation);
		back_waitrefund_waitobligation.setOnClickListener(this);
		
		tv_title_waitrefund_waitobligation=(TextView) findViewById(R.id.tv_title_waitrefund_waitobligation);
		if(state.equals("1"))
		{
			tv_title_waitrefund_waitobligation.setText("待付款");
		}
		else if(state.equals("4"))
		{
			tv_title_waitrefund_waitobligation.setText("待退款");
		}
		
		lv_waitrefund_waitobligation=(ListView)findViewById(R.id.lv_waitrefund_waitobligation);
		
		pulltorefreshview=(PullToRefreshView)findViewById(R.id.waitfund_waitobligation_pulltorefreshview);
		pulltorefreshview.setOnHeaderRefreshListener(this);
		pulltorefreshview.setOnFooterRefreshListener(this);
	}

	
	@Override
	protected void onRestart()
	{
		super.onRestart();
	}
	/**
	 * 设置ListView的适配器和点击事件
	 */
	private void getListView(final String state,final List<Order> mList)
	{
		// The mList parameter hides the field, so the adapter and the click handler below both use
		// the list passed in. The loaders always pass the current field value, so a later
		// pull-down that swaps the field does not change what a row tap reads until a new adapter
		// is built.
		mWaitRefund_WaitObligationAdapter=new OrderListAdapter(mContext, state, mList);
		lv_waitrefund_waitobligation.setAdapter(mWaitRefund_WaitObligationAdapter);
		//ListView点击事件
		lv_waitrefund_waitobligation.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) 
			{
				// The order gets the screen's status before it is serialized. The row position
				// travels with it so the detail screen can return it for removal, and request code
				// 1000 is the value onActivityResult matches.
				Order mOrder=mList.get(position);
				mOrder.setOrderstate(state);
				Intent intent=new Intent();
				intent.setClass(mContext, Activity_OrderDetails.class);
				Bundle bundle=new Bundle();
				bundle.putSerializable("mOrder", mOrder);
				bundle.putInt("position", position);
				intent.putExtras(bundle);
				startActivityForResult(intent, 1000);
			}
		});
	}
	
	//获取待退款
	private void getWaitRefund(String lastid) 
	{
		SessionListener mSessionListener=new SessionListener() 
		{
			
			@Override
			public void onSuccess(String code, String action, Object data) 
			{
				if (mDefineProgressDialog != null) {
					mDefineProgressDialog.dismiss();
				}
				
				pulltorefreshview.onHeaderRefreshComplete();
				pulltorefreshview.onFooterRefreshComplete();
				
				OrderListResult mResult=(OrderListResult) data;
				// The cursor is taken from the last order of the batch in the order received,
				// before sorting, so it need not match the bottom row on screen.
				for(Order mOrder:mResult.getOrder_info())
				{
					mLastid=mOrder.getOrderid();
					mList.add(mOrder);
				}
				//排序
				WaitRefund_Sort comp = new WaitRefund_Sort();
				// The whole accumulated list is sorted, so rows from a newer page can land among
				// earlier rows rather than only at the end.
				Collections.sort(mList, comp);
				getListView("4", mList);
			}
			
			@Override
			public void onError(String code, String action, String message) 
			{
				if (mDefineProgressDialog != null) 
				{
					mDefineProgressDialog.dismiss();
				}
				
				pulltorefreshview.onHeaderRefreshComplete();
				pulltorefreshview.onFooterRefreshComplete();
				EmptyAdapter mEmptyAdapter=new EmptyAdapter(mContext, 14);
				lv_waitrefund_waitobligation.setAdapter(mEmptyAdapter);
				// With no adapter, the pull-up loaders build one when their page arrives instead
				// of notifying an adapter that does not exist.
				mWaitRefund_WaitObligationAdapter=null;
				MyToast.showToast(message);
			}
		};
		OrderListAsyncTask mAsyncTask=new OrderListAsyncTask(mSessionListener);
		// The refund list is requested with type "1" and the page size; the pending-payment
		// loaders send "2" in the same slot.
		String[] params={"0","1",mPagesize,lastid};
		mAsyncTask.execute(params);
	}
	//待退款拉加载
	private void getFooterWaitRefund(String lastid) 
	{
		SessionListener mSessionListener=new SessionListener() 
		{
			
			@Override
			public void onSuccess(String code, String action, Object data) 
			{
				if (mDefineProgressDialog != null) {
					mDefineProgressDialog.dismiss();
				}
				
				pulltorefreshview.onHeaderRefreshComplete();
				pulltorefreshview.onFooterRefreshComplete();
				OrderListResult mResult=(OrderListResult) data;
				for(Order mOrder:mResult.getOrder_info())
				{
					mLastid=mOrder.getOrderid();
					mList.add(mOrder);
				}
				//排序
				WaitRefund_Sort comp = new WaitRefund_Sort();
				Collections.sort(mList, comp);
				
				// The adapter from a successful first-page load wraps this same mList. After a
				// failed first-page load there is none, and the rows get a new one.
				if(mWaitRefund_WaitObligationAdapter==null)
					getListView("4", mList);
				else
					mWaitRefund_WaitObligationAdapter.notifyDataSetChanged();
			}
			
			@Override
			public void onError(String code, String action, String message) 
			{
				if (mDefineProgressDialog != null)
				{
					mDefineProgressDialog.dismiss();
				}
				
				pulltorefreshview.onHeaderRefreshComplete();
				pulltorefreshview.onFooterRefreshComplete();
				// Error CODE_3007 gets a fixed "no more data" toast. The list and cursor are
				// untouched, so pulling up again repeats the same request.
				if(code.equals(Ecode.CODE_3007))
				{
					MyToast.showToast("没有更多数据了");
				}
				else {
					MyToast.showToast(message);
				}
			}
		};
		OrderListAsyncTask mAsyncTask=new OrderListAsyncTask(mSessionListener);
		String[] params={"0","1",mPagesize,lastid};
		
		mAsyncTask.execute(params);
	}
	
	  // 获取待付款的数据
	private void getWaitOblitation(String lastid) 
	{
		SessionListener mSessionListener=new SessionListener() 
		{
			
			@Override
			public void onSuccess(String code, String action, Object data) 
			{
				if (mDefineProgressDialog != null) 
				{
					mDefineProgressDialog.dismiss();
				}
				pulltorefreshview.onHeaderRefreshComplete();
				pulltorefreshview.onFooterRefreshComplete();
				
				System.out.println("待付款列表");
				// As in the refund loader, the cursor is taken in received order and the full list
				// is then re-sorted, here with WaitObligation_Sort.
				OrderListResult mResult=(OrderListResult) data;
				for(Order mOrder:mResult.getOrder_info())
				{
					mLastid=mOrder.getOrderid();
					mList.add(mOrder);
				}
				WaitObligation_Sort comp = new WaitObligation_Sort();
				Collections.sort(mList, comp);
				
				getListView("1", mList);
			}
			
			@Override
			public void onError(String code, String action, String message) 
			{
				if (mDefineProgressDialog != null)
				{
					mDefineProgressDialog.dismiss();
				}
				
				pulltorefreshview.onHeaderRefreshComplete();
				pulltorefreshview.onFooterRefreshComplete();
				
				EmptyAdapter mEmptyAdapter=new EmptyAdapter(mContext, 14);
				lv_waitrefund_waitobligation.setAdapter(mEmptyAdapter);
				// Dropping the adapter lets getFooterWaitOblitation rebuild the list view on its
				// next success.
				mWaitRefund_WaitObligationAdapter=null;
				MyToast.showToast(message);
			}
		};
		OrderListAsyncTask mAsyncTask=new OrderListAsyncTask(mSessionListener);
		String[] params={"0","2",mPagesize,lastid};
		mAsyncTask.execute(params);
	}
	
	//待付款拉加载
	private void getFooterWaitOblitation(String lastid) 
	{
		SessionListener mSessionListener=new SessionListener() 
		{
			
			@Override
			public void onSuccess(String code, String action, Object data) 
			{
				if (mDefineProgressDialog != null) 
				{
					mDefineProgressDialog.dismiss();
				}
				pulltorefreshview.onHeaderRefreshComplete();
				pulltorefreshview.onFooterRefreshComplete();
				
				System.out.println("待付款列表");
				OrderListResult mResult=(OrderListResult) data;
				for(Order mOrder:mResult.getOrder_info())
				{
					mLastid=mOrder.getOrderid();
					mList.add(mOrder);
				}
				
				WaitObligation_Sort comp = new WaitObligation_Sort();
				Collections.sort(mList, comp);
				
				// Same rule as the refund pull-up: notify the adapter that already wraps mList, or
				// build one after a failed first load.
				if(mWaitRefund_WaitObligationAdapter==null)
					getListView("1", mList);
				else
					mWaitRefund_WaitObligationAdapter.notifyDataSetChanged();
			}
			
			@Override
			public void onError(String code, String action, String message) 
			{
				if (mDefineProgressDialog != null)
				{
					mDefineProgressDialog.dismiss();
				}
				
				pulltorefreshview.onHeaderRefreshComplete();
				pulltorefreshview.onFooterRefreshComplete();
				if(code.equals(Ecode.CODE_3007))
				{
					MyToast.showToast("没有更多数据了");
				}
				else {
					MyToast.showToast(message);
				}
			}
		};
		OrderListAsyncTask mAsyncTask=new OrderListAsyncTask(mSessionListener);
		String[] params={"0","2",mPagesize,lastid};
		
		mAsyncTask.execute(params);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Request 1000 with result code 1 means the detail screen returned the row's "position",
		// which defaults to 0 if the extra is absent. It indexes the sorted mList, which is the
		// order the adapter shows, so position 3 removes the fourth row without a reload.
		if(requestCode==1000 && resultCode==1)
		{
			int position=data.getIntExtra("position", 0);
			System.out.println(position);
			mList.remove(position);
			mWaitRefund_WaitObligationAdapter.notifyDataSetChanged();
		}
		else 
		{
			// Any other result, such as RESULT_CANCELED (0) or a different request code, reloads
			// the first page into a new list.
			mLastid="0";
			mList = new ArrayList<Order>();
			if (state.equals("1")) 
			{
				getWaitOblitation("0");
			} 
			else if (state.equals("4"))
			{
				getWaitRefund("0");
			}
		}
		
	}
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Dismissing here keeps a dialog that is still showing from outliving the activity's
		// window.
		if (mDefineProgressDialog != null) 
		{
			mDefineProgressDialog.dismiss();
		}
	}
	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
		case R.id.back_waitrefund_waitobligation:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view)
	{
		// Pull-down restarts from cursor "0" with a new list. The current adapter keeps its old
		// list on screen until the response builds a new adapter.
		mLastid = "0";
		mList = new ArrayList<Order>();
		if (state.equals("1")) 
		{
			getWaitOblitation(mLastid);
		} 
		else if (state.equals("4"))
		{
			getWaitRefund(mLastid);
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view)
	{
		// Pull-up continues from the cursor left by the last successful batch.
		if (state.equals("1")) 
		{
			getFooterWaitOblitation(mLastid);
		} 
		else if (state.equals("4"))
		{
			getFooterWaitRefund(mLastid);
		}
	}
	
}
