/*
 * Collects independent static helpers for an Android UI: hiding the soft keyboard, number and
 * width formatting, dp and px conversion, relative-time labels, blank and phone-number checks, and
 * reading a URL's text over HTTP. The only shared state is the mToast field that cancleToast
 * reads.
 */
package com.evtenor.business.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.Selection;
import android.text.Spannable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 通用工具类
 * 
 */
public class CommonUtil {
	private static Toast mToast;

	/** 关闭软键盘 */
	public static void closeInputView(Activity mContext) {
		// The peekDecorView call returns null before the window's decor view exists, and in that
		// case nothing is hidden.
		View v = mContext.getWindow().peekDecorView();
		if (v != null) {
			InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Activity.INPUT_METHOD_SERVICE);
			if (imm.isActive()) {
				// The decor view's window token lets the keyboard be hidden without knowing which
				// view holds focus.
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			}
		}
	}

	/** 格式化float浮点数 保留两位小数 */
	public static String saveTwo(float price) {
		// "0.00" keeps one integer digit, so 0.5 gives "0.50"; 12.5 gives "12.50". The default
		// HALF_EVEN rounding turns 2.125 into "2.12".
		DecimalFormat decimalFormat = new DecimalFormat("0.00");// 构造方法的字符格式这里如果小数不足2位,会以0补足.
		String p = decimalFormat.format(price);// format 返回的是字符串
		return p;
	}

	/** 将字符串中的半角转全角 */
	public static String ToSBC(String input) {
		// Space becomes U+3000; the printable chars 0x21-0x7E shift by 65248, e.g. 'A' (0x41) to
		// 0xFF21; control chars such as a newline stay. A null input throws.
		char c[] = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == ' ') {
				c[i] = '\u3000';
			} else if (c[i] > ' ' && c[i] < '\177') {
				c[i] = (char) (c[i] + 65248);
			}
		}
		return new String(c);
	}

	/** 获取组件上的值并移动到最后 */
	public static void cursorLast(CharSequence text) {
		// Only Spannable text, such as an EditText's Editable, can carry a selection, so other
		// text is left as it is.
		if (text instanceof Spannable) {
			Spannable spanText = (Spannable) text;
			Selection.setSelection(spanText, text.length());
		}
	}

	/** 根据手机的分辨率从 dp 的单位 转成为 px(像素) */
	public static int dip2px(Context mContext, float dpValue) {
		float scale = mContext.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds positive results to the nearest value. For
		// example, 3 dp at density 1.5 gives 4.5 + 0.5 = 5.0, which becomes 5.
		return (int) (dpValue * scale + 0.5f);
	}
	/** 根据手机的分辨率从 px(像素) 的单位 转成为 dp */
	public static int px2dip(Context mContext, float pxValue) {
		float scale = mContext.getResources().getDisplayMetrics().density;
		// The same rounding applies here: 45 px at density 2.0 gives 22.5 + 0.5 = 23.0, which
		// becomes 23.
		return (int) (pxValue / scale + 0.5f);
	}
	/** 将时间字符串转换成几分钟以前 */
	@SuppressLint("SimpleDateFormat")
	public static String beforeTime(String start_time) {
		String return_time = "";
		SimpleDateFormat dateformat ;
		try {
			Date nowdate = new Date();// 系统当前时间
			// A slash anywhere in the input selects the slash pattern, and anything else uses the
			// dash pattern. A null input throws here, the catch returns that null, and text that
			// does not parse is returned as given.
			if (start_time.contains("/")) {
				dateformat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss",
						Locale.CHINA);
			} else {
				dateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
						Locale.CHINA);
			}

			long start_date = dateformat.parse(start_time).getTime();
			long now_date = nowdate.getTime();
			// 首先最外层，用系统时间去减去事件的开始时间，得出系统时间比事件开始时间超过多长时间
			if (now_date < start_date) {
				return "";
			} else if (now_date >= start_date) {

				long diff = now_date - start_date;
				long nh = 1000 * 60 * 60;// 一小时的毫秒数
				long nm = 1000 * 60;// 一分钟的毫秒数
				long ns = 1000;// 一秒钟的毫秒数
				// The hour value counts whole elapsed hours, and min and sec come from the
				// remainder. For example, 7,530,000 ms gives 2 hours, 90,000 ms gives 1 minute,
				// and 30,000 ms gives 30 seconds, which shows "刚刚".
				int hour = (int) (diff / nh);// 计算差多少小时
				int min = (int) (diff % nh / nm);// 计算差多少分钟
				int sec = (int) (diff % nh % nm / ns);// 计算差多少秒
				if (hour < 24) {
					if (hour > 0) {
						return_time = hour + "小时前";
					} else if (min > 0) {
						return_time = min + "分钟前";
					} else if (sec > 0) {
						return_time = "刚刚";
					} else {
						// When less than a second has passed, including equal times, the input
						// string itself is returned.
						return_time = start_time;
					}
					return return_time;
				}
			}
		} catch (Exception e) {
			return start_time;
		}
		// 处理超过1天的
		String mDate = "";
		try {
			Date date = dateformat.parse(start_time);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
			mDate = sdf.format(date);
		} catch (Exception e) {
		}
		return_time = mDate;
		return return_time;
	}
	
	/**是否为空**/
	public static boolean isEmpty(String text){
		// Null, empty and whitespace-only text all count as empty. For example, "  " trims to ""
		// and returns true.
		if(null == text || "".equals(text.trim()) || text == "")
			return true;
		else 
			return false;
	}
	
	public static void cancleToast(){
		// The method does nothing while mToast is null.
		if(null != mToast)
			mToast.cancel();
	}
	
	public static boolean isPhoneNumber(String mobile) {  
		  
		 //手机号码以1打头且为11位数字
		String phoneRegex = "1[0-9]{10}";  
		// Because matches() must cover the whole string, only exactly eleven digits starting with
		// 1 pass. Inputs with a "+" prefix or spaces fail, and a null input throws.
		Pattern regex = Pattern.compile(phoneRegex);  
		Matcher matcher = regex.matcher(mobile);  
		  
		return (matcher.matches());  
	}  
	
	//获取公网IP
	public static String GetNetIp(String ipaddr){
		URL infoUrl = null;
		StringBuilder strber = null;
		String oip = "";
		try {
		// A malformed URL, an IO failure or a response other than HTTP 200 leaves oip as an empty
		// string. The call blocks on the network, so it belongs off the UI thread.
		infoUrl = new URL(ipaddr);
		URLConnection connection = infoUrl.openConnection(); 
		HttpURLConnection httpConnection = (HttpURLConnection)connection;  
		int responseCode = httpConnection.getResponseCode();  
		if(responseCode == HttpURLConnection.HTTP_OK)
		{ 
		InputStream inStream = httpConnection.getInputStream(); 
		// The body is decoded as UTF-8 whatever charset the server declares.
		BufferedReader reader = new BufferedReader(new InputStreamReader(inStream, "utf-8"));  
		strber = new StringBuilder(); 
		String line = null; 
		while ((line = reader.readLine()) != null) 
		strber.append(line + "\n");  
		inStream.close(); 
		oip= strber.toString();
		} 
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return oip;
	}
}
