/*
 * Groups a list of IndexImage entries and a list of LicaiProductModel entries into one object with
 * plain getters and setters.
 */
package com.tordefen.activity.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页的数据
 * @ClassName: IndexData
 */
public class IndexData {
	/** 轮播图片 */
	private List<IndexImage> images = new ArrayList<IndexImage>();
	/** 理财产品列表 */
	private List<LicaiProductModel> propInfo;
	/**
	 * Returns the initial empty ArrayList until setImages replaces it, so it is non-null unless
	 * null is set; propInfo has no initializer and reads null until set.
	 */
	public List<IndexImage> getImages() {
		return images;
	}

	public void setImages(List<IndexImage> images) {
		this.images = images;
	}

	public List<LicaiProductModel> getPropInfo() {
		return propInfo;
	}

	public void setPropInfo(List<LicaiProductModel> propInfo) {
		this.propInfo = propInfo;
	}
}
