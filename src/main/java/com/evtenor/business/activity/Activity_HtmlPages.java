/*
 * Shows one of two fixed web pages in a WebView, chosen by the "title" string extra of the
 * launching intent, with a matching header text. The back control finishes the screen.
 * Activity_Login opens it with "1".
 */
package com.evtenor.business.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.evtenor.business.R;
import com.evtenor.business.util.ExitApplication;

/*
 * 显示关于我们或合作说明页面
 */
public class Activity_HtmlPages extends Activity implements View.OnClickListener {

	private WebView webview;
	private String title = "";
	private View back_htmlpages;
	private TextView title_htmlpages;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_htmlpages);
		ExitApplication.getInstance().addActivity(this);

		// If reading the extra throws, title falls back to an empty string, which matches neither
		// branch in initDatas.
		try {
			title = getIntent().getStringExtra("title");
		} catch (Exception e) {
			title = "";
		}

		initViews();
		initDatas();

	}

	private void initViews() {
		back_htmlpages = findViewById(R.id.back_htmlpages);
		back_htmlpages.setOnClickListener(this);
		title_htmlpages = (TextView) findViewById(R.id.title_htmlpages);
		webview = (WebView) findViewById(R.id.webview);
	}

	private void initDatas() {
		webview.setHorizontalScrollBarEnabled(false);// 水平不显示小方块
		webview.setVerticalScrollBarEnabled(false);// 垂直
		// 定义WebView的刨面以自适应手机的分辨率
		webview.getSettings().setLoadWithOverviewMode(true);
		// Only "0" (about us) and "1" (cooperation notes) load a page; any other value leaves the
		// header text and the WebView as the layout set them.
		if (title.equals("0")) {
			title_htmlpages.setText("关于我们");
			webview.loadUrl("http://www.vendor-site.example/download/about_B.html");
		} else if (title.equals("1")) {
			title_htmlpages.setText("合作说明");
			webview.loadUrl("http://www.vendor-site.example/download/CooperationExplain.html");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_htmlpages:
			finish();
			break;

		default:
			break;
		}
	}

}
