/*
 * Robolectric tests of the order screens. They cover the paged order list, the refund-request and
 * unpaid lists, order details in each state with their confirm-dialog actions, the payment QR
 * code, the create-order form and its input rules, tab switching, and back-key exit. Most tests
 * chain the private helpers with login(): list(), details(), confirm() and returnTo(). Each step
 * waits through until() for the screen's asynchronous reply or the next started intent. Assertions
 * check both what the screens show and the merchant's order records on the EhomeServer, which the
 * screens' actions change.
 */
package com.evtenor.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evtenor.business.activity.Activity_CreateOrder;
import com.evtenor.business.activity.Activity_Login;
import com.evtenor.business.activity.Activity_Order2dbarcode;
import com.evtenor.business.activity.Activity_OrderDetails;
import com.evtenor.business.activity.Activity_OrderManage;
import com.evtenor.business.activity.Activity_ShopManage;
import com.evtenor.business.activity.Activity_WaitRefund_WaitObligation;
import com.evtenor.business.view.PullToRefreshView;
import com.google.gson.Gson;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import ehome.stub.EhomeServer;

public class OrdersTest extends AppTest {

	/** The texts of a list row as the screen shows it: name, money, order number, date, state. */
	private static String row(Activity a, int list, int position) {
		ListView lv = (ListView) a.findViewById(list);
		View v = lv.getAdapter().getView(position, null, lv);
		String s = "";
		for (int id : new int[] { R.id.item_waitrefund_waitobligation_name, R.id.item_waitrefund_waitobligation_money,
				R.id.item_waitrefund_waitobligation_order, R.id.item_waitrefund_waitobligation_date,
				R.id.item_waitrefund_waitobligation_state }) {
			s += "|" + ((TextView) v.findViewById(id)).getText();
		}
		return s.substring(1);
	}

	/**
	 * Returns -1 before an adapter is set, so a wait on a count does not stop on an empty list.
	 */
	private static int count(Activity a, int list) {
		ListView lv = (ListView) a.findViewById(list);
		return lv.getAdapter() == null ? -1 : lv.getAdapter().getCount();
	}

	/** Waits for the counts, taps the refund (layout_refund) or unpaid (layout_obligation) entry, opens the list. */
	private static Activity_WaitRefund_WaitObligation list(Activity_OrderManage om, int entry, int rows) {
		// The test waits for the entry to be enabled, as it is once the counts load, before
		// tapping it.
		until(() -> om.findViewById(entry).isEnabled());
		om.findViewById(entry).performClick();
		Activity_WaitRefund_WaitObligation l = open(Activity_WaitRefund_WaitObligation.class, started(om));
		until(() -> count(l, R.id.lv_waitrefund_waitobligation) == rows);
		return l;
	}

	/** Taps a row of a list and opens the details screen it starts. */
	private static Activity_OrderDetails details(Activity a, int list, int position) {
		ListView lv = (ListView) a.findViewById(list);
		// No row view is passed, and the id passed equals the position.
		lv.performItemClick(null, position, position);
		return open(Activity_OrderDetails.class, started(a));
	}

	/** Taps a details button, checks the dialog's question and confirms it. */
	private static void confirm(Activity_OrderDetails d, int button, String question) {
		d.findViewById(button).performClick();
		// The dialog checked is the latest one created, the one the button just showed.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(question, ((TextView) dialog.findViewById(R.id.tv_dialog_dialphone_title)).getText().toString());
		dialog.findViewById(R.id.ensure).performClick();
		// Confirming must close the dialog.
		assertFalse(dialog.isShowing());
	}

	/** Hands the details screen's result back to the list that started it for result. */
	private static void returnTo(Activity_WaitRefund_WaitObligation l, Activity_OrderDetails d) {
		// The details screen must already have finished itself after the action before its result
		// is handed on.
		assertTrue(d.isFinishing());
		Intent request = new Intent(l, Activity_OrderDetails.class);
		// The result is delivered by hand through an intent naming Activity_OrderDetails, carrying
		// the code and data the details screen set.
		shadowOf(l).receiveResult(request, shadowOf(d).getResultCode(), shadowOf(d).getResultIntent());
	}

