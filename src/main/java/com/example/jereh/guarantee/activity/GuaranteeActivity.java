/*
 * Takes a tire number typed by the user, launches a QR scanner for a guarantee card, and checks on
 * a background thread whether the tire and the scanned card match. onClick starts CaptureActivity
 * with request code 1 only when the tire field is non-empty. onActivityResult parses the scan text
 * and calls getTireMachInfo, which runs the service call off the UI thread and posts a callback
 * through a Handler made on the UI thread. The callback reads the shared resultData field and
 * either shows a toast, opens a mismatch dialog, or stores a PhoneEitRecordEntity under
 * "GUARANTEE_INFO" in PlatformConstans.OBJECT_MAP and moves to GuaranteeTireCheckActivity.
 */
package com.example.jereh.guarantee.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.example.jereh.gzltandroid.BaseActivity;
import com.example.jereh.gzltandroid.R;
import com.example.jereh.gzltandroid.TabMainActivity;
import com.example.jereh.model.PhoneEitRecordEntity;
import com.example.jereh.model.PhoneTireEntity;
import com.example.jereh.qrcode.activity.CaptureActivity;
import com.example.jereh.service.GuaranteeService;
import com.dorsara.platform.activity.utils.ActivityAnimationUtils;
import com.dorsara.platform.activity.utils.DataControlResult;
import com.dorsara.platform.activity.utils.UIControlUtils;
import com.dorsara.platform.constans.PlatformConstans;

/**
 * [功能说明]：获取用户的对应的联保号
 *
 */
public class GuaranteeActivity extends BaseActivity implements OnClickListener {

