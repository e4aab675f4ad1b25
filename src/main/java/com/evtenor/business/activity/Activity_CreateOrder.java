/*
 * Takes an order amount and the part of it that qualifies for cashback, and shows the cashback at
 * the shop's saved return percentage. It then submits these through CreateOrderAsyncTask. On
 * success it opens Activity_Order2dbarcode with the CreateOrderResult and finishes. Typing an
 * order amount copies it into the cashback-amount field, and that field's watcher recomputes the
 * figure. returnMoney keeps the last computed cashback and is sent with the order. The submit
 * button is disabled while a request is pending and enabled again on error or when the activity
 * restarts.
 */
package com.evtenor.business.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtenor.business.R;
import com.evtenor.business.asynctask.CreateOrderAsyncTask;
import com.evtenor.business.result.bean.CreateOrderResult;
import com.evtenor.business.util.CommonUtil;
import com.evtenor.business.util.EditInputFilter;
import com.evtenor.business.util.ExitApplication;
import com.evtenor.business.util.MyToast;
import com.evtenor.business.util.SessionListener;

import java.text.DecimalFormat;

public class Activity_CreateOrder extends Activity implements OnClickListener{
	private ImageView back_createorder;
	private TextView tv_backratio,tv_backmoney;
	private EditText et_ordermoney,et_joinbackmoney;
	private Button button_entercreateorder;
	/**
	 * A whole-number percent from the "returnpercent" preference. A missing value, or one
	 * Integer.parseInt rejects such as "5.5", throws, and the catch sets it to 0.
	 */
	private int returnPercent;
	private CreateOrderResult mCreateOrderResult;
	private Context mContext;
	/**
	 * Last computed cashback, written by both watchers and sent as the fourth parameter.
	 */
	private double returnMoney;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_createorder);
		mContext = this;
		ExitApplication.getInstance().addActivity(this);
		initViews();
		initDatas();
	}
	private void initDatas() {
		try {
			SharedPreferences preferences = mContext.getSharedPreferences("MyApplication", Context.MODE_PRIVATE);
			String returnpercent = preferences.getString("returnpercent", "");
			returnPercent = Integer.parseInt(returnpercent);
		} catch (Exception e) {
			returnPercent = 0;
		}
		tv_backratio.setText(returnPercent+"%");
	}
	private void initViews() {
		back_createorder = (ImageView) findViewById(R.id.back_createorder);
		tv_backratio = (TextView) findViewById(R.id.tv_backratio);
		tv_backmoney = (TextView) findViewById(R.id.tv_backmoney);
		button_entercreateorder = (Button) findViewById(R.id.button_entercreateorder);
		et_ordermoney = (EditText) findViewById(R.id.et_ordermoney);
		et_joinbackmoney = (EditText) findViewById(R.id.et_joinbackmoney);
		// Both fields share one filter instance.
		InputFilter[] filters = {new EditInputFilter()};
		et_ordermoney.setFilters(filters);
		et_joinbackmoney.setFilters(filters);
		et_ordermoney.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				String money = et_ordermoney.getText().toString();
				if (CommonUtil.isEmpty(money)) {
					// This branch leaves returnMoney alone. Setting "0.00" fires the cashback
					// field's watcher, which parses it and sets returnMoney to 0.
					et_joinbackmoney.setText("0.00");
					tv_backmoney.setText("0.00元");
				}else {
					try {
						// Copying the amount fires the other watcher, which computes the same
						// cashback again from this text.
						et_joinbackmoney.setText(money);
						double alldouble = Double.parseDouble(money);
						// The percent is a whole number, so percent 5 on "200" gives 5 * 200 *
						// 0.01 = 10.0.
						double bcakdouble = returnPercent * alldouble * 0.01;
						// Always two decimals and at least one integer digit: 10.0 becomes "10.00"
						// and 0.5 becomes "0.50".
						DecimalFormat df = new DecimalFormat("#0.00");
						tv_backmoney.setText(df.format(bcakdouble)+"元");
						returnMoney = bcakdouble;
					} catch (Exception e) {
						tv_backmoney.setText("0.00元");
						returnMoney = 0;
					}
				}
			}
		});
		
		et_joinbackmoney.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				String money = et_joinbackmoney.getText().toString();
				if (CommonUtil.isEmpty(money)) {
					tv_backmoney.setText("0.00元");
					returnMoney = 0;
				}else {
					try {
						double alldouble = Double.parseDouble(money);
						double bcakdouble = returnPercent * alldouble * 0.01;
						DecimalFormat df = new DecimalFormat("#0.00");
						tv_backmoney.setText(df.format(bcakdouble)+"元");
						returnMoney = bcakdouble;
					} catch (Exception e) {
						tv_backmoney.setText("0.00元");
						returnMoney = 0;
					}
				}
			}
		});
		back_createorder.setOnClickListener(this);
		button_entercreateorder.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_createorder:
			finish();
			break;
		case R.id.button_entercreateorder:
			CommonUtil.closeInputView(this);
			// The button is disabled only after validation passes. It stays off until onError or
			// onRestart enables it again, which blocks duplicate submits while the request is
			// pending.
			if(checkInput()) {
				gotoCreateOrder();
				button_entercreateorder.setEnabled(false);
			}
			break;
		default:
			break;
		}
	}
	private void gotoCreateOrder() {
		SessionListener mSessionListener = new SessionListener() {
			@Override
			public void onSuccess(String code, String action, Object data) {
				mCreateOrderResult = (CreateOrderResult) data;
				Intent intent = new Intent();
				intent.putExtra("CreateOrderResult", mCreateOrderResult);
				intent.setClass(mContext, Activity_Order2dbarcode.class);
				startActivity(intent);
				// Finishing after opening the barcode screen means Back does not return to this
				// form.
				finish();
			}

			@Override
			public void onError(String code, String action, String message) {
				button_entercreateorder.setEnabled(true);
				MyToast.showToast(message);
			}
		};
		CreateOrderAsyncTask mAsyncTask = new CreateOrderAsyncTask(
				mSessionListener);
		String[] params = new String[4];
		params[0] = et_ordermoney.getText().toString();
		// An empty cashback field is sent as "0.00".
		if (CommonUtil.isEmpty(et_joinbackmoney.getText().toString())) {
			params[1] = "0.00";
		}else {
			params[1] = et_joinbackmoney.getText().toString();
		}
		// The percent is sent with a sign, such as "5%". returnMoney is concatenated as a raw
		// double, so 10.0 goes as "10.0", not in the two-decimal display form.
		params[2] = returnPercent+"%";
		params[3] = returnMoney+"";
		mAsyncTask.execute(params);
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		button_entercreateorder.setEnabled(true);
	}
	/**
	 * Returns false with a toast when the order amount is zero, negative or empty, or when the
	 * cashback amount exceeds it. An order of 100 with cashback 120 fails. Text that will not
	 * parse skips the numeric checks: an empty cashback field throws in the second try and the
	 * form still passes.
	 */
	private boolean checkInput() {
		String strOrderMoney = et_ordermoney.getText().toString();
		String strJoinBackMoney = et_joinbackmoney.getText().toString();
		try {
			double money = Double.parseDouble(strOrderMoney);
			System.out.println(money);
			// The negated comparison also rejects NaN, which Double.parseDouble accepts as "NaN".
			if (!(money > 0)) {
				MyToast.showToast("订单金额不可以为0");
				return false;
			}
		} catch (Exception e) {
		}
		// An empty field throws in the first parse and is caught, so this string check is what
		// rejects it.
		if (strOrderMoney.equals("")||strOrderMoney.equals("0")||strOrderMoney.equals("0.0")||strOrderMoney.equals("0.00")) {
			MyToast.showToast("请填写订单金额");
			return false;
		}else {
			try {
				double orderMoneydouble = Double.parseDouble(strOrderMoney);
				double joinBackMoneydouble = Double.parseDouble(strJoinBackMoney);
				if (joinBackMoneydouble > orderMoneydouble) {
					MyToast.showToast("参加返现的金额不能超过订单金额");
					return false;
				}
			} catch (Exception e) {
			}
		}
		return true;
	}
}
