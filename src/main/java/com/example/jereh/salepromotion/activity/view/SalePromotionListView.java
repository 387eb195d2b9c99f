/*
 * List body of the sales-promotion screen, built on BasePage's paging and search flow. The
 * constructor inflates service_command_list_view and binds the pull-to-refresh list to an adapter
 * over list. It then starts the first search and shows the search bar. executeSearch fetches a
 * page into pageUtils, and searchDatCallBack merges it into list through dealDataCenter, replacing
 * or appending according to the remembered isAll. The local path copies page items into cacheList
 * in executeSearchByLocal, and searchDatCallBackByLocal then pushes them into list through
 * updateData. Tapping a row loads the full record on a worker thread, places it in
 * PlatformConstans.OBJECT_MAP and opens the submit screen.
 */
package com.example.jereh.salepromotion.activity.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.example.jereh.Cache.LoginCache;
import com.example.jereh.gzltandroid.R;
import com.example.jereh.model.PhoneEsNetworkAcct;
import com.example.jereh.model.PhoneSalePromotionEntity;
import com.example.jereh.salepromotion.activity.SalePromotionSubmitActivity;
import com.example.jereh.salepromotion.activity.adapter.SalePromotionListAdapter;
import com.example.jereh.service.MainInfoService;
import com.example.jereh.service.NoticeControlService;
import com.dorsara.platform.activity.JEREHBaseActivity;
import com.dorsara.platform.activity.utils.ActivityAnimationUtils;
import com.dorsara.platform.activity.utils.UIControlUtils;
import com.dorsara.platform.constans.PlatformConstans;
import com.dorsara.platform.page.base.BasePage;
import com.dorsara.platform.tools.JEREHCommonDateTools;
import com.dorsara.platform.tools.JEREHCommonStrTools;
import com.dorsara.platform.tools.JEREHPageUtils;
import com.dorsara.platform.tools.JEREHProperty;
import com.dorsara.platform.ui.pull.PullToRefreshListView;
import com.dorsara.pull.lib.PullToRefreshBase;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class SalePromotionListView extends BasePage {
	private SalePromotionListAdapter adapter;
	private ProgressDialog progressDoalog = null;
	public static String SDPATH = Environment.getExternalStorageDirectory() + "/qlm_erp/picpicker/";
	/**
	 * Shared with the adapter. It is changed in place and handed back through setList, so the
	 * adapter always sees this one instance.
	 */
	List<PhoneSalePromotionEntity> list = new ArrayList<PhoneSalePromotionEntity>();
	/**
	 * Written by the row-click worker thread and read by the callback, which is posted only after
	 * the write.
	 */
	PhoneSalePromotionEntity dispatch;
	
	/**
	 * Staging list for results from the local search path.
	 */
	private List<PhoneSalePromotionEntity> cacheList = new ArrayList<PhoneSalePromotionEntity>();

	/**
	 * Records the isAll passed to the last executeSearch, so searchDatCallBack can pass it on to
	 * dealDataCenter.
	 */
	private boolean isAllBySearch;

	/**
	 * Order matters: initPages creates view and pageUtils, which initListView and the first search
	 * both use.
	 */
	public SalePromotionListView(Context ctx, ProgressBar menuPg,
			boolean isAllBySearch) {
		this.ctx = ctx;
		this.menuPg = menuPg;

		initPages();
		initListView();
		startSearchData(false, false);

		isOpenSearchMenu(true);

	}

	public void initPages() {
		view = (LayoutInflater.from(ctx)).inflate(
				R.layout.service_command_list_view, null);
		tempImgPanel = (LinearLayout) view.findViewById(R.id.tempImgPanel);
		pageUtils = new JEREHPageUtils();
		pageUtils.setPageSize(PlatformConstans.PageSettings.COMM_PAGE_SIZE);
		// Shows the progress bar for the initial load when the host supplied one.
		if (menuPg != null) {
			menuPg.setVisibility(View.VISIBLE);
		}
	}

	public void initListView() {
		pullListView = (PullToRefreshListView) view
				.findViewById(R.id.listview);
		listView = pullListView.getRefreshableView();
		adapter = new SalePromotionListAdapter(list, ctx);
		listView.setAdapter(adapter);
		// A pull shows the progress bar, if there is one, and reloads through BasePage's
		// flushPage.
		pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

			@Override
			public void onRefresh() {
				if (menuPg != null) {
					menuPg.setVisibility(View.VISIBLE);
				}
				flushPage();
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int i,
					long arg3) {
				if(list.get(i) != null && !list.isEmpty()){
					// The Handler is created on the UI thread. The detail fetch runs on a worker
					// thread, then posts back to store the result and open the screen. If the
					// fetch fails, dispatch is null: a failure notice shows and the screen stays shut.
					Handler handler = new Handler();
					Runnable callBack = new Runnable() {
						@Override
						public void run() {
							try {
								if (dispatch == null) {
									((JEREHBaseActivity) ctx).commonToastDefined(ctx.getString(R.string.nsdk_string_rp_toast_set_end_failed), 18.0F);
									return;
								}
								PlatformConstans.OBJECT_MAP.put("SALE_PROMOTION", dispatch);
								ActivityAnimationUtils.commonTransition((JEREHBaseActivity)ctx, SalePromotionSubmitActivity.class, 0, 0, 0, 0,
										new JEREHProperty[] {});
							} catch (Exception e) {
								e.getStackTrace();
							}
						}
					};
					Thread thread = new Thread() {
						public void run() {
							try {
								// Reads the tapped row's activity id when the thread runs. Any
								// exception leaves dispatch null, so the posted callback shows the
								// failure toast instead of navigating.
								dispatch = MainInfoService.getSalePromotion(ctx,
										list.get(i).getActivityId());
							} catch (Exception e) {
								dispatch = null;
							}
							handler.post(callBack);
						};
					};
					thread.start();
				}
				
			}
		});
	}
	

	/**
	 * 从网络获取图片
	 */
	public Bitmap getBitmap(String path) {
		// Downloads the whole body into memory in 1 KB reads, with a 5-second connect timeout, and
		// decodes it. Any failure returns null. Because it does network I/O it must run off the UI
		// thread.
		Bitmap bitmap = null;
		HttpURLConnection conn = null;
		try {
			URL url = new URL(path);
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(5000);
			conn.getContentLength();
			InputStream is = conn.getInputStream();
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len = 0;
			while ((len = is.read(buffer)) != -1) {
				baos.write(buffer, 0, len);
			}
			byte[] result = baos.toByteArray();
			bitmap = BitmapFactory.decodeByteArray(result, 0, result.length);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// 断开连接，输入流随之关闭
			if (conn != null) {
				conn.disconnect();
			}
		}
		return bitmap;
	}

	@Override
	protected void executeSearchByLocal(int pageIndex, boolean isAll) {
		// Replaces cacheList with the current page items; pageIndex and isAll are not read.
		cacheList.clear();
		if (pageUtils.getItem() != null && !pageUtils.getItem().isEmpty()) {
			@SuppressWarnings("unchecked")
			List<PhoneSalePromotionEntity> item = (List<PhoneSalePromotionEntity>) pageUtils
					.getItem();
			cacheList.addAll(item);
		}
	}

	@Override
	protected void executeSearch(int pageIndex, boolean isAll) {
		String keyWord = UIControlUtils.UITextControlsUtils.getUIText(view.findViewById(R.id.search_text),1);
		PhoneEsNetworkAcct ac = LoginCache.getAcctSession();
		// Without a logged-in account no request is made, and pageUtils keeps its previous
		// contents.
		if (ac != null) {
			// pageUtils is replaced by the service's result, with the old page index and size
			// passed in. A null result makes searchDatCallBack skip the merge.
			pageUtils = NoticeControlService.getSalePromotionList(ctx,pageUtils.getPageIndex(), pageUtils.getPageSize(), keyWord, ac.getNetworkId());
		}
		isAllBySearch = isAll;
	}

	@Override
	protected void dealDataCenter(boolean isLocal, boolean isAll) {
		// Local merge: items whose activityId already appears in list replace that entry in list,
		// and the others go into cacheList. A false isAll empties cacheList first.
		if (isLocal) {
			if (!isAll) {
				cacheList.clear();
			}
			@SuppressWarnings("unchecked")
			List<PhoneSalePromotionEntity> item = (List<PhoneSalePromotionEntity>) pageUtils
					.getItem();
			for (int i = 0; i < item.size(); i++) {
				if (isExists(item.get(i))) {
					update(item.get(i));
				} else {
					cacheList.add(item.get(i));
				}
			}
		} else {
			// Remote merge: a false isAll clears list so the page replaces it, and a true one
			// appends. For example, 10 rows plus a 10-row page gives 20. No duplicate check is
			// done here.
			if (!isAll) {
				list.clear();
			}
			@SuppressWarnings("unchecked")
			List<PhoneSalePromotionEntity> item = (List<PhoneSalePromotionEntity>) pageUtils
					.getItem();
			for (int i = 0; i < item.size(); i++) {
				list.add(item.get(i));
			}
		}
		adapter.setList(list);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void searchDatCallBack() {
		// Merges only when the service actually returned a page.
		if (pageUtils != null && pageUtils.getItem() != null) {
			dealDataCenter(false, isAllBySearch);
		}
		super.searchDatCallBack();
		if(pageUtils != null){
			// Stamps the pull header with the current time after every callback that has
			// pageUtils.
			pullListView.setLastRefreshTime(JEREHCommonDateTools.getCurrentDate("yyyy-MM-dd HH:mm:ss"));
		}
	}

	/**
	 * list is cleared first, so only repeats inside tlist reach update. For example, ids [5, 7, 5]
	 * give [5, 7], with the second 5 replacing the first in its slot.
	 */
	public void updateData(List<PhoneSalePromotionEntity> tlist) {
		list.clear();
		for (int i = 0; i < tlist.size(); i++) {
			if (isExists(tlist.get(i))) {
				update(tlist.get(i));
			} else {
				list.add(tlist.get(i));
			}
		}

		adapter.setList(list);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void searchDatCallBackByLocal() {
		updateData(cacheList);
		super.searchDatCallBackByLocal();
	}

	/**
	 * Shows the placeholder panel only while list is empty.
	 */
	public void tempImgPanelVisible() {
		if (list.size() > 0) {
			tempImgPanel.setVisibility(View.GONE);
		} else {
			tempImgPanel.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Matches on activityId compared with ==; the first match wins.
	 */
	public boolean isExists(PhoneSalePromotionEntity obj) {
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getActivityId() == obj.getActivityId()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Swaps in obj at the matched index so the row keeps its place. When no id matches, list is
	 * left unchanged.
	 */
	public void update(PhoneSalePromotionEntity obj) {
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getActivityId() == obj.getActivityId()) {
				list.remove(i);
				list.add(i, obj);
				break;
			}
		}

	}

	private void isOpenSearchMenu(boolean isOpen) {
		if (isOpen) {
			// Showing the bar also wires its text watcher and search button.
			UIControlUtils.UIStyleControlUtils.setVisibility(view.findViewById(R.id.searchMenu), true);
			initSearchOnClickListener();
		} else {
			UIControlUtils.UIStyleControlUtils.setVisibility(view.findViewById(R.id.searchMenu), false);
		}
	}

	public void initSearchOnClickListener() {
		try {
			ImageButton imageBtn = (ImageButton) view.findViewById(R.id.searchBtn);
			final EditText nameEditText =  (EditText) view.findViewById(R.id.search_text);
			
			
			//解决默认第一个控件不获取焦点的问题
			imageBtn.setFocusable(false);
			imageBtn.setFocusableInTouchMode(false);
			imageBtn.requestFocus();
			
			nameEditText.addTextChangedListener(new TextWatcher() {
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}
				// Clearing the box reloads page 1 with an empty keyword, restoring the unfiltered
				// list.
				public void afterTextChanged(Editable s) {
					if (JEREHCommonStrTools.getFormatStr(nameEditText.getText()).equalsIgnoreCase("")) {
						pageUtils.setPageIndex(1);
						startSearchData(false, false);
					}
				}
			});

			imageBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A non-empty keyword restarts from page 1. An empty one only shows the
					// "请输入查询关键字" prompt.
					if (!JEREHCommonStrTools.getFormatStr(nameEditText.getText()).equalsIgnoreCase("")) {
						pageUtils.setPageIndex(1);
						startSearchData(false, false);
					} else {
						((JEREHBaseActivity) ctx).commonToastDefined("请输入查询关键字", 18.0F);
					}

				}
			});
		} catch (Exception e) {
		}
	}


	/**
	 * Returns the inflated root, which the hosting activity wraps into its layout.
	 */
	@Override
	public View getView() {
		return view;
	}

	public void setView(View view) {
		this.view = view;
	}

	@Override
	public Context getCtx() {
		return ctx;
	}

	public void setCtx(Context ctx) {
		this.ctx = ctx;
	}
}
