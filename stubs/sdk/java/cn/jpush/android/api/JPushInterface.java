/*
 * Stand-in for the JPush push SDK's JPushInterface, holding only the calls the app makes
 * (Activity_Splash, Activity_Login). There is no push service here: the alias and tags last
 * given are kept in the static fields below.
 */
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

public class JPushInterface {
	public static String alias;
	public static Set<String> tags;

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void setAliasAndTags(Context context, String alias, Set<String> tags) {
		JPushInterface.alias = alias;
		JPushInterface.tags = tags;
	}
}
