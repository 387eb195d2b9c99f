/*
 * Password change screen. submit reads the old password and the new one twice, and shows a toast
 * for the first check that fails. Otherwise it calls UserControlService.forgetPwdSet on a new
 * thread with the logged-in account id. The result is handled on the UI thread: on CODE_SUCCESS
 * the cached session's network password is replaced and the screen closes; any other code shows
 * the server message.
 */
package com.example.jereh.account.activity;

import android.os.Bundle;
import android.view.View;

import com.example.jereh.Cache.LoginCache;
import com.example.jereh.gzltandroid.BaseActivity;
import com.example.jereh.gzltandroid.R;
import com.example.jereh.service.UserControlService;
import com.dorsara.platform.activity.utils.DataControlResult;
import com.dorsara.platform.activity.utils.UIControlUtils;
import com.dorsara.platform.constans.PlatformConstans;

/**
 * 修改密码：原密码、新密码、确认新密码
 */
public class SetNewPwdActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_new_pwd_layout);
		UIControlUtils.UITextControlsUtils.setUIText(findViewById(R.id.top_title), 2, "修改密码");
		findViewById(R.id.returnBtn).setOnClickListener(this);
		findViewById(R.id.register_button).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.returnBtn:
			finish();
			break;
		case R.id.register_button:
			submit();
			break;
		default:
			break;
		}
	}

	private void submit() {
		// Read on the UI thread and kept final so the worker thread can use the values.
		final String oldPwd = UIControlUtils.UITextControlsUtils.getUIText(findViewById(R.id.oldpwd_text), 1);
		final String newPwd = UIControlUtils.UITextControlsUtils.getUIText(findViewById(R.id.pwd_text), 1);
		String newPwd2 = UIControlUtils.UITextControlsUtils.getUIText(findViewById(R.id.pwd2_text), 1);
		// Checks run in order and report only the first problem. For example, all fields filled
		// but the new ones different gives the mismatch toast.
		if (oldPwd.equals("")) {
			setToast("请输入原密码");
		} else if (newPwd.equals("")) {
			setToast("请输入新密码");
		} else if (newPwd2.equals("")) {
			setToast("请再次输入新密码");
		} else if (!newPwd.equals(newPwd2)) {
			setToast("两次输入的新密码不一致");
		} else {
			new Thread(new Runnable() {
				@Override
				public void run() {
					// Runs off the UI thread, and LoginCache.getAcctSession() must hold a session
					// here.
					final DataControlResult result = UserControlService.forgetPwdSet(SetNewPwdActivity.this, oldPwd,
							newPwd, LoginCache.getAcctSession().getAcctId());
					// Toasts, the session update and finish all happen back on the UI thread.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (result.getResultCode().equals(PlatformConstans.CodeFactroy.CODE_SUCCESS)) {
								setToast("密码修改成功");
								// Keeps the cached session password in step with the new one just
								// accepted.
								LoginCache.getAcctSession().setNetworkPwd(newPwd);
								finish();
							} else {
								setToast(result.getResultMessage());
							}
						}
					});
				}
			}).start();
		}
	}
}
