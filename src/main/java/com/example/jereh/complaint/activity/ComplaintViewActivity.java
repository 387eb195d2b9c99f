/*
 * Shows one complaint, fetched by the key id found in the static OBJECT_MAP, and lets the user
 * record a result for a complaint that has not been handled. Loading runs on a worker thread and
 * posts back to the UI thread, where showInfo fills the text, shows or hides the deal panel, and
 * starts loadImages. loadImages downloads the attachments one at a time and adds a thumbnail for
 * each. submit changes and resends the entity fetched earlier, so it depends on the detail load
 * having succeeded first.
 */
package com.example.jereh.complaint.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.jereh.Cache.LoginCache;
import com.example.jereh.constants.GLModelContans;
import com.example.jereh.gzltandroid.BaseActivity;
import com.example.jereh.gzltandroid.ImageShowerActivity;
import com.example.jereh.gzltandroid.R;
import com.example.jereh.model.PhoneComplaintEntity;
import com.example.jereh.service.ComplaintControlService;
import com.dorsara.platform.activity.utils.ActivityAnimationUtils;
import com.dorsara.platform.activity.utils.DataControlResult;
import com.dorsara.platform.activity.utils.UIControlUtils;
import com.dorsara.platform.constans.PlatformConstans;
import com.dorsara.platform.tools.JEREHCommomImageTools;
import com.dorsara.platform.tools.JEREHCommonStrTools;
import com.dorsara.system.model.PhoneCommAttachmentDetail;

import java.util.List;

/**
 * 投诉详情；未处理的投诉可填写处理结果并提交
 */
