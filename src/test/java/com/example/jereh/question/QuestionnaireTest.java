/*
 * Runs the questionnaire flow against the stub server. It opens the paper list with its per-paper
 * button states, answers single- and multiple-choice questions, submits for points, and checks
 * that a second submission is refused. The failure cases are a refresh with the server down, a
 * retry after a failed submit, and a paper id that does not exist. Stored answers are read back
 * through answers() as "itemId:optionId" strings. Reads of the store's answers and points are made
 * while holding the store object's lock.
 */
package com.example.jereh.question;

import android.app.Dialog;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.dorsara.platform.constans.PlatformConstans;
import com.example.jereh.AppHarness;
import com.example.jereh.fragment.SystemVipFragment;
import com.example.jereh.gzltandroid.R;
import com.example.jereh.gzltandroid.TabMainActivity;
import com.example.jereh.question.activity.QuestionPaperListActivity;
import com.example.jereh.question.activity.QuestionViewActivity;
import com.example.jereh.stubserver.Store;
import com.example.jereh.stubserver.StubServer;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** 调查问卷：列表的状态，逐题作答（单选 / 多选），交卷得积分，不能再答 */
public class QuestionnaireTest extends AppHarness {

	@Test
	public void answerSingleChoiceForPoints() {
		loginOutlet();
		TabMainActivity tabs = launch(TabMainActivity.class);
		// Tab 1 hosts the personal page; its list_lay6 row opens the paper list.
		tab(tabs, 1, SystemVipFragment.class, R.id.list_lay6).findViewById(R.id.list_lay6).performClick();
		QuestionPaperListActivity list = next(tabs, QuestionPaperListActivity.class);
		waitFor(() -> buttons(list).size() == 4);
		// The seeded data has four papers: two open, one ended and one already answered by this
		// network.
		assertEquals("[参与调查, 参与调查, 已结束, 已参与]", buttons(list).toString());
		assertEquals("网点服务满意度调查", text(row(list, 0), R.id.title));
		// The ended paper's button is disabled, so it cannot be entered from its button.
		assertFalse(row(list, 2).findViewById(R.id.btn).isEnabled());
		row(list, 0).findViewById(R.id.btn).performClick();
		// Entering a paper finishes the list, which is why a new list instance is expected after
		// the final dialog.
		assertTrue(list.isFinishing());
		QuestionViewActivity view = next(list, QuestionViewActivity.class);
		waitFor(() -> text(view, R.id.title).startsWith("1."));
		assertEquals("1.您对配送时效是否满意？(单选)", text(view, R.id.title));
		// Picking an option and pressing the button records the answer and advances to question 2.
		pick(view, R.id.single_choice_view, 1);
		click(view, R.id.btn);
		assertEquals("2.您对业务员的服务是否满意？(单选)", text(view, R.id.title));
		// On the last question the button reads "完成" and submits the paper.
		assertEquals("完成", text(view, R.id.btn));
		click(view, R.id.btn);
		Dialog done = message();
		assertEquals("已完成调查问卷\n感谢您的参与\n送您5积分", text(done, R.id.msg));
		synchronized (server.store()) {
			// Each question contributes one answer. Points rise from 120, the value left untouched
			// in secondAnswerRefused, by this paper's 5, giving 125.
			assertEquals("[1:2, 2:4]", answers(1).toString());
			assertEquals(125, Store.L(server.store().network(1), "totalPoint"));
		}
		done.findViewById(R.id.btn).performClick();
		QuestionPaperListActivity again = next(view, QuestionPaperListActivity.class);
		waitFor(() -> buttons(again).size() == 4);
		// After the dialog's button, a fresh list shows the first paper as already answered.
		assertEquals("[已参与, 参与调查, 已结束, 已参与]", buttons(again).toString());
	}

	@Test
	public void multipleChoiceNeedsAPickAndSendsEach() {
		loginOutlet();
		QuestionViewActivity view = open(2);
		assertEquals(View.VISIBLE, view.findViewById(R.id.multi_choice_view).getVisibility());
		// With nothing picked, submit only shows a toast and sends nothing.
		click(view, R.id.btn);
		waitForToast("请至少选择一项内容");
		pick(view, R.id.multi_choice_view, 0);
		pick(view, R.id.multi_choice_view, 2);
		click(view, R.id.btn);
		assertEquals("已完成调查问卷\n感谢您的参与\n送您8积分", text(message(), R.id.msg));
		synchronized (server.store()) {
			// Options at positions 0 and 2 of question 3 are stored as two separate answers, one
			// per picked option.
			assertEquals("[3:6, 3:8]", answers(2).toString());
		}
	}

