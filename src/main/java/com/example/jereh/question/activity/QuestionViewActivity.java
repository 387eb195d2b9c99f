/*
 * Takes the user through one questionnaire question by question and submits the collected answers.
 * onCreate reads the head id left in PlatformConstans.OBJECT_MAP by the list screen, fetches the
 * questions on a worker thread and, once they arrive, shows the first through initChoiceForm. Each
 * button press records the current question's answers into answerList, then shows
 * list.get(postion) or, after the last question, submits everything. postion counts the questions
 * shown so far and advances only inside initChoiceForm. Single-choice and multiple-choice
 * questions share one screen, with isSingle choosing which grid is shown and read.
 */
package com.example.jereh.question.activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.jereh.Cache.LoginCache;
import com.example.jereh.constants.GLModelContans;
import com.example.jereh.gzltandroid.BaseActivity;
import com.example.jereh.gzltandroid.R;
import com.example.jereh.model.PhoneEsNetworkAcct;
import com.example.jereh.model.PhoneQuestionTitleEntity;
import com.example.jereh.service.UserCenterControlService;
import com.example.jereh.tool.MultiChoiceGridView;
import com.example.jereh.tool.MyProgressDialog;
import com.example.jereh.tool.SingleChoiceGridView;
import com.dorsara.platform.activity.utils.ActivityAnimationUtils;
import com.dorsara.platform.activity.utils.DataControlResult;
import com.dorsara.platform.activity.utils.UIControlUtils;
import com.dorsara.platform.constans.PlatformConstans;

import java.util.ArrayList;
import java.util.List;

public class QuestionViewActivity extends BaseActivity implements  View.OnClickListener {