public class ComplaintViewActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * The complaint returned by getComplaintDetail. It stays null until that call succeeds, and
	 * submit changes and resends this same object.
	 */
	private PhoneComplaintEntity entity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.complaint_view_layout);
		UIControlUtils.UITextControlsUtils.setUIText(findViewById(R.id.top_title), 2, "投诉详情");
		findViewById(R.id.returnBtn).setOnClickListener(this);
		findViewById(R.id.register_button).setOnClickListener(this);
		// The key id is read from the shared static OBJECT_MAP under COMPLAINT_LIST_KEYID. If
		// nothing is stored there, null is passed to the service.
		getComplaintDetail(PlatformConstans.OBJECT_MAP.get(GLModelContans.COMPLAINT_LIST_KEYID));
	}

	void getComplaintDetail(final Object keyId) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The service call runs off the main thread. Its result is applied inside
				// runOnUiThread because views may only be changed on the UI thread.
				final DataControlResult result = ComplaintControlService.getComplaintDetail(ComplaintViewActivity.this, keyId);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (result.getResultCode().equals(PlatformConstans.CodeFactroy.CODE_SUCCESS)) {
							entity = (PhoneComplaintEntity) result.getResultObject();
							showInfo();
						} else {
							// On failure the server message replaces the content text. entity
							// stays null, so no images are loaded and the deal panel keeps its
							// layout visibility.
							UIControlUtils.UITextControlsUtils.setUIText(findViewById(R.id.content), 2, result.getResultMessage());
						}
					}
				});
			}
		}).start();
	}

	private void showInfo() {
		// notDeal drives three things: the status label, whether the deal time and result lines
		// are added, and whether dealPanel is visible.
		boolean notDeal = entity.getDealStatus() == GLModelContans.ComplaintDealStatus.COMPLAINT_DEAL_STATUS_NOT_DEAL;
		String text = "投诉编号：" + JEREHCommonStrTools.getFormatStr(entity.getComplaintNo())
				+ "\n投诉类型：" + JEREHCommonStrTools.getFormatStr(entity.getComplaintTypeShow())
				+ "\n投诉人电话：" + JEREHCommonStrTools.getFormatStr(entity.getComplainantPhone())
				+ "\n投诉日期：" + JEREHCommonStrTools.getFormatStr(entity.getComplainantDate())
				+ "\n投诉内容：" + JEREHCommonStrTools.getFormatStr(entity.getComplaintExplain())
				+ "\n处理状态：" + (notDeal ? "未处理" : "已处理");
		if (!notDeal) {
			text += "\n处理时间：" + JEREHCommonStrTools.getFormatStr(entity.getDealTime())
					+ "\n处理结果：" + JEREHCommonStrTools.getFormatStr(entity.getDealExplain());
		}
		text += "\n备注：" + JEREHCommonStrTools.getFormatStr(entity.getRemark());
		// The argument 2 is passed unchanged here, as it is elsewhere for text targets such as the
		// title.
		UIControlUtils.UITextControlsUtils.setUIText(findViewById(R.id.content), 2, text);
		findViewById(R.id.dealPanel).setVisibility(notDeal ? View.VISIBLE : View.GONE);
		loadImages(entity.getAttachList());
	}

	/**
	 * 附件图片在子线程下载，点击查看大图
	 */
	private void loadImages(final List<PhoneCommAttachmentDetail> attachList) {
		// A null attachment list means there are no thumbnails. An empty list starts a thread that
		// adds nothing.
		if (attachList == null) {
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				for (PhoneCommAttachmentDetail att : attachList) {
					// The URL is rootUrl + "upload/" + pathName + fileName. No separator is added
					// between the path and the file name, so pathName must end with its own
					// separator.
					final String url = PlatformConstans.rootUrl + "upload/" + att.getPathName() + att.getFileName();
					// Downloads run one after another on this single worker thread. Each finished
					// image is posted to the UI thread separately, so thumbnails appear in list
					// order. A null bitmap gives a blank thumbnail.
					final Bitmap bm = JEREHCommomImageTools.getHttpBitmap(url);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							ImageView img = new ImageView(ComplaintViewActivity.this);
							// The thumbnail is 100 dp square: at density 2.0 that is 200 px. The
							// margins on the next line are raw pixels, not dp.
							int size = (int) (100 * getResources().getDisplayMetrics().density);
							LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
							lp.setMargins(0, 8, 8, 8);
							img.setScaleType(ImageView.ScaleType.CENTER_CROP);
							img.setImageBitmap(bm);
							img.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// Passes the full image URL to the next screen through
									// OBJECT_MAP under the key "IMG_URL".
									PlatformConstans.OBJECT_MAP.put("IMG_URL", url);
									ActivityAnimationUtils.commonTransition(ComplaintViewActivity.this, ImageShowerActivity.class, 4);
								}
							});
							((LinearLayout) findViewById(R.id.imgPanel)).addView(img, lp);
						}
					});
				}
			}
		}).start();
	}

	/**
	 * Checks the typed result, marks the entity as handled with the logged-in account as handler,
	 * and posts it. The screen closes only when the post succeeds.
	 */
	private void submit() {
		String dealExplain = UIControlUtils.UITextControlsUtils.getUIText(findViewById(R.id.dealExplain), 1);
		// An empty input is rejected before any field of the entity is changed.
		if (dealExplain.equals("")) {
			setToast("请输入处理结果");
			return;
		}
		// The entity is changed before the request is sent. If the post fails, the local copy
		// already shows the handled status, and pressing the button again resends it.
		entity.setDealExplain(dealExplain);
		entity.setDealStatus(GLModelContans.ComplaintDealStatus.COMPLAINT_DEAL_STATUS_DEAL);
		// Needs a logged-in session, because the result of getAcctSession is used directly.
		entity.setDealUserId(LoginCache.getAcctSession().getAcctId());
		new Thread(new Runnable() {
			@Override
			public void run() {
				final DataControlResult result = ComplaintControlService.submitComplaintInfo(ComplaintViewActivity.this, entity);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (result.getResultCode().equals(PlatformConstans.CodeFactroy.CODE_SUCCESS)) {
							setToast("提交成功");
							finish();
						} else {
							// On failure the screen stays open with the server message, so the
							// user can try again.
							setToast(result.getResultMessage());
						}
					}
				});
			}
		}).start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.returnBtn:
			finish();
			break;
		case R.id.register_button:
			submit();
			break;
		default:
			break;
		}
	}
}
