/*
 * Shows a pull-to-refresh list of questionnaires for the logged-in account's network id and opens
 * the chosen one in QuestionViewActivity. onCreate reads the account from LoginCache, binds the
 * list view to an adapter over questionList, then starts the first load. Pulling down from the top
 * starts another load through the same method. Each load runs the service call on a worker thread,
 * leaves the response in the shared result field, and posts a callback to the UI thread that
 * merges it into questionList. Choosing an entry passes its head id through
 * PlatformConstans.OBJECT_MAP and finishes this screen.
 */
package com.example.jereh.question.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.example.jereh.Cache.LoginCache;
import com.example.jereh.gzltandroid.BaseActivity;
import com.example.jereh.gzltandroid.R;
import com.example.jereh.model.PhoneEsNetworkAcct;
import com.example.jereh.model.PhoneQuestionEntity;
import com.example.jereh.question.adapter.QuestionAdapter;
import com.example.jereh.service.UserCenterControlService;
import com.example.jereh.tool.MyProgressDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dorsara.platform.activity.utils.ActivityAnimationUtils;
import com.dorsara.platform.activity.utils.DataControlResult;
import com.dorsara.platform.activity.utils.UIControlUtils;
import com.dorsara.platform.constans.PlatformConstans;

import java.util.ArrayList;
import java.util.List;

public class QuestionPaperListActivity extends BaseActivity  implements View.OnClickListener {
	private PullToRefreshListView pullToRefreshListView;
	private Context context;
	/**
	 * Backing list of the adapter; the load callback changes this same instance and then notifies
	 * the adapter.
	 */
	private ArrayList<PhoneQuestionEntity> questionList = new ArrayList<PhoneQuestionEntity>();
	private QuestionAdapter adapter;
	private ListView mListView;
	/**
	 * Set only by a pull-down; when true the next load replaces the list instead of appending to
	 * it.
	 */
	private boolean isDown;
	/**
	 * Written by the worker thread and read by the callback it posts afterwards.
	 */
	private DataControlResult result;
	private PhoneEsNetworkAcct acct;
	private int dir;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.question_paper_list_layout);
		
		UIControlUtils.UITextControlsUtils.setUIText(findViewById(R.id.top_title), 2, "调查问卷");	
		context = this;
		acct = LoginCache.getAcctSession();
		// 初始化布局
		initLayout();
		// 初始化PullToRefreshListView
		initPullToRefreshListView();
		// 初始化表单
		initForm();
	}

	/**
	 * @Discription:初始化布局
	 */
	private void initLayout() {
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.mListView);
	}

	/**
	 * @Discription:初始化表单
	 */
	private void initForm() {
		findViewById(R.id.returnBtn).setOnClickListener(QuestionPaperListActivity.this);
		// 调用数据
		initListData();
	}

	/**
	 * @Discription:初始化PullToRefreshListView
	 */
	void initPullToRefreshListView() {
		// 下拉刷新
		mListView = pullToRefreshListView.getRefreshableView();
		// Replaces the field's initial list before the adapter is built, so the adapter and the
		// load callback share one instance.
		questionList = new ArrayList<PhoneQuestionEntity>();
		adapter = new QuestionAdapter(questionList, context,this);
		mListView.setAdapter(adapter);
		mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int location,
					long id) {
				// Stores the head id under the key QuestionViewActivity reads in its onCreate.
				PlatformConstans.OBJECT_MAP.put("QUESTION_PAPER_HEAD_ID", questionList.get(location).getHeadId());
				ActivityAnimationUtils.commonTransition(QuestionPaperListActivity.this, QuestionViewActivity.class, 4);
				finish();
			}
		});

		// Only pulling from the top refreshes; onPullUpToRefresh is empty, so there is no
		// load-more.
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		pullToRefreshListView.setScrollingWhileRefreshingEnabled(true);

		pullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						isDown = true;
						dir = 0;
						initListData();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {

					}
				});
	}

	/**
	 * @Discription:获取问卷列表
	 */
	private void initListData() {
		// 调用初始化
		MyProgressDialog.show(this, "正在加载...");
		final Handler handler = new Handler();
		final Runnable callBack = new Runnable() {
			@Override
			public void run() {
				MyProgressDialog.dismiss();
				// On a null result or null payload, the dialog is dismissed, the refresh ends and the
				// list is left unchanged.
				if (result != null && result.getResultObject() != null) {
					// 更新列表界面
					List<PhoneQuestionEntity> list = (List<PhoneQuestionEntity>) result.getResultObject();
					// Example: after a pull-down, 3 shown items and 5 returned leave 5 rows, not
					// 8; the first load appends to the empty list.
					if (isDown) {
						questionList.clear();
					}
					questionList.addAll(list);
			
					if (adapter != null) {
						adapter.notifyDataSetChanged();
						MyProgressDialog.dismiss();
						pullToRefreshListView.onRefreshComplete();
					}
				} else {
					pullToRefreshListView.onRefreshComplete();
				}
			}
		};
		Thread thread = new Thread() {
			@Override
			public void run() {
				// Runs off the UI thread; the Handler was created on the calling UI thread, so
				// callBack runs there.
				result = UserCenterControlService.getQuestionList(context,acct.getNetworkId());
				handler.post(callBack);
			}
		};
		thread.start();
	}
	
	/**
	 * Same effect as tapping a row: uses location to pick the head id and opens the question
	 * screen.
	 */
	public void onShortcutMenuClickListener(Integer tag, Integer location) {
		PlatformConstans.OBJECT_MAP.put("QUESTION_PAPER_HEAD_ID", questionList.get(location).getHeadId());
		ActivityAnimationUtils.commonTransition(this, QuestionViewActivity.class, 4);
		QuestionPaperListActivity.this.finish();
	}

	@Override
	public void onClick(View v) {
		// Only the return button is handled; other views do nothing.
		switch (v.getId()) {
		// 返回键
		case R.id.returnBtn:
			this.finish();
			break;
		}
	}
}
