package com.evtenor.business.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evtenor.business.R;
import com.evtenor.business.adapter.DoneOrderListAdapter;
import com.evtenor.business.adapter.EmptyAdapter;
import com.evtenor.business.asynctask.OrderCountAsyncTask;
import com.evtenor.business.asynctask.OrderListAsyncTask;
import com.evtenor.business.bean.Order;
import com.evtenor.business.result.bean.OrderCountResult;
import com.evtenor.business.result.bean.OrderListResult;
import com.evtenor.business.sort.DoneOrder_Sort;
import com.evtenor.business.util.Ecode;
import com.evtenor.business.util.ExitApplication;
import com.evtenor.business.util.MyToast;
import com.evtenor.business.util.SessionListener;
import com.evtenor.business.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Order list with pull-down reload and pull-up paging, plus counts of refund requests and unpaid
 * orders.
 */
public class Activity_OrderManage extends Activity implements View.OnClickListener,
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener
{
	/**
	 * A restart reloads everything only when this is non-zero. Opening an order's details resets
	 * it to 0.
	 */
	public static int num = 0;
	private Context mContext;
	private PullToRefreshView pulltorefreshview;
	private ImageView iv_createorder;
	private TextView tv_shopmanage;
	private ListView lv_ordermanage;
	private View layout_refund;
	private View layout_obligation;
	private TextView refundnum;
	private TextView obligationnum;
	private String mLastid;
	private String mPagesize;
	private OrderListResult mDoneOrderList;
	private List<Order> mList;
	private DoneOrderListAdapter mAdapter;
	private long mExitTime;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ordermanage);
		mContext = Activity_OrderManage.this;
		ExitApplication.getInstance().addActivity(this);
		initViews();
		initDatas();
	}

	private void initViews()
	{
		iv_createorder = (ImageView) findViewById(R.id.iv_createorder);
		iv_createorder.setOnClickListener(this);
		tv_shopmanage = (TextView) findViewById(R.id.tv_shopmanage);
		tv_shopmanage.setOnClickListener(this);
		lv_ordermanage = (ListView) findViewById(R.id.lv_ordermanage);
		pulltorefreshview = (PullToRefreshView) findViewById(R.id.pulltorefreshview);
		pulltorefreshview.setOnHeaderRefreshListener(this);
		pulltorefreshview.setOnFooterRefreshListener(this);
		layout_refund = findViewById(R.id.layout_refund);
		layout_obligation = findViewById(R.id.layout_obligation);
		layout_refund.setOnClickListener(this);
		layout_obligation.setOnClickListener(this);
		refundnum = (TextView) findViewById(R.id.refundnum);
		obligationnum = (TextView) findViewById(R.id.obligationnum);
		// The count entries stay disabled until the count request answers, with either success or
		// error.
		layout_refund.setEnabled(false);
		layout_obligation.setEnabled(false);
	}

	private void initDatas()
	{
		// Paging starts from last id "0", and each request asks for 20 orders.
		mLastid = "0";
		mPagesize = "20";
		mList = new ArrayList<Order>();
		getOrderList(mLastid);
		getOrderCount();
	}

	private void getOrderCount()
	{
		SessionListener mSessionListener = new SessionListener()
		{
			@Override
			public void onSuccess(String code, String action, Object data)
			{
				layout_refund.setEnabled(true);
				layout_obligation.setEnabled(true);
				OrderCountResult mResult = (OrderCountResult) data;
				refundnum.setText(mResult.getWaittocancel());
				obligationnum.setText(mResult.getWaittopay());
			}

			@Override
			public void onError(String code, String action, String message)
			{
				// On failure the counts show "0", and the entries are still enabled.
				layout_refund.setEnabled(true);
				layout_obligation.setEnabled(true);
				refundnum.setText("0");
				obligationnum.setText("0");
			}
		};
		OrderCountAsyncTask mAsyncTask = new OrderCountAsyncTask(
				mSessionListener);
		mAsyncTask.execute();
	}

	/**
	 * Full load: builds a new adapter over mList and rebinds the item click listener. Callers
	 * reset mList first when starting over.
	 */
	private void getOrderList(String lastid)
	{
		SessionListener mSessionListener = new SessionListener()
		{
			@Override
			public void onSuccess(String code, String action, Object data)
			{
				pulltorefreshview.onHeaderRefreshComplete();
				pulltorefreshview.onFooterRefreshComplete();
				mDoneOrderList = (OrderListResult) data;
				// mLastid ends as the id of the last order in server order, taken before sorting,
				// and is the cursor for the next page. An empty page leaves it unchanged.
				for (Order mOrder : mDoneOrderList.getOrder_info())
				{
					mList.add(mOrder);
					mLastid = mOrder.getOrderid();
				}
				DoneOrder_Sort comp = new DoneOrder_Sort();
				Collections.sort(mList, comp);
				mAdapter = new DoneOrderListAdapter(mContext, mList);
				lv_ordermanage.setAdapter(mAdapter);
				final List<Order> mShownList = mList;
				lv_ordermanage.setOnItemClickListener(new AdapterView.OnItemClickListener()
				{
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id)
					{
						// Reads the list the shown adapter holds, so positions index into the rows
						// on screen, also while a refresh that replaced mList has not answered.
						Order mOrder = mShownList.get(position);
						num = 0;
						Intent intent = new Intent();
						intent.setClass(mContext, Activity_OrderDetails.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("mOrder", mOrder);
						intent.putExtras(bundle);
						startActivity(intent);
					}
				});
			}

			@Override
			public void onError(String code, String action, String message)
			{
				pulltorefreshview.onHeaderRefreshComplete();
				pulltorefreshview.onFooterRefreshComplete();
				EmptyAdapter mEmptyAdapter = new EmptyAdapter(mContext, 7);
				lv_ordermanage.setAdapter(mEmptyAdapter);
				mAdapter = null;
				MyToast.showToast(message);
			}
		};
		OrderListAsyncTask mAsyncTask = new OrderListAsyncTask(mSessionListener);
		String args[] = { "0", "0", mPagesize, lastid };
		mAsyncTask.execute(args);
	}

	/**
	 * Appends the next page to the existing list and notifies the existing adapter. It relies on
	 * getOrderList having already set mAdapter; onFooterRefresh calls it only while there is one.
	 */
	private void getPullOrderList(String lastid)
	{
		SessionListener mSessionListener = new SessionListener()
		{
			@Override
			public void onSuccess(String code, String action, Object data)
			{
				pulltorefreshview.onHeaderRefreshComplete();
				pulltorefreshview.onFooterRefreshComplete();
				mDoneOrderList = (OrderListResult) data;
				for (Order mOrder : mDoneOrderList.getOrder_info())
				{
					mList.add(mOrder);
					mLastid = mOrder.getOrderid();
				}
				DoneOrder_Sort comp = new DoneOrder_Sort();
				Collections.sort(mList, comp);
				mAdapter.notifyDataSetChanged();
			}

			@Override
			public void onError(String code, String action, String message)
			{
				pulltorefreshview.onHeaderRefreshComplete();
				pulltorefreshview.onFooterRefreshComplete();
				// Code "3007" is shown as a "no more data" toast instead of the server message.
				if (code.equals(Ecode.CODE_3007))
				{
					MyToast.showToast("没有更多数据了");
				} else
				{
					MyToast.showToast(message);
				}
			}
		};
		OrderListAsyncTask mAsyncTask = new OrderListAsyncTask(mSessionListener);
		String args[] = { "0", "0", mPagesize, lastid };
		mAsyncTask.execute(args);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.iv_createorder:
			Intent intent = new Intent();
			intent.setClass(mContext, Activity_CreateOrder.class);
			startActivity(intent);
			break;
		case R.id.layout_refund:
			Intent intent_refund = new Intent();
			intent_refund.setClass(mContext,
					Activity_WaitRefund_WaitObligation.class);
			// The "state" extra reuses the order state codes: "4" refund requested, "1" awaiting
			// payment.
			intent_refund.putExtra("state", "4");
			startActivity(intent_refund);
			break;
		case R.id.layout_obligation:
			Intent intent_obligation = new Intent();
			intent_obligation.setClass(mContext,
					Activity_WaitRefund_WaitObligation.class);
			intent_obligation.putExtra("state", "1");
			startActivity(intent_obligation);
			break;
		case R.id.tv_shopmanage:
			Intent intent_shopmanage = new Intent();
			intent_shopmanage.setClass(mContext, Activity_ShopManage.class);
			startActivity(intent_shopmanage);
			// Switches with no transition animation and closes this screen.
			overridePendingTransition(R.anim.anim_no, R.anim.anim_no);
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onRestart()
	{
		super.onRestart();
		// Repeats the initial load: resets the cursor, page size and list, then refetches orders
		// and counts.
		if (num != 0)
		{
			mLastid = "0";
			mPagesize = "20";
			mList = new ArrayList<Order>();
			getOrderList(mLastid);
			getOrderCount();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// mExitTime starts at 0, so the first press always toasts. A second press within 2000
			// ms exits every activity registered with ExitApplication. Returning true consumes the
			// key.
			if ((System.currentTimeMillis() - mExitTime) > 2000L)
			{
				MyToast.showToast("再按一次退出程序");
				mExitTime = System.currentTimeMillis();
			} else
			{
				ExitApplication.getInstance().exit();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view)
	{
		// Starts over from the first page with a fresh list. The counts are not refetched here.
		mLastid = "0";
		mList = new ArrayList<Order>();
		getOrderList(mLastid);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view)
	{
		// Loads the page after the last order id received so far. After a failed full load only
		// the placeholder is shown, so the first page is asked again.
		if (mAdapter == null)
		{
			getOrderList(mLastid);
		} else
		{
			getPullOrderList(mLastid);
		}
	}
}
