/*
 * Holds one image's source path, thumbnail path, id and checked state, and implements Serializable
 * so an instance can be written to and read from a Java serialization stream.
 */
package com.evtenor.business.photos.bean;

import java.io.Serializable;

public class ImageItem implements Serializable {

	private static final long serialVersionUID = -7188270558443739436L;
    /**
     * 源图文件路径
     */
	public String sourcePath;
    /**
     * 缩略图文件路径
     */
	public String thumbnailPath;
    /**
     * 图片ID
     */
	public String imageId;
    /**
     * 记录用户是否勾选
     */
	public boolean isSelected = false;
}
