/*
 * Shows a pull-to-refresh list of collect entries for the logged-in account's network, filtered by
 * an audit status and by a year or a year and month. onCreateView reads the current year and
 * month, builds the list and adapter, starts the first load, then wires the month panel. Each load
 * runs the service call on a background thread, and a Handler posts the result back to the calling
 * thread, where only the newest load touches the views. Tapping a month reloads; the year arrows
 * change the year without reloading; setPosition picks the audit status used by later loads.
 */
package com.example.jereh.servicefee.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.example.jereh.model.PhoneEsEitCollectEntity;
import com.example.jereh.model.PhoneEsNetworkAcct;
import com.example.jereh.service.UserCenterControlService;
import com.example.jereh.servicefee.adapter.EsEitCollectAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dorsara.platform.activity.utils.DataControlResult;
import com.dorsara.platform.tools.JEREHCommonDateTools;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as its own scroll listener for the inner ListView and as the click listener for the month
 * panel, the month cells and the year arrows.
 */
public class EsEitCollectListFragment extends LazyFragment implements
        AbsListView.OnScrollListener, android.view.View.OnClickListener {
    private View view;
    /**
     * Only stored; the value that reaches the service is auditStatus, set in the same setPosition
     * call.
     */
    private int position;
    FrameLayout content_layout;
    TextView detail_loading;
    protected LinearLayout tempImgPanel;
    private String typeId;
    private LinearLayout no_network;
    private PhoneEsNetworkAcct acct;
    /**
     * PullToRefreshListView
     */
    PullToRefreshListView pullToRefreshListView;
    /**
     * ListView
     */
    ListView mListView;
    private EsEitCollectAdapter adapter;

    /**
     * 数据集
     */
    ArrayList<PhoneEsEitCollectEntity> newList = new ArrayList<PhoneEsEitCollectEntity>();

    private boolean isDown;

    private int loads;// 已发起的加载次数

    /**
     * Passed unchanged to every service call; only setPosition changes it.
     */
    private int auditStatus = 0;
    private int lastVisibleItemPosition;
    private TextView notify_view_text;
    private TextView dateSelectedTextView, yearShowText;
    /**
     * Tracks whether monthSelectPanel is visible, so the selectMonth click can toggle it.
     */
    private boolean isShowing = false;
    /**
     * monthSelected 0 means the whole year, and 1 to 12 means one month; the year is overwritten
     * with the current year in onCreateView.
     */
    private int monthSelected = 0, yearSelected = 2016;

    /**
     * 设置数据集
     */
    public static final int SET_NEWSLIST = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = LayoutInflater.from(getActivity()).inflate(
                R.layout.news_fragment, null);

        acct = LoginCache.getAcctSession();
        // The date must be read before lazyLoad, because the first load's thread builds its query
        // from these two fields.
        yearSelected = Integer.parseInt(JEREHCommonDateTools.getCurrentDate("yyyy"));
        monthSelected = Integer.parseInt(JEREHCommonDateTools.getCurrentDate("MM"));
        pullToRefreshListView = (PullToRefreshListView) view
                .findViewById(R.id.mListView);
        content_layout = (FrameLayout) view
                .findViewById(com.jrm.libpro.R.id.content_layout);
        no_network = (LinearLayout) view.findViewById(R.id.no_network);
        no_network.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pullToRefreshListView.setRefreshing(true);
            }
        });
        detail_loading = (TextView) view.findViewById(R.id.detail_loading);
        tempImgPanel = (LinearLayout) view.findViewById(R.id.tempImgPanel);

        notify_view_text = (TextView) view.findViewById(R.id.notify_view_text);
        // The list and adapter must exist before lazyLoad, since the load callback writes to
        // mListView, newList and adapter.
        initPullToRefreshListView();
        lazyLoad();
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
        yearShowText.setText(yearSelected + "年");
        dateSelectedTextView.setText(yearSelected + "年" + monthSelected + "月");
        view.findViewById(R.id.monthSelectPanel).setVisibility(View.GONE);
        isShowing = false;
        view.findViewById(R.id.selectMonth).setOnClickListener(this);
        for (int i = 0; i < 12; i++) {
            // The layout must hold views tagged "m1" to "m12"; a missing tag leaves txView null
            // and the next line throws.
            TextView txView = (TextView) view.findViewWithTag("m" + (i + 1));
            txView.setOnClickListener(this);
        }
        view.findViewById(R.id.arrowLeft).setOnClickListener(this);
        view.findViewById(R.id.arrowRight).setOnClickListener(this);
    }

    /**
     * <p/>
     * 获取数据
     */
    private void initData() {

        // With no Looper argument, the Handler binds to the calling thread; initData is called
        // from view creation, refresh listeners and clicks, so results come back on that thread.
        final Handler handler = new Handler();
        // 每次加载的结果只交给它自己的回调
        final int load = ++loads;
        // A one-element array lets the background thread hand its result to the callback, since
        // both anonymous classes can only capture final locals.
        final DataControlResult[] result = new DataControlResult[1];
        final Runnable callBack = new Runnable() {
            @Override
            public void run() {
                // onDestroy sets adapter to null. A load that finishes after that skips every view
                // update, and so does an earlier load that finishes after a later one started.
                if (adapter != null && load == loads) {
                    if (result[0] != null && result[0].getResultObject() != null) {
                        // A success after an earlier network failure brings the list back and
                        // hides the no-network panel.
                        if (mListView.getVisibility() == View.GONE) {
                            mListView.setVisibility(View.VISIBLE);
                            no_network.setVisibility(View.GONE);
                        }
                        List<PhoneEsEitCollectEntity> list = (List<PhoneEsEitCollectEntity>) result[0]
                                .getResultObject();
                        // An empty result shows tempImgPanel as the empty-state placeholder over
                        // the list.
                        if (list.size() > 0) {
                            tempImgPanel.setVisibility(View.GONE);
                        } else {
                            tempImgPanel.setVisibility(View.VISIBLE);
                        }
                        // Both pull directions replace the whole list with the new result; nothing
                        // is appended.
                        newList.clear();
                        newList.addAll(list);
                        adapter.notifyDataSetChanged();
                    } else {
                        setNotify(result[0].getResultMessage());
                        // A message containing "网络" swaps the list for the no-network panel.
                        // Tapping that panel starts a new refresh. Any other message, or none,
                        // keeps the list shown.
                        if (result[0].getResultMessage() != null && result[0].getResultMessage().contains("网络")) {
                            mListView.setVisibility(View.GONE);
                            no_network.setVisibility(View.VISIBLE);
                        } else {
                            mListView.setVisibility(View.VISIBLE);
                            no_network.setVisibility(View.GONE);
                        }
                    }
                    // This runs on the success path and the failure path alike, so the refresh
                    // indicator always stops and the content shows once the newest load finishes.
                    pullToRefreshListView.onRefreshComplete();
                    content_layout.setVisibility(View.VISIBLE);
                }
            }
        };

        Thread thread = new Thread() {

            @Override
            public void run() {
                // The month is zero-padded into the query: year 2016 with month 3 gives "2016.03",
                // and month 11 gives "2016.11"; month 0 passes null.
                if (monthSelected == 0) {
                    result[0] = UserCenterControlService.getEsEitCollectList(
                            getActivity(), auditStatus, acct.getNetworkId(), null);
                } else if (monthSelected < 10) {
                    // The fields are read on the background thread when it runs, so a click that
                    // changes them before that point changes this load's query.
                    result[0] = UserCenterControlService.getEsEitCollectList(
                            getActivity(), auditStatus, acct.getNetworkId(),
                            yearSelected + ".0" + monthSelected);
                } else {
                    result[0] = UserCenterControlService.getEsEitCollectList(
                            getActivity(), auditStatus, acct.getNetworkId(),
                            yearSelected + "." + monthSelected);
                }

                handler.post(callBack);
            }
        };
        thread.start();
    }

    /**
     * 初始化PullToRefreshListView
     */
    void initPullToRefreshListView() {

        mListView = pullToRefreshListView.getRefreshableView();
        // 初始化数据集
        newList = new ArrayList<>();
        // 初始化adapter
        adapter = new EsEitCollectAdapter(newList, getApplicationContext());
        // 设置Adapter
        mListView.setAdapter(adapter);
        mListView.setOnScrollListener(this);
        // Turns off the overscroll glow so it does not compete with the pull-to-refresh header.
        mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        pullToRefreshListView
                .setRefreshStartListener(new PullToRefreshBase.RefreshStartListener() {

                    @Override
                    public void startRefresh() {

                    }
                });
        // 设置上下拉
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        // 是否在加载数据时可以滚动
        pullToRefreshListView.setScrollingWhileRefreshingEnabled(true);
        pullToRefreshListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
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
        // 设置ListView某个条目的触发事件
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

                Bundle bundle = new Bundle();

            }
        });
    }

    /**
     * setNotify
     *
     * @param message
     */
    private void setNotify(String message) {
        notify_view_text.setText(message);
        notify_view_text.setVisibility(View.VISIBLE);
        // A new Timer per message gives a one-shot delay of 1000 ms before the banner hides.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                timer.cancel();// 只跑这一次，放掉定时器线程
                // adapter being null means onDestroy has run, so the hide is skipped for a
                // destroyed fragment.
                if (adapter != null) {
                    // Timer tasks run on the timer's own thread, so the animation and visibility
                    // change are posted to the UI thread.
                    getActivity().runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            // Slides the banner up by its own height (Y goes from 0 to -1 relative
                            // to itself) over 200 ms, then it is set GONE.
                            TranslateAnimation mHiddenAction = new TranslateAnimation(
                                    TranslateAnimation.RELATIVE_TO_SELF,
                                    0.0f, TranslateAnimation.RELATIVE_TO_SELF,
                                    0.0f, TranslateAnimation.RELATIVE_TO_SELF,
                                    0.0f, TranslateAnimation.RELATIVE_TO_SELF,
                                    -1.0f);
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
        // A null adapter is the destroyed marker checked by the load callback and by setNotify.
        adapter = null;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Only a finger drag counts; flinging and idle clear the flag, so onScroll tracks
        // direction only while the user drags.
        if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
            scrollFlag = true;
        } else {
            scrollFlag = false;
        }
    }

    private boolean scrollFlag = false;

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        if (scrollFlag) {
            // Comparing the first visible index with the last one seen gives the direction: 5
            // after 3 logs an upward swipe, and 2 after 3 logs a downward one.
            if (firstVisibleItem > lastVisibleItemPosition) {
                Log.d("dc", "上滑");
            }
            if (firstVisibleItem < lastVisibleItemPosition) {
                Log.d("dc", "下滑");
                if (view.getFirstVisiblePosition() < 4) {
                }
            }
            if (firstVisibleItem != lastVisibleItemPosition) {
                lastVisibleItemPosition = firstVisibleItem;
            }
        }
    }

    /**
     * Maps a tab index to the audit status sent by later loads: 0 gives 0, 1 to 3 give 287 to 289,
     * and 4 gives 1; any other index keeps the previous status.
     */
    public void setPosition(int position) {
        this.position = position;
        switch (position) {
            case 0:
                auditStatus = 0;
                break;
            case 1:
                auditStatus = 287;
                break;

            case 2:
                auditStatus = 288;
                break;

            case 3:
                auditStatus = 289;
                break;
            case 4:
                auditStatus = 1;
                break;

            default:
                break;
        }
    }

    public void refreshData() {
        // Puts the list into the refreshing state, just as tapping the no-network panel does.
        pullToRefreshListView.setRefreshing(true);
    }

    @Override
    public void onClick(View v) {
        // Every click first clears the highlight on all twelve month cells, so a year-arrow click
        // leaves no month marked.
        for (int i = 0; i < 12; i++) {
            TextView txView = (TextView) view.findViewWithTag("m" + (i + 1));
            txView.setBackgroundColor(Color.parseColor("#ffffff"));
            txView.setTextColor(Color.parseColor("#333333"));
        }
        if (v.getTag() != null && v.getTag().toString().contains("m")) {
            // A month cell's tag is "m" plus its number, so "m7" parses to 7.
            monthSelected = Integer.parseInt(v.getTag().toString().substring(1));
            if (monthSelected > 0 && monthSelected < 13) {
                TextView m = (TextView) view.findViewWithTag("m" + monthSelected);
                m.setTextColor(Color.parseColor("#ffffff"));
                m.setBackgroundColor(Color.parseColor("#145DA1"));
            }
            view.findViewById(R.id.monthSelectPanel).setVisibility(View.GONE);
            isShowing = false;
        }
        // A month cell has none of these ids, so it falls to default and goes on to the reload
        // below.
        switch (v.getId()) {
            case R.id.selectMonth:

                if (isShowing) {
                    view.findViewById(R.id.monthSelectPanel).setVisibility(
                            View.GONE);
                    isShowing = false;
                } else {
                    view.findViewById(R.id.monthSelectPanel).setVisibility(
                            View.VISIBLE);
                    isShowing = true;
                }
                return;// 只开关月份面板，不重新加载
            // A year change resets the month to 0, which shows the year alone and skips the reload
            // below.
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
        yearShowText.setText(yearSelected + "年");
        // Only a chosen month triggers initData; with month 0, the labels change but the list
        // keeps its last result until the next pull.
        if (monthSelected == 0) {

            dateSelectedTextView.setText(yearSelected + "年");
        } else {

            dateSelectedTextView.setText(yearSelected + "年" + monthSelected
                    + "月");
            /*查询*/
            initData();
        }
    }
}
