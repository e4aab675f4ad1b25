/*
 * Offers two connectivity checks. isNetworkAvailable asks the system's ConnectivityManager,
 * through the application instance, whether an active network exists and is available. ping runs a
 * shell ping to a public host and reports whether the process exits with status 0.
 */
package com.evtenor.business.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class CommonInternet {   
	//判断是否有网络连接  
    public static boolean isNetworkAvailable() {  
    	ConnectivityManager manager = (ConnectivityManager)   
    			MyApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
    	// A null active network yields false. Otherwise the result is that network's isAvailable
    	// flag.
    	return manager.getActiveNetworkInfo() != null ? manager.getActiveNetworkInfo().isAvailable() : false;  
    }
    //判断是否能够连接到网络
    public static final boolean ping() {
		String result = null;  
		try {  
			String ip = "www.baidu.com";  
			// The -c 3 option sends three packets and -w 100 caps the run at 100 seconds, so this
			// call can block for that long.
			Process p = Runtime.getRuntime().exec("ping -c 3 -w 100 " + ip);
			InputStream input = p.getInputStream();  
			BufferedReader in = new BufferedReader(new InputStreamReader(input));  
			StringBuffer stringBuffer = new StringBuffer();  
			String content = "";  
			// Reading all output before waitFor keeps the child process from stalling on a full
			// pipe. The collected text is only logged.
			while ((content = in.readLine()) != null) {   
				stringBuffer.append(content);  
			}   
			Log.d("------ping-----", "result content : " + stringBuffer.toString());   
			// Only exit status 0 returns true. A non-zero status, an IOException or an
			// interruption all fall through to false, and result is used only in the final log
			// line.
			int status = p.waitFor();  if (status == 0) {  
				result = "success";  
				return true;  
			} else {   result = "failed"; }  
		} catch (IOException e) {  
			result = "IOException"; 
		} catch (InterruptedException e) { 
			result = "InterruptedException";  }
		finally { 
			Log.d("----result---", "result = " + result); 
		} 
		return false; 
	}
}
