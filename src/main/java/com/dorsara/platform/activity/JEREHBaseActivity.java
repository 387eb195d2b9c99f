/*
 * Common base for the platform's screens. After the layout is built, it wires the title-bar back
 * and right buttons to overridable hooks. It also offers helpers for toasts, a loading dialog,
 * hiding the keyboard and sizing a grid to its content. By default back finishes the screen
 * through jumpToActivity and the right button does nothing.
 */
package com.dorsara.platform.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorsara.platform.tools.JEREHDebugTools;
import com.jrm.libpro.R;

/**
 * 平台界面基类：提示、加载框、键盘、标题栏按钮。
 */
public class JEREHBaseActivity extends Activity {

	/**
	 * Set by showSearchLoad and dismissed by subclasses when their background work ends; each
	 * showSearchLoad call replaces it with a new dialog.
	 */
	protected ProgressDialog progressDoalog;

	/**
	 * 标题栏：返回按钮 -> execReturnBtnListener(0)，右侧按钮 -> execRightBtnListener(1)；
	 * 界面自己已设置监听的按钮不变。
	 */
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Done in onPostCreate so the subclass's setContentView in onCreate has already created
		// the buttons; a missing button or one that already has a listener is left alone.
		View returnBtn = findViewById(R.id.returnBtn);
		if (returnBtn != null && !returnBtn.hasOnClickListeners()) {
			returnBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					execReturnBtnListener(0);
				}
			});
		}
		View rightBtn = findViewById(R.id.tvBtnSubmit);
		if (rightBtn != null && !rightBtn.hasOnClickListeners()) {
			rightBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					execRightBtnListener(1);
				}
			});
		}
	}

	/** 返回按钮 */
	public void execReturnBtnListener(Integer clickFlag) {
		// Default back behaviour; subclasses override it to step back within the screen, as the
		// area picker does.
		jumpToActivity();
	}

	/** 标题栏右侧按钮 */
	public void execRightBtnListener(Integer clickFlag) {
	}

	/** 离开当前界面 */
	public void jumpToActivity() {
		finish();
	}

	/** 退出系统 */
	public void toQuitSystem(Integer tag) {
		finish();
	}

	/** 关闭键盘：让标题获得焦点 */
	public void commHiddenKeyboard() {
		commHiddenKeyboard(getWindow().getDecorView());
	}

	public void commHiddenKeyboard(View view) {
		// Hides the keyboard by moving focus to the view with id top_title, which must exist
		// inside the given view.
		View title = view.findViewById(R.id.top_title);
		title.setFocusable(true);
		title.setFocusableInTouchMode(true);
		title.requestFocus();
	}

	/** 中间弹出toast */
	public void setToast(String tips) {
		Toast t = Toast.makeText(this, tips, Toast.LENGTH_SHORT);
		t.setGravity(Gravity.CENTER, 30, 30);
		t.show();
	}

	public void commonToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	/** 指定字号的toast */
	public void commonToastDefined(String msg, float textSize) {
		Toast t = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
		// getView may return null, in which case the toast is shown with its default text size.
		if (t.getView() != null) {
			TextView tv = (TextView) t.getView().findViewById(android.R.id.message);
			if (tv != null) {
				tv.setTextSize(textSize);
			}
		}
		t.setGravity(Gravity.CENTER, 0, 0);
		t.show();
	}

	/** 显示加载框 */
	public void showSearchLoad() {
		progressDoalog = new ProgressDialog(this);
		progressDoalog.setMessage("正在加载，请稍候...");
		// Cancelable, so the user can close it with back before loading completes.
		progressDoalog.setCancelable(true);
		progressDoalog.show();
	}

	/** 动态修改GridView高度 */
	public void setGridViewHeight(BaseAdapter baseAdapter, GridView listView) {
		try {
			int listViewHeight = 0;
			int adaptCount = baseAdapter.getCount();
			// Measures only the first item of each row, assuming four columns of equal height;
			// e.g. 10 items measure items 0, 4 and 8, giving three rows.
			for (int i = 0; i < adaptCount; i += 4) {
				View listItem = baseAdapter.getView(i, null, listView);
				listItem.measure(0, 0);
				listViewHeight += listItem.getMeasuredHeight();
			}
			ViewGroup.LayoutParams params = listView.getLayoutParams();
			// 行间距按行数（每行 4 项）计
			params.height = listViewHeight + 4 * ((adaptCount - 1) / 4);
			listView.setLayoutParams(params);
		} catch (Exception e) {
			// Any failure, e.g. a null adapter or item, is logged and the height is left as it
			// was.
			JEREHDebugTools.Sysout(this.getClass(), "setGridViewHeight", Log.ERROR, e);
		}
	}
}
