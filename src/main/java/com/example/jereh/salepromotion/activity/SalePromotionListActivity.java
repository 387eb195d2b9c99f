/*
 * Hosts the sales-promotion list screen. It inflates activity_salepromotion_list as the frame and
 * builds a SalePromotionListView for the list body. BaseListActivityView combines the two, and the
 * result becomes the content view. The top bar shows the title and an "添加" add button that opens
 * SalePromotionSubmitActivity. The return button and jumpToActivity both just finish. Each
 * onResume reloads the list, so data added on the submit screen appears on return.
 */
package com.example.jereh.salepromotion.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.example.jereh.gzltandroid.R;
import com.example.jereh.salepromotion.activity.view.SalePromotionListView;
import com.dorsara.platform.activity.JEREHBasePullListActivity;
import com.dorsara.platform.activity.utils.UIControlUtils;
import com.dorsara.platform.activity.view.BaseListActivityView;

/**
 * 类型：SalePromotionListActivity
 * 功能：促销活动
 */
public class SalePromotionListActivity extends JEREHBasePullListActivity {
	
	SalePromotionListView listView;
	
	private ProgressBar menuPg;

	private View view;
	
	private boolean isAllBySearch;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		view = LayoutInflater.from(this).inflate(R.layout.activity_salepromotion_list, null);
		
		// menuPg has not been assigned at this point, so the list view receives null. It checks
		// for null before touching it.
		listView=new SalePromotionListView(this,menuPg,false);
		
		BaseListActivityView baseview=new BaseListActivityView(this,this.view,listView);
		
		setContentView(baseview.getView());
		setTopTitle(view, "促销活动", true);

	}
	
	@Override
	public void setTopTitle(View view, String title, boolean visible) {
		UIControlUtils.UITextControlsUtils.setUIText(view.findViewById(R.id.top_title),2,title);
		UIControlUtils.UIStyleControlUtils.setVisibility(view.findViewById(R.id.top_title), true);
		UIControlUtils.UIStyleControlUtils.setVisibility(view.findViewById(R.id.tvBtnSubmit),true);
		UIControlUtils.UITextControlsUtils.setUIText(view.findViewById(R.id.tvBtnSubmit),2,"添加");

		// When visible is false, the return button's visibility is left as it was rather than
		// hidden.
		if (visible) {
			UIControlUtils.UIStyleControlUtils.setVisibility(view.findViewById(R.id.returnBtn), visible);
		}

	}
	
	@Override
	public void execReturnBtnListener(Integer clickFlag) {
		finish();
	}
	/**
	 * Opens the submit screen with no extras; clickFlag is not read.
	 */
	public void execRightBtnListener(Integer clickFlag) {
		Intent intent = new Intent(this,com.example.jereh.salepromotion.activity.SalePromotionSubmitActivity.class);
		startActivity(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs right after onCreate, so the first display triggers flushPage on top
		// of the search the list view's constructor starts.
		listView.flushPage();
	}

	@Override
	public void jumpToActivity() {
		finish();
		
	}
}
