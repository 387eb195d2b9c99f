/*
 * Custom alert dialog: setters only store title, content, button texts, cancel visibility and
 * listeners, and onCreate copies them into the layout views. The type adds the platform alert icon
 * for WARNING_TYPE and changes nothing else. Clicks route to the listener for the pressed button,
 * and dismissWithAnimation fades the root view before dismissing.
 */
package com.example.jereh.sweetalert;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.jereh.gzltandroid.R;

/**
 * 提示对话框：标题、内容、确定/取消按钮
 */
public class SweetAlertDialog extends Dialog implements View.OnClickListener {

	public static final int NORMAL_TYPE = 0;
	public static final int WARNING_TYPE = 3;

	private int type;
	private String titleText;
	private String contentText;
	private String cancelText;
	private String confirmText;
	private boolean showCancel;
	private OnSweetClickListener cancelClickListener;
	private OnSweetClickListener confirmClickListener;
	private View root;

	public interface OnSweetClickListener {
		void onClick(SweetAlertDialog sweetAlertDialog);
	}

	public SweetAlertDialog(Context context, int type) {
		super(context);
		this.type = type;
	}

	// 文字和按钮在show()之前设置，这里一次显示
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sweet_alert_dialog);
		root = findViewById(R.id.sweet_root);
		if (type == WARNING_TYPE) {
			ImageView icon = (ImageView) findViewById(R.id.sweet_icon);
			icon.setImageResource(android.R.drawable.ic_dialog_alert);
			icon.setVisibility(View.VISIBLE);
		}
		((TextView) findViewById(R.id.sweet_title)).setText(titleText);
		TextView content = (TextView) findViewById(R.id.sweet_content);
		content.setText(contentText);
		// A null content hides the line, but an empty string still leaves it visible.
		content.setVisibility(contentText == null ? View.GONE : View.VISIBLE);
		Button cancel = (Button) findViewById(R.id.sweet_cancel);
		cancel.setText(cancelText);
		// Cancel stays hidden unless showCancelButton(true) was called; the confirm button's
		// visibility is left to the layout.
		cancel.setVisibility(showCancel ? View.VISIBLE : View.GONE);
		cancel.setOnClickListener(this);
		Button confirm = (Button) findViewById(R.id.sweet_confirm);
		confirm.setText(confirmText);
		confirm.setOnClickListener(this);
	}

	public void setTitleText(String text) {
		titleText = text;
	}

	public void setContentText(String text) {
		contentText = text;
	}

	public void setCancelText(String text) {
		cancelText = text;
	}

	public void setConfirmText(String text) {
		confirmText = text;
	}

	public void showCancelButton(boolean show) {
		showCancel = show;
	}

	public void setCancelClickListener(OnSweetClickListener listener) {
		cancelClickListener = listener;
	}

	public void setConfirmClickListener(OnSweetClickListener listener) {
		confirmClickListener = listener;
	}

	@Override
	public void onClick(View v) {
		// Only the two buttons register this listener, so anything other than sweet_cancel is the
		// confirm button.
		OnSweetClickListener listener = v.getId() == R.id.sweet_cancel ? cancelClickListener : confirmClickListener;
		// 没有设置监听时按钮直接关闭对话框
		if (listener != null) {
			// A set listener replaces the default close and must dismiss the dialog itself if it
			// should close.
			listener.onClick(this);
		} else {
			dismissWithAnimation();
		}
	}

	/** 淡出后关闭 */
	public void dismissWithAnimation() {
		// root is assigned in onCreate, so this works only once the dialog has been shown.
		Animation out = new AlphaAnimation(1, 0);
		out.setDuration(150);
		// Holds the view at zero alpha until the delayed dismiss runs 150 ms later, so it does not
		// flash back.
		out.setFillAfter(true);
		root.startAnimation(out);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				dismiss();
			}
		}, 150);
	}
}
