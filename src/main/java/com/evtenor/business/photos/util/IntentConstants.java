/*
 * Holds shared key strings that are matched only by equality, so any two components that store and
 * fetch a value under one key must use the same constant.
 */
package com.evtenor.business.photos.util;

public class IntentConstants {
    // 最大可以添加图片数量Key
    public static final String EXTRA_CAN_ADD_IMAGE_SIZE = "can_add_image_size";
    // 图片列表Key
    public static final String EXTRA_IMAGE_LIST = "image_list";
    // 当前点击图片位置Key
    public static final String EXTRA_CURRENT_IMG_POSITION = "current_img_position";
    //文件夹名称
    public static final String EXTRA_CATALOG_NAME = "catalog_name";
}
