/*
 * Records a tire check for the guarantee record found in OBJECT_MAP. The user enters the tire
 * number, whether the tire matches (with a reason if it does not), the tread depth, a fault chosen
 * in two steps, and one photo. The check is then posted and any points earned are shown. Fault
 * selection runs PartSelectPanel, then partSelected, then FaultSelectPanel, then faultSelected.
 * The method names are passed to the panels as strings, so they must match these methods. The
 * photo is uploaded as soon as it is taken, and the returned attachment id becomes picUrl. submit
 * sends only when faultDesc and picUrl are both non-zero.
 */
package com.example.jereh.guarantee.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.example.jereh.constants.GLModelContans;
import com.example.jereh.gzltandroid.BaseActivity;
import com.example.jereh.gzltandroid.R;
import com.example.jereh.gzltandroid.TabMainActivity;
import com.example.jereh.model.PhoneEitRecordEntity;
import com.example.jereh.model.PhoneMatchStatus;
import com.example.jereh.model.PhonePartEntity;
import com.example.jereh.panel.FaultSelectPanel;
import com.example.jereh.panel.PartSelectPanel;
import com.example.jereh.salepromotion.activity.util.JRFileUtils;
import com.example.jereh.service.GuaranteeService;
import com.example.jereh.service.MainInfoService;
import com.example.jereh.tool.MyProgressDialog;
import com.dorsara.platform.activity.utils.ActivityAnimationUtils;
import com.dorsara.platform.activity.utils.DataControlResult;
import com.dorsara.platform.activity.utils.UIControlUtils;
import com.dorsara.platform.constans.PlatformConstans;
import com.dorsara.platform.tools.JEREHCommNumTools;
import com.dorsara.platform.tools.JEREHCommonStrTools;
import com.dorsara.system.model.PhoneUploadFileInfo;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 联保轮胎检查：填写检查信息、选择故障、拍照，提交后显示积分
 */
