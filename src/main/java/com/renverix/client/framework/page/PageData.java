/*
 * Pairs one page's PageInfo with its parsed elements; both fields are public and can be replaced.
 */
package com.renverix.client.framework.page;

import java.util.List;

/**
 * 一页数据
 */
public class PageData {
	public PageInfo pageInfo;
	public List<Object> dataList;

	public PageData(PageInfo pageInfo, List<Object> dataList) {
		this.pageInfo = pageInfo;
		this.dataList = dataList;
	}
}
