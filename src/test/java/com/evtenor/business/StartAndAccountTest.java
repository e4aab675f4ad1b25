/*
 * Drives the app's splash, login and change-password activities under Robolectric against the
 * inherited server and merchant fixtures, checking which activity each screen starts, the toasts
 * it shows and what lands in the SharedPreferences files FirstOpen1.0, UserInformation and
 * MyApplication. Time passes only when the main looper is idled for a set duration, so the splash
 * delay and the verification-code countdown are pinned to the second. Passwords are always
 * compared as EncryptMD5.md5 of the typed text, the form kept in preferences and in
 * merchant.userpwd.
 */
package com.evtenor.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.evtenor.business.activity.Activity_ChangePassword;
import com.evtenor.business.activity.Activity_Login;
import com.evtenor.business.activity.Activity_OrderManage;
import com.evtenor.business.activity.Activity_Splash;
import com.evtenor.business.util.EncryptAndDecryptAES;
import com.evtenor.business.util.EncryptMD5;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

public class StartAndAccountTest extends AppTest {

	@Test
	public void firstStartShowsTheGuideAndItsLastPageOpensLogin() {
		Activity_Splash splash = open(Activity_Splash.class);
		ViewPager pager = (ViewPager) splash.findViewById(R.id.viewpager);
		// The guide has three pages, so item 2 set below is the last one, counting from zero.
		assertEquals(3, pager.getAdapter().getCount());
		View experience = splash.findViewById(R.id.iv_experience);
		// The experience button stays hidden until the last guide page is shown.
		assertEquals(View.GONE, experience.getVisibility());
		pager.setCurrentItem(2);
		assertEquals(View.VISIBLE, experience.getVisibility());
		experience.performClick();
		assertEquals(Activity_Login.class.getName(), started(splash).getComponent().getClassName());
		// State "1" marks the guide as seen; the next test writes it first so the splash skips the
		// guide.
		assertEquals("1", app().getSharedPreferences("FirstOpen1.0", Context.MODE_PRIVATE).getString("state", null));
	}

