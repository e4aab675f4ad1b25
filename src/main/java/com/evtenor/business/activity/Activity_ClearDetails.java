/*
 * Shows the orders of one settlement statement, whose id arrives in the "statementsid" intent
 * extra. On create it requests the orders through OrderListAsyncTask behind a progress dialog. The
 * success callback sorts the orders with DoneOrder_Sort and binds them to DoneOrderListAdapter.
 * Tapping a row opens Activity_OrderDetails with that Order serialized under "mOrder". An error
 * dismisses the dialog and toasts the server message.
 */
package com.evtenor.business.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.evtenor.business.R;
import com.evtenor.business.adapter.DoneOrderListAdapter;
import com.evtenor.business.asynctask.OrderListAsyncTask;
import com.evtenor.business.bean.Order;
import com.evtenor.business.result.bean.OrderListResult;
import com.evtenor.business.sort.DoneOrder_Sort;
import com.evtenor.business.util.DefineProgressDialog;
import com.evtenor.business.util.ExitApplication;
import com.evtenor.business.util.MyToast;
import com.evtenor.business.util.SessionListener;

import java.util.Collections;
import java.util.List;

public class Activity_ClearDetails extends Activity implements OnClickListener{
	private View back_cleardetails;
	private ListView lv_cleardetails;
	private String statementsid;
	private DefineProgressDialog mDefineProgressDialog;
	private Context mContext;
	private List<Order> mList;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cleardetails);
		mContext = this;
		ExitApplication.getInstance().addActivity(this);
		// If the extra is absent, this is null and is still sent as the first request parameter.
		statementsid = getIntent().getStringExtra("statementsid");
		initViews();
		initDatas();
	}
	private void initViews() {
		back_cleardetails = findViewById(R.id.back_cleardetails);
		back_cleardetails.setOnClickListener(this);
		lv_cleardetails = (ListView) findViewById(R.id.lv_cleardetails);
	}
	private void initDatas() {
		getOrderList();
	}
	
	private void getOrderList(){
		SessionListener mSessionListener = new SessionListener() {
			@Override
			public void onSuccess(String code, String action, Object data) {
				if (mDefineProgressDialog != null) {
					mDefineProgressDialog.dismiss();
				}
				OrderListResult mResult = (OrderListResult) data;
				// This local final list is captured by the item listener. The adapter gets the
				// same list after sorting, so a click position indexes the order drawn in that
				// row.
				final List<Order> mList = mResult.getOrder_info();
				DoneOrder_Sort comp = new DoneOrder_Sort();
				// Collections.sort reorders the list in place, in the order DoneOrder_Sort
				// defines, before the adapter sees it.
				Collections.sort(mList, comp);
				DoneOrderListAdapter mAdapter = new DoneOrderListAdapter(mContext, mList);
				lv_cleardetails.setAdapter(mAdapter);
				lv_cleardetails.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Order mOrder = mList.get(position);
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
			public void onError(String code, String action, String message) {
				if (mDefineProgressDialog != null) {
					mDefineProgressDialog.dismiss();
				}
				MyToast.showToast(message);
			}
		};
		OrderListAsyncTask mAsyncTask = new OrderListAsyncTask(mSessionListener);
		// Only the statement id varies. No other request is made here, so the list holds only what
		// this single call returns.
		String[] params = {statementsid,"0","200","0"};
		mAsyncTask.execute(params);
		// Shown after the task starts. It is dismissed by either callback or by onDestroy.
		mDefineProgressDialog = new DefineProgressDialog(mContext, "获取结算详情...");
		mDefineProgressDialog.show();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissing here keeps the dialog window from outliving the activity if the user leaves
		// while the request is pending.
		if (mDefineProgressDialog != null) {
			mDefineProgressDialog.dismiss();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_cleardetails:
			finish();
			break;
		default:
			break;
		}
	}
}
