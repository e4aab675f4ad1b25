/*
 * Non-cancelable progress dialog that shows a message using a custom layout and style.
 */
package com.evtenor.business.util;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.evtenor.business.R;

public class DefineProgressDialog extends Dialog {

	public DefineProgressDialog(Context context, String message) {
		super(context, R.style.MyDialogStyle);
		setContentView(R.layout.define_progress_dialog);
		((TextView) findViewById(R.id.define_progress_msg)).setText(message);
		setCancelable(false);
	}

	@Override
	public void dismiss() {
		// dismiss is skipped when the dialog is not showing. If its window is already gone,
		// super.dismiss can throw IllegalArgumentException; that is swallowed, so callers can
		// dismiss at any time.
		if (isShowing()) {
			try {
				super.dismiss();
			} catch (IllegalArgumentException e) {
				//界面已经关闭
			}
		}
	}
}