	@Test
	public void splashLogsInWithTheSavedAccountAfterThreeSecondsOrOpensLogin() {
		app().getSharedPreferences("FirstOpen1.0", Context.MODE_PRIVATE).edit().putString("state", "1").commit();
		SharedPreferences user = app().getSharedPreferences("UserInformation", Context.MODE_PRIVATE);
		// The saved password is the MD5 hash, the same form loginStoresTheProfileAndOpensOrders
		// finds after a manual login.
		user.edit().putString("UserName", "ehome001").putString("Password", EncryptMD5.md5("123456")).commit();
		Activity_Splash splash = open(Activity_Splash.class);
		assertEquals(View.VISIBLE, splash.findViewById(R.id.layout_splash).getVisibility());
		// Nothing started at 2900 ms but the order screen started 100 ms later pins the automatic
		// login to about three seconds.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
		assertNull(shadowOf(splash).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(Activity_OrderManage.class.getName(), started(splash).getComponent().getClassName());
		SharedPreferences profile = app().getSharedPreferences("MyApplication", Context.MODE_PRIVATE);
		// The automatic login fills the MyApplication profile too: the server's base URL as
		// visitip, plus the merchant's id and bank card number.
		assertEquals(server.baseUrl(), profile.getString("visitip", null));
		assertEquals(merchant.id, profile.getString("id", null));
		assertEquals(merchant.bankcardno, profile.getString("bankcardno", null));

		// A saved hash the server rejects makes the same three-second path end on Activity_Login
		// instead.
		user.edit().putString("Password", EncryptMD5.md5("654321")).commit();
		Activity_Splash again = open(Activity_Splash.class);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(Activity_Login.class.getName(), started(again).getComponent().getClassName());
	}

	@Test
	public void loginStoresTheProfileAndOpensOrders() {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// System.out is captured to prove the hash never reaches the printed log; the finally
		// block restores it even when login() fails, so later tests print normally.
		System.setOut(new PrintStream(printed, true));
		try {
			assertNotNull(login());
		} finally {
			System.setOut(out);
		}
		assertEquals(merchant.id, app().getSharedPreferences("MyApplication", Context.MODE_PRIVATE).getString("id", null));
		// the password is kept and logged only as what the login request sends, never as typed
		assertEquals(EncryptMD5.md5("123456"), app().getSharedPreferences("UserInformation", Context.MODE_PRIVATE).getString("Password", null));
		assertFalse(printed.toString().contains(EncryptMD5.md5("123456")));
		// A fresh login screen comes up with an empty password field even though a hash is saved.
		assertEquals("", text(open(Activity_Login.class), R.id.et_login_pwd));
		assertNull(toast());
	}

	@Test
	public void loginChecksItsInputAndToastsTheServersAnswer() {
		Activity_Login login = open(Activity_Login.class);
		TextView name = (TextView) login.findViewById(R.id.et_login_name);
		TextView pwd = (TextView) login.findViewById(R.id.et_login_pwd);
		View button = login.findViewById(R.id.button_login);
		// Checks run in order: an empty name is reported before an empty password, both without a
		// request.
		button.performClick();
		assertEquals("账号不可以为空!", toast());
		name.setText("ehome002");
		button.performClick();
		assertEquals("密码不可以为空!", toast());
		pwd.setText("123456");
		button.performClick();
		// ehome002 is not a known account, while ehome001 exists but with a different password, so
		// the two server answers differ.
		toasted("用户不存在!");
		name.setText("ehome001");
		pwd.setText("654321");
		button.performClick();
		toasted("用户名或密码错误!");
		// With no active network the check fails before any request is sent, and the login screen
		// stays open.
		shadowOf(app().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		button.performClick();
		assertEquals("请检查网络是否打开!", toast());
		assertFalse(login.isFinishing());
	}

	@Test
	public void forgottenPasswordIsResetWithTheTextedCode() {
		Activity_Login login = open(Activity_Login.class);
		login.findViewById(R.id.tv_gorgetpwd).performClick();
		// The captured intent is reused at the end to send the change screen's result back to
		// login.
		Intent request = started(login);
		Activity_ChangePassword change = open(Activity_ChangePassword.class, request);
		TextView phone = (TextView) change.findViewById(R.id.et_phonenumber);
		View getCode = change.findViewById(R.id.tv_obtainauthcode);
		// Ten digits are rejected as a phone number; the eleven-digit one below is accepted.
		phone.setText("1380013800");
		getCode.performClick();
		assertEquals("请输入正确的手机号码", toast());
		phone.setText("13800138000");
		getCode.performClick();
		toasted("系统已经向您的手机发送了验证码，请注意查收！");
		// The countdown shows 179 after its first tick; one more idle second gives 178, while the
		// code button stays disabled.
		until(() -> "179秒".equals(text(change, R.id.tv_timer)));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("178秒", text(change, R.id.tv_timer));
		assertFalse(getCode.isEnabled());
		((TextView) change.findViewById(R.id.et_authcode)).setText(server.lastCode("13800138000"));
		((TextView) change.findViewById(R.id.et_newpassword)).setText("654321");
		((TextView) change.findViewById(R.id.et_againnewpassword)).setText("654321");
		change.findViewById(R.id.iv_findpassword).performClick();
		toasted("密码修改成功!");
		assertTrue(change.isFinishing());
		// Result code 1001 is what the login screen reacts to below by clearing its password
		// field.
		assertEquals(1001, shadowOf(change).getResultCode());
		// The merchant's stored password is now the hash of the new one, so only 654321 logs in
		// afterwards.
		assertEquals(EncryptMD5.md5("654321"), merchant.userpwd);

		TextView name = (TextView) login.findViewById(R.id.et_login_name);
		TextView pwd = (TextView) login.findViewById(R.id.et_login_pwd);
		name.setText("ehome001");
		pwd.setText("123456");
		// Delivering 1001 empties the field even though the user had typed the old password into
		// it.
		shadowOf(login).receiveResult(request, 1001, null);
		assertEquals("", pwd.getText().toString());
		pwd.setText("123456");
		login.findViewById(R.id.button_login).performClick();
		toasted("用户名或密码错误!");
		pwd.setText("654321");
		login.findViewById(R.id.button_login).performClick();
		assertEquals(Activity_OrderManage.class.getName(), started(login).getComponent().getClassName());
	}

	@Test
	public void changePasswordChecksItsInputTheCodeAndTheCountdown() {
		Activity_ChangePassword change = open(Activity_ChangePassword.class);
		View reset = change.findViewById(R.id.iv_findpassword);
		View getCode = change.findViewById(R.id.tv_obtainauthcode);
		((TextView) change.findViewById(R.id.et_phonenumber)).setText("13800138000");
		((TextView) change.findViewById(R.id.et_newpassword)).setText("654321");
		((TextView) change.findViewById(R.id.et_againnewpassword)).setText("654322");
		reset.performClick();
		// Mismatched new passwords are reported before a missing code is.
		assertEquals("两次密码输入不一致!", toast());
		((TextView) change.findViewById(R.id.et_againnewpassword)).setText("654321");
		reset.performClick();
		assertEquals("验证码不能为空!", toast());
		getCode.performClick();
		toasted("系统已经向您的手机发送了验证码，请注意查收！");
		((TextView) change.findViewById(R.id.et_authcode)).setText("x" + server.lastCode("13800138000"));
		reset.performClick();
		toasted("验证码错误!");
		assertEquals(EncryptMD5.md5("123456"), merchant.userpwd);
		assertFalse(change.isFinishing());
		// 180 ticks of 1 s, each also waiting for the screen's next frame after its setText
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(184));
		assertEquals("验证码已经过期！请重新获取验证码！", toast());
		// When the countdown ends it shows the expiry toast, empties the timer text and enables
		// the code button again.
		assertEquals("", text(change, R.id.tv_timer));
		assertTrue(getCode.isEnabled());
	}

	@Test
	public void tasksToastABadReplyAndNoReply() {
		// The stand-in serves stored bytes under /img/: here a reply that decrypts but holds no result.
		server.state.images.put("bad/VE1.0/WebUI/api/ehomeApi/e4_03.ashx",
				EncryptAndDecryptAES.Encrypt("[]").getBytes(StandardCharsets.UTF_8));
		SharedPreferences prefs = app().getSharedPreferences("MyApplication", Context.MODE_PRIVATE);
		// The request for a code goes to visitip followed by the API path, so it reaches the bytes
		// stored above.
		prefs.edit().putString("visitip", server.baseUrl() + "/img/bad").commit();
		Activity_ChangePassword change = open(Activity_ChangePassword.class);
		View getCode = change.findViewById(R.id.tv_obtainauthcode);
		((TextView) change.findViewById(R.id.et_phonenumber)).setText("13800138000");
		getCode.performClick();
		toasted("服务器返回参数异常!");
		// A failed request leaves the code button enabled, with no countdown started.
		assertTrue(getCode.isEnabled());
		// No reply at all: the post gives null and Decrypt(null) stays null.
		prefs.edit().putString("visitip", server.baseUrl()).commit();
		// Stopping the server makes the same request get no reply at all.
		server.stop();
		getCode.performClick();
		toasted("网络异常!");
		assertTrue(getCode.isEnabled());
	}
}
