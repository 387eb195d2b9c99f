/*
 * Shows one tire sale, with its number, status, time and tires, and lets the user ask for an
 * insurance card. Each onResume reads the sale key from PlatformConstans.OBJECT_MAP, shows a
 * progress dialog and calls getInfo. getInfo and getCar both fetch on a worker thread, store the
 * answer in the shared result field and post a callback through a Handler, which reads that field
 * later. Tapping tv_car calls getCar with the key saved by the last onResume that found one.
 */
package com.example.jereh.tiresale.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.example.jereh.gzltandroid.BaseActivity;
import com.example.jereh.gzltandroid.R;
import com.example.jereh.model.PhoneTireEntity;
import com.example.jereh.model.PhoneTireSaleEntity;
import com.example.jereh.service.TireSaleControlService;
import com.example.jereh.tiresale.adapter.TireInfoAdapter;
import com.example.jereh.tool.MyProgressDialog;
import com.dorsara.platform.activity.utils.DataControlResult;
import com.dorsara.platform.activity.utils.UIControlUtils;
import com.dorsara.platform.constans.PlatformConstans;
import com.dorsara.platform.tools.JEREHCommonDateTools;
import com.dorsara.platform.ui.ListViewForScroll;

public class TireSaleViewActivity extends BaseActivity implements View.OnClickListener {
	private Context ctx;

	/**
	 * Key of the sale last loaded, kept for the tv_car click; it stays null until onResume finds a
	 * key.
	 */
	private Object keyIdCar;

	private ListViewForScroll listView;
	private DataControlResult result;
	private TextView tv_car;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tire_sale_info_view_layout);

		UIControlUtils.UITextControlsUtils.setUIText(findViewById(R.id.top_title),
				2,"销售详情");
		findViewById(R.id.returnBtn).setOnClickListener(this);

		ctx = this;

		listView = (ListViewForScroll) findViewById(R.id.listView);
		tv_car = (TextView) findViewById(R.id.tv_car);
		tv_car.setOnClickListener(this);
		listView.setFocusable(false);
	}

	void getInfo(final Object keyId) {
		// Created on the calling thread (the main thread when called from onResume), so the posted
		// callback runs there and may update views.
		final Handler handler = new Handler();
		// 执行完线程后执行的操作
		final Runnable callBack = new Runnable() {
			// 执行完操作后执行的方法
			@Override
			public void run() {
				MyProgressDialog.dismiss(); // 加载失败时也隐藏加载数据的提示
				// Only a success code with a non-null object fills the screen; any other answer
				// leaves the views as they were.
				if (result.getResultCode().equals(PlatformConstans.CodeFactroy.CODE_SUCCESS)) {
					if (result.getResultObject() != null) {
						PhoneTireSaleEntity info = (PhoneTireSaleEntity) result
								.getResultObject();
						setInfo(info);
					}
				}
			}
		};
		// 在线程执行机制中操作数据访问 Android其实是在循环里面调用
		Thread di = new Thread() {
			/**
			 * 在此方法中，可以实现数据的远程读取等操作
			 *
			 */
			@Override
			public void run() {
				result = TireSaleControlService.getTireSaleInfo(TireSaleViewActivity.this, keyId);
				handler.post(callBack);
			}
		};
		di.start();
	}


	/**
	 * 显示资讯数据
	 * @param info
	 */
	private void setInfo(PhoneTireSaleEntity info){

		UIControlUtils.UITextControlsUtils.setUIText(findViewById(R.id.item1),
				2,"NO."+info.getSailNo());

		UIControlUtils.UITextControlsUtils.setUIText(findViewById(R.id.item2),
				2,info.getSailStatusName());

		UIControlUtils.UITextControlsUtils.setUIText(findViewById(R.id.item3),
				2,
				JEREHCommonDateTools.convertDate(info.getSailTime(), "yyyy-MM-dd HH:mm"));


		// Each tire of the sale becomes a row built by TireInfoAdapter, which also offers the
		// per-tire insurance action.
		TireInfoAdapter myAdapter = new TireInfoAdapter(info.getList(),ctx);
		listView.setAdapter(myAdapter); // 调用Adapter

		MyProgressDialog.dismiss(); // 隐藏加载数据的提示
	}

	@Override
	protected void onResume() {
		super.onResume();
		Object keyId = null;
		// A null or empty-string entry skips loading, leaving both the screen and keyIdCar
		// unchanged.
		if (PlatformConstans.OBJECT_MAP.get("TIRE_SALE_INFO_KEYID") != null
				&& !PlatformConstans.OBJECT_MAP.get("TIRE_SALE_INFO_KEYID").equals("")) {
			keyId = PlatformConstans.OBJECT_MAP.get("TIRE_SALE_INFO_KEYID");
			keyIdCar = PlatformConstans.OBJECT_MAP.get("TIRE_SALE_INFO_KEYID");
			// getInfo's callback dismisses this dialog whatever the fetch returns.
			MyProgressDialog.show(this,"正在加载。。。");

			getInfo(keyId);
		}
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()){
			case  R.id.returnBtn:
				finish();
				break;
			case R.id.tv_car:
				getCar(keyIdCar);
				break;
			default:
				break;
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}


	void getCar(final Object keyId) {
		final Handler handler = new Handler();
		// 执行完线程后执行的操作
		final Runnable callBack = new Runnable() {
			// 执行完操作后执行的方法
			@Override
			public void run() {
				if (result.getResultCode().equals(PlatformConstans.CodeFactroy.CODE_SUCCESS)) {
					if (result.getResultObject() != null) {
						PhoneTireSaleEntity info = (PhoneTireSaleEntity) result
								.getResultObject();

						// Only the first tire of the returned sale decides, so the sale must hold
						// at least one tire; canInsurance 1 opens TireSaleCarActivity with that
						// tire's number, any other value shows 不可生成保险卡 (cannot create an insurance
						// card).
						if(info.getList().get(0).getCanInsurance() == 1) {
							Intent intent = new Intent(TireSaleViewActivity.this, TireSaleCarActivity.class);
							intent.putExtra("tireNO", info.getList().get(0).getTireNo());
							startActivity(intent);
						}else{
							Toast.makeText(TireSaleViewActivity.this,"不可生成保险卡",Toast.LENGTH_LONG).show();
						}


					}
				}
			}
		};
		// 在线程执行机制中操作数据访问 Android其实是在循环里面调用
		Thread di = new Thread() {
			/**
			 * 在此方法中，可以实现数据的远程读取等操作
			 *
			 */
			@Override
			public void run() {
				// Uses getEsSailJsonApp rather than getInfo's service call, and writes into the
				// same result field that the callback then reads.
				result = TireSaleControlService.getEsSailJsonApp(TireSaleViewActivity.this, keyId);
				handler.post(callBack);
			}
		};
		di.start();
	}




}
