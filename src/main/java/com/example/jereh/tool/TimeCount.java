/*
 * Countdown that disables a button and shows the seconds left on each tick, then restores the text
 * captured at construction and re-enables the button.
 */
package com.example.jereh.tool;

import android.os.CountDownTimer;
import android.widget.Button;

/**
 * 获取验证码按钮的倒计时：计时中按钮不可用并显示剩余秒数，结束后恢复
 */
public class TimeCount extends CountDownTimer {

	private Button btn;
	private CharSequence text;

	public TimeCount(long millisInFuture, long countDownInterval, Button btn) {
		super(millisInFuture, countDownInterval);
		this.btn = btn;
		this.text = btn.getText();
	}

	@Override
	public void onTick(long millisUntilFinished) {
		btn.setEnabled(false);
		// Integer division truncates: 59999 ms left shows 59, and 999 ms shows 0.
		btn.setText(millisUntilFinished / 1000 + "秒后重新获取");
	}

	@Override
	public void onFinish() {
		btn.setText(text);
		btn.setEnabled(true);
	}
}