	@Test
	public void secondAnswerRefused() {
		loginOutlet();
		// Paper 4 is already answered but can still be opened by clicking its row.
		QuestionViewActivity view = open(4);
		click(view, R.id.btn);
		waitForToast("提交失败！");
		synchronized (server.store()) {
			// Only the earlier stored answer remains, and points stay at 120, so the refused
			// submit changed nothing.
			assertEquals("[5:11]", answers(4).toString());
			assertEquals(120, Store.L(server.store().network(1), "totalPoint"));
		}
	}

	@Test
	public void failedRefreshEndsTheSpinner() {
		loginOutlet();
		QuestionPaperListActivity list = launch(QuestionPaperListActivity.class);
		waitFor(() -> buttons(list).size() == 4);
		// The server is stopped after the list has loaded, so the programmatic refresh fails.
		PullToRefreshListView pull = list.findViewById(R.id.mListView);
		server.stop();
		pull.setRefreshing(true);
		// The failure must close the loading dialog and hide the refresh header.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		// 第一个子项是刷新头
		assertEquals(View.GONE, pull.getChildAt(0).getVisibility());
	}

	@Test
	public void retryAfterFailedSubmitSendsEachAnswerOnce() {
		loginOutlet();
		QuestionViewActivity view = open(1);
		pick(view, R.id.single_choice_view, 1);
		click(view, R.id.btn);
		// Question 1 is answered while the server is up; the submit on question 2 then fails with
		// the server down.
		server.stop();
		click(view, R.id.btn);
		waitForToast("提交失败！");
		server = StubServer.start();
		// After a restart the same button is pressed again. The store must hold exactly one answer
		// per question, with no duplicate of question 1.
		click(view, R.id.btn);
		message();
		synchronized (server.store()) {
			assertEquals("[1:2, 2:4]", answers(1).toString());
		}
	}

	@Test
	public void missingPaperEndsTheLoading() {
		loginOutlet();
		// Id 99 matches no paper in the store, so loading fails with a toast and the loading
		// dialog must be closed.
		PlatformConstans.OBJECT_MAP.put("QUESTION_PAPER_HEAD_ID", 99);
		launch(QuestionViewActivity.class);
		waitForToast("加载失败！");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	/** 从问卷列表点这一行（已参与的也能点开）进入作答，等第一题出现 */
	private static QuestionViewActivity open(int headId) {
		QuestionPaperListActivity list = launch(QuestionPaperListActivity.class);
		waitFor(() -> buttons(list).size() == 4);
		ListView lv = lv(list);
		// Relies on row i of the list holding paper i+1, so the position is headId - 1.
		lv.performItemClick(row(list, headId - 1), headId - 1, headId - 1);
		QuestionViewActivity view = next(list, QuestionViewActivity.class);
		waitFor(() -> text(view, R.id.title).startsWith("1."));
		return view;
	}

	/**
	 * Clicks a choice grid item with no view; position doubles as the id.
	 */
	private static void pick(QuestionViewActivity view, int grid, int position) {
		((GridView) view.findViewById(grid)).performItemClick(null, position, position);
	}

	/** 服务器记下的本网点答案 "题目:选项" */
	private List<String> answers(long headId) {
		List<String> out = new ArrayList<>();
		for (JsonObject a : server.store().t("answers")) {
			// Keeps only answers for this paper from network 1, the same network whose totalPoint
			// the tests check.
			if (Store.L(a, "headId") == headId && Store.L(a, "networkId") == 1) {
				out.add(Store.L(a, "itemId") + ":" + Store.L(a, "optionId"));
			}
		}
		return out;
	}

	private static ListView lv(QuestionPaperListActivity list) {
		return ((PullToRefreshListView) list.findViewById(R.id.mListView)).getRefreshableView();
	}

	private static View row(QuestionPaperListActivity list, int i) {
		return row(lv(list), i);
	}

	private static List<String> buttons(QuestionPaperListActivity list) {
		List<String> out = new ArrayList<>();
		// The adapter's count covers only paper rows, unlike the ListView's count, which can
		// include extra views.
		for (int i = 0; i < lv(list).getAdapter().getCount(); i++) {
			out.add(text(row(list, i), R.id.btn));
		}
		return out;
	}
}
