package com.renverix.client.framework.page;

/**
 * 分页信息: start is the 0-based offset of the page's first item, size the number of items it
 * holds and total the number of all items (-1 while unknown).
 */
public class PageInfo {
	public int start;
	public int size;
	public int total;

	public PageInfo(int start, int size, int total) {
		this.start = start;
		this.size = size;
		this.total = total;
	}

	/**
	 * Before the first page: its next page starts at 0.
	 */
	public static PageInfo createInitPage() {
		return new PageInfo(0, 0, -1);
	}

	public PageInfo createNext() {
		return new PageInfo(start + size, size, total);
	}

	public boolean hasNext() {
		return total < 0 || start + size < total;
	}

	@Override
	public String toString() {
		return "PageInfo[start=" + start + ",size=" + size + ",total=" + total + "]";
	}
}
