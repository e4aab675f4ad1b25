/*
 * Holds compile-time constants, so callers build these values in and must be recompiled when one
 * changes.
 */
package com.evtenor.business.photos.util;

public class CustomConstants {
    // 当前应用名称
    public static final String APPLICATION_NAME = "myApp";
    // SharedPreferences Files
    public static final String PREF_TEMP_IMAGES = "pref_temp_images";
    // 最大选择图片数目
    public static final int MAX_IMAGE_SIZE = 9;
}