	private static int visibility(Activity a, int id) {
		return a.findViewById(id).getVisibility();
	}

	/**
	 * Looks the order up by orderid in the server's current records; null means it has been
	 * deleted.
	 */
	private EhomeServer.Order order(String id) {
		for (EhomeServer.Order o : merchant.orders) {
			if (o.orderid.equals(id)) {
				return o;
			}
		}
		return null;
	}

	private static void back(Activity a) {
		// Sends only a key-down of the back key.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void orderListLoadsReloadsAndPagesByOrderid() {
		for (int i = 1; i <= 15; i++) { // 15 more finished orders, paid in April: 21 in all
			// A Gson round trip gives an independent copy of order 1, so changing the copy's ids
			// and paytime leaves order 1 unchanged.
			EhomeServer.Order o = new Gson().fromJson(new Gson().toJson(order("1")), EhomeServer.Order.class);
			// Copies get orderids 101 to 115, with the ordernum and the paytime day following i.
			o.orderid = String.valueOf(100 + i);
			o.ordernum = "20250401" + (100 + i);
			o.paytime = String.format("2025/04/%02d 10:00:00", i);
			merchant.orders.add(o);
		}
		Activity_OrderManage om = login();
		int lv = R.id.lv_ordermanage;
		// The first page holds 20 of the 21 orders.
		until(() -> count(om, lv) == 20);
		// Row 0 is order 6 and row 1 is order 3, both paid later than the added copies even though
		// the copies have higher orderids.
		assertEquals("周先生|¥150.00|订单号:20250516100006|2025.05.16 20:12|已退款", row(om, lv, 0));
		assertEquals("王先生|¥88.50|订单号:20250514100003|2025.05.14 19:06|交易完成", row(om, lv, 1));
		PullToRefreshView pull = (PullToRefreshView) om.findViewById(R.id.pulltorefreshview);
		// The footer listener is called directly instead of through a drag.
		om.onFooterRefresh(pull);
		until(() -> count(om, lv) == 21);
		// Row 20, the last, is the copy with the earliest paytime, orderid 101, as its order
		// number shows.
		assertEquals("订单号:20250401101", row(om, lv, 20).split("\\|")[2]);
		// With all 21 orders loaded, another page request only toasts.
		om.onFooterRefresh(pull);
		toasted("没有更多数据了");
		assertEquals(21, count(om, lv));
		merchant.orders.remove(order("6"));
		// Order 6 is now gone from the server, so a reload from the header still fills a page of
		// 20 and makes order 3 the first row.
		om.onHeaderRefresh(pull);
		until(() -> count(om, lv) == 20);
		assertEquals("王先生|¥88.50|订单号:20250514100003|2025.05.14 19:06|交易完成", row(om, lv, 0));
	}

	@Test
	public void orderManageShowsRefundAndUnpaidCounts() {
		Activity_OrderManage om = login();
		// Both entries are enabled together once the counts arrive, with three orders in each.
		until(() -> om.findViewById(R.id.layout_refund).isEnabled());
		assertTrue(om.findViewById(R.id.layout_obligation).isEnabled());
		assertEquals("3", text(om, R.id.refundnum));
		assertEquals("3", text(om, R.id.obligationnum));
	}

