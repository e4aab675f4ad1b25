/*
 * Robolectric tests of the settlement, statement, cash-back, comment and message screens. Each
 * test logs in first, then drives activities against the merchant records served by the
 * EhomeServer from AppTest. Tests change those records before opening a screen, wait with until()
 * for the asynchronous replies, and read list contents through the adapter rather than from
 * on-screen rows. pullUp and pullDown reach the PullToRefreshView through synthesized touches,
 * first scrolling the list to the needed end so the view's position check lets the drag through.
 */
package com.evtenor.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evtenor.business.activity.Activity_AccountClear;
import com.evtenor.business.activity.Activity_BackMoneyExplain;
import com.evtenor.business.activity.Activity_BackMoneyManage;
import com.evtenor.business.activity.Activity_ClearDetails;
import com.evtenor.business.activity.Activity_ClientComment;
import com.evtenor.business.activity.Activity_MessageInform;
import com.evtenor.business.activity.Activity_OrderDetails;
import com.evtenor.business.activity.Activity_ShopManage;
import com.evtenor.business.activity.Activity_WaitClear_AlreadyClear;
import com.evtenor.business.view.PullToRefreshView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import ehome.stub.EhomeServer;

public class AccountTest extends AppTest {

	@Test
	public void settlementShowsBothTotalsAndTheMaskedCard() {
		merchant.statements.get(2).orderids.remove("6"); // the unsettled statement: order 3 alone, ¥0.50
		merchant.orders.get(2).total = "0.50";
		login();
		Activity_AccountClear clear = open(Activity_AccountClear.class);
		// Waiting on the settled total gives the reply time to arrive; the other fields are then
		// read without waiting again.
		until(() -> "¥ 261.00".equals(text(clear, R.id.tv_alreadyclear)));
		assertEquals("¥ 0.50", text(clear, R.id.tv_waitclear));
		// The card number keeps its first four and last four digits, with eleven asterisks between
		// them.
		assertEquals("开户行:中国工商银行\n开户名:成都易家小厨餐饮店\n卡号:6222***********3334", text(clear, R.id.tv_accountinfo));
		assertEquals(merchant.settlement, text(clear, R.id.tv_clearexplain));
	}

	@Test
	public void settlementWithoutAReplyToastsAndDisablesItsRows() {
		login();
		// Stopping the server before the screen opens means its request gets no reply.
		server.stop();
		Activity_AccountClear clear = open(Activity_AccountClear.class);
		toasted("网络异常或服务器异常!");
		// Both rows that lead to the statement lists stay disabled when the totals never arrived.
		assertFalse(clear.findViewById(R.id.layout_waitclear).isEnabled());
		assertFalse(clear.findViewById(R.id.layout_alreadyclear).isEnabled());
	}

	@Test
	public void statementsPageByStatementIdAndPullDownReloads() {
		// Adds 21 settled statements with ids 4 to 24, each datetime day being i + 1, so id 24 is
		// the latest. With the two settled statements already there, the settled list holds 23.
		for (int i = 4; i <= 24; i++) {
			EhomeServer.Statement st = new EhomeServer.Statement();
			st.statementsid = String.valueOf(i);
			st.closed = "1";
			st.datetime = "2025/06/" + (i + 1) + " 00:00:00";
			st.commission = "0.00";
			merchant.statements.add(st);
		}
		login();
		Activity_AccountClear clear = open(Activity_AccountClear.class);
		clear.findViewById(R.id.layout_alreadyclear).performClick();
		Activity_WaitClear_AlreadyClear list = open(Activity_WaitClear_AlreadyClear.class, started(clear));
		assertEquals("已结算", text(list, R.id.title_waitclear_alreadyclear));
		ListView lv = (ListView) list.findViewById(R.id.lv_alreadyclear);
		// A first page holds 20 rows, so one pull up brings the remaining 3.
		until(() -> count(lv) == 20);
		assertEquals("2025-06-25", row(lv, 0, R.id.item_clear_orderdate));
		pullUp(list, lv);
		until(() -> count(lv) == 23);
		// Row 22, the last, is one of the original statements, with 3 orders and an amount of
		// 229.00.
		assertEquals("2025-05-05", row(lv, 22, R.id.item_clear_orderdate));
		assertEquals("共3单", row(lv, 22, R.id.item_clear_howmuch));
		assertEquals("229.00", row(lv, 22, R.id.item_clear_amount));
		// Nothing is left to load, so another pull up only toasts and the count stays at 23.
		pullUp(list, lv);
		toasted("没有更多数据了");
		assertEquals(23, count(lv));
		// A pull down reloads from the first page, dropping back to 20 rows.
		pullDown(list, lv);
		until(() -> count(lv) == 20);
	}

