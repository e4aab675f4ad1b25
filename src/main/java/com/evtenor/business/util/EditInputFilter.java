/*
 * Rejects any edit that would leave the field holding text that does not match the amount pattern.
 */
package com.evtenor.business.util;

import android.text.InputFilter;
import android.text.Spanned;

//金额输入: 只能是数字, 最多一个小数点和两位小数
public class EditInputFilter implements InputFilter {

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		// Builds the text as it would look after the edit: the text before the replaced range,
		// then the new characters, then the text after the range.
		String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length());
		// For example, "12.34", "12." and "" pass, while "12.345" and "1.2.3" fail. Returning null
		// keeps the edit; returning "" drops it.
		if (result.matches("\\d*(\\.\\d{0,2})?")) {
			return null;
		}
		return "";
	}
}
