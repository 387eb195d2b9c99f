/*
 * Shared base for the app's activities. It closes the soft keyboard when a touch reaches the
 * activity while a view has focus, and it offers regex checks, a centred toast and a GridView
 * height fix. It also dismisses MyProgressDialog on stop and applies a mask exit animation on
 * every finish. The night-overlay fields are released in onDestroy only when mIsAddedView is true.
 */
package com.example.jereh.gzltandroid;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.Toast;

import com.example.jereh.tool.MyProgressDialog;
import com.dorsara.platform.application.CustomApplication;
import com.dorsara.platform.tools.JEREHDebugTools;
import com.dorsara.platform.ui.popwindow.JEREHPopWindow;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

 public class BaseActivity extends FragmentActivity {

	public Dialog dialog;
	private WindowManager mWindowManager = null;
	private View mNightView = null;
	private WindowManager.LayoutParams mNightViewParam = null;
	private boolean mIsAddedView = false;
	private CustomApplication application;
	protected JEREHPopWindow window ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mIsAddedView = false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean b = false;
		// When a view has focus, the touch is used only to close the keyboard and is not passed to
		// super; the return value then says whether the keyboard was hidden.
		if (BaseActivity.this.getCurrentFocus() != null) {
			InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// 隐藏软键盘
			b = mInputMethodManager.hideSoftInputFromWindow(BaseActivity.this.getCurrentFocus().getWindowToken(), 0);
		} else {
			b = super.onTouchEvent(event);
		}
		return b;
	}

	/**
	 * 检验字符串是否完全匹配正则表达式
	 * 
	 * @param s
	 * @param p
	 * @return
	 */
	public boolean checkResult(String s, String p) {
		// The pattern must match the whole string, not just a part of it, and p is compiled again
		// on each call.
		Pattern pattern = Pattern.compile(p);
		Matcher matcher = pattern.matcher(s);
		return matcher.matches();
	}

	/***
	 * 验证手机号
	 * 
	 * @param mobiles
	 * @return
	 */

	public static boolean isMobile(String mobiles) {

		// Accepts exactly 11 digits starting with 1, such as "12345678901"; spaces, dashes or a
		// leading + make it fail.
		Pattern p = Pattern.compile("^1[0-9]{10}$");

		return p.matcher(mobiles).matches();

	}
	
	
	/***
	 * Activity关闭键盘
	 * 
	 * @param view
	 *            包含标题控件的视图
	 */

	public void commHiddenKeyboard(View view) {
		// Making the title focusable and giving it focus pulls focus away from any input field.
		view.findViewById(R.id.top_title).setFocusable(true);
		view.findViewById(R.id.top_title).setFocusableInTouchMode(true);
		view.findViewById(R.id.top_title).requestFocus();
	}

	/**
	 * [功能说明]：中间弹出toast
	 * 
	 * @param tips
	 */
	public void setToast(String tips) {
		Toast t = Toast.makeText(BaseActivity.this, tips, Toast.LENGTH_SHORT);
		// Centred, then shifted by 30 pixels on both x and y.
		t.setGravity(Gravity.CENTER, 30, 30);
		t.show();
	}

	/**
	 * [功能说明]：动态修改GridView高度
	 * 
	 * @param listView
	 */
	public void setGridViewHeight(BaseAdapter baseAdapter, GridView listView) {
		try {
			int listViewHeight = 0;
			int adaptCount = baseAdapter.getCount();
			// Measures only the first item of each row of 4 (indices 0, 4, 8, ...) and adds one
			// item height per row; e.g. 9 items give 3 rows.
			for (int i = 0; i < adaptCount; i += 4) {
				View listItem = baseAdapter.getView(i, null, listView);
				listItem.measure(0, 0);
				listViewHeight += listItem.getMeasuredHeight();
			}
			ViewGroup.LayoutParams params = listView.getLayoutParams();
			params.height = listViewHeight;
			// 行间距按行数（每行 4 项）计
			params.height = listViewHeight + 4 * ((adaptCount - 1) / 4);
			listView.setLayoutParams(params);
		} catch (Exception e) {
			e.getStackTrace();
			JEREHDebugTools.Sysout(this.getClass(), "setListViewHeight", Log.ERROR, e);
		}
	}

	@Override
    protected void onStop() {
        super.onStop();
        // MyProgressDialog is called statically, so whatever dialog it holds is closed whenever
        // any subclass stops.
        MyProgressDialog.dismiss();  
    }

	public void recreateOnResume() {
		// recreate runs 100 ms later, on the thread that called this method, which must have a
		// Looper for new Handler() to work.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				recreate();
			}
		}, 100);

	}

	@Override
	protected void onDestroy() {
		// The overlay view is removed only when it was added; onCreate resets mIsAddedView to
		// false.
		if (mIsAddedView && mNightView != null) {
			mWindowManager.removeViewImmediate(mNightView);
			mWindowManager = null;
			mNightView = null;
		}

		super.onDestroy();

	}

	@Override
	public void finish() {
		super.finish();
		// Called after super.finish so the mask animations replace the default exit transition for
		// every subclass that finishes.
		this.overridePendingTransition(R.anim.mask_animation1, R.anim.mask_animation2);
	}

}
