package com.evtenor.business.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtenor.business.R;
import com.evtenor.business.asynctask.CancelOrderAsyncTask;
import com.evtenor.business.asynctask.RefundAsyncTask;
import com.evtenor.business.asynctask.RefuseAsyncTask;
import com.evtenor.business.bean.Order;
import com.evtenor.business.result.bean.CreateOrderResult;
import com.evtenor.business.util.ExitApplication;
import com.evtenor.business.util.MyToast;
import com.evtenor.business.util.SessionListener;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Shows one order passed in the "mOrder" extra. Order state "1" offers cancel and
 * Activity_Order2dbarcode; state "4" offers refuse or approve refund.
 */
public class Activity_OrderDetails extends Activity implements View.OnClickListener
{
	private Context mContext;
	private Order mOrder;
	private View back_orderdetails;
	private ImageView image_btn_left;
	private ImageView image_btn_right;
	private TextView tv_title_orderdetails;
	private TextView tv_orderdetails_usernickname;
	private TextView tv_orderdetails_orderall;
	private TextView tv_orderdetails_joinbackmoney;
	private TextView tv_orderdetails_backratio;
	private TextView tv_orderdetails_backmoney;
	private TextView tv_orderdetails_walletpay;
	private TextView tv_orderdetails_payway;
	private TextView tv_orderdetails_otherpay;
	private TextView tv_orderdetails_ordernumber;
	private TextView tv_orderdetails_orderopentime;
	private TextView tv_orderdetails_orderpaytime;
	private TextView tv_orderdetails_orderrefundtime;
	private View layout_walletpay;
	private View layout_otherpay;
	private View layout_paytime;
	private View layout_refundtime;
	private View layout_orderdetails_btn;
	private int position;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orderdetails);
		mContext = Activity_OrderDetails.this;
		ExitApplication.getInstance().addActivity(this);
		initViews();
		initDatas();
	}

	private void initViews()
	{
		back_orderdetails = findViewById(R.id.back_orderdetails);
		back_orderdetails.setOnClickListener(this);
		tv_title_orderdetails = (TextView) findViewById(R.id.tv_title_orderdetails);
		tv_orderdetails_usernickname = (TextView) findViewById(R.id.tv_orderdetails_usernickname);
		tv_orderdetails_orderall = (TextView) findViewById(R.id.tv_orderdetails_orderall);
		tv_orderdetails_joinbackmoney = (TextView) findViewById(R.id.tv_orderdetails_joinbackmoney);
		tv_orderdetails_backratio = (TextView) findViewById(R.id.tv_orderdetails_backratio);
		tv_orderdetails_backmoney = (TextView) findViewById(R.id.tv_orderdetails_backmoney);
		tv_orderdetails_walletpay = (TextView) findViewById(R.id.tv_orderdetails_walletpay);
		tv_orderdetails_payway = (TextView) findViewById(R.id.tv_orderdetails_payway);
		tv_orderdetails_otherpay = (TextView) findViewById(R.id.tv_orderdetails_otherpay);
		tv_orderdetails_ordernumber = (TextView) findViewById(R.id.tv_orderdetails_ordernumber);
		tv_orderdetails_orderopentime = (TextView) findViewById(R.id.tv_orderdetails_orderopentime);
		tv_orderdetails_orderpaytime = (TextView) findViewById(R.id.tv_orderdetails_paytime);
		tv_orderdetails_orderrefundtime = (TextView) findViewById(R.id.tv_orderdetails_refundtime);
		layout_walletpay = findViewById(R.id.layout_walletpay);
		layout_otherpay = findViewById(R.id.layout_otherpay);
		layout_paytime = findViewById(R.id.layout_paytime);
		layout_refundtime = findViewById(R.id.layout_refundtime);
		layout_orderdetails_btn = findViewById(R.id.layout_orderdetails_btn);
		image_btn_left = (ImageView) findViewById(R.id.image_btn_left);
		image_btn_right = (ImageView) findViewById(R.id.image_btn_right);
		image_btn_left.setOnClickListener(this);
		image_btn_right.setOnClickListener(this);
	}

	/**
	 * The launching intent must carry a Serializable Order under "mOrder". A missing "position"
	 * reads as 0. The position is handed back in every result so the caller can find the row.
	 */
	private void initDatas()
	{
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		mOrder = (Order) bundle.getSerializable("mOrder");
		position = bundle.getInt("position");
		System.out.println("women");
		System.out.println(position + "women");
		// State strings: "1" awaiting payment, "2" completed, "3" refunded, "4" refund requested.
		// Only the "1" and "4" branches show the action button row.
		if (mOrder.getOrderstate().equals("1"))
		{
			tv_title_orderdetails.setText("待付款");
			// An unpaid order has no payment or refund data, so those rows are hidden.
			layout_walletpay.setVisibility(View.GONE);
			layout_otherpay.setVisibility(View.GONE);
			layout_paytime.setVisibility(View.GONE);
			layout_refundtime.setVisibility(View.GONE);
			layout_orderdetails_btn.setVisibility(View.VISIBLE);
			image_btn_left.setImageResource(R.drawable.btn_cancelorder);
			image_btn_right.setImageResource(R.drawable.btn_see2code);
		} else if (mOrder.getOrderstate().equals("2"))
		{
			tv_title_orderdetails.setText("交易完成");
			layout_refundtime.setVisibility(View.GONE);
		} else if (mOrder.getOrderstate().equals("3"))
		{
			tv_title_orderdetails.setText("已退款");
		} else if (mOrder.getOrderstate().equals("4"))
		{
			tv_title_orderdetails.setText("申请退款");
			layout_refundtime.setVisibility(View.GONE);
			layout_orderdetails_btn.setVisibility(View.VISIBLE);
			image_btn_left.setImageResource(R.drawable.btn_refuse);
			image_btn_right.setImageResource(R.drawable.btn_argee);
		}
		tv_orderdetails_usernickname.setText(mOrder.getUsernickname());
		tv_orderdetails_orderall.setText("\u00a5" + mOrder.getTotal());
		tv_orderdetails_joinbackmoney.setText("\u00a5" + mOrder.getJoin());
		tv_orderdetails_backratio.setText(mOrder.getReturnpercent() + "%");
		tv_orderdetails_backmoney.setText("\u00a5" + mOrder.getReturnmoney());
		tv_orderdetails_walletpay.setText("\u00a5" + mOrder.getWallet());
		// Online payment takes precedence over cash. Both values must parse as numbers, or
		// parseFloat throws. When neither is positive, the other-payment row is hidden.
		if (Float.parseFloat(mOrder.getPayonline()) > 0)
		{
			tv_orderdetails_payway.setText(mOrder.getPayonlinetype());
			tv_orderdetails_otherpay.setText("\u00a5" + mOrder.getPayonline());
		} else if (Float.parseFloat(mOrder.getCash()) > 0)
		{
			tv_orderdetails_payway.setText("现金支付");
			tv_orderdetails_otherpay.setText("\u00a5" + mOrder.getCash());
		} else
		{
			layout_otherpay.setVisibility(View.GONE);
		}
		tv_orderdetails_ordernumber.setText(mOrder.getOrdernum());
		String mDrawtime = mOrder.getDrawtime();
		// Times arrive as "yyyy/MM/dd HH:mm:ss" and are shown with dashes instead of slashes. If
		// parsing fails, including on a null value, the raw string is shown unchanged.
		try
		{
			Date mDate = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss")
					.parse(mOrder.getDrawtime());
			mDrawtime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
					.format(mDate);
		} catch (Exception e)
		{

		}
		tv_orderdetails_orderopentime.setText(mDrawtime);

		String mPaytime = mOrder.getPaytime();
		try
		{
			Date mDate = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss")
					.parse(mOrder.getPaytime());
			mPaytime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
					.format(mDate);
		} catch (Exception e)
		{

		}
		tv_orderdetails_orderpaytime.setText(mPaytime);
		String mCanceltime = mOrder.getCanceltime();
		try
		{
			Date mDate = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss")
					.parse(mOrder.getCanceltime());
			mCanceltime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
					.format(mDate);
		} catch (Exception e)
		{

		}
		// The refund-time row stays only when a cancel time exists. A refunded order without one
		// still hides it.
		if (mCanceltime == null || mCanceltime.equals(""))
		{
			layout_refundtime.setVisibility(View.GONE);
		} else
		{
			tv_orderdetails_orderrefundtime.setText(mCanceltime);
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.back_orderdetails:
			finish();
			break;
		// The left button's meaning depends on state. Dialog code 1 cancels the order and 2
		// refuses the refund. Other states do nothing.
		case R.id.image_btn_left:
			if (mOrder.getOrderstate().equals("1"))
			{
				showDialog("确定取消订单", 1);
			} else if (mOrder.getOrderstate().equals("4"))
			{
				showDialog("确定拒绝退款", 2);
			}
			break;
		// In state "1" this opens Activity_Order2dbarcode with only the order id and number filled
		// in. In state "4" it asks to confirm the refund (code 3).
		case R.id.image_btn_right:
			if (mOrder.getOrderstate().equals("1"))
			{
				Intent orderIntent = new Intent();
				CreateOrderResult mCreateOrderResult = new CreateOrderResult();
				mCreateOrderResult.setOrderid(mOrder.getOrderid());
				mCreateOrderResult.setOrdernum(mOrder.getOrdernum());
				orderIntent.putExtra("CreateOrderResult", mCreateOrderResult);
				orderIntent.setClass(mContext, Activity_Order2dbarcode.class);
				startActivity(orderIntent);
			} else if (mOrder.getOrderstate().equals("4"))
			{
				showDialog("确定退款", 3);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Sends order id and number. On success it reports result 1 with the position and closes. On
	 * error it stays open and toasts the server message.
	 */
	private void gotoRefuse(String orderid, String ordernum)
	{
		SessionListener mSessionListener = new SessionListener()
		{
			@Override
			public void onSuccess(String code, String action, Object data)
			{
				MyToast.showToast("拒绝退款成功!");
				Intent intent = new Intent();
				intent.putExtra("position", position);
				setResult(1, intent);
				Activity_OrderDetails.super.finish();
			}

			@Override
			public void onError(String code, String action, String message)
			{
				MyToast.showToast(message);
			}
		};
		RefuseAsyncTask mAsyncTask = new RefuseAsyncTask(mSessionListener);
		String args[] = { orderid, ordernum };
		mAsyncTask.execute(args);
	}

	/**
	 * Sends only the order id. Success and error handling match gotoRefuse.
	 */
	private void gotoRefund(String orderid)
	{
		SessionListener mSessionListener = new SessionListener()
		{
			@Override
			public void onSuccess(String code, String action, Object data)
			{
				MyToast.showToast("退款成功!");
				Intent intent = new Intent();
				intent.putExtra("position", position);
				setResult(1, intent);
				Activity_OrderDetails.super.finish();
			}

			@Override
			public void onError(String code, String action, String message)
			{
				MyToast.showToast(message);
			}
		};
		RefundAsyncTask mAsyncTask = new RefundAsyncTask(mSessionListener);
		String args[] = { orderid };
		mAsyncTask.execute(args);
	}

	/**
	 * The state code picks the action run on confirm: 1 cancel order, 2 refuse refund, 3 refund.
	 * Any other value makes confirm do nothing.
	 */
	private void showDialog(String text, int state)
	{
		AlertDialog dlg = new AlertDialog.Builder(mContext).create();
		// Back and outside touches are ignored, so only the cancel view closes the dialog.
		dlg.setCanceledOnTouchOutside(false);
		dlg.setCancelable(false);
		Window window = dlg.getWindow();
		// The custom layout is set after show(). AlertDialog installs its own content when first
		// shown, which would replace a view set earlier.
		dlg.show();
		window.setContentView(R.layout.dialog_dialphone);
		window.setGravity(Gravity.CENTER);
		TextView tv_dialog_dialphone_title = (TextView) window
				.findViewById(R.id.tv_dialog_dialphone_title);
		tv_dialog_dialphone_title.setText(text + "?");
		TextView ensure = (TextView) window.findViewById(R.id.ensure);
		TextView cancel = (TextView) window.findViewById(R.id.cancel);

		ensure.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				dlg.dismiss();
				if (state == 1)
				{
					gotoCancelOrder(mOrder.getOrderid());
				} else if (state == 2)
				{
					gotoRefuse(mOrder.getOrderid(), mOrder.getOrdernum());
				} else if (state == 3)
				{
					gotoRefund(mOrder.getOrderid());
				}
			}
		});
		cancel.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				dlg.cancel();
			}
		});
	}

	/**
	 * Every close, including the back view, sets result code 2 carrying the position. The actions
	 * that succeeded set result 1 and close through super.finish(), which keeps it.
	 */
	@Override
	public void finish()
	{
		Intent intent = new Intent();
		intent.putExtra("position", position);
		setResult(2, intent);
		super.finish();
	}

	/**
	 * Sends only the order id. Success and error handling match gotoRefuse.
	 */
	private void gotoCancelOrder(String orderid)
	{
		SessionListener mSessionListener = new SessionListener()
		{
			@Override
			public void onSuccess(String code, String action, Object data)
			{
				MyToast.showToast("取消订单成功!");
				Intent intent = new Intent();
				intent.putExtra("position", position);
				setResult(1, intent);
				Activity_OrderDetails.super.finish();
			}

			@Override
			public void onError(String code, String action, String message)
			{
				MyToast.showToast(message);
			}
		};
		CancelOrderAsyncTask mAsyncTask = new CancelOrderAsyncTask(
				mSessionListener);
		String args[] = { orderid };
		mAsyncTask.execute(args);
	}
}
