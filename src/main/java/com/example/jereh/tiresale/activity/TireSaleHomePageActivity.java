/*
 * Tire sale menu screen: sets the title, then routes the back button to finish and its two buttons
 * to the add-tire and sale-list screens.
 */
package com.example.jereh.tiresale.activity;

import android.os.Bundle;
import android.view.View;

import com.example.jereh.gzltandroid.BaseActivity;
import com.example.jereh.gzltandroid.R;
import com.dorsara.platform.activity.utils.ActivityAnimationUtils;
import com.dorsara.platform.activity.utils.UIControlUtils;

/**
 * 轮胎销售：添加轮胎、销售记录
 */
public class TireSaleHomePageActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tire_sale_home_layout);
		// The title is set through the platform helper with the same argument 2 used by the other
		// screens here.
		UIControlUtils.UITextControlsUtils.setUIText(findViewById(R.id.top_title), 2, "轮胎销售");
		findViewById(R.id.returnBtn).setOnClickListener(this);
		findViewById(R.id.btn1).setOnClickListener(this);
		findViewById(R.id.btn2).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Dispatches on the clicked view id; ids not listed fall to default and do nothing.
		switch (v.getId()) {
		case R.id.returnBtn:
			finish();
			break;
		case R.id.btn1:
			ActivityAnimationUtils.commonTransition(this, AddTireInfoActivity.class, 4);
			break;
		case R.id.btn2:
			ActivityAnimationUtils.commonTransition(this, TireSaleListActivity.class, 4);
			break;
		default:
			break;
		}
	}
}