	@Test
	public void refundRequestsListTheState4Orders() {
		Activity_WaitRefund_WaitObligation l = list(login(), R.id.layout_refund, 3);
		assertEquals("待退款", text(l, R.id.tv_title_waitrefund_waitobligation));
		int lv = R.id.lv_waitrefund_waitobligation;
		assertEquals("陈女士|¥210.00|订单号:20250522100009|2025-05-22 19:33|申请退款", row(l, lv, 0));
		assertEquals("吴女士|¥66.00|订单号:20250520100007|2025-05-20 12:01|申请退款", row(l, lv, 2));
		// A dialog shown while the list loaded must be gone once the rows are in.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void unpaidListsTheState1Orders() {
		Activity_WaitRefund_WaitObligation l = list(login(), R.id.layout_obligation, 3);
		assertEquals("待付款", text(l, R.id.tv_title_waitrefund_waitobligation));
		int lv = R.id.lv_waitrefund_waitobligation;
		assertEquals("何先生|¥120.00|订单号:20250523100012|2025-05-23 12:45|待付款", row(l, lv, 0));
		assertEquals("刘先生|¥38.00|订单号:20250523100010|2025-05-23 11:50|待付款", row(l, lv, 2));
	}

	@Test
	public void orderDetailsShowEachState() {
		Activity_OrderManage om = login();
		until(() -> count(om, R.id.lv_ordermanage) == 6);
		om.onHeaderRefresh(null); // the row is tapped while the list reloads
		// row 0: order 6, refunded, paid online
		Activity_OrderDetails d = details(om, R.id.lv_ordermanage, 0);
		assertEquals("已退款", text(d, R.id.tv_title_orderdetails));
		assertEquals("周先生", text(d, R.id.tv_orderdetails_usernickname));
		assertEquals("¥150.00", text(d, R.id.tv_orderdetails_orderall));
		assertEquals("¥120.00", text(d, R.id.tv_orderdetails_joinbackmoney));
		assertEquals("10%", text(d, R.id.tv_orderdetails_backratio));
		// The cash-back of 12.00 is 10% of the 120.00 taking part, and wallet 30.00 plus other
		// payment 120.00 make the 150.00 total.
		assertEquals("¥12.00", text(d, R.id.tv_orderdetails_backmoney));
		assertEquals("¥30.00", text(d, R.id.tv_orderdetails_walletpay));
		assertEquals("支付宝", text(d, R.id.tv_orderdetails_payway));
		assertEquals("¥120.00", text(d, R.id.tv_orderdetails_otherpay));
		assertEquals("20250516100006", text(d, R.id.tv_orderdetails_ordernumber));
		assertEquals("2025-05-16 20:10:00", text(d, R.id.tv_orderdetails_orderopentime));
		assertEquals("2025-05-16 20:12:00", text(d, R.id.tv_orderdetails_paytime));
		assertEquals("2025-05-17 10:00:00", text(d, R.id.tv_orderdetails_refundtime));
		// The refund time line shows because this order is refunded.
		assertEquals(View.VISIBLE, visibility(d, R.id.layout_refundtime));
		// A refunded order shows no action buttons.
		assertEquals(View.GONE, visibility(d, R.id.layout_orderdetails_btn));
		// row 3: order 2, finished, paid in cash
		d = details(om, R.id.lv_ordermanage, 3);
		assertEquals("交易完成", text(d, R.id.tv_title_orderdetails));
		assertEquals("现金支付", text(d, R.id.tv_orderdetails_payway));
		// With cash payment, the other-payment line shows the whole amount.
		assertEquals("¥56.00", text(d, R.id.tv_orderdetails_otherpay));
		assertEquals(View.GONE, visibility(d, R.id.layout_refundtime));
		assertEquals(View.GONE, visibility(d, R.id.layout_orderdetails_btn));
		// unpaid: no payment rows, cancel / see code buttons
		Activity_WaitRefund_WaitObligation l = list(om, R.id.layout_obligation, 3);
		d = details(l, R.id.lv_waitrefund_waitobligation, 0);
		assertEquals("待付款", text(d, R.id.tv_title_orderdetails));
		// An unpaid order has no wallet, other-payment, pay-time or refund-time lines.
		for (int id : new int[] { R.id.layout_walletpay, R.id.layout_otherpay, R.id.layout_paytime, R.id.layout_refundtime }) {
			assertEquals(View.GONE, visibility(d, id));
		}
		assertEquals(View.VISIBLE, visibility(d, R.id.layout_orderdetails_btn));
		// The button images are checked through the resource each drawable was created from.
		assertEquals(R.drawable.btn_cancelorder, shadowOf(((ImageView) d.findViewById(R.id.image_btn_left)).getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.btn_see2code, shadowOf(((ImageView) d.findViewById(R.id.image_btn_right)).getDrawable()).getCreatedFromResId());
		// refund request: no refund time, refuse / approve buttons
		l = list(om, R.id.layout_refund, 3);
		d = details(l, R.id.lv_waitrefund_waitobligation, 0);
		assertEquals("申请退款", text(d, R.id.tv_title_orderdetails));
		assertEquals(View.GONE, visibility(d, R.id.layout_refundtime));
		// A refund request has been paid, so the pay time shows, but it has no refund time yet.
		assertEquals(View.VISIBLE, visibility(d, R.id.layout_paytime));
		assertEquals(R.drawable.btn_refuse, shadowOf(((ImageView) d.findViewById(R.id.image_btn_left)).getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.btn_argee, shadowOf(((ImageView) d.findViewById(R.id.image_btn_right)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void cancellingAnUnpaidOrderTakesItOffTheListAndTheCount() {
		Activity_OrderManage om = login();
		Activity_WaitRefund_WaitObligation l = list(om, R.id.layout_obligation, 3);
		Activity_OrderDetails d = details(l, R.id.lv_waitrefund_waitobligation, 0); // order 12
		confirm(d, R.id.image_btn_left, "确定取消订单?");
		toasted("取消订单成功!");
		assertEquals(1, shadowOf(d).getResultCode()); // the list takes the row out in place
		// The cancelled order is deleted on the server, not just marked.
		assertNull(order("12"));
		returnTo(l, d);
		// The three unpaid rows drop to two, and the cancelled order number is no longer at the
		// top.
		until(() -> count(l, R.id.lv_waitrefund_waitobligation) == 2);
		assertFalse(row(l, R.id.lv_waitrefund_waitobligation, 0).contains("20250523100012"));
		((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation().callActivityOnRestart(om); // back on the order list
		// The unpaid count drops from 3 to 2 once the restarted order list reloads it.
		until(() -> "2".equals(text(om, R.id.obligationnum)));
	}

	@Test
	public void paymentCodeShowsTheTradeCodeAndItsQrCode() throws Exception {
		Activity_WaitRefund_WaitObligation l = list(login(), R.id.layout_obligation, 3);
		Activity_OrderDetails d = details(l, R.id.lv_waitrefund_waitobligation, 0);
		// The right button of an unpaid order opens its payment code screen.
		d.findViewById(R.id.image_btn_right).performClick();
		Activity_Order2dbarcode code = open(Activity_Order2dbarcode.class, started(d));
		assertEquals("20250523100012", text(code, R.id.tv_tradecode));
		Bitmap b = ((BitmapDrawable) ((ImageView) code.findViewById(R.id.iv_order2dbarcode)).getDrawable()).getBitmap();
		// The QR image's pixels go through ZXing: RGBLuminanceSource, then HybridBinarizer for
		// black and white, then QRCodeReader. The decoded text must equal the trade code.
		int[] px = new int[b.getWidth() * b.getHeight()];
		b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
		RGBLuminanceSource source = new RGBLuminanceSource(b.getWidth(), b.getHeight(), px);
		assertEquals("20250523100012", new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText());
	}

	@Test
	public void refusingARefundTakesItOffTheRefundList() {
		Activity_WaitRefund_WaitObligation l = list(login(), R.id.layout_refund, 3);
		Activity_OrderDetails d = details(l, R.id.lv_waitrefund_waitobligation, 0); // order 9
		confirm(d, R.id.image_btn_left, "确定拒绝退款?");
		toasted("拒绝退款成功!");
		// Refusing sets the order's state to "2" on the server.
		assertEquals("2", order("9").orderstate);
		returnTo(l, d);
		until(() -> count(l, R.id.lv_waitrefund_waitobligation) == 2);
		// The next refund request moves up to the top row.
		assertTrue(row(l, R.id.lv_waitrefund_waitobligation, 0).startsWith("郑先生"));
	}

	@Test
	public void approvingARefundMakesTheOrderRefunded() {
		Activity_WaitRefund_WaitObligation l = list(login(), R.id.layout_refund, 3);
		Activity_OrderDetails d = details(l, R.id.lv_waitrefund_waitobligation, 2); // order 7
		confirm(d, R.id.image_btn_right, "确定退款?");
		toasted("退款成功!");
		// Approving sets the order's state to "3" and records a cancel time.
		assertEquals("3", order("7").orderstate);
		assertNotNull(order("7").canceltime);
		returnTo(l, d);
		until(() -> count(l, R.id.lv_waitrefund_waitobligation) == 2);
	}

	@Test
	public void aPullUpAfterAFailedReloadShowsItsRows() {
		Activity_OrderManage om = login();
		// The numbers are the rows each list shows normally and after a reload that finds no
		// orders.
		pullUpAfterAFailedReload(om, R.id.lv_ordermanage, merchant.orders, 6, 7);
		pullUpAfterAFailedReload(list(om, R.id.layout_refund, 3), R.id.lv_waitrefund_waitobligation, merchant.orders, 3, 14);
		pullUpAfterAFailedReload(list(om, R.id.layout_obligation, 3), R.id.lv_waitrefund_waitobligation, merchant.orders, 3, 14);
	}

	/** Opens the create-order screen from the order list. */
	private Activity_CreateOrder createOrder() {
		Activity_OrderManage om = login();
		om.findViewById(R.id.iv_createorder).performClick();
		return open(Activity_CreateOrder.class, started(om));
	}

	@Test
	public void creatingAnOrderComputesTheCashBackAndShowsItsCode() {
		Activity_CreateOrder c = createOrder();
		// The ratio shown matches the merchant's returnpercent of 10, which the new order stores
		// below.
		assertEquals("10%", text(c, R.id.tv_backratio));
		((EditText) c.findViewById(R.id.et_ordermoney)).setText("250");
		// Typing the order amount copies it into the cash-back amount, so 250 gives a cash-back of
		// 250 × 10% = 25.00.
		assertEquals("250", text(c, R.id.et_joinbackmoney));
		assertEquals("25.00元", text(c, R.id.tv_backmoney));
		((EditText) c.findViewById(R.id.et_joinbackmoney)).setText("200.5");
		// Changing only the cash-back amount to 200.5 gives 200.5 × 10% = 20.05.
		assertEquals("20.05元", text(c, R.id.tv_backmoney));
		c.findViewById(R.id.button_entercreateorder).performClick();
		// Confirming starts the payment code screen and finishes the form.
		Activity_Order2dbarcode code = open(Activity_Order2dbarcode.class, started(c));
		assertTrue(c.isFinishing());
		// The new order gets orderid 13 after the twelve existing ones, with state "1" (unpaid)
		// and amounts stored to two decimals.
		EhomeServer.Order o = order("13");
		assertEquals("1", o.orderstate);
		assertEquals("250.00", o.total);
		assertEquals("200.50", o.join);
		assertEquals("10", o.returnpercent);
		assertEquals("20.05", o.returnmoney);
		// The code screen shows the new order's number.
		assertEquals(o.ordernum, text(code, R.id.tv_tradecode));
	}

	@Test
	public void tabsSwitchBetweenOrdersAndShop() {
		Activity_OrderManage om = login();
		// Each tab starts the other screen and finishes its own.
		om.findViewById(R.id.tv_shopmanage).performClick();
		Intent next = started(om);
		assertEquals(Activity_ShopManage.class.getName(), next.getComponent().getClassName());
		assertTrue(om.isFinishing());
		Activity_ShopManage shop = open(Activity_ShopManage.class, next);
		shop.findViewById(R.id.tv_ordermanage).performClick();
		assertEquals(Activity_OrderManage.class.getName(), started(shop).getComponent().getClassName());
		assertTrue(shop.isFinishing());
	}

	@Test
	public void backTwiceWithinTwoSecondsOrBackOnLoginExits() throws Exception {
		Activity_OrderManage om = login();
		om.findViewById(R.id.iv_createorder).performClick();
		Activity_CreateOrder c = open(Activity_CreateOrder.class, started(om));
		// The first back press only toasts.
		back(om);
		assertEquals("再按一次退出程序", toast());
		Thread.sleep(2100); // the app reads the wall clock
		back(om);
		assertFalse(om.isFinishing()); // more than 2 s apart: toasts again
		// A second press within two seconds finishes the order list, and also the create-order
		// screen opened from it.
		back(om);
		assertTrue(om.isFinishing());
		assertTrue(c.isFinishing());

		// The shop screen follows the same two-press rule.
		Activity_ShopManage shop = open(Activity_ShopManage.class);
		back(shop);
		assertFalse(shop.isFinishing());
		back(shop);
		assertTrue(shop.isFinishing());

		Activity_Login login = open(Activity_Login.class);
		Activity_CreateOrder c2 = open(Activity_CreateOrder.class);
		// On the login screen one back press exits and also finishes the other open screen.
		back(login);
		assertTrue(login.isFinishing());
		assertTrue(c2.isFinishing());
	}

	@Test
	public void createOrderInputChecks() {
		Activity_CreateOrder c = createOrder();
		EditText money = (EditText) c.findViewById(R.id.et_ordermoney);
		EditText join = (EditText) c.findViewById(R.id.et_joinbackmoney);
		View enter = c.findViewById(R.id.button_entercreateorder);
		// A zero order amount is refused with a toast.
		money.setText("0.00");
		enter.performClick();
		assertEquals("订单金额不可以为0", toast());
		// Clearing the order amount resets the cash-back amount and the cash-back to 0.00.
		money.setText("");
		assertEquals("0.00", join.getText().toString());
		assertEquals("0.00元", text(c, R.id.tv_backmoney));
		enter.performClick();
		assertEquals("请填写订单金额", toast());
		// A cash-back amount above the order amount is refused: the button stays usable, the form
		// stays open, and the server still has twelve orders.
		money.setText("50");
		join.setText("50.01");
		enter.performClick();
		assertEquals("参加返现的金额不能超过订单金额", toast());
		assertTrue(enter.isEnabled());
		assertFalse(c.isFinishing());
		assertEquals(12, merchant.orders.size());
	}

	@Test
	public void moneyFieldsTakeDigitsOnePointAndTwoDecimals() {
		Activity_CreateOrder c = createOrder();
		for (int id : new int[] { R.id.et_ordermoney, R.id.et_joinbackmoney }) {
			EditText field = (EditText) c.findViewById(id);
			field.setText("");
			// Typed one character at a time at the cursor: letters, the minus and the second point
			// are dropped, and 5 and 6 are dropped as third and fourth decimals, leaving 12.34.
			for (char ch : "1a2.3.456-".toCharArray()) {
				field.getText().insert(field.getSelectionStart(), String.valueOf(ch));
			}
			assertEquals("12.34", field.getText().toString());
			// A digit before the point is still accepted, since it adds no decimal, giving 912.34.
			field.getText().insert(0, "9");
			assertEquals("912.34", field.getText().toString());
		}
	}
}
