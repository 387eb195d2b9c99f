/*
 * Base for a paged selection dialog. Subclasses implement executeSearch for one page and must set
 * view before the init methods attach the arrow and search listeners. Each search runs
 * executeSearch on a new thread, then calls searchDatCallBack on the thread that started it. That
 * callback enables the arrows from the page index, page size and total count in pageUtils.
 */
package com.dorsara.platform.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.dorsara.platform.tools.JEREHPageUtils;
import com.jrm.libpro.R;

/**
 * 分页选择对话框基类（jereh_selected_list_layout）：翻页、查询，数据在新线程中加载。
 */
public abstract class JEREHBaseSelectPanel {

	protected Dialog dialog;

	protected Context ctx;

	/** 选中后回调方法所在对象 */
	protected Object object;

	protected View view;

	/** 选中行 */
	protected int currentLocation;

	protected JEREHPageUtils pageUtils = new JEREHPageUtils();

	/** 加载第 pageIndex 页（新线程中调用） */
	public abstract void executeSearch(int pageIndex);

	/** 加载完成后在界面线程调用 */
	public void searchDatCallBack() {
		view.findViewById(R.id.arrowLeft).setEnabled(pageUtils.getPageIndex() > 1);
		view.findViewById(R.id.arrowRight).setEnabled(hasNextPage());
	}

	public void startSearchData() {
		// The Handler binds to the calling thread's looper, so this must be called on the UI
		// thread for the callback to run there.
		final Handler handler = new Handler();
		// Captured before the thread starts, so a later arrow tap does not change which page this
		// load fetches.
		final int pageIndex = pageUtils.getPageIndex();
		new Thread() {
			public void run() {
				executeSearch(pageIndex);
				handler.post(new Runnable() {
					@Override
					public void run() {
						searchDatCallBack();
					}
				});
			}
		}.start();
	}

	/** 上一页、下一页 */
	public void initButtonListener() {
		view.findViewById(R.id.arrowLeft).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (pageUtils.getPageIndex() > 1) {
					pageUtils.setPageIndex(pageUtils.getPageIndex() - 1);
					startSearchData();
				}
			}
		});
		view.findViewById(R.id.arrowRight).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (hasNextPage()) {
					pageUtils.setPageIndex(pageUtils.getPageIndex() + 1);
					startSearchData();
				}
			}
		});
	}

	/** 查询：从第1页重新加载 */
	public void initSearchOnClickListener() {
		view.findViewById(R.id.searchBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pageUtils.setPageIndex(1);
				startSearchData();
			}
		});
	}

	private boolean hasNextPage() {
		// A next page exists while the rows fetched so far are fewer than the total. With page
		// size 10 and 25 rows, page 2 gives 20 < 25 (true) and page 3 gives 30 (false).
		return pageUtils.getPageIndex() * pageUtils.getPageSize() < pageUtils.getTotalCount();
	}
}
