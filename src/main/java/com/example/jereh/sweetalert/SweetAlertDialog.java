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
	public static final int ERROR_TYPE = 1;
	public static final int SUCCESS_TYPE = 2;
	public static final int WARNING_TYPE = 3;
	private static final int[] ICONS = { 0, android.R.drawable.ic_delete, android.R.drawable.checkbox_on_background,
			android.R.drawable.ic_dialog_alert };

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

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sweet_alert_dialog);
		root = findViewById(R.id.sweet_root);
		if (ICONS[type] != 0) {
			ImageView icon = (ImageView) findViewById(R.id.sweet_icon);
			icon.setImageResource(ICONS[type]);
			icon.setVisibility(View.VISIBLE);
		}
		findViewById(R.id.sweet_cancel).setOnClickListener(this);
		findViewById(R.id.sweet_confirm).setOnClickListener(this);
		setTitleText(titleText);
		setContentText(contentText);
		setCancelText(cancelText);
		setConfirmText(confirmText);
		showCancelButton(showCancel);
	}

	public void setTitleText(String text) {
		titleText = text;
		if (root != null) {
			((TextView) findViewById(R.id.sweet_title)).setText(text);
		}
	}

	public void setContentText(String text) {
		contentText = text;
		if (root != null) {
			TextView content = (TextView) findViewById(R.id.sweet_content);
			content.setText(text);
			content.setVisibility(text == null ? View.GONE : View.VISIBLE);
		}
	}

	public void setCancelText(String text) {
		cancelText = text;
		if (root != null && text != null) {
			((Button) findViewById(R.id.sweet_cancel)).setText(text);
		}
	}

	public void setConfirmText(String text) {
		confirmText = text;
		if (root != null && text != null) {
			((Button) findViewById(R.id.sweet_confirm)).setText(text);
		}
	}

	public void showCancelButton(boolean show) {
		showCancel = show;
		if (root != null) {
			findViewById(R.id.sweet_cancel).setVisibility(show ? View.VISIBLE : View.GONE);
		}
	}

	public void setCancelClickListener(OnSweetClickListener listener) {
		cancelClickListener = listener;
	}

	public void setConfirmClickListener(OnSweetClickListener listener) {
		confirmClickListener = listener;
	}

	@Override
	public void onClick(View v) {
		// 没有设置监听时按钮直接关闭对话框
		if (v.getId() == R.id.sweet_cancel) {
			if (cancelClickListener != null) {
				cancelClickListener.onClick(this);
			} else {
				dismissWithAnimation();
			}
		} else if (confirmClickListener != null) {
			confirmClickListener.onClick(this);
		} else {
			dismissWithAnimation();
		}
	}

	/** 淡出后关闭 */
	public void dismissWithAnimation() {
		Animation out = new AlphaAnimation(1, 0);
		out.setDuration(150);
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