	@Test
	public void statementDetailListsItsOrdersAndARowOpensTheOrder() {
		login();
		Intent settled = new Intent(app(), Activity_WaitClear_AlreadyClear.class).putExtra("state", "1");
		Activity_WaitClear_AlreadyClear list = open(Activity_WaitClear_AlreadyClear.class, settled);
		ListView lv = (ListView) list.findViewById(R.id.lv_alreadyclear);
		until(() -> count(lv) == 2);
		list.onHeaderRefresh(null); // the row is tapped while the list reloads
		// Position 1 is the second of the two settled rows; its intent must still carry
		// statementsid 1 while the reload is under way.
		lv.performItemClick(null, 1, 1);
		Intent intent = started(list);
		assertEquals("1", intent.getStringExtra("statementsid"));
		Activity_ClearDetails details = open(Activity_ClearDetails.class, intent);
		ListView orders = (ListView) details.findViewById(R.id.lv_cleardetails);
		// The statement's detail list shows its three orders, and tapping the first one opens that
		// order's details.
		until(() -> count(orders) == 3);
		assertEquals("李女士", row(orders, 0, R.id.item_waitrefund_waitobligation_name));
		assertEquals("张先生", row(orders, 2, R.id.item_waitrefund_waitobligation_name));
		orders.performItemClick(null, 0, 0);
		Activity_OrderDetails order = open(Activity_OrderDetails.class, started(details));
		assertEquals("20250503100002", text(order, R.id.tv_orderdetails_ordernumber));
	}

	@Test
	public void cashBackManageShowsRatioAndDescription() {
		login();
		Activity_BackMoneyManage manage = open(Activity_BackMoneyManage.class);
		assertEquals("10%", text(manage, R.id.tv_backmoneyratio));
		assertEquals(merchant.returndescription, text(manage, R.id.tv_backmoneyexplain));
	}

	@Test
	public void editedCashBackDescriptionIsSavedAndShown() {
		login();
		Activity_BackMoneyManage manage = open(Activity_BackMoneyManage.class);
		// The description row starts the edit screen, and the same intent is used later to hand
		// its result back.
		manage.findViewById(R.id.layout_backmoneyexplain).performClick();
		Intent request = started(manage);
		Activity_BackMoneyExplain explain = open(Activity_BackMoneyExplain.class, request);
		TextView edit = (TextView) explain.findViewById(R.id.et_backmoneyexplain);
		assertEquals(merchant.returndescription, edit.getText().toString());
		edit.setText("消费满20元返现5%");
		// The counter shows the text's length against the limit: the new text is 10 characters
		// long.
		assertEquals("10/140", text(explain, R.id.tv_wordcount));
		explain.findViewById(R.id.iv_backmoneyexplain).performClick();
		// Saving goes through the server, so the test waits for the edit screen to finish before
		// checking the stored text.
		until(explain::isFinishing);
		assertEquals("消费满20元返现5%", merchant.returndescription);
		assertEquals(1001, shadowOf(explain).getResultCode());
		// The result is handed to the managing screen by hand, with result code 1001 and the edit
		// screen's result intent.
		shadowOf(manage).receiveResult(request, 1001, shadowOf(explain).getResultIntent());
		assertEquals("消费满20元返现5%", text(manage, R.id.tv_backmoneyexplain));
		assertEquals("返现说明已修改", toast());
		// The new description is also kept in the "MyApplication" preferences.
		assertEquals("消费满20元返现5%", app().getSharedPreferences("MyApplication", Context.MODE_PRIVATE).getString("returndescription", null));
	}

	@Test
	public void commentsPageByEvaluationId() {
		// The 40 added comments (ids 4 to 43) plus the 3 existing ones make 43. The first page
		// holds 40 and starts with id 43.
		for (int i = 4; i <= 43; i++) {
			EhomeServer.Comment c = new EhomeServer.Comment();
			c.evaluationid = String.valueOf(i);
			c.headurl = merchant.comments.get(0).headurl;
			c.name = "顾客" + i;
			c.datetime = "2025/05/20 12:00:00";
			c.level = "4";
			c.gain = "1.00";
			c.content = "好";
			merchant.comments.add(c);
		}
		login();
		Activity_ClientComment comments = open(Activity_ClientComment.class);
		ListView lv = (ListView) comments.findViewById(R.id.lv_clientappraise);
		until(() -> count(lv) == 40);
		assertEquals("顾客43", row(lv, 0, R.id.tv_clientname));
		pullUp(comments, lv);
		until(() -> count(lv) == 43);
		// Row 42, the last, comes from the original comments.
		assertEquals("张先生", row(lv, 42, R.id.tv_clientname));
		pullUp(comments, lv);
		toasted("没有更多数据了");
		assertEquals(43, count(lv));
	}

