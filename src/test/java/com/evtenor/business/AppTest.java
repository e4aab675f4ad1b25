package com.evtenor.business;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.evtenor.business.activity.Activity_Login;
import com.evtenor.business.activity.Activity_OrderManage;
import com.evtenor.business.util.SessionListener;
import com.evtenor.business.view.PullToRefreshView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import ehome.stub.EhomeServer;

/** Each test gets a fresh device (Robolectric) and a fresh ehome stand-in server on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected EhomeServer server;
	protected EhomeServer.Merchant merchant;

	@Before
	public void startServer() throws Exception {
		server = EhomeServer.start(0);
		merchant = server.state.merchants.get(0);
		System.setProperty("ehome.server", server.baseUrl());
		// SessionListener.mContext, an interface constant, keeps the Application of the sandbox's first
		// test; later tests give that one this test's base context, so its preferences are this test's.
		if (SessionListener.mContext != app()) {
			Field base = ContextWrapper.class.getDeclaredField("mBase");
			base.setAccessible(true);
			base.set(SessionListener.mContext, ((ContextWrapper) app()).getBaseContext());
		}
	}

	@After
	public void stopServer() {
		server.stop();
		System.clearProperty("ehome.server");
	}

	protected static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Runs the main looper (and so the async tasks' replies) until the condition holds. */
	protected static void until(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
	}

	/** The text of the latest MyToast, or null. */
	protected static String toast() {
		if (ShadowToast.getLatestToast() == null || ShadowToast.getLatestToast().getView() == null) {
			return null;
		}
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast_text)).getText().toString();
	}

	/** Waits for the toast with this text. */
	protected static void toasted(String text) {
		until(() -> text.equals(toast()));
	}

	protected static <T extends Activity> T open(Class<T> type) {
		return open(type, new Intent(app(), type));
	}

	protected static <T extends Activity> T open(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Waits until the activity starts another one and returns that intent. */
	protected static Intent started(Activity activity) {
		Intent[] next = new Intent[1];
		until(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return next[0];
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** A reload finds no data and shows the placeholder rows; the data comes back and a pull-up shows its rows. */
	protected static <T> void pullUpAfterAFailedReload(Activity screen, int list, List<T> data, int rows, int placeholder) {
		ListView lv = (ListView) screen.findViewById(list);
		until(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == rows);
		List<T> kept = new ArrayList<T>(data);
		data.clear();
		((PullToRefreshView.OnHeaderRefreshListener) screen).onHeaderRefresh(null);
		until(() -> lv.getAdapter().getCount() == placeholder);
		data.addAll(kept);
		((PullToRefreshView.OnFooterRefreshListener) screen).onFooterRefresh(null);
		until(() -> lv.getAdapter().getCount() == rows);
	}

	/** Logs in through the login screen, as the user does, and returns the screen it opens. */
	protected Activity_OrderManage login() {
		Activity_Login login = open(Activity_Login.class);
		((TextView) login.findViewById(R.id.et_login_name)).setText("ehome001");
		((TextView) login.findViewById(R.id.et_login_pwd)).setText("123456");
		login.findViewById(R.id.button_login).performClick();
		Intent next = started(login);
		return open(Activity_OrderManage.class, next);
	}
}
