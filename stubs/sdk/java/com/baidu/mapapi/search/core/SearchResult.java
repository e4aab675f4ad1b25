/*
 * Stand-in for the Baidu search SDK's SearchResult: the error field every search result carries.
 */
package com.baidu.mapapi.search.core;

public class SearchResult {
	public ERRORNO error;

	public enum ERRORNO {
		NO_ERROR, RESULT_NOT_FOUND
	}
}
