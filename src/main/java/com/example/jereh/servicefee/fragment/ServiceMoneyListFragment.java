/*
 * Shows a pull-to-refresh list of service fee records for the logged-in account's network,
 * filtered by an audit status set through setPosition and by a year and month picked from twelve
 * tagged month cells and two year arrows. onCreateView reads the account and the current year and
 * month, starts the first load, then binds the list and the date picker. Each load in initData
 * calls the service on a new thread and posts the result back to the main thread. There it fills
 * newList, the list the adapter holds, and switches the empty, no-network and notice views. A
 * loads counter, and the adapter being nulled in onDestroy, stop stale or late results from
 * touching the views.
 */
package com.example.jereh.servicefee.fragment;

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
import android.widget.AdapterView;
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
import com.example.jereh.servicefee.adapter.ServiceFeeAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dorsara.platform.activity.utils.DataControlResult;
import com.dorsara.platform.tools.JEREHCommonDateTools;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ServiceMoneyListFragment extends LazyFragment implements AbsListView.OnScrollListener,View.OnClickListener{
	ListView mListView;
	PullToRefreshListView pullToRefreshListView;
	FrameLayout content_layout;
	/**
	 * The adapter keeps a reference to this list, so results are copied into it in place.
	 * initPullToRefreshListView replaces this first instance before the adapter is built.
	 */
	ArrayList<PhoneServiceFeeEntity> newList = new ArrayList<PhoneServiceFeeEntity>();
	TextView detail_loading;
	private LinearLayout no_network;
	private PhoneEsNetworkAcct acct;
	public static final int SET_NEWSLIST = 0;
	private ServiceFeeAdapter adapter;
	private int position;
	protected LinearLayout tempImgPanel;
	/**
	 * Sent with every load; only setPosition changes it, and it stays 0 until then.
	 */
	private int auditStatus = 0;
	private String typeId;
	private boolean isDown;
	private View view;
	private TextView dateSelectedTextView;
	private TextView yearShowText;
	private boolean isShowing = false;
	private int loads;// 已发起的加载次数
	/**
	 * 1 to 12 picks a month; 0 means no month, which the year arrows set and which initData sends
	 * as a null period.
	 */
	private int monthSelected= 0;
	private int yearSelected= 2016;
	private TextView notify_view_text;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = LayoutInflater.from(getActivity()).inflate(R.layout.news_fragment, null);
		acct = LoginCache.getAcctSession();
		// Parsing "MM" drops the leading zero, e.g. "07" becomes 7, which initData pads back when
		// building the period.
		yearSelected = Integer.parseInt(JEREHCommonDateTools.getCurrentDate("yyyy"));
		monthSelected = Integer.parseInt(JEREHCommonDateTools.getCurrentDate("MM"));
		pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.mListView);
		content_layout  = (FrameLayout) view.findViewById(com.jrm.libpro.R.id.content_layout);
		no_network = (LinearLayout) view.findViewById(R.id.no_network);
		no_network.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pullToRefreshListView.setRefreshing(true);
			}
		});
		tempImgPanel = (LinearLayout) view.findViewById(R.id.tempImgPanel);
		detail_loading = (TextView) view.findViewById(com.example.jereh.gzltandroid.R.id.detail_loading);
		notify_view_text = (TextView) view.findViewById(com.example.jereh.gzltandroid.R.id.notify_view_text);
		// Runs before the adapter exists, but the result callback is posted to this thread's
		// handler, so it runs only after onCreateView returns and initPullToRefreshListView has
		// set adapter and mListView.
		lazyLoad();
		initPullToRefreshListView();
		initLayout();
		return view;
	}
	protected void lazyLoad() {
		isDown = true;
		initData();
	}
	private void initLayout() {
		dateSelectedTextView = (TextView) view.findViewById(R.id.dateShowText);
		yearShowText = (TextView) view.findViewById(R.id.yearShowText);
		yearShowText.setText(yearSelected+"年");
		dateSelectedTextView.setText(yearSelected+"年"+monthSelected+"月");
		view.findViewById(R.id.monthSelectPanel).setVisibility(View.GONE);
		isShowing = false;
		view.findViewById(R.id.selectMonth).setOnClickListener(this);
		for (int i = 0; i < 12; i++) {
			TextView txView = (TextView)view.findViewWithTag("m"+(i+1));
			txView.setOnClickListener(this);
		}
		view.findViewById(R.id.arrowLeft).setOnClickListener(this);
		view.findViewById(R.id.arrowRight).setOnClickListener(this);
	}
	private void initData() {
		// Created on the calling thread, here the main thread, so handler.post brings the callback
		// back to it.
		final Handler handler = new Handler();
		// 每次加载的结果只交给它自己的回调
		final int load = ++loads;
		// A one-element array lets the worker thread hand its result to the callback, since both
		// capture it as final.
		final DataControlResult[] result = new DataControlResult[1];
		final Runnable callBack = new Runnable() {
			
			@Override
			public void run() {
				// onDestroy nulls adapter, so a result that arrives after the fragment is
				// destroyed leaves the views alone. A reply to an earlier load that comes back
				// after a later one started is dropped.
				if(adapter!=null&&load==loads){
					// A result with a non-null object counts as success, and its list replaces the
					// current rows.
					if(result[0]!=null&&result[0].getResultObject()!=null){
						if(mListView.getVisibility()==View.GONE){
							mListView.setVisibility(View.VISIBLE);
							no_network.setVisibility(View.GONE);
						}
						List<PhoneServiceFeeEntity> list = (List<PhoneServiceFeeEntity>) result[0].getResultObject();
						// An empty list shows tempImgPanel over the list.
						if(list.size()>0){
							tempImgPanel.setVisibility(View.GONE);
						}else{
							tempImgPanel.setVisibility(View.VISIBLE);
						}
						newList.clear();
						newList.addAll(list);
						adapter.notifyDataSetChanged();
					}else{
						setNotify(result[0].getResultMessage());
						// On failure setNotify flashes the message; only a message containing "网络"
						// swaps the list for no_network, whose click starts a new refresh.
						if(result[0].getResultMessage()!=null&&result[0].getResultMessage().contains("网络")){
							mListView.setVisibility(View.GONE);
							no_network.setVisibility(View.VISIBLE);
						}else{
							mListView.setVisibility(View.VISIBLE);
							no_network.setVisibility(View.GONE);
						}
					}
					// Stops the pull spinner whichever way this load started.
					pullToRefreshListView.onRefreshComplete();
					content_layout.setVisibility(View.VISIBLE);
				}
			}
		};
		Thread thread = new Thread(){
			public void run() {
				// Builds the period as the year, a dot and a two-digit month: month 3 appends
				// ".03" and month 11 appends ".11"; month 0 sends null.
				if(monthSelected==0){
					result[0] = UserCenterControlService.getServiceFeeList(getActivity(), auditStatus,acct.getNetworkId(),	null);
				}else if(monthSelected<10){
					result[0] = UserCenterControlService.getServiceFeeList(getActivity(), auditStatus,	acct.getNetworkId(),	yearSelected+".0"+monthSelected);
				}else {
					result[0] = UserCenterControlService.getServiceFeeList(getActivity(), auditStatus,
							acct.getNetworkId(), yearSelected+"."+monthSelected);
				}
				// The posted callback reads this load's result written above.
				handler.post(callBack);
			};
		};
		thread.start();
	}

	void initPullToRefreshListView() {
		// mListView is the inner ListView; the scroll and item listeners go on it, while pull
		// handling stays on the wrapper.
		mListView = pullToRefreshListView.getRefreshableView();
		newList = new ArrayList<PhoneServiceFeeEntity>();
		adapter = new ServiceFeeAdapter(newList, getActivity());
		mListView.setAdapter(adapter);
		mListView.setOnScrollListener(this);
		 mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		pullToRefreshListView.setRefreshStartListener(new PullToRefreshBase.RefreshStartListener() {
			@Override
			public void startRefresh() {}
		});
		// BOTH enables pull-down and pull-up; both listeners below rerun the same full load and
		// differ only in isDown.
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		pullToRefreshListView.setScrollingWhileRefreshingEnabled(true);
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				isDown = true;
				initData();
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				isDown = false;
				initData();
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {			
				Bundle args = new Bundle();
			}
		});
	}
	/**
	 * Shows the message at once and hides it after one second from a Timer thread; the hiding is
	 * posted to the UI thread and skipped once adapter is null after onDestroy.
	 */
	private void setNotify(String message) {
		notify_view_text.setText(message);
		notify_view_text.setVisibility(View.VISIBLE);
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				timer.cancel();// 只跑这一次，放掉定时器线程
				if(adapter!=null)
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Slides the text up by its own height over 200 ms while it is set GONE.
						TranslateAnimation mHiddenAction = new TranslateAnimation(
								Animation.RELATIVE_TO_SELF, 0.0f,
								Animation.RELATIVE_TO_SELF, 0.0f,
								Animation.RELATIVE_TO_SELF, 0.0f,
								Animation.RELATIVE_TO_SELF, -1.0f);
						mHiddenAction.setDuration(200);
						notify_view_text.startAnimation( mHiddenAction);
						notify_view_text.setVisibility(View.GONE);
					}
				});
			}
		}, 1000);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Both the load callback and setNotify check for a null adapter before touching views
		// after destroy.
		adapter = null;
	}
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {// 手指触滑动(在这里看成滑动开始)
			scrollFlag = true;
		} else {
			scrollFlag = false;
		}
	}
	private int lastVisibleItemPosition;// 标记上次滑动位置
	private boolean scrollFlag = false;// 标记是否滑动
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (scrollFlag) {// 滑动开始或进行中
			if (firstVisibleItem > lastVisibleItemPosition) {// 上滑
				Log.d("dc", "上滑");
			}
			if (firstVisibleItem < lastVisibleItemPosition) {// 下滑
				Log.d("dc", "下滑");
				if (view.getFirstVisiblePosition() < 4) {

				}
			}
			if (firstVisibleItem != lastVisibleItemPosition) {// 记录本次位置
				lastVisibleItemPosition = firstVisibleItem;
			}
		}
	}
	/**
	 * @param position
	 *            the position to set
	 */
	public void setPosition(int position) {
		this.position = position;
		// Maps the tab position to the auditStatus sent to the service: 0→0, 1→291, 2→292, 3→293,
		// 4→1. Other positions keep the previous status. The change takes effect on the next load.
		switch (position) {
		case 0:
			auditStatus = 0;
			break;
		case 1:
			auditStatus = 291;
			break;
		case 2:
			auditStatus = 292;
			break;
		case 3:
			auditStatus = 293;
			break;
		case 4:
			auditStatus = 1;
			break;
		default:
			break;
		}
	}
	public void refreshData() {
		// Needs onCreateView to have run, since pullToRefreshListView is set there.
		pullToRefreshListView.setRefreshing(true);
	}
	@Override
	public void onClick(View v) {
		// Clears the highlight from all twelve month cells on every click, including arrow and
		// toggle clicks, so a highlight lasts only until the next click.
		for (int i = 0; i < 12; i++) {
			TextView txView = (TextView)view.findViewWithTag("m"+(i+1));
			txView.setBackgroundColor(Color.parseColor("#ffffff"));
			txView.setTextColor(Color.parseColor("#333333"));
		}
		// A tag such as "m7" parses to 7 and highlights that cell; views without a tag, such as
		// the arrows, skip this.
		if(v.getTag()!=null&&v.getTag().toString().contains("m")){
			monthSelected = Integer.parseInt(v.getTag().toString().substring(1));
			if(monthSelected>0&&monthSelected<13){
				TextView m = (TextView)view.findViewWithTag("m"+monthSelected);
				m.setTextColor(Color.parseColor("#ffffff"));
				m.setBackgroundColor(Color.parseColor("#145DA1"));
			}
			view.findViewById(R.id.monthSelectPanel).setVisibility(View.GONE);
			isShowing = false;
		}
		switch (v.getId()) {
		case R.id.selectMonth:
			if(isShowing){
				view.findViewById(R.id.monthSelectPanel).setVisibility(View.GONE);
				isShowing = false;
			}else{
				view.findViewById(R.id.monthSelectPanel).setVisibility(View.VISIBLE);
				isShowing = true;
			}
			return;// 只开关月份面板，不重新加载
		// The arrows step the year by one and clear the month, so the next pull-to-refresh loads
		// with a null period.
		case R.id.arrowLeft:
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
		// A month cell reloads; the year arrows drop the month and only change the labels.
		if(monthSelected==0){
			dateSelectedTextView.setText(yearSelected+"年");
		}else{
			dateSelectedTextView.setText(yearSelected+"年"+monthSelected+"月");
			initData();
		}
	}
}
