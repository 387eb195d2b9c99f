/*
 * Base for paged pull-to-refresh lists. Subclasses build the view and widgets and implement the
 * two load methods, which run in the background. A single executor is shared by every page, so
 * loads from all pages run one at a time in start order. Each result is posted back to the
 * starting thread, which resets the pull view, progress bar and footer.
 */
package com.dorsara.platform.page.base;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.dorsara.platform.constans.PlatformConstans;
import com.dorsara.platform.tools.JEREHPageUtils;
import com.dorsara.platform.ui.pull.FooterView;
import com.dorsara.platform.ui.pull.PullToRefreshListView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 下拉刷新分页列表页。数据在后台线程中由 executeSearch / executeSearchByLocal 加载，
 * 完成后在界面线程调用 searchDatCallBack / searchDatCallBackByLocal。
 * 各次加载依次执行，后发起的加载结果不会被先发起的覆盖。
 */
public abstract class BasePage {

	/**
	 * Static, so one queue serves every page; a slow load on one list delays loads started by any
	 * other.
	 */
	private static final ExecutorService LOADER = Executors.newSingleThreadExecutor();

	protected Context ctx;

	protected ProgressBar menuPg;

	protected View view;

	protected LinearLayout tempImgPanel;

	protected JEREHPageUtils pageUtils;

	protected PullToRefreshListView pullListView;

	protected ListView listView;

	protected FooterView footer;

	protected abstract void executeSearchByLocal(int pageIndex, boolean isAll);

	protected abstract void executeSearch(int pageIndex, boolean isAll);

	protected abstract void dealDataCenter(boolean isLocal, boolean isAll);

	public View getView() {
		return view;
	}

	public Context getCtx() {
		return ctx;
	}

	/**
	 * 加载当前页
	 * @param isOnlyLocal 只用本地数据
	 * @param isAll 追加到已有数据
	 */
	public void startSearchData(final boolean isOnlyLocal, final boolean isAll) {
		if (footer != null) {
			footer.setText(PlatformConstans.CodeFactroy.LOAD_MSG);
		}
		// Created on the calling thread, so startSearchData must be called on the UI thread for
		// the callbacks to run there.
		final Handler handler = new Handler();
		// Captured now, so a later page change does not alter which page this queued load fetches.
		final int pageIndex = pageUtils.getPageIndex();
		LOADER.execute(new Runnable() {
			public void run() {
				if (isOnlyLocal) {
					executeSearchByLocal(pageIndex, isAll);
				} else {
					executeSearch(pageIndex, isAll);
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (isOnlyLocal) {
							searchDatCallBackByLocal();
						} else {
							searchDatCallBack();
						}
					}
				});
			}
		});
	}

	public void searchDatCallBack() {
		loadFinished();
	}

	public void searchDatCallBackByLocal() {
		loadFinished();
	}

	/** 刷新：从第1页重新加载 */
	public void flushPage() {
		pageUtils.setPageIndex(1);
		startSearchData(false, false);
	}

	/** 加载下一页 */
	public void loadNextPage() {
		// Advances the index first and loads with isAll true to add to the existing rows;
		// flushPage instead resets to page 1 and replaces them.
		pageUtils.setPageIndex(pageUtils.getPageIndex() + 1);
		startSearchData(false, true);
	}

	private void loadFinished() {
		if (pullListView != null) {
			pullListView.onRefreshComplete();
		}
		if (menuPg != null) {
			menuPg.setVisibility(View.GONE);
		}
		if (footer != null) {
			// More rows remain while page × size is below the total. With size 20 and 45 rows,
			// page 2 gives 40 < 45 (LOAD_ORVER_MSG) and page 3 gives 60 (LOAD_FINISH_MSG).
			if (pageUtils.getPageIndex() * pageUtils.getPageSize() < pageUtils.getTotalCount()) {
				footer.setText(PlatformConstans.CodeFactroy.LOAD_ORVER_MSG);
			} else {
				footer.setText(PlatformConstans.CodeFactroy.LOAD_FINISH_MSG);
			}
		}
	}
}
