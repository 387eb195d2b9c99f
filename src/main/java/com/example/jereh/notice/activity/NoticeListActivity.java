/*
 * Builds the notice list screen. It inflates the shared list layout, sets the title, hides the
 * second right-hand button, and wraps a NoticeListView in a BaseListActivityView that becomes the
 * content. Both the back key and jumpToActivity just finish the activity.
 */
package com.example.jereh.notice.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.example.jereh.gzltandroid.R;
import com.example.jereh.notice.view.NoticeListView;
import com.dorsara.platform.activity.JEREHBasePullListActivity;
import com.dorsara.platform.activity.view.BaseListActivityView;

public class NoticeListActivity extends JEREHBasePullListActivity {

	private View view;
	
	private ProgressBar menuPg;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflated with no parent, so the layout is only attached later through baseView.
		view = LayoutInflater.from(this).inflate(R.layout.comm_list_activity_layout, null);
		super.setTopTitle(view, "通知", false);
		// Hidden on the inflated view before it is handed to BaseListActivityView.
		view.findViewById(R.id.topRightBtn2).setVisibility(View.GONE);
		NoticeListView tempView = new NoticeListView(this, menuPg, true);
		BaseListActivityView baseView = new BaseListActivityView(this, view, tempView);
		setContentView(baseView.getView());
		
	}

	public void execRightBtnListener(Integer t) {
		// The right-button hook forwards to the superclass's return-button handler.
		super.execReturnBtnListener(t);
	}
	
	@Override
	public void onBackPressed() {
		// The back key goes through jumpToActivity, so both exits finish the activity.
		jumpToActivity();
	}
	
	@Override
	public void jumpToActivity() {
		finish();
	}
}
