/*
 * Shows a pull-to-refresh list of tire sale records for one deal status, with a year/month picker
 * and a keyword search as filters. initData records the filter type and starts a worker thread
 * that calls TireSaleControlService and stores the reply in the shared result field. It then posts
 * a callback through a Handler, and the callback copies the rows into newList, which the adapter
 * displays. Pull down, pull up, cancelling an order and closing the month panel all reload through
 * initData. Clicks from the search button, month cells, panel toggle and year arrows all go
 * through onClick.
 */
package com.example.jereh.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.jereh.Cache.LoginCache;
import com.example.jereh.constants.GLModelContans;
import com.example.jereh.gzltandroid.R;
import com.example.jereh.listener.NewsFragementRefreshListener;
import com.example.jereh.model.PhoneTireSaleEntity;
import com.example.jereh.service.TireSaleControlService;
import com.example.jereh.sweetalert.SweetAlertDialog;
import com.example.jereh.tiresale.activity.TireSaleViewActivity;
import com.example.jereh.tiresale.adapter.TireSaleSwipeMenuHistoryAdapter;
import com.example.jereh.tool.MyProgressDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dorsara.platform.activity.utils.ActivityAnimationUtils;
import com.dorsara.platform.activity.utils.DataControlResult;
import com.dorsara.platform.constans.PlatformConstans;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class TireSaleListFragment extends LazyFragment implements AbsListView.OnScrollListener, View.OnClickListener {

	PullToRefreshListView pullToRefreshListView;
	/**
	 * Backing list shared with the adapter; it is replaced once in initPullToRefreshListView
	 * before the adapter is built, then only cleared and refilled in place.
	 */
	ArrayList<PhoneTireSaleEntity> newList = new ArrayList<PhoneTireSaleEntity>();
	private TireSaleSwipeMenuHistoryAdapter adapter;
	private static final String TAG = "NewsFragment";
	private View view;
	private LinearLayout no_network;
	ListView mListView;
	TextView detail_loading;
	private TextView notify_view_text;
	private int position;
	/**
	 * Deal-status value sent with every list request; set by setPosition and 0 until then.
	 */
	private long status;
	/**
	 * Written by the worker thread in initData and read by the posted callback; each load
	 * overwrites it.
	 */
	private DataControlResult result;
	protected LinearLayout tempImgPanel;
	public static final int SET_NEWSLIST = 0;

	/**
	 * view 布局
	 */
	FrameLayout content_layout;
	public Dialog dialog;

	/**
	 * 控件刷新监听者
	 */
	NewsFragementRefreshListener newsFragementRefreshListener;
	private boolean isDown;
	
	private TextView dateSelectedTextView;
	
	private EditText nameEditText;
	
	private TextView yearShowText;

	private String typeId;

	/**
	 * True while the month panel is open, so a selectMonth click knows whether to open or close
	 * it.
	 */
	private boolean isShowing = false;
	
	/**
	 * 0 means no month filter; 1 to 12 choose a month of yearSelected.
	 */
	private int monthSelected = 0;
	
	private int yearSelected = 2016;
	
	/**
	 * Search text captured when searchBtn is clicked; only filter type 2 sends it.
	 */
	private String keyword;

	// 当前列表所用的筛选（initData 的 type），刷新时沿用
	private int filterType = 0;
	

	/**
	 * Holds the sale id of the first row after a pull down and of the last row after a pull up.
	 */
	private long offset = 0;
	
	/**
	 * First visible row seen at the previous touch-scroll onScroll call, used to tell the scroll
	 * direction.
	 */
	private int lastVisibleItemPosition;

	private boolean scrollFlag = false;
	
	

	public TireSaleListFragment() {
		super();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = LayoutInflater.from(getActivity()).inflate(R.layout.news_fragment, null);
		pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.mListView);
		tempImgPanel = (LinearLayout) view.findViewById(R.id.tempImgPanel);
		// initPullToRefreshListView later switches the mode to BOTH.
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		content_layout = (FrameLayout) view.findViewById(com.jrm.libpro.R.id.content_layout);
		no_network = (LinearLayout) view.findViewById(R.id.no_network);
		no_network.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pullToRefreshListView.setRefreshing(true);
			}
		});
		detail_loading = (TextView) view.findViewById(R.id.detail_loading);
		notify_view_text = (TextView) view.findViewById(R.id.notify_view_text);
		// The list view and adapter are set up before lazyLoad starts a load, because the load
		// callback uses mListView and does nothing while adapter is null.
		initPullToRefreshListView();
		lazyLoad();
		initLayout();
		initSearchOnClickListener();
		return view;
	}
	
	public void initSearchOnClickListener(){
		ImageButton imageBtn = (ImageButton) view.findViewById(R.id.searchBtn);
		nameEditText = (EditText) view.findViewById(R.id.search_text);
		nameEditText.setHint("输入订单号,轮胎号查询");
		imageBtn.setOnClickListener(this);
	}

	protected void lazyLoad() {
		// The first load uses filter type 0, so no date or keyword is sent.
		isDown = true;
		initData(0);
	}

	private void initLayout() {
		dateSelectedTextView = (TextView) view.findViewById(R.id.dateShowText);
		yearShowText = (TextView) view.findViewById(R.id.yearShowText);
		yearShowText.setText(yearSelected+"年");
		dateSelectedTextView.setVisibility(View.GONE);
		view.findViewById(R.id.searchMenu).setVisibility(View.VISIBLE);
		view.findViewById(R.id.monthSelectPanel).setVisibility(View.GONE);
		isShowing = false;
		view.findViewById(R.id.selectMonth).setOnClickListener(this);
		// Month cells are found by the tags m1 to m12, and onClick reads the number after the m.
		for(int i = 0; i<12; i++){
			TextView txView = (TextView)view.findViewWithTag("m"+(i+1));
			txView.setOnClickListener(this);
		}
		view.findViewById(R.id.arrowLeft).setOnClickListener(this);
		view.findViewById(R.id.arrowRight).setOnClickListener(this);
	}

	private void initData(final int type) {
		// Recorded first so that a later pull refresh repeats this filter.
		filterType = type;
		// The Handler is bound to the looper of the calling thread, so the callback runs on the
		// thread that called initData.
		final Handler handler = new Handler();

		final Runnable callBack = new Runnable() {
			@Override
			public void run() {
				// adapter is set to null in onDestroy, so a load that finishes after destroy
				// changes no views.
				if (adapter != null) {
					// On failure the message appears in the notify bar. A message containing the
					// word for network swaps the list for the no-network panel, which the user can
					// tap to retry.
					if (result == null || result.getResultObject() == null) {
						setNotify(result.getResultMessage());
						if (result.getResultMessage().contains("网络")) {
							mListView.setVisibility(View.GONE);
							no_network.setVisibility(View.VISIBLE);
						} else {
							mListView.setVisibility(View.VISIBLE);
							no_network.setVisibility(View.GONE);
						}
					} else {
						if (mListView.getVisibility() == View.GONE) {
							mListView.setVisibility(View.VISIBLE);
							no_network.setVisibility(View.GONE);
						}
						// tempImgPanel is shown as the empty placeholder when the query returns no
						// rows.
						List<PhoneTireSaleEntity> list = (List) result.getResultObject();
						if(list.size()>0){
							tempImgPanel.setVisibility(View.GONE);
						}else{
							tempImgPanel.setVisibility(View.VISIBLE);
						}
						// The list is refilled in place, so the adapter, which holds this same
						// list object, shows the new rows.
						newList.clear();
						newList.addAll(list);
						adapter.notifyDataSetChanged();
					}
					// Ends the pull animation after both success and failure.
					pullToRefreshListView.onRefreshComplete();
					content_layout.setVisibility(View.VISIBLE);
				}

			}
		};

		final Thread thread = new Thread() {
			@Override
			public void run() {
				// Without an account session no request is made and the callback is never posted.
				if(LoginCache.getAcctSession() != null) {
					if (type == 1) {
						// Month filter: 0 sends no date; otherwise the date is the year, a dot and
						// a two-digit month, for example year 2016 with month 3 gives 2016.03 and
						// month 11 gives 2016.11.
						if (monthSelected == 0) {
							result = TireSaleControlService.getTireSaleList(getActivity(), status, LoginCache.getAcctSession().getNetworkId(), null);
						} else if(monthSelected<10){
							result = TireSaleControlService.getTireSaleList(getActivity(), status, LoginCache.getAcctSession().getNetworkId(), yearSelected + ".0" + monthSelected);
						}else{
							result = TireSaleControlService.getTireSaleList(getActivity(), status, LoginCache.getAcctSession().getNetworkId(), yearSelected + "." + monthSelected);
						}
					} else if (type == 2) {
						// Type 2 passes the search keyword in the same argument the month filter
						// uses for the date.
						result = TireSaleControlService.getTireSaleList(getActivity(), status, LoginCache.getAcctSession().getNetworkId(), keyword);
					} else {
						// Type 0, and any type other than 1 or 2, loads with no date or keyword.
						result = TireSaleControlService.getTireSaleList(getActivity(), status, LoginCache.getAcctSession().getNetworkId(), null);
					}
					handler.post(callBack);
				}
			}
		};
		thread.start();
	}

	void initPullToRefreshListView() {
		mListView = pullToRefreshListView.getRefreshableView();
		newList = new ArrayList<PhoneTireSaleEntity>();
		adapter = new TireSaleSwipeMenuHistoryAdapter(this, newList, getActivity());
		mListView.setAdapter(adapter);
		mListView.setOnScrollListener(this);
        mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);

		pullToRefreshListView.setRefreshStartListener(new PullToRefreshBase.RefreshStartListener() {
			@Override
			public void startRefresh() {

			}
		});

		// BOTH lets the list be pulled from the end as well as the start, replacing the
		// PULL_FROM_START set in onCreateView.
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		pullToRefreshListView.setScrollingWhileRefreshingEnabled(true);
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				isDown = true;
				if (newList != null && newList.size() > 0) {
					// Both pull directions reload the whole list with the current filter; offset
					// is only set here.
					offset = newList.get(0).getSailId();
				}
				initData(filterType);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				isDown = false;
				if (newList != null && newList.size() > 0) {
					offset = newList.get(newList.size() - 1).getSailId();
				}
				initData(filterType);
			}
		});
	}

	/**
	 * t chooses the action and loc is the row index in newList. 0 puts the row's sale id under
	 * TIRE_SALE_INFO_KEYID in the shared object map and opens the detail activity. 1 asks for
	 * confirmation before cancelling that order.
	 */
	public void onShortcutMenuClickListener(Integer t, Integer loc) {
		final int location = loc;
		switch (t) {
			case 0:
				PlatformConstans.OBJECT_MAP.put("TIRE_SALE_INFO_KEYID", newList.get(location).getSailId());
				ActivityAnimationUtils.commonTransition(getActivity(), TireSaleViewActivity.class, 4);
				break;
			case 1:
				final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE);
				sweetAlertDialog.setTitleText("提示");
				sweetAlertDialog.setContentText("是否取消该订单？");

				sweetAlertDialog.setCancelText("取消");
				sweetAlertDialog.setConfirmText("确定");
				sweetAlertDialog.showCancelButton(true);

				sweetAlertDialog.setCancelClickListener(null);
				sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
					@Override
					public void onClick(SweetAlertDialog sDialog) {
						// The cancel runs in its own thread, and the dialog closes at once without
						// waiting for it.
						submitEntity(newList.get(location).getSailId());
						sweetAlertDialog.dismissWithAnimation();
					}
				});
				sweetAlertDialog.show();
				break;
			default:
				break;
		}

	}
	
	/**
	 * The cancel call runs off the UI thread. On success the list is reloaded with its filter. Any
	 * other result code shows the network-unavailable toast.
	 */
	void submitEntity(final int keyId){
		new Thread(new Runnable() {
			@Override
			public void run() {
				// A local result that hides the field, so a cancel reply never replaces the list
				// data an in-progress load is about to read.
				final DataControlResult result = TireSaleControlService.cancelTireInfo(getActivity(), keyId);
				// 界面已关闭
				if (getActivity() == null) {
					return;
				}
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (result.getResultCode().equals(
								PlatformConstans.CodeFactroy.CODE_SUCCESS)) {
							// Reloading with filterType keeps the list on the filter the user
							// chose.
							initData(filterType);
							MyProgressDialog.dismiss();

							Toast.makeText(getActivity(), "取消成功", Toast.LENGTH_SHORT)
									.show();
						} else {
							Toast.makeText(getActivity(), "当前网络不可用，请检查您的网络设置", Toast.LENGTH_SHORT)
									.show();
						}

					}
				});
			}
		}).start();
	}

	/**
	 * Shows the message, then after 1000 ms slides it up over 200 ms and hides it. Each call
	 * creates its own Timer, cancelled once its task has run.
	 */
	private void setNotify(String str) {
		notify_view_text.setText(str);
		notify_view_text.setVisibility(View.VISIBLE);
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				timer.cancel();
				// adapter is null once the fragment is destroyed, and then nothing is animated.
				if (adapter != null) {
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Moves the text from its own position up by its full height, since
							// -1.0 is relative to the view itself.
							TranslateAnimation mHiddenAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
									Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
									Animation.RELATIVE_TO_SELF, -1.0f);
							mHiddenAction.setDuration(200);
							notify_view_text.startAnimation(mHiddenAction);
							notify_view_text.setVisibility(View.GONE);
						}
					});
				}
			}
		}, 1000);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The load and notify callbacks check this null to skip view updates after destroy.
		adapter = null;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Only finger-driven scrolling sets the flag; idle and fling clear it.
		if(scrollState == SCROLL_STATE_TOUCH_SCROLL){
			scrollFlag = true;
		}else{
			scrollFlag = false;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Direction is compared only while a finger drags. For example, if the last stored row is
		// 5 and firstVisibleItem is 7, the upward case logs and 7 is stored.
		if(scrollFlag){
			if(firstVisibleItem>lastVisibleItemPosition){
				Log.d("dc","上滑");
			}
			if(firstVisibleItem<lastVisibleItemPosition){
				Log.d("dc","下滑");
				if(view.getFirstVisiblePosition()<4){
				}
			}
			if(firstVisibleItem!=lastVisibleItemPosition){
				lastVisibleItemPosition = firstVisibleItem;
			}
		}
	}

	public void setPosition(int position) {
		this.position = position;
		// Position 0 loads records with the dealt status; any other position loads not-dealt ones.
		if (position == 0) {
			status = GLModelContans.TireSaleHistoryDealStatus.COMPLAINT_DEAL_STATUS_DEAL;
		} else {
			status = GLModelContans.TireSaleHistoryDealStatus.COMPLAINT_DEAL_STATUS_NOT_DEAL;
		}
	}

	/**
	 * 刷新数据
	 */
	public void refreshData() {
		// Same action as tapping the no-network panel.
		pullToRefreshListView.setRefreshing(true);

	}

	public NewsFragementRefreshListener getNewsFragementRefreshListener() {
		return newsFragementRefreshListener;
	}

	public void setNewsFragementRefreshListener(NewsFragementRefreshListener newsFragementRefreshListener) {
		this.newsFragementRefreshListener = newsFragementRefreshListener;
	}

	@Override
	public void onClick(View v) {
		// Every click first resets all twelve month cells to white with dark text, so at most one
		// cell stays highlighted afterwards.
		for(int i = 0; i<12; i++){
			TextView txView = (TextView)view.findViewWithTag("m"+(i+1));
			txView.setBackgroundColor(Color.parseColor("#ffffff"));
			txView.setTextColor(Color.parseColor("#333333"));
		}
		// A view whose tag contains m, such as m7, sets monthSelected from the digits after the
		// first character. The matching cell is highlighted and the panel closes. A cell whose id
		// matches no case then reloads with filter type 1 in default.
		if(v.getTag() != null && v.getTag().toString().contains("m")){
			monthSelected = Integer.parseInt(v.getTag().toString().substring(1));
			if(monthSelected>0 && monthSelected<13){
				TextView m = (TextView)view.findViewWithTag("m"+monthSelected);
				m.setTextColor(Color.parseColor("#ffffff"));
				m.setBackgroundColor(Color.parseColor("#145DA1"));
			}
			view.findViewById(R.id.monthSelectPanel).setVisibility(View.GONE);
			isShowing = false;
		}
		switch (v.getId()) {
			case R.id.searchBtn:
				// The keyword is read at click time and kept for later refreshes while filterType
				// is 2.
				keyword = nameEditText.getText().toString();
				initData(2);
				break;
			case R.id.selectMonth:
				// Closing the month panel reloads with the current month filter; opening it does not,
				// so its load cannot overwrite the shared result of the month picked next.
				if (isShowing) {
					view.findViewById(R.id.monthSelectPanel).setVisibility(View.GONE);
					isShowing = false;
					yearShowText.setText(yearSelected+"年");
					initData(1);

				} else {
					view.findViewById(R.id.monthSelectPanel).setVisibility(View.VISIBLE);
					isShowing = true;
					yearShowText.setText(yearSelected+"年");
				}
				break;
			case R.id.arrowLeft:
				// Changing the year clears the month and does not reload. For example, left from
				// 2016 shows 2015年 with no month, and closing the panel then loads with no date
				// because monthSelected is 0.
				yearSelected--;
				monthSelected = 0;
				yearShowText.setText(yearSelected+"年");
				break;
			case R.id.arrowRight:
				yearSelected++;
				monthSelected = 0;
				yearShowText.setText(yearSelected+"年");
				break;
			default:
				// Reached by month cells and any other view that has this fragment as click
				// listener and matches no case.
				initData(1);
				break;
		}
	}

}
