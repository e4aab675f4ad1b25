package com.evtenor.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.evtenor.business.activity.Activity_Login;
import com.evtenor.business.activity.Activity_OrderManage;
import com.evtenor.business.activity.Activity_Splash;

import org.junit.Test;

public class StartAndAccountTest extends AppTest {

	@Test
	public void firstStartShowsTheGuideAndItsLastPageOpensLogin() {
		Activity_Splash splash = open(Activity_Splash.class);
		ViewPager pager = (ViewPager) splash.findViewById(R.id.viewpager);
		assertEquals(3, pager.getAdapter().getCount());
		View experience = splash.findViewById(R.id.iv_experience);
		assertEquals(View.GONE, experience.getVisibility());
		pager.setCurrentItem(2);
		assertEquals(View.VISIBLE, experience.getVisibility());
		experience.performClick();
		assertEquals(Activity_Login.class.getName(), started(splash).getComponent().getClassName());
		assertEquals("1", app().getSharedPreferences("FirstOpen1.0", Context.MODE_PRIVATE).getString("state", null));
	}

	@Test
	public void loginStoresTheProfileAndOpensOrders() {
		assertNotNull(login());
		assertEquals(merchant.id, app().getSharedPreferences("MyApplication", Context.MODE_PRIVATE).getString("id", null));
		assertNull(toast());
	}
}
