/*
 * Shows a pull-to-refresh list of coupon cash records for the logged-in account, filtered by a
 * status code chosen through setPosition and by a year and month picked in a panel. onCreateView
 * binds the views, builds the list and adapter, starts the first load and then wires the month
 * picker. Each load calls the service on a worker thread and posts the result back through a
 * Handler made on the calling thread. A load counter lets only the newest load touch the views,
 * and clearing the adapter in onDestroy makes late results and timers do nothing. A failed load
 * shows a banner for one second, and a network message swaps the list for a retry panel.
 */
package com.example.jereh.servicefee.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.jereh.Cache.LoginCache;
import com.example.jereh.fragment.LazyFragment;
import com.example.jereh.gzltandroid.R;
import com.example.jereh.model.PhoneEsNetworkAcct;
import com.example.jereh.model.PhoneServiceFeeEntity;
import com.example.jereh.service.UserCenterControlService;
import com.example.jereh.servicefee.adapter.CouponCashAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshBase.RefreshStartListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dorsara.platform.activity.utils.DataControlResult;
import com.dorsara.platform.tools.JEREHCommonDateTools;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CouponCashListFragment extends LazyFragment implements
		AbsListView.OnScrollListener, OnClickListener {
	/** 动态数据刷新的消息代码 */
	public static final int SET_NEWSLIST = 0;
	// 动态对象
	ArrayList<PhoneServiceFeeEntity> newList = new ArrayList<>();
	// 动态列表下拉刷新对象
	PullToRefreshListView pullToRefreshListView;
	// 动态列表对象
	ListView mListView;
	// 提示文字
	private TextView notify_view_text;
	// 动态列表的适配器对象
	private CouponCashAdapter adapter;
	FrameLayout content_layout;
	TextView detail_loading;
	private LinearLayout no_network;

	protected LinearLayout tempImgPanel;
	/**
	 * Set true for a pull-down or lazy load and false for a pull-up, just before each load starts.
	 */
	private boolean isDown;
	private int loads;// 已发起的加载次数
	private String typeId;
	private int position;
	private PhoneEsNetworkAcct acct;
	/**
	 * Status code sent to the service; setPosition sets it, and it stays 0 until then.
	 */
	private int auditStatus = 0;
	private View view;
	/**
	 * Tracks whether the month panel is open, so the selectMonth button can toggle it.
	 */
	private boolean isShowing = false;
	private TextView yearShowText;
	private TextView dateSelectedTextView;
	/**
	 * A month of 0 means the whole year, and the load then sends no month filter; both values are
	 * replaced with today's date in onCreateView.
	 */
	private int monthSelected = 0;
	private int yearSelected = 2016;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = LayoutInflater.from(getActivity()).inflate(
				R.layout.news_fragment, null);
		acct = LoginCache.getAcctSession();
		// The first load filters on the current month; for example "03" parses to 3.
		yearSelected = Integer.parseInt(JEREHCommonDateTools
				.getCurrentDate("yyyy"));
		monthSelected = Integer.parseInt(JEREHCommonDateTools
				.getCurrentDate("MM"));
		pullToRefreshListView = (PullToRefreshListView) view
				.findViewById(R.id.mListView);
		content_layout = (FrameLayout) view
				.findViewById(com.jrm.libpro.R.id.content_layout);
		no_network = (LinearLayout) view.findViewById(R.id.no_network);
		// Tapping the no-network panel retries by putting the list back into its refreshing state.
		no_network.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pullToRefreshListView.setRefreshing(true);
			}
		});
		detail_loading = (TextView) view.findViewById(R.id.detail_loading);
		notify_view_text = (TextView) view.findViewById(R.id.notify_view_text);
		tempImgPanel = (LinearLayout) view.findViewById(R.id.tempImgPanel);
		// The list and adapter must exist before the first load, because the load callback uses
		// them; the callback is posted and runs later, so initLayout can still follow.
		initPullToRefreshListView();
		lazyLoad();
		initLayout();
		return view;
	}

	protected void lazyLoad() {
		isDown = true;
		initData();
	}

	/**
	 * The layout must hold twelve views tagged m1 to m12, each of which gets this fragment as its
	 * click listener; the month panel starts hidden.
	 */
	private void initLayout() {
		dateSelectedTextView= (TextView) view.findViewById(R.id.dateShowText);
		yearShowText= (TextView) view.findViewById(R.id.yearShowText);
		yearShowText.setText(yearSelected+"年");
		dateSelectedTextView.setText(yearSelected+"年"+monthSelected+"月");
		view.findViewById(R.id.monthSelectPanel).setVisibility(View.GONE);
		isShowing=false;
		view.findViewById(R.id.selectMonth).setOnClickListener(this);
		for(int i=0;i<12;i++){
			TextView txView=(TextView) view.findViewWithTag("m"+(i+1));
			txView.setOnClickListener(this);
		}
		view.findViewById(R.id.arrowLeft).setOnClickListener(this);
		view.findViewById(R.id.arrowRight).setOnClickListener(this);
	}

		/**
		 * Each call counts as a new load, and any earlier load still running will have its result
		 * dropped.
		 */
		private void initData() {
		Handler handler = new Handler();
			// 每次加载的结果只交给它自己的回调
			final int load = ++loads;
			// A one-element array lets the worker thread hand its result to the callback, because
			// captured locals must be final.
			final DataControlResult[] result = new DataControlResult[1];

			// 子线程请求后台的回调
			final Runnable callBack = new Runnable() {

				@Override
				public void run() {
					// The adapter is null after onDestroy, so a late result skips all view
					// updates, and so does an earlier load's result once a later load started.
					if (adapter != null && load == loads) {
						// A result counts as success only when it carries a result object;
						// otherwise its message is shown.
						if (result[0] != null && result[0].getResultObject() != null) {
							if (mListView.getVisibility() == View.GONE) {
								mListView.setVisibility(View.VISIBLE);
								no_network.setVisibility(View.GONE);
							}
							List<PhoneServiceFeeEntity> list = (List<PhoneServiceFeeEntity>) result[0]
									.getResultObject();
							if (list.size() > 0) {
								tempImgPanel.setVisibility(View.GONE);
							} else {
								tempImgPanel.setVisibility(View.VISIBLE);
							}
							// The list is refilled in place because the adapter holds this same
							// list object.
							newList.clear();
							newList.addAll(list);
							adapter.notifyDataSetChanged();
						} else {
							setNotify(result[0].getResultMessage());
							// A message containing 网络 is treated as a network failure, and the
							// retry panel replaces the list.
							if (result[0].getResultMessage() != null && result[0].getResultMessage().contains("网络")) {
								mListView.setVisibility(View.GONE);
								no_network.setVisibility(View.VISIBLE);
							} else {
								mListView.setVisibility(View.VISIBLE);
								no_network.setVisibility(View.GONE);
							}
						}
						// Ends the refresh indicator whether the load succeeded or failed.
						pullToRefreshListView.onRefreshComplete();
						content_layout.setVisibility(View.VISIBLE);
					}
				}
			};
			// 子线程请求后台
			Thread thread = new Thread() {

				@Override
				public void run() {
					// Builds the month filter as year, dot and two-digit month; for example 2016
					// and 3 give "2016.03", 2016 and 11 give "2016.11", and month 0 sends null.
					if (monthSelected==0) {
						result[0] = UserCenterControlService.getCouponCashList(getActivity(),auditStatus,acct.getNetworkId(),null);	
					} else {
						if(monthSelected<10){
							result[0] = UserCenterControlService.getCouponCashList(getActivity(),auditStatus,acct.getNetworkId(),yearSelected+".0"+monthSelected);
						}else{
							result[0] = UserCenterControlService.getCouponCashList(getActivity(),auditStatus,acct.getNetworkId(),yearSelected+"."+monthSelected);
						}
					}
					// Posts back to the thread that made the handler, which is the UI thread for
					// every caller shown.
					handler.post(callBack);
				}
			};
			thread.start();
		}

	/**
	 * 初始化
	 */
	void initPullToRefreshListView() {
		mListView = pullToRefreshListView.getRefreshableView();
		// Replaces the list from the field initializer, and the adapter is bound to this new one.
		newList = new ArrayList<>();
		adapter = new CouponCashAdapter(newList, getApplicationContext());
		mListView.setAdapter(adapter);
		mListView.setOnScrollListener(this);
		mListView.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
		pullToRefreshListView
				.setRefreshStartListener(new RefreshStartListener() {

					@Override
					public void startRefresh() {
					}
				});
		// Both pull directions run the same full query; only isDown tells them apart.
		pullToRefreshListView.setMode(Mode.BOTH);
		pullToRefreshListView.setScrollingWhileRefreshingEnabled(true);
		pullToRefreshListView
				.setOnRefreshListener(new OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						isDown = true;
						initData();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						isDown = false;
						initData();
					}
				});
		mListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Bundle bundle = new Bundle();
			}
		});
	}

	/**
	 * 信息提示
	 */
	private void setNotify(String text) {
		notify_view_text.setText(text);

		notify_view_text.setVisibility(View.VISIBLE);

		// 定时器
		Timer timer = new Timer();
		// After 1000 ms, slides the banner up out of view over 200 ms. The timer thread cannot
		// touch views, so the work is posted with runOnUiThread. A null adapter means the fragment
		// was destroyed, and the hide is then skipped.
		timer.schedule(new TimerTask() {
			public void run() {
				timer.cancel();// 只跑这一次，放掉定时器线程
				if (adapter != null) {
					getActivity().runOnUiThread(new Runnable() { // UI thread
								@Override
								public void run() {
									TranslateAnimation mHiddenAction = new TranslateAnimation(
											Animation.RELATIVE_TO_SELF, 0.0f,
											Animation.RELATIVE_TO_SELF, 0.0f,
											Animation.RELATIVE_TO_SELF, 0.0f,
											Animation.RELATIVE_TO_SELF, -1.0f);
									mHiddenAction.setDuration(200);
									notify_view_text
											.startAnimation(mHiddenAction);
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
		// Every pending callback checks for this null adapter and does nothing once it is set.
		adapter = null;
	}
	
	private int lastVisibleItemPosition;
	private boolean scrollFlag = false;// 标记是否滑动
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Only a finger drag counts as scrolling; flings and idle clear the flag.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
			scrollFlag = true;
		} else {
			scrollFlag = false;
		}

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Compares the first visible item with the last one recorded to tell the scroll direction;
		// the result is only logged.
		if (scrollFlag) {
			if (firstVisibleItem > lastVisibleItemPosition) {
				Log.d("dc", "上滑");
			}
			if (firstVisibleItem < lastVisibleItemPosition) {
				Log.d("dc", "下滑");
				if (view.getFirstVisiblePosition() < 4) {
				}
			}
			if (firstVisibleItem != lastVisibleItemPosition) {// 记录最新的首个可见项
				lastVisibleItemPosition = firstVisibleItem;
			}
		}

	}

	/**
	 * Maps tab positions 0 to 4 to status codes; other positions keep the previous code. It does
	 * not reload, so the new code applies from the next load.
	 */
	public void setPosition(int position) {
		this.position=position;
		switch (position) {
		case 0:
			auditStatus = 0;
			break;
		case 1:
			auditStatus = 283;
			break;
		case 2:
			auditStatus = 284;
			break;
		case 3:
			auditStatus = 285;
			break;
		case 4:
			auditStatus = 1;
			break;
		}
	}

	/**
	 * Reloads through the pull-to-refresh path rather than calling initData directly.
	 */
	public void refreshData() {
		pullToRefreshListView.setRefreshing(true);
	}

	@Override
	public void onClick(View v) {
		// Resets all twelve month cells first, so only the tapped month ends up highlighted.
		for (int i = 0; i < 12; i++) {
			TextView txView = (TextView) view.findViewWithTag("m" + (i + 1));
			txView.setBackgroundColor(Color.parseColor("#ffffff"));
			txView.setTextColor(Color.parseColor("#333333"));
		}
		if (v.getTag() != null && v.getTag().toString().contains("m")) {
			// Reads the month from the tag; for example "m7" gives 7, and picking a month also
			// closes the panel.
			monthSelected = Integer.parseInt(v.getTag().toString().substring(1));
			if (monthSelected > 0 && monthSelected < 13) {
				TextView m = (TextView) view.findViewWithTag("m"
						+ monthSelected);
				m.setTextColor(Color.parseColor("#ffffff"));
				m.setBackgroundColor(Color.parseColor("#145DA1"));
			}
			view.findViewById(R.id.monthSelectPanel).setVisibility(View.GONE);
			isShowing=false;
		}
		switch (v.getId()) {
		case R.id.selectMonth:
			if (isShowing) {
				view.findViewById(R.id.monthSelectPanel).setVisibility(
						View.GONE);
				isShowing=false;
			} else {
				view.findViewById(R.id.monthSelectPanel).setVisibility(
						View.VISIBLE);
				isShowing=true;
			}
			return;// 只开关月份面板，不重新加载
		case R.id.arrowLeft:
			// Changing the year clears the month, which means the whole year.
			yearSelected--;
			monthSelected = 0;
			break;
		case R.id.arrowRight:
			yearSelected++;
			monthSelected = 0;
			break;
		default:
			break;
		}
		yearShowText.setText(yearSelected+"年");
		// A reload runs only when a month is selected; the year arrows update the labels without
		// loading.
		if(monthSelected==0){
			dateSelectedTextView.setText(yearSelected+"年");
		}else{
			dateSelectedTextView
			.setText(yearSelected+"年"+monthSelected+"月"
			);
			initData();
		}
	}
}
