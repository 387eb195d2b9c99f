/*
 * Shows the logged-in network's complaints for one deal status in a pull-to-refresh list, and
 * opens a complaint's detail screen on tap. Each load goes through initData: a worker thread fills
 * the shared result field from ComplaintControlService.getComplaintList. A Handler then posts a
 * callback to the main thread that copies the list into newList, switches the empty, no-network
 * and notice views, and ends the refresh. setPosition must run before the view is created, because
 * onCreateView starts the first load with the current status. After onDestroy the adapter is null,
 * so any late callback skips its view work.
 */
package com.example.jereh.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.jereh.Cache.LoginCache;
import com.example.jereh.complaint.activity.ComplaintViewActivity;
import com.example.jereh.complaint.adapter.ComplaintAdapter;
import com.example.jereh.constants.GLModelContans;
import com.example.jereh.gzltandroid.R;
import com.example.jereh.listener.NewsFragementRefreshListener;
import com.example.jereh.model.PhoneComplaintEntity;
import com.example.jereh.service.ComplaintControlService;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshBase.RefreshStartListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dorsara.platform.activity.utils.ActivityAnimationUtils;
import com.dorsara.platform.activity.utils.DataControlResult;
import com.dorsara.platform.constans.PlatformConstans;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ComplaintListFragment extends LazyFragment implements
		OnScrollListener {

	public static final int SET_NEWSLIST = 0;
	private static final String TAG = "NewsFragment";
	private TextView notify_view_text;
	private LinearLayout no_network;
	private String typeId;
	FrameLayout content_layout;
	TextView detail_loading;
	/**
	 * Backing list shared with the adapter; it is changed in place so the adapter keeps seeing the
	 * same instance.
	 */
	ArrayList<PhoneComplaintEntity> newList = new ArrayList<PhoneComplaintEntity>();
	PullToRefreshListView pullToRefreshListView;
	private long offset = 0;
	private ComplaintAdapter adapter;
	ListView mListView;
	private boolean scrollFlag = false;// 标记是否滑动
	private int lastVisibleItemPosition;// 标记上次滑动位置
	private int position;// 标签页位置
	private DataControlResult result;
	NewsFragementRefreshListener newsFragementRefreshListener;
	/**
	 * Deal-status code sent to the service; it stays 0 until setPosition assigns it.
	 */
	private long status;
	private boolean isDown;
	protected LinearLayout tempImgPanel;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.news_fragment, null);
		view.findViewById(R.id.timeshow).setVisibility(View.GONE);
		tempImgPanel = (LinearLayout) view.findViewById(R.id.tempImgPanel);
		pullToRefreshListView = (PullToRefreshListView) view
				.findViewById(R.id.mListView);
		pullToRefreshListView.setMode(Mode.PULL_FROM_START);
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
		initPullToRefreshListView();
		// Starts the first load as soon as the view is built.
		lazyLoad();
		return view;
	}

	protected void lazyLoad() {
		isDown = true;
		initData();
	}

	private void initData() {
		// Created on the calling main thread, so callBack posted through it runs there and may
		// touch views.
		final Handler handler = new Handler();
		final Runnable callBack = new Runnable() {

			@Override
			public void run() {
				// A null adapter means the fragment was destroyed while the request ran, so
				// nothing is updated.
				if (adapter != null) {
					if (result != null && result.getResultObject() != null) {
						if (mListView.getVisibility() == View.GONE) {
							mListView.setVisibility(View.VISIBLE);
							no_network.setVisibility(View.GONE);
						}
						List<PhoneComplaintEntity> list = (List<PhoneComplaintEntity>) result
								.getResultObject();
						// An empty result shows the tempImgPanel placeholder instead of a blank
						// list.
						if(list.size()>0){
							tempImgPanel.setVisibility(View.GONE);
						}else{
							tempImgPanel.setVisibility(View.VISIBLE);
						}
							// Replaces the contents instead of reassigning newList, because the
							// adapter holds this same list object.
							newList.clear();
							newList.addAll(list);
							adapter.notifyDataSetChanged();
						
					} else {
						// No list came back, so the message is shown briefly. If the message
						// contains 网络, the list is swapped for the no_network panel, and tapping
						// that panel restarts the refresh.
						setNotify(result.getResultMessage());
						if (result.getResultMessage().contains("网络")) {
							mListView.setVisibility(View.GONE);
							no_network.setVisibility(View.VISIBLE);
						} else {
							mListView.setVisibility(View.VISIBLE);
							no_network.setVisibility(View.GONE);
						}
					}
					// Runs on both paths so that the pull indicator is released after success or
					// failure.
					pullToRefreshListView.onRefreshComplete();
					content_layout.setVisibility(View.VISIBLE);
				}
			}
		};

		Thread thread = new Thread() {
			public void run() {
				// Without a session no request is made and callBack is never posted.
				if (LoginCache.getAcctSession() != null) {
					// Blocking call kept off the main thread; callBack reads its result after the
					// post.
					result = ComplaintControlService.getComplaintList(getActivity(), status,LoginCache.getAcctSession().getNetworkId());
					handler.post(callBack);
				}
			};
		};
		thread.start();

	}

	void initPullToRefreshListView() {
		mListView = pullToRefreshListView.getRefreshableView();
		// A fresh list is created here and handed to the adapter; from then on only its contents
		// change.
		newList = new ArrayList<PhoneComplaintEntity>();
		adapter = new ComplaintAdapter(newList, getActivity());
		mListView.setAdapter(adapter);
		mListView.setOnScrollListener(this);
		mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		pullToRefreshListView
				.setRefreshStartListener(new RefreshStartListener() {

					@Override
					public void startRefresh() {

					}
				});
		// Replaces the PULL_FROM_START mode set in onCreateView, so pulling at either end reaches
		// the listener below.
		pullToRefreshListView.setMode(Mode.BOTH);
		pullToRefreshListView.setScrollingWhileRefreshingEnabled(true);
		pullToRefreshListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				isDown = true;
				// On a pull down, offset takes the id of the first complaint in the list; on a
				// pull up it takes the id of the last one.
				if (newList != null && newList.size() > 0) {
					offset = newList.get(0).getComplaintId();
				}
				initData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// 上拉刷新
				isDown = false;
				if (newList != null && newList.size() > 0) {
					offset = newList.get(newList.size() - 1).getComplaintId();
				}
				initData();
			}
		});
		mListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// Passes the tapped complaint's id through the shared OBJECT_MAP under
				// COMPLAINT_LIST_KEYID, then opens ComplaintViewActivity.
				PlatformConstans.OBJECT_MAP.put(GLModelContans.COMPLAINT_LIST_KEYID,
						newList.get((int) id).getComplaintId());
				ActivityAnimationUtils.commonTransition(getActivity(),ComplaintViewActivity.class,4);
			}
		});
	}

	private void setNotify(String text) {
		notify_view_text.setText(text);
		notify_view_text.setVisibility(View.VISIBLE);
		// Hides the notice after 1000 ms. The TimerTask runs off the main thread, so the view
		// change is posted with runOnUiThread. The timer is cancelled once its task has run.
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				timer.cancel();
				// Skips the hide when the fragment was destroyed during the delay.
				if (adapter != null) {
					getActivity().runOnUiThread(new Runnable() {

						@Override
						public void run() {
							// Slides the notice up by its own height over 200 ms while it is set
							// to GONE.
							TranslateAnimation mHiddenAction = new TranslateAnimation(
									Animation.RELATIVE_TO_SELF, 0.0f,
									Animation.RELATIVE_TO_SELF, 0.0f,
									Animation.RELATIVE_TO_SELF, 0.0f,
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
		adapter = null;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// scrollFlag is true only while a finger drags the list; flings and the idle state clear
		// it.
		if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
			scrollFlag = true;
		} else {
			scrollFlag = false;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Only drag scrolls are tracked. Comparing the first visible row with the last recorded
		// one gives the direction: for example, 5 after 3 counts as an upward slide, and 5 is then
		// stored for the next call.
		if (scrollFlag) {
			if (firstVisibleItem > lastVisibleItemPosition) {
				// 上滑
				Log.d("dc", "上滑");
			}
			if (firstVisibleItem < lastVisibleItemPosition) {
				Log.d("dc", "下滑");
				if (view.getFirstVisiblePosition() < 4) {
				} else {
				}
			}
			if (firstVisibleItem != lastVisibleItemPosition) {
				lastVisibleItemPosition = firstVisibleItem;
			}
		}
	}

	public void setPosition(int position) {
		this.position = position;
		// Tab 0 lists unhandled complaints; every other position lists handled ones.
		if (position == 0) {
			status = GLModelContans.ComplaintDealStatus.COMPLAINT_DEAL_STATUS_NOT_DEAL;
		} else {
			status = GLModelContans.ComplaintDealStatus.COMPLAINT_DEAL_STATUS_DEAL;
		}
	}
/**
 * 手动刷新
 */
	public void refreshData() {
		// Puts the list into its refreshing state as a user pull would; it works only after
		// onCreateView has built pullToRefreshListView.
		pullToRefreshListView.setRefreshing(true);
	}

	public NewsFragementRefreshListener getNewsFragementRefreshListener() {
		return newsFragementRefreshListener;
	}

	public void setNewsFragementRefreshListener(
			NewsFragementRefreshListener newsFragementRefreshListener) {
		this.newsFragementRefreshListener = newsFragementRefreshListener;
	}
}