	@Test
	public void messagesPageByMid() {
		// Same paging as comments: 43 messages, a first page of 40, highest mid first.
		for (int i = 4; i <= 43; i++) {
			EhomeServer.Message m = new EhomeServer.Message();
			m.mid = String.valueOf(i);
			m.title = "通知";
			m.content = "第" + i + "条";
			m.datetime = "2025/05/23 08:00:00";
			merchant.messages.add(m);
		}
		login();
		Activity_MessageInform messages = open(Activity_MessageInform.class);
		ListView lv = (ListView) messages.findViewById(R.id.lv_messageinform);
		until(() -> count(lv) == 40);
		// The row shows the content's digits as full-width characters.
		assertEquals("第４３条", row(lv, 0, R.id.tv_messageinformcontent));
		pullUp(messages, lv);
		until(() -> count(lv) == 43);
		assertEquals("欢迎入驻", row(lv, 42, R.id.tv_messageinformtitle));
		pullUp(messages, lv);
		toasted("没有更多数据了");
		assertEquals(43, count(lv));
	}

	@Test
	public void shopHubBadgesShowUnreadMessagesAndComments() {
		login();
		// Built through a controller so the test can drive its lifecycle later.
		ActivityController<Activity_ShopManage> controller = Robolectric.buildActivity(Activity_ShopManage.class).setup();
		Activity_ShopManage shop = controller.get();
		View newMessages = shop.findViewById(R.id.num_newmessage);
		View newComments = shop.findViewById(R.id.num_clientcomment);
		// Both badges become visible once the unread counts arrive.
		until(() -> newMessages.getVisibility() == View.VISIBLE && newComments.getVisibility() == View.VISIBLE);
		shop.findViewById(R.id.layout_messageinform).performClick();
		Activity_MessageInform messages = open(Activity_MessageInform.class, started(shop));
		until(() -> count((ListView) messages.findViewById(R.id.lv_messageinform)) == 3);
		// Restarting the screen asks for both counts again after the messages have been viewed.
		controller.pause().stop().restart().resume();
		// the counts come back in the order asked: messages (now read, so none), then comments
		until(() -> newComments.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, newMessages.getVisibility());
	}

	@Test
	public void aPullUpAfterAFailedReloadShowsItsRows() {
		login();
		Intent settled = new Intent(app(), Activity_WaitClear_AlreadyClear.class).putExtra("state", "1");
		// Each call names the list and its data, the rows the list shows normally, and the rows
		// expected after a reload that finds no data.
		pullUpAfterAFailedReload(open(Activity_WaitClear_AlreadyClear.class, settled), R.id.lv_alreadyclear, merchant.statements, 2, 14);
		pullUpAfterAFailedReload(open(Activity_ClientComment.class), R.id.lv_clientappraise, merchant.comments, 3, 12);
		pullUpAfterAFailedReload(open(Activity_MessageInform.class), R.id.lv_messageinform, merchant.messages, 3, 12);
	}

	private static int count(ListView lv) {
		// Returns -1 before an adapter is set, so a wait on a count keeps going instead of
		// matching an empty list.
		return lv.getAdapter() == null ? -1 : lv.getAdapter().getCount();
	}

	/** The text a list row shows in one of its views. */
	private static String row(ListView lv, int position, int id) {
		// A new row view is built with no recycled view, so positions that are off screen can be
		// read as well.
		return ((TextView) lv.getAdapter().getView(position, null, lv).findViewById(id)).getText().toString();
	}

	/** The list is scrolled to its top; a finger drags the container down and lets go. */
	private static void pullDown(Activity screen, ListView lv) {
		lv.setSelection(0);
		// Idling the main looper lets the list lay out at its top before the drag, so
		// PullToRefreshView sees the first row in place.
		shadowOf(Looper.getMainLooper()).idle();
		drag((PullToRefreshView) screen.findViewById(R.id.pulltorefreshview), 600);
	}

	/** The list is scrolled to its end; a finger drags the container up and lets go. */
	private static void pullUp(Activity screen, ListView lv) {
		lv.setSelection(lv.getCount() - 1);
		// As in pullDown, the list settles at its last row so the view's end-of-list check passes.
		shadowOf(Looper.getMainLooper()).idle();
		drag((PullToRefreshView) screen.findViewById(R.id.pulltorefreshview), -600);
	}

	private static void drag(PullToRefreshView view, int dy) {
		// All four events share one down time so they form a single gesture.
		long t = SystemClock.uptimeMillis();
		int y = view.getHeight() / 2;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
		// The first move, a tenth of dy (60 px for 600), must pass the touch slop so the container
		// takes the gesture from the list. The second carries the full dy, which PullToRefreshView
		// halves (600 becomes a 300 px shift), and the up event then decides between refreshing
		// and snapping back.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, y + dy / 10, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 10, y + dy, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 10, y + dy, 0));
	}
}