	private Context ctx;
	private DataControlResult result;
	private Object headId;
	private PhoneQuestionTitleEntity entity;
	/**
	 * list holds the fetched questions and stays null until a successful load; answerList gathers
	 * one entry per chosen option over all questions.
	 */
	private List<PhoneQuestionTitleEntity> list,answerList;
	private Button btn;
	private SingleChoiceGridView singleChoiceView;
	private MultiChoiceGridView multiChoiceGridView;
	/**
	 * Questions shown so far, which is also the 1-based number of the current question and the
	 * index of the next one.
	 */
	private int postion = 0;
	/**
	 * Picks which grid the button reads; set by initChoiceForm for each question.
	 */
	private Boolean isSingle = true;
	private PhoneEsNetworkAcct acct;
	private Dialog toast;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.question_view_layout);
		
		UIControlUtils.UITextControlsUtils.setUIText(findViewById(R.id.top_title), 2, "调查问卷");
		ctx = this;
		acct = LoginCache.getAcctSession();
		// 显示加载框
		MyProgressDialog.show(this, "正在加载。。。");
		
		findViewById(R.id.returnBtn).setOnClickListener(QuestionViewActivity.this);
		
		headId = PlatformConstans.OBJECT_MAP.get("QUESTION_PAPER_HEAD_ID");
		answerList = new ArrayList<PhoneQuestionTitleEntity>();
		// The callback is posted to this thread, so it runs only after onCreate returns and the
		// grids below have been looked up.
		getEntityInfo(headId);
		//选择题控件初始化
		initChoiceLayout();	
		btn = (Button) findViewById(R.id.btn);
		btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					// 交卷失败后再按：先去掉本题已记下的答案，不重复提交
					final int itemId = (isSingle ? singleChoiceView : multiChoiceGridView).getItemId();
					// The whole selection for the item is replaced: options 2 and 4 recorded
					// earlier, then only 4 on a later press, leaves a single entry.
					answerList.removeIf(a -> a.getItemId() == itemId);
					if(isSingle) {
						PhoneQuestionTitleEntity anSingle = new PhoneQuestionTitleEntity();
						// Records exactly one option with no empty check, unlike the multi-choice
						// branch below.
						anSingle.setOptionId(singleChoiceView.getPayTypeInt());
						anSingle.setItemId(singleChoiceView.getItemId());
						anSingle.setRoleTypeId(acct.getNetworkId());
						anSingle.setRoleType(GLModelContans.APP_TYPE);
						answerList.add(anSingle);
					} else {
						if(multiChoiceGridView.getTypeIdList().size() > 0 ) {
							for(int typeId : multiChoiceGridView.getTypeIdList()) {
								PhoneQuestionTitleEntity anMulti = new PhoneQuestionTitleEntity();
								anMulti.setOptionId(typeId);
								anMulti.setItemId(multiChoiceGridView.getItemId());
								anMulti.setRoleTypeId(acct.getNetworkId());
								anMulti.setRoleType(GLModelContans.APP_TYPE);
								
								answerList.add(anMulti);
							}
						} else {
							// Returns before advancing, so the same question stays on screen.
							setToast("请至少选择一项内容");
							return;
						}
					}
					
					//显示下一题
					if(postion < list.size()) {
						initChoiceForm(list.get(postion));
					} else {//完成提交
						submitInfo(answerList);
					}
				}
			});
	}
	
	private void initChoiceLayout() {
		singleChoiceView = (SingleChoiceGridView) findViewById(R.id.single_choice_view);
		singleChoiceView.setNumColumns(1);
		
		multiChoiceGridView = (MultiChoiceGridView) findViewById(R.id.multi_choice_view);
		multiChoiceGridView.setNumColumns(1);
		
	}
	
	private void getEntityInfo(final Object headId) {
		final Handler handler = new Handler();
		final Runnable callBack = new Runnable() {
			@Override
			public void run() {
				// Success with a payload stores the questions and shows the first, or closes the
				// screen when there are none.
				if (result.getResultCode().equals(PlatformConstans.CodeFactroy.CODE_SUCCESS)) {
					if (result.getResultObject() != null) {
						
						list = (List<PhoneQuestionTitleEntity>) result.getResultObject();
						findViewById(R.id.lin_gone).setVisibility(View.VISIBLE);
						
						MyProgressDialog.dismiss();
						if(list.size() > 0) {
							initChoiceForm(list.get(postion));
						} else {
							finish();
							setToast("该调查问卷无内容");
						}
					}
				}
				// 没取到题目：关掉加载框，只留返回键
				if (list == null) {
					MyProgressDialog.dismiss();
					setToast("加载失败！");
				}
			}
		};
		Thread thread = new Thread() {
			@Override
			public void run() {
				result = UserCenterControlService.getQuestionDetailInfo(ctx, headId);
				handler.post(callBack);
			}
		};
		thread.start();
	}
	
	/**
	 * The parameter is the same answerList field, passed on unchanged to the service with the head
	 * id.
	 */
	private void submitInfo(final List<PhoneQuestionTitleEntity> answerList) {
		// 显示加载框
		MyProgressDialog.show(this, "正在提交。。。");
		final Handler handler = new Handler();
		final Runnable callBack = new Runnable() {
			@Override
			public void run() {
				MyProgressDialog.dismiss();
				if (result.getResultCode().equals(PlatformConstans.CodeFactroy.CODE_SUCCESS)) {
					MyProgressDialog.dismiss();
					// The response message is passed to attenToast as the points text.
					attenToast(result.getResultMessage());
				} else {
					setToast("提交失败！");
				}
			}
		};
		Thread thread = new Thread() {
			@Override
			public void run() {
				result = UserCenterControlService.submitQuestionInfo(ctx,answerList,headId);
				handler.post(callBack);
			}
		};
		thread.start();
	}
	
	/**
	 * Shows a completion dialog; any points text other than "0", such as "5", adds a line awarding
	 * that many points.
	 */
	public void attenToast(String points) {
		LayoutInflater factory = getLayoutInflater();
		View view = factory.inflate(R.layout.one_msg_toast, null);
		TextView msg = (TextView) view.findViewById(R.id.msg);
		msg.setGravity(Gravity.CENTER);
		if(!points.equals("0")) {
			msg.setText("已完成调查问卷\n感谢您的参与\n送您"+points+"积分");
		} else {
			msg.setText("已完成调查问卷\n感谢您的参与");
		}
		
		// 确认
		view.findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Confirming goes back to the list screen and closes this one.
				ActivityAnimationUtils.commonTransition(QuestionViewActivity.this, QuestionPaperListActivity.class, 4);
				QuestionViewActivity.this.finish();
			}
		});
		LinearLayout ll = (LinearLayout) view.findViewById(R.id.ll_root);
		// Drawable alpha runs 0 to 255, so 50 leaves the root background mostly transparent.
		ll.getBackground().setAlpha(50);
		toast = new Dialog(this, R.style.DialogStyleNoTitle);
		toast.setContentView(view);
		toast.show();
		ll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping the background only closes the dialog and stays on this screen.
				if (toast != null && toast.isShowing()) {
					toast.dismiss();
				}
			}
		});
	}

	private void initChoiceForm(PhoneQuestionTitleEntity entity) {
		// Checked before postion advances: with 3 questions and postion 2, the question about to
		// appear is the last, so the label becomes "完成".
		if((postion+1) == list.size()) {
			btn.setBackgroundResource(com.jrm.libpro.R.drawable.bg_btn_login_selector);
			btn.setText("完成");
			btn.setTextColor(Color.parseColor("#ffffff"));
		} else {
			btn.setBackgroundResource(com.jrm.libpro.R.drawable.bg_edittext_mach_select);
			btn.setText("下一题");
			btn.setTextColor(Color.parseColor("#145DA1"));
		}
		
		// Incremented before building the title, so postion 0 gives the prefix "1.".
		postion++;
		String s = postion + "."+entity.getQuestionTitle();
		String questionTypeName = entity.getQuestionTypeName();
		UIControlUtils.UITextControlsUtils.setUIText(findViewById(R.id.title), 2,
				 s+"("+questionTypeName+")");
		
		List<PhoneQuestionTitleEntity> options = entity.getList();
		// Parallel arrays: numbered labels such as "1)" plus the title, and the matching option
		// ids.
		String[] type = new String[options.size()];
		Integer[] typeId = new Integer[options.size()];
		for(int i = 0 ; i < options.size();i++) {
			type[i] = (i+1)+")"+options.get(i).getOptionTitle();
			typeId[i] = options.get(i).getOptionId();
		}
		
		// Only the exact type name "多选" uses the multi-choice grid; any other type is treated as
		// single choice.
		if(entity.getQuestionTypeName().equals("多选")) {
			isSingle = false;
			singleChoiceView.setVisibility(View.GONE);
			multiChoiceGridView.setVisibility(View.VISIBLE);
			multiChoiceGridView.setData(type,typeId);
			multiChoiceGridView.setItemId(entity.getItemId());
		} else {
			isSingle = true;
			singleChoiceView.setItemId(entity.getItemId());
			singleChoiceView.setVisibility(View.VISIBLE);
			multiChoiceGridView.setVisibility(View.GONE);
			singleChoiceView.setData(type,typeId);
			singleChoiceView.setItemId(entity.getItemId());
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.returnBtn:
			// Going back this way submits nothing; answers recorded so far are dropped with the
			// screen.
			ActivityAnimationUtils.commonTransition(QuestionViewActivity.this, QuestionPaperListActivity.class, 4);
			QuestionViewActivity.this.finish();
			break;
		default:
			break;

		}
	}

}
