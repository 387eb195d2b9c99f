/*
 * Paging state for a list screen: a 1-based page index, page size 10 by default, the total count,
 * the current rows and a load error flag, plus a summary text built from them.
 */
package com.dorsara.platform.tools;

import java.util.List;

/**
 * 分页信息：当前页、每页条数、总数、数据、是否加载失败
 */
public class JEREHPageUtils {

	private int pageIndex = 1;
	private int pageSize = 10;
	private int totalCount;
	private List<?> item;
	private boolean loadError;

	public int getPageIndex() {
		return pageIndex;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(Integer totalCount) {
		// A null total becomes 0.
		this.totalCount = totalCount == null ? 0 : totalCount;
	}

	/** 总页数，至少1页 */
	private int getPageCount() {
		// Ceiling division. For example, 48 items at 10 per page gives (48 + 9) / 10 = 5 pages,
		// and 0 items still reports 1 page.
		return Math.max(1, (totalCount + pageSize - 1) / pageSize);
	}

	public List<?> getItem() {
		return item;
	}

	public void setItem(List<?> item) {
		this.item = item;
	}

	public void setLoadError(boolean loadError) {
		this.loadError = loadError;
	}

	/** 如 "第1/5页 共48品牌" */
	public String getPageInfo(String unit) {
		return "第" + pageIndex + "/" + getPageCount() + "页 共" + totalCount + unit;
	}
}
