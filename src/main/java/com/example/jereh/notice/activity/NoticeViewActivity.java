/*
 * Shows one notice's title, date and content. onCreate reads the key stored under
 * "NOTICE_LIST_KEYID" in PlatformConstans.OBJECT_MAP. If the key is present and not empty, it
 * shows a loading dialog and calls getInfo. getInfo fetches the notice on a worker thread into the
 * shared result field, then posts a callback to a Handler. The callback either fills the views
 * through setInfo or closes the dialog and shows the error message. With no key, nothing loads and
 * the layout's own text stays.
 */
package com.example.jereh.notice.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.example.jereh.gzltandroid.BaseActivity;
import com.example.jereh.gzltandroid.R;
import com.example.jereh.model.PhoneNoticeEntity;
import com.example.jereh.service.NoticeControlService;
import com.example.jereh.tool.MyProgressDialog;
import com.dorsara.platform.activity.utils.DataControlResult;
import com.dorsara.platform.activity.utils.UIControlUtils;
import com.dorsara.platform.constans.PlatformConstans;
import com.dorsara.platform.ui.JEREHImageButton;

public class NoticeViewActivity extends BaseActivity {

	private Context ctx;

	private DataControlResult result;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notice_view_layout);
		UIControlUtils.UITextControlsUtils.setUIText(
				findViewById(R.id.top_title), 2,
				"通知详情");
		// The application context is kept in a field so the worker thread can pass it to
		// NoticeControlService.
		ctx = this.getApplicationContext();

		if (PlatformConstans.OBJECT_MAP.get("NOTICE_LIST_KEYID") != null
				&& !PlatformConstans.OBJECT_MAP.get("NOTICE_LIST_KEYID")
						.equals("")) {
			Object keyId = PlatformConstans.OBJECT_MAP
					.get("NOTICE_LIST_KEYID");
			// The dialog opens before loading starts, and both branches of the callback dismiss
			// it.
			MyProgressDialog.show(this, "正在加载。。。");
			getInfo(keyId);
		}

		JEREHImageButton returnBtn = (JEREHImageButton) findViewById(R.id.returnBtn);
		returnBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	void getInfo(final Object keyId) {
		// The Handler is built here without a Looper, so it binds to the thread calling getInfo.
		// That is the main thread when called from onCreate, which lets the callback update views.
		final Handler handler = new Handler();
		final Runnable callBack = new Runnable() {
			public void run() {
				// Only a success code with a non-null result object reaches setInfo. Otherwise the
				// loading dialog closes and the message is shown.
				if (result.getResultCode().equals(PlatformConstans.CodeFactroy.CODE_SUCCESS)
						&& result.getResultObject() != null) {
					PhoneNoticeEntity notice = (PhoneNoticeEntity) result
							.getResultObject();
					setInfo(notice);
				} else {
					MyProgressDialog.dismiss();
					setToast(result.getResultMessage());
				}
			}
		};

		Thread action = new Thread() {
			public void run() {
				// result is assigned before the post, so the callback always reads this fetch's
				// value.
				result = NoticeControlService.getNoticeInfo(ctx, keyId);
				handler.post(callBack);
			}
		};
		action.start();
	}

	private void setInfo(PhoneNoticeEntity obj) {
		// The dialog is closed first, and then the three text views are filled from the notice.
		MyProgressDialog.dismiss();
		UIControlUtils.UITextControlsUtils.setUIText(
				findViewById(R.id.item1),
				2,
				obj.getTitle());
		UIControlUtils.UITextControlsUtils.setUIText(
				findViewById(R.id.item2),
				2,
				obj.getCreateDate());
		UIControlUtils.UITextControlsUtils.setUIText(
				findViewById(R.id.item3),
				2,
				obj.getContent());
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