public class GuaranteeTireCheckActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Record shared through OBJECT_MAP. faultDesc and picUrl are filled in on this screen, and 0
	 * in either means it is still missing.
	 */
	private PhoneEitRecordEntity entity;
	/**
	 * Part name kept from the first selection step to build the fault label.
	 */
	private String partName;
	/**
	 * File name of the latest photo, also sent as the upload's original name.
	 */
	private String picName;
	/**
	 * Content uri the camera writes into, read back in onActivityResult.
	 */
	private Uri imageUri;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guarantee_tire_check_layout);
		UIControlUtils.UITextControlsUtils.setUIText(findViewById(R.id.top_title), 2, "轮胎检查");
		// The guarantee record must already be stored under GUARANTEE_INFO, because it is used on
		// the next line.
		entity = (PhoneEitRecordEntity) PlatformConstans.OBJECT_MAP.get(GLModelContans.GuaranteeApplication.GUARANTEE_INFO);
		UIControlUtils.UITextControlsUtils.setUIText(findViewById(R.id.content), 2,
				"联保卡号：" + entity.getEitNo() + "\n联保胎号：" + entity.getEitTireNo());
		// The tire number field starts with the guarantee tire number, and the user may edit it.
		UIControlUtils.UITextControlsUtils.setUIText(findViewById(R.id.tireNo), 1, entity.getEitTireNo());
		((RadioGroup) findViewById(R.id.accordGroup)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// 不一致时选择原因
				findViewById(R.id.reasonGroup).setVisibility(checkedId == R.id.accordNo ? View.VISIBLE : View.GONE);
			}
		});
		findViewById(R.id.returnBtn).setOnClickListener(this);
		findViewById(R.id.faultText).setOnClickListener(this);
		findViewById(R.id.uploadPic).setOnClickListener(this);
		findViewById(R.id.register_button).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.returnBtn:
			finish();
			break;
		case R.id.faultText:
			// "partSelected" names the method on this activity that receives the chosen part.
			new PartSelectPanel().init(this, this, "partSelected");
			break;
		case R.id.uploadPic:
			photo();
			break;
		case R.id.register_button:
			submit();
			break;
		default:
			break;
		}
	}

	/**
	 * 选择部位后选择该部位的病象
	 */
	public void partSelected(PhonePartEntity part) {
		// Parts and faults share one type. For a part, faultName is its display name and faultId
		// selects which faults the next panel lists.
		partName = part.getFaultName();
		FaultSelectPanel panel = new FaultSelectPanel();
		panel.fault(part.getFaultId());
		panel.init(this, this, "faultSelected");
	}

	public void faultSelected(PhonePartEntity fault) {
		// The chosen fault's id is stored in faultDesc, so a non-zero value means a fault was
		// picked.
		entity.setFaultDesc(fault.getFaultId());
		UIControlUtils.UITextControlsUtils.setUIText(findViewById(R.id.faultText), 2, partName + " - " + fault.getFaultName());
	}

	/**
	 * 拍照，照片存到应用目录下的image文件夹
	 */
	private void photo() {
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			// Without camera permission, the method asks for it with request code 2 and returns
			// without opening the camera.
			ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.CAMERA }, 2);
			return;
		}
		String path = JRFileUtils.getRootAppDirctory(this) + "/image/";
		JRFileUtils.createFolder(path);
		// Millisecond timestamp names give each shot its own file.
		picName = System.currentTimeMillis() + ".jpg";
		// The authority string must match the FileProvider declared in the manifest.
		imageUri = FileProvider.getUriForFile(this, "com.example.jereh.gzltandroid.fileprovider", new File(path, picName));
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		// Request code 1 is the code onActivityResult checks.
		startActivityForResult(intent, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled capture leaves the earlier preview and picUrl as they were.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			try {
				// The full-size image is read from the uri the camera wrote to, not from the
				// result intent.
				Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
				((ImageView) findViewById(R.id.uploadPic)).setImageBitmap(bitmap);
				picUpload(bitmap);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 上传照片，附件id作为picUrl
	 */
	private void picUpload(Bitmap bitmap) {
		final List<ByteArrayInputStream> files = new ArrayList<ByteArrayInputStream>();
		final List<PhoneUploadFileInfo> fInfos = new ArrayList<PhoneUploadFileInfo>();
		PhoneUploadFileInfo fInfo = new PhoneUploadFileInfo();
		fInfo.setFileType("jpg");
		fInfo.setOriginalName(picName);
		files.add(JEREHCommonStrTools.getFileInput(bitmap, 60));
		fInfos.add(fInfo);
		// picUrl is reset to 0 before the upload, so submit stays blocked until this upload
		// succeeds. A failed upload leaves it at 0.
		entity.setPicUrl(0);
		MyProgressDialog.show(this, "正在上传......");
		new Thread(new Runnable() {
			@Override
			public void run() {
				final DataControlResult result = MainInfoService.picUpload(GuaranteeTireCheckActivity.this, files, 1, fInfos, 0);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						MyProgressDialog.dismiss();
						if (result.getResultCode().equals(PlatformConstans.CodeFactroy.CODE_SUCCESS)) {
							// The attachment id comes back as the result object and is converted
							// to int.
							entity.setPicUrl(JEREHCommNumTools.getFormatInt(result.getResultObject()));
						} else {
							setToast(result.getResultMessage());
						}
					}
				});
			}
		}).start();
	}

	private void submit() {
		String tireNo = UIControlUtils.UITextControlsUtils.getUIText(findViewById(R.id.tireNo), 1);
		int accord = ((RadioGroup) findViewById(R.id.accordGroup)).getCheckedRadioButtonId();
		RadioGroup reasonGroup = (RadioGroup) findViewById(R.id.reasonGroup);
		// 原因编号为选项顺序，从1开始
		int reason = reasonGroup.indexOfChild(findViewById(reasonGroup.getCheckedRadioButtonId())) + 1;
		String patternDepth = UIControlUtils.UITextControlsUtils.getUIText(findViewById(R.id.patternDepth), 1);
		// The checks run in this order and stop at the first failure, so only one toast appears at
		// a time.
		if (tireNo.equals("")) {
			setToast("请输入轮胎号");
		} else if (accord == -1) {
			setToast("请选择轮胎是否一致");
		} else if (accord == R.id.accordNo && reason == 0) {
			setToast("请选择不一致原因");
		} else if (patternDepth.equals("")) {
			setToast("请输入花纹深度");
		} else if (entity.getFaultDesc() == 0) {
			setToast("请选择故障部位及病象");
		} else if (entity.getPicUrl() == 0) {
			setToast("请上传照片");
		} else {
			entity.setTireNo(tireNo);
			// isAccord is 1 for a match and 0 otherwise. On a match, reason is forced to 0 even if
			// a reason button is still checked.
			entity.setIsAccord(accord == R.id.accordYes ? 1 : 0);
			entity.setReason(accord == R.id.accordYes ? 0 : reason);
			entity.setPatternDepth(patternDepth);
			// The remark is optional and is sent as typed, even when empty.
			entity.setRemark(UIControlUtils.UITextControlsUtils.getUIText(findViewById(R.id.remark), 1));
			new Thread(new Runnable() {
				@Override
				public void run() {
					final DataControlResult result = GuaranteeService.submitTireCheckInfo(GuaranteeTireCheckActivity.this, entity);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (result.getResultCode().equals(PlatformConstans.CodeFactroy.CODE_SUCCESS)) {
								// The result object holds the points for this check.
								attenToast((PhoneMatchStatus) result.getResultObject());
							} else {
								setToast(result.getResultMessage());
							}
						}
					});
				}
			}).start();
		}
	}

	/**
	 * 提交成功，显示积分（本次无积分时不显示），关闭后回首页
	 */
	public void attenToast(PhoneMatchStatus entity) {
		String msg = "提交成功";
		// Points appear only when this check earned more than 0. A null result shows just the
		// success text.
		if (entity != null && entity.getCurrentPoint() > 0) {
			msg += "\n本次获得积分：" + entity.getCurrentPoint() + "\n累计积分：" + entity.getTotalPoint();
		}
		// Any dismissal, including the OK button or the back key, opens TabMainActivity and closes
		// this screen.
		new AlertDialog.Builder(this).setTitle("提示").setMessage(msg).setPositiveButton("确定", null)
				.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						ActivityAnimationUtils.commonTransition(GuaranteeTireCheckActivity.this, TabMainActivity.class, 4);
						finish();
					}
				}).show();
	}
}