	private EditText editText;
	private Context ctx;
	/**
	 * Assigned on the worker thread in getTireMachInfo just before the callback is posted, and
	 * read by that callback on the UI thread.
	 */
	private DataControlResult resultData;
	/**
	 * Holds the mismatch dialog built by attenToast so both of its click handlers can dismiss it;
	 * this field hides the public dialog field inherited from BaseActivity.
	 */
	Dialog dialog;
	private int Mib;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guarantee_layout);
		ctx = getApplicationContext();

		initLayout();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Request code 1 is the scanner launch made in onClick.
		case 1:
			if (resultCode == RESULT_OK) {
				Bundle bundle = data.getExtras();
				String result = bundle.getString("result");
				if (result != null) {
					// The tire number is read from the input field when the scan returns, not when
					// the scanner was launched.
					String tireNo = UIControlUtils.UITextControlsUtils.getUIText(findViewById(R.id.tireNo), 1);
					try {
						//扫描到的字符串格式  eitId:xx,eitNo:xx
						String[] reList1 = result.split(",");
						// Example: "eitId:12,eitNo:A7" splits into "eitId:12" and "eitNo:A7",
						// giving eitId 12 and eitNo "A7"; a missing comma or colon, or a
						// non-numeric id, throws and lands in the catch below.
						String[] eitIdList = reList1[0].split(":");
						String[] eitNoList = reList1[1].split(":");
						int eitId = Integer.parseInt(eitIdList[1]);
						String eitNo = eitNoList[1];
						getTireMachInfo(eitId, tireNo, eitNo);
					} catch (Exception e) {
						// Any parse failure shows one format-error toast and makes no service
						// call.
						setToast("\u626b\u63cf\u7684\u5ba2\u6237\u8054\u4fdd\u5361\u683c\u5f0f\u4e0d\u6b63\u786e");
					}
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 获取轮胎与联保号是否匹配
	 */
	private void getTireMachInfo(final int eitId, final String tireNo, final String eitNo) {
		// The Handler is created here on the UI thread, so the callback posted from the worker
		// thread runs on the UI thread, where toasts and activity transitions are made.
		final Handler handler = new Handler();
		final Runnable callBack = new Runnable() {

			@Override
			public void run() {
				// Only a success result code is handled; any other code gives no feedback. The
				// message is a status: "0" to "3", "5" and "6" each map to a toast, and "4" means
				// the service returned a PhoneTireEntity to inspect.
				if (resultData.getResultCode().equals(PlatformConstans.CodeFactroy.CODE_SUCCESS)) {
					if (resultData.getResultMessage() != null) {
						if (resultData.getResultMessage().equals("0")) {
							setToast("\u80ce\u53f7\u4e0d\u5b58\u5728");
						} else if (resultData.getResultMessage().equals("1")) {
							setToast("\u8be5\u8f6e\u80ce\u5df2\u505a\u8fc7\u8054\u4fdd");
						} else if (resultData.getResultMessage().equals("2")) {
							setToast("\u8be5\u8054\u4fdd\u5df2\u4f7f\u7528");
						} else if (resultData.getResultMessage().equals("3")) {
							setToast("\u8be5\u8054\u4fdd\u5df2\u8fc7\u671f");
						} else if (resultData.getResultMessage().equals("4")) {
							PhoneTireEntity en = (PhoneTireEntity) resultData.getResultObject();
							// A null entity and isMatch 0 both count as a mismatch; with an entity
							// the dialog lists its details, and without one a toast is shown.
							if (en == null || en.getIsMatch() == 0) {// 不匹配
								if(en!=null){
									attenToast(en);
								}else{
									setToast("\u80ce\u53f7\u4e0d\u5b58\u5728");
								}
							} else if (en.getIsMatch() == 1) {// 匹配
								// isMatch 1 builds the record for the next screen from the typed
								// tire number and the scanned card id and number.
								PhoneEitRecordEntity entity = new PhoneEitRecordEntity();
								entity.setEitTireNo(tireNo);
								entity.setEitId(eitId);
								entity.setEitNo(eitNo);
								// A member id of 0 is left unset on the record.
								if (en.getMbrId() != 0) {
									entity.setMbrId(en.getMbrId());
								}
								// The record reaches the next activity through the shared static
								// map under "GUARANTEE_INFO", not through the Intent.
								PlatformConstans.OBJECT_MAP.put("GUARANTEE_INFO", entity);
								ActivityAnimationUtils.commonTransition(GuaranteeActivity.this, GuaranteeTireCheckActivity.class,
										4);
							}
						} else if (resultData.getResultMessage().equals("5")) {
							setToast("\u8be5\u8fde\u4fdd\u5361\u4e0d\u5b58\u5728");
						} else if (resultData.getResultMessage().equals("6")) {
							setToast("\u8be5\u8054\u4fdd\u5361\u65e0\u6cd5\u4f7f\u7528");
						}
					} else {
						setToast("\u8054\u4fdd\u5361\u65e0\u6cd5\u4f7f\u7528");
					}
				}
			}

		};
		Thread thread = new Thread() {
			@Override
			public void run() {
				// The blocking service call runs on this plain Thread so the UI thread is not held
				// while it waits.
				resultData = GuaranteeService.getTireNoMachInfo(ctx, tireNo, eitId);
				handler.post(callBack);
			}
		};
		thread.start();
	}

	private void initLayout() {
		// Sets the title and shows the return button; the scan button and the return button both
		// route to onClick.
		UIControlUtils.UITextControlsUtils.setUIText(findViewById(R.id.top_title), 2, "\u5168\u56fd\u8054\u4fdd");

		editText = (EditText) findViewById(R.id.tireNo);
		findViewById(R.id.returnBtn).setVisibility(View.VISIBLE);
		findViewById(R.id.btn).setOnClickListener(this);
		findViewById(R.id.returnBtn).setOnClickListener(this);
	}

	/**
	 * Shows a dialog, not a toast, with the tire, spec and pattern numbers of a tire that failed
	 * to match; the button and a tap on the root layout both dismiss it.
	 */
	public void attenToast(PhoneTireEntity entity) {
		View view = getLayoutInflater().inflate(R.layout.guarantee_not_match_toast, null);
		UIControlUtils.UITextControlsUtils.setUIText(view.findViewById(R.id.item2), 2, entity.getSpecNo()); //规格
		UIControlUtils.UITextControlsUtils.setUIText(view.findViewById(R.id.item3), 2, entity.getPatternNo());//花纹
		UIControlUtils.UITextControlsUtils.setUIText(view.findViewById(R.id.item1), 2, entity.getTireNo());//胎号

		view.findViewById(R.id.btn).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		});
		LinearLayout ll = (LinearLayout) view.findViewById(R.id.ll_root);
		// An alpha of 50 on the 0 to 255 scale makes the root background mostly transparent.
		ll.getBackground().setAlpha(50);
		// Each call replaces the dialog field with a new Dialog, so the dismiss handlers act on
		// the most recently shown one.
		dialog = new Dialog(this, R.style.DialogStyleNoTitle);
		dialog.setContentView(view);
		dialog.show();
		ll.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		});
	}
	

	@Override
	public void onBackPressed() {
		// After the default back handling it also opens TabMainActivity with the same transition
		// the return button uses, then finishes.
		super.onBackPressed();
		ActivityAnimationUtils.commonTransition(this, TabMainActivity.class, 4);
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btn:// 扫一扫
			EditText tireNo = (EditText) findViewById(R.id.tireNo);
			// An empty tire field blocks the scan with a toast, since the tire number is read when
			// the scan result comes back.
			if (tireNo.getText().toString().equals("")) {
				setToast("\u8bf7\u8f93\u5165\u8054\u4fdd\u80ce\u53f7");
			} else {
				Intent intent = new Intent();
				intent.setClass(this, CaptureActivity.class);
				intent.putExtra("title", "\u626b\u63cf\u7528\u6237\u8054\u4fdd\u5361\u4e8c\u7ef4\u7801");
				// CLEAR_TOP removes activities above an existing CaptureActivity in the task
				// instead of stacking a second one.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(intent, 1);
			}
			break;
		case R.id.returnBtn:
			ActivityAnimationUtils.commonTransition(this, TabMainActivity.class, 4);
			finish();
			break;

		default:
			break;
		}

	}
}
