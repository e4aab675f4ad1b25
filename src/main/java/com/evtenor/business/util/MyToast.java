/*
 * Shows a short toast built from the toast_mytoast layout, with the text placed in its
 * tv_toast_text view, centred near the bottom and raised 100 pixels.
 */
package com.evtenor.business.util;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.evtenor.business.R;

public class MyToast {
	public static void showToast( String text) {
		
		// The application context lets this run without an Activity. Each call builds a new Toast,
		// so rapid calls queue up instead of replacing one another.
		View mView = LayoutInflater.from(MyApplication.getInstance()).inflate(R.layout.toast_mytoast, null);
		TextView tv = (TextView) mView.findViewById(R.id.tv_toast_text);
		tv.setText(text);
		Toast mToast = new Toast(MyApplication.getInstance());
		mToast.setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, 100);
		mToast.setDuration(Toast.LENGTH_SHORT);
		mToast.setView(mView);
		mToast.show();
	}
}
