/*
 * Shows the "产品推荐" product-recommendation screen: a top title, a recommendation image view, and a
 * scroll-friendly list bound to a RecommendAdapter over an initially empty list. The return button
 * finishes the activity. Layout ids come from two R classes: the title, return button and list use
 * the gzltandroid R, and the image uses the libpro R.
 */
package com.example.jereh.recommend.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.android.volley.toolbox.NetworkImageView;
import com.example.jereh.gzltandroid.BaseActivity;
import com.example.jereh.model.PhoneRecommendEntity;
import com.example.jereh.recommend.adapter.RecommendAdapter;
import com.dorsara.platform.activity.utils.UIControlUtils;
import com.dorsara.platform.ui.ListViewForScroll;
import com.jrm.libpro.R;

import java.util.ArrayList;
import java.util.List;

public class RecommendListActivity extends BaseActivity implements View.OnClickListener {
	private Context ctx;
	private List<PhoneRecommendEntity> list;
	private RecommendAdapter adapter;
	private ListViewForScroll listView;
	private NetworkImageView img;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recommend_list_layout);
		// The application context, not the activity, is handed to the adapter.
		ctx = getApplicationContext();
		initLayout();
	}	
	
	private void initLayout(){
		UIControlUtils.UITextControlsUtils.setUIText(findViewById(com.example.jereh.gzltandroid.R.id.top_title),  2, "产品推荐");
		findViewById(com.example.jereh.gzltandroid.R.id.returnBtn).setOnClickListener(this);
		
		img = (NetworkImageView) findViewById(R.id.imgRecommend);		
		listView = (ListViewForScroll) findViewById(com.example.jereh.gzltandroid.R.id.listView);
		// The adapter holds this same list instance. Adding entries here and then calling
		// notifyDataSetChanged on the adapter updates the rows.
		list = new ArrayList<PhoneRecommendEntity>();
		adapter = new RecommendAdapter(list,ctx);
		listView.setAdapter(adapter);
	}
	
	/**
	 * new Handler() binds to the calling thread's Looper, so this must be called from a thread
	 * that has one, such as the UI thread. The worker thread then posts callBack back onto it.
	 */
	void checkCity(String versionStr){
 		Handler handler = new Handler();
 		Runnable callBack = new Runnable() {
 			@Override
 			public void run() {
 			}
 		};
 		Thread thread = new Thread() {
 			public void run() {
 				handler.post(callBack);
 			};
 		};
 		thread.start();
 	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		// Only the return button is handled; any other view id is ignored.
		switch (v.getId()) {
		case com.example.jereh.gzltandroid.R.id.returnBtn:
			this.finish();
			break;
		default:
			break;
		}
	}
}
