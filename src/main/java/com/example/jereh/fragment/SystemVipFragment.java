/*
 * Implements the member-center tab. It fills name, member id and phone from the cached account
 * session, and routes every row tap through one onClick switch to another screen, a dial
 * confirmation, a version check or the avatar flow. The avatar flow runs showDialog, then
 * onActivityResult decodes the picked or captured image and getImageToView wraps it for upload.
 * picSelectCallback then uploads it on a worker thread and posts back to the main thread, where
 * the new head URL is stored, a history record is saved and initInfo reloads the avatar. The steps
 * share the fields acct, attachment, iamgeUri and progressDoalog, so they must run in that order.
 */
package com.example.jereh.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.NetworkImageView;
import com.example.jereh.Cache.LoginCache;
import com.example.jereh.account.activity.CancellationActivity;
import com.example.jereh.account.activity.LoginActivity;
import com.example.jereh.account.activity.SetNewPwdActivity;
import com.example.jereh.constants.GLModelContans;
import com.example.jereh.gzltandroid.BaseActivity;
import com.example.jereh.gzltandroid.R;
import com.example.jereh.model.PhoneEsNetwork;
import com.example.jereh.model.PhoneEsNetworkAcct;
import com.example.jereh.model.PhoneEsNetworkUpdateHis;
import com.example.jereh.model.UserEntity;
import com.example.jereh.question.activity.QuestionPaperListActivity;
import com.example.jereh.salepromotion.activity.util.JRFileUtils;
import com.example.jereh.service.MainInfoService;
import com.example.jereh.servicefee.activity.CouponCashListActivity;
import com.example.jereh.servicefee.activity.EsEitCollectListActivity;
import com.example.jereh.servicefee.activity.ServiceMoneyVpListActivity;
import com.example.jereh.settinghistory.SettingHistoryActivity;
import com.example.jereh.sweetalert.SweetAlertDialog;
import com.example.jereh.tool.ApkControlCenterHepler1;
import com.example.jereh.tool.SpTools;
import com.example.jereh.view.CircleImageView;
import com.dorsara.platform.activity.datacontrol.ServPlatformsService;
import com.dorsara.platform.activity.utils.ActivityAnimationUtils;
import com.dorsara.platform.activity.utils.DataControlResult;
import com.dorsara.platform.activity.utils.UIControlUtils;
import com.dorsara.platform.application.CustomApplication;
import com.dorsara.platform.asyncImage.AsyncImageTask;
import com.dorsara.platform.constans.PlatformConstans;
import com.dorsara.platform.hepler.CheckSystemVersion;
import com.dorsara.platform.net.JEREHNetInfoUtils;
import com.dorsara.platform.tools.FileUtil;
import com.dorsara.platform.tools.JEREHCommonStrTools;
import com.dorsara.system.model.AttachmentInfo;
import com.dorsara.system.model.PhoneCommRoleSystem;
import com.dorsara.system.model.PhoneUploadFileInfo;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * setContentView and findViewById come from LazyFragment, so every view lookup here is only valid
 * after onCreateViewLazy has set the content view.
 */
public class SystemVipFragment extends LazyFragment implements View.OnClickListener{
	private PhoneEsNetworkUpdateHis networkupdate;
	private UserEntity user;
	private PhoneEsNetwork net;
	private CircleImageView avatar;
	private View view;
	private AsyncImageTask imageTask;
	private AttachmentInfo attachment = new AttachmentInfo();
	/**
	 * Static, so it outlives this fragment instance; initInfo only overwrites it when the account
	 * has a non-empty head URL, otherwise the previous value is loaded again.
	 */
	private static String headPicUrl; // 头像图片路径
	private PhoneEsNetworkAcct acct;
	private boolean isLogin;
	private NetworkImageView inviteImage;
	/**
	 * Static and reassigned by the camera branch of showDialog to the app image folder; the photo
	 * File is then built from this reassigned value.
	 */
	private static String path = Environment.getExternalStorageDirectory().getAbsolutePath()+Environment.getExternalStorageDirectory().getPath();
	private Dialog toast;
	private Dialog dialog ;//弹出框
	private int REQUEST_CODE = 2;
	String fileName;
	String photoPath;
	/**
	 * Written just before the camera is launched and read back in onActivityResult, because with
	 * EXTRA_OUTPUT the camera writes the photo to this location instead of returning it in the
	 * result intent.
	 */
	public static Uri iamgeUri;
	/**
	 * The three request codes let onActivityResult tell gallery, camera and crop results apart;
	 * RESULT_REQUEST_CODE is the one the crop intent uses.
	 */
	private static final int IMAGE_REQUEST_CODE = 20000;
	private static final int CAMERA_REQUEST_CODE = 1999;
	private static final int RESULT_REQUEST_CODE = 299;
	/**
	 * Order matters: showDialog treats index 0 as the gallery picker and index 1 as the camera.
	 */
	private String[] items = new String[] { "选择本地图片", "拍照" };
	protected ProgressDialog progressDoalog = null;
	protected DataControlResult result;

	/**
	 * initInfo tags the avatar with Integer 1 and loads with position 1, so
	 * findViewWithTag(position) finds the avatar by equals on the boxed value; a null drawable or
	 * a missing view is ignored.
	 */
	AsyncImageTask.ImageCallback imageCallback = new AsyncImageTask.ImageCallback() {
		public void imageLoaded(Drawable image, int position) {
			if (image != null) {
				// 在视图层次结构中查找具有给定标记的视图
				ImageView imageView = (ImageView) view.findViewWithTag(position);
				if (imageView != null) {
					imageView.setImageDrawable(image);
				}
			}
		}
	};

	@Override
	protected void onCreateViewLazy(Bundle savedInstanceState) {
		super.onCreateViewLazy(savedInstanceState);
		view = LayoutInflater.from(getActivity()).inflate(R.layout.system_vip_layout, null);

		setContentView(view);
		PlatformConstans.TAB_TAG = 1;
		// acct is null when no session is cached; initShow then hides the extra section, initForm
		// is skipped, and initInfo only registers the avatar click.
		acct = LoginCache.getAcctSession();
		imageTask = new AsyncImageTask();
		networkupdate = new PhoneEsNetworkUpdateHis();
		initLayout();
		 initShow();
		if(acct!=null){
			initForm();
		}
		 // Runs last because it looks up the avatar, registers its click listener and needs acct
		 // already loaded.
		 initInfo();

	}
	private void initForm() {
        // Shows the account name, the member id with its prefix, and the service phone number.
        UIControlUtils.UITextControlsUtils.setUIText(findViewById(R.id.nameText), 2, acct.getNetworkAcct());
        UIControlUtils.UITextControlsUtils.setUIText(findViewById(R.id.idText), 2, "会员ID:"+acct.getAcctId());
        UIControlUtils.UITextControlsUtils.setUIText(findViewById(R.id.arrow5), 2, acct.getGzltPhone());

	

	}
	private void initShow() {
		// The short-circuit keeps getIsEit from being called on a null account; the section stays
		// visible only when isEit equals 1.
		if(acct==null||acct.getIsEit()!=1){
			findViewById(R.id.list_lay_gone).setVisibility(View.GONE);
		}
		
	}
	private void initLayout() {
		findViewById(R.id.list_lay1).setOnClickListener(this);			
		findViewById(R.id.list_lay2).setOnClickListener(this);	
		findViewById(R.id.list_lay3).setOnClickListener(this);	
		findViewById(R.id.list_lay4).setOnClickListener(this);	
		findViewById(R.id.list_lay5).setOnClickListener(this);	
		findViewById(R.id.list_lay6).setOnClickListener(this);	
		findViewById(R.id.list_lay7).setOnClickListener(this);	
		findViewById(R.id.list_lay8).setOnClickListener(this);	
		findViewById(R.id.rl_zhuxiao).setOnClickListener(this);	
		findViewById(R.id.list_lay9).setOnClickListener(this);	
		// The settings id comes from the library's R class; the avatar listener is registered in
		// initInfo, not here.
		findViewById(com.jrm.libpro.R.id.setting).setOnClickListener(this);	
		findViewById(R.id.return_button).setOnClickListener(this);	


	}



	@Override
	protected void onDestroyViewLazy() {
		super.onDestroyViewLazy();

	}




	@Override
	public void onClick(View v) {
		// The list entries store their screen title under USER_CENTER_LIST_TITLE in the shared
		// OBJECT_MAP before opening the target screen.
		switch (v.getId()) {
		case R.id.list_lay1://服务费
			PlatformConstans.OBJECT_MAP.put(
					"USER_CENTER_LIST_TITLE", "服务费");
			ActivityAnimationUtils.commonTransition(getActivity(),
					ServiceMoneyVpListActivity.class, 4);
			break;
		case R.id.list_lay2://代金券
			PlatformConstans.OBJECT_MAP.put(
					"USER_CENTER_LIST_TITLE", "代金券");
			ActivityAnimationUtils.commonTransition(getActivity(),
					CouponCashListActivity.class, 4);
			break;
		case R.id.list_lay3:////联保卡提成结算
			PlatformConstans.OBJECT_MAP.put(
					"USER_CENTER_LIST_TITLE", "联保卡提成结算");
			ActivityAnimationUtils.commonTransition(getActivity(),
					EsEitCollectListActivity.class, 4);
			break;
		case R.id.list_lay4://登录
			// The login row is handled only when the companion package is installed. The account
			// and password go in the fromLSD extra as "account:password", so acct must be non-null
			// on this path.
			if (isAvilible(getActivity(), "com.example.jereh.gzltedong")) {
				Intent i = new Intent();
				ComponentName cn = new ComponentName(
						"com.example.jereh.gzltedong",
						"com.example.jereh.account.activity.LoginActivity");
				i.setComponent(cn);
				i.putExtra("fromLSD", acct.getNetworkAcct() + ":"
						+ acct.getNetworkPwd());
				startActivityForResult(i, -1);

			} else {
				Toast.makeText(getActivity(), "未设置允许访问权限或未安装该程序", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.list_lay5://联系客服
			CallTelePhone();
			break;
		case R.id.list_lay6: {
			ActivityAnimationUtils.commonTransition(getActivity(),
					QuestionPaperListActivity.class, 4);
		}
		
			break;
		case R.id.list_lay7:
			checkVersion();//版本更新
			break;
		case R.id.list_lay8://修改密码
			ActivityAnimationUtils.commonTransition(getActivity(),
					SetNewPwdActivity.class, 4);
			break;

		case R.id.list_lay9://操作历史 
			ActivityAnimationUtils.commonTransition(getActivity(),
					SettingHistoryActivity.class, 4);
			break;
		case R.id.avatar:			
			// The avatar dialog opens only after every permission check passes; any failing check
			// shows a toast and returns without opening it.
			if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.BLUETOOTH) != PackageManager.PERMISSION_GRANTED) {
				Toast.makeText(getActivity(), "请开启存储权限", Toast.LENGTH_LONG).show();
				return;
			}
			if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				Toast.makeText(getActivity(), "请开启存储权限", Toast.LENGTH_LONG).show();
				return;
			}
			if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
				Toast.makeText(getActivity(), "请开启相机权限", Toast.LENGTH_LONG).show();
				// shouldShowRequestPermissionRationale is false both before the first request and
				// after the user chose not to be asked again, so in those cases the user is sent
				// to the app's settings page instead.
				if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
					ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, 0);
				} else {
					toSelfSetting(getActivity());
				}
				return;
			}
			showDialog();
			
			break;
		case R.id.rl_zhuxiao://注销账号
			ActivityAnimationUtils.commonTransition(getActivity(),
					CancellationActivity.class, 4);
			break;
		// Opens the login screen and finishes the host activity, so back does not return here.
		case R.id.return_button:
			ActivityAnimationUtils.commonTransition(getActivity(),
					LoginActivity.class, 4);
			getActivity().finish();
			break;
		}
	}
	/**
	 * Asks for confirmation before dialing. If CALL_PHONE is not granted, the confirm click
	 * returns silently and the dialog stays open.
	 */
	public void CallTelePhone() {
		final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.NORMAL_TYPE);
        sweetAlertDialog.setTitleText("确定拨打电话"+acct.getGzltPhone());
        sweetAlertDialog.setContentText(null);
        sweetAlertDialog.setCancelText("取消");
        sweetAlertDialog.setConfirmText("确定");
        sweetAlertDialog.showCancelButton(true);
        sweetAlertDialog.setCancelClickListener(null);
        sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
            	  //用intent启动拨打电话
                Uri uri = Uri.parse("tel:"+ acct.getGzltPhone());
                Intent intent = new Intent("android.intent.action.CALL", uri);
                if(ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                startActivity(intent);
                sweetAlertDialog.dismissWithAnimation();
            }
        });
        sweetAlertDialog.show();
	}
	/**
	 * Collects the package name of every installed package and checks membership. A null list
	 * gives an empty collection and so false.
	 */
	private boolean isAvilible(Context context, String packageName) {
		final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
		final List<PackageInfo> pinfo = packageManager
				.getInstalledPackages(0);// 获取所有已安装程序的包信息

		List<String> pName = new ArrayList<String>();// 用于存储所有已安装程序的包名
		if (pinfo != null) {
			for (int i = 0; i < pinfo.size(); i++) {
				String pn = pinfo.get(i).packageName;
				pName.add(pn);
			}
		}
		return pName.contains(packageName);
	}
	/**
	 * The loop overwrites on each pass, so the last role model wins: with versions 1.0 then 1.2,
	 * newVersion is 1.2 and mVersion is the second model. This reads the session again into a
	 * local that shadows the field.
	 */
	private void checkVersion() {
		PhoneEsNetworkAcct acct = LoginCache.getAcctSession();
		List<PhoneCommRoleSystem> models = acct.getRoleModels();

		String newVersion = "";
		PhoneCommRoleSystem mVersion = new PhoneCommRoleSystem();
		if (models != null && !models.isEmpty()) {
			for (PhoneCommRoleSystem model : models) {
				mVersion = model;
				newVersion = model.getVersionName();

			}
		}
		String versionName = CheckSystemVersion.loadSoftVersion(
				getActivity(), "com.example.jereh.gzltandroid");

		// A blank server version, or one equal to the installed version ignoring case, counts as
		// up to date; any other string starts the download through the helper.
		if (JEREHCommonStrTools.getFormatStr(newVersion).equals("")
				|| versionName
						.equalsIgnoreCase(JEREHCommonStrTools
								.getFormatStr(newVersion))) {

			Toast.makeText(getActivity(), "当前已是最新版本", Toast.LENGTH_SHORT).show();
		} else {
			try {
				ApkControlCenterHepler1 apkHepeler = new ApkControlCenterHepler1();
				apkHepeler.downloadSoft((BaseActivity) getActivity(), mVersion,"版本更新");
				
			} catch (Exception e) {
				// A download failure is only logged, and the user sees no message.
				e.getStackTrace();
				Log.e("jrerror", e.toString());
			}
		}
	}
	@Override
	protected void onFragmentStartLazy() {
		super.onFragmentStartLazy();

	}

	@Override
	protected void onResumeLazy() {
		super.onResumeLazy();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}
	private void showDialog() {

		// A chooser with the two entries from items plus a cancel button; each choice launches an
		// external activity whose result arrives in onActivityResult.
		new AlertDialog.Builder(getActivity())
				.setTitle("设置头像")
				.setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case 0:
							// ACTION_PICK on the external images collection returns the chosen
							// image's content URI in data.getData().
							Intent pickIntent = new Intent(Intent.ACTION_PICK,
									null);
							pickIntent
									.setDataAndType(
											MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
											"image/*");
							startActivityForResult(pickIntent, IMAGE_REQUEST_CODE);
							break;
						case 1:
							// 拍照
							Intent imageCaptureIntent = new Intent(
									MediaStore.ACTION_IMAGE_CAPTURE);
							// When no SD card is available the camera choice does nothing, and the
							// dialog simply closes.
							if (JRFileUtils.isSDAvailable()) {

								path = JRFileUtils.getRootAppDirctory(CustomApplication
										.getInstance()) + "/image/";

								File dirFile = new File(path);
								// 如果文件夹不存在,则创建文件夹
								if (!dirFile.exists()) {
									JRFileUtils.createFolder(path);
								}
								JRFileUtils.createFolder(path);
								// This local File shadows the static String path, which is why the
								// static field is named through the class.
								File path = new File(
										SystemVipFragment.path);// 创建file对象
									
								// 以系统当前时间作为照片名称
								File file = new File(path, System
										.currentTimeMillis() + ".jpg");
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {// SDK版本不低于24，即Android7.0及以上

									iamgeUri = FileProvider
											.getUriForFile(
													getActivity(),
													"com.example.jereh.gzltandroid.fileprovider",
													file);
								} else {

									// 设定相机拍摄的照片导出的文件名称
									iamgeUri = Uri.fromFile(file);// 转换为Uri对象
								}

								imageCaptureIntent.putExtra(
										MediaStore.EXTRA_OUTPUT, iamgeUri); // 设置相片的完整URI
								startActivityForResult(imageCaptureIntent,
										CAMERA_REQUEST_CODE);// 启动拍照
							}
							break;
						default:
							break;
						}
					}
				})
				.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}).show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result other than RESULT_CANCELED is handled, so an unexpected result code still
		// reaches the decoding below.
		if (resultCode != Activity.RESULT_CANCELED) {
			switch (requestCode) {
			case CAMERA_REQUEST_CODE:// 获取拍照照片
				if (FileUtil.isSDCardExist()) {
					try {
						// The bitmap is read from iamgeUri, not from data, because the camera
						// wrote the photo there.
						Bitmap bitmaps = MediaStore.Images.Media.getBitmap(
								getActivity().getContentResolver(), iamgeUri);
						getImageToView(bitmaps);
					} catch (IOException e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(getActivity(), "未找到存储卡，无法存储照片！", Toast.LENGTH_LONG)
							.show();
				}
				break;

			case IMAGE_REQUEST_CODE:
				Bitmap bitmap;
				try {
					// Gallery results carry the picked image's URI in the intent; an IOException
					// while decoding is only printed and no upload starts.
					bitmap = MediaStore.Images.Media.getBitmap(
							getActivity().getContentResolver(),
							data.getData());
					getImageToView(bitmap);

				} catch (IOException e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}
		// Called after local handling so the base class still receives every result.
		super.onActivityResult(requestCode, resultCode, data);
	}
	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 320);
		intent.putExtra("outputY", 320);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, RESULT_REQUEST_CODE);
	}
	//将bitmap转换为bytearrayinputstream并进行保存操作
	private void getImageToView(Bitmap bitmap) {
		List<PhoneUploadFileInfo> fInfos = new ArrayList<PhoneUploadFileInfo>();
		List<ByteArrayInputStream> files = new ArrayList<ByteArrayInputStream>();
		PhoneUploadFileInfo fInfo = new PhoneUploadFileInfo();
		ByteArrayInputStream ins = JEREHCommonStrTools.getFileInput(bitmap, 60);
		fInfo.setOriginalName("avtar.jpeg");
		files.add(ins);
		fInfos.add(fInfo);
		picSelectCallback(files, fInfos);

	}
	private void setPicToView(Bitmap mBitmap) {

		String sdStatus = Environment.getExternalStorageState();
		if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) { // 检测sd是否可用
			return;
		}
		FileOutputStream b = null;
		File file = new File(path);
		file.mkdirs();// 创建文件夹
		String picName = acct.getNetworkAcct();
		fileName = path + picName + ".jpg";// 图片名字
		SpTools.setBoolean(getApplicationContext(), picName, true);
		System.out.println(SpTools.getBoolean(getApplicationContext(), picName, false));
		try {
			b = new FileOutputStream(fileName);// 输出到文件
			mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, b);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			try {
				if (b != null) {
					b.flush();
					b.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	public void picSelectCallback(final List<ByteArrayInputStream> files,
			final List<PhoneUploadFileInfo> fInfos) {
		try {
			JEREHNetInfoUtils util = new JEREHNetInfoUtils();
			// Without a network connection nothing is uploaded and no loader is shown; the call to
			// dismissDialog just closes any loader still open.
			if (util.checkNetInfoStatus(getActivity())) {

				showSearchLoad("正在加载");

				// The Handler binds to the calling thread's looper; this runs from
				// onActivityResult on the main thread, so callBack runs on the main thread.
				final Handler handler = new Handler();
				final Runnable callBack = new Runnable() {
					@Override
					public void run() {
						// 已离开本页则不再回调
						if (getActivity() == null) {
							return;
						}
						PhoneEsNetwork net;
						if (LoginCache.getNetworkSession() != null) {
							net = LoginCache.getNetworkSession();
						} else {
							net = new PhoneEsNetwork();
						}
						// The head URL is the attachment's path name followed by its file name,
						// stored in the cached network session, created if absent, so that setdata
						// can read it.
						net.setHeadUrl(attachment.getPathName()
								+ attachment.getFileName());
						LoginCache.setNetworkSession(net);
						setdata();
						initInfo();
						dismissDialog();
					}
				};
				// 上传文件通用方法
				Thread thread = new Thread() {
					@Override
					public void run() {
						// attachment is written here on the worker thread, and posting callBack
						// only afterwards means the callback reads the new value.
						attachment = ServPlatformsService.headPicUpload(
								getActivity(), files, fInfos);
						handler.post(callBack);
					}
				};
				thread.start();
			} else {
				dismissDialog();
			}
		} catch (Exception e) {

		}
	}
	/**
	 * The message is set only when the dialog is created, so a later call with different text
	 * reuses the old message until dismissDialog clears the field. Exceptions such as a detached
	 * activity are swallowed.
	 */
	public void showSearchLoad(String msg) {
		try {
			if (progressDoalog == null) {
				progressDoalog = new ProgressDialog(getActivity());
				progressDoalog.setMessage(msg);
				progressDoalog.setCancelable(true);
			}
			progressDoalog.show();
		} catch (Exception e) {

		}
	}
	/**
	 * Called on creation and again after each upload, so the lookup and the click registration are
	 * repeated each time.
	 */
	public void initInfo() {

		avatar = (CircleImageView) findViewById(R.id.avatar);

		avatar.setOnClickListener(this);

		if(acct!=null){
			// With no server head URL, a local file named after the account is decoded; decodeFile
			// returns null when it is missing, which clears the avatar image.
			if (acct.getHeadUrl() == null
					|| acct.getHeadUrl().equals("")
					|| acct.getHeadUrl().isEmpty()) {
				Bitmap bm = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory().getAbsolutePath()+Environment.getExternalStorageDirectory().getPath()+acct.getNetworkAcct() + ".jpg");// 根据SD卡图片地址生成
				avatar.setImageBitmap(bm);
			} else {
				headPicUrl = acct.getHeadUrl();
			}

		}


		try {
			if (headPicUrl != null && !headPicUrl.isEmpty()) {
				// Position 1 and the tag set just below must match, because imageCallback finds
				// the target view by that tag.
				imageTask.loadImage(1, headPicUrl, imageCallback);// 图片异步加载
			}
			avatar.setTag(1);
		} catch (Exception e) {
			Log.e("Systemout", e.toString());
		}
	}
	/**
	 * Setting the field to null makes the next showSearchLoad build a fresh dialog.
	 */
	public void dismissDialog() {
		// 取消节目正在加载中
		if (progressDoalog != null && progressDoalog.isShowing()) {
			progressDoalog.dismiss();
			progressDoalog = null;
		}
	}
	/**
	 * Relies on callBack having stored the new head URL in the network session first;
	 * getNetworkSession must be non-null here.
	 */
	private void setdata() {//上传头像时给修改历史表插入数据
		networkupdate.setNetworkName(acct.getNetworkName());
		networkupdate.setNetworkId(acct.getNetworkId());
		networkupdate.setNetworkTypeId(GLModelContans.APP_TYPE);
		networkupdate.setOptType(2);
		networkupdate.setHeadUrl(LoginCache.getNetworkSession().getHeadUrl());
		submitEntity();
	}
	/**
	 * The save runs off the main thread; the result is shown on the UI thread only if the fragment
	 * is still attached when the call returns.
	 */
	void submitEntity() {
		new Thread(new Runnable() {
			public void run() {
				final DataControlResult result = MainInfoService
						.saveSettingInfo(getActivity(), networkupdate);
				// 已离开本页则不再回调
				if (getActivity() == null) {
					return;
				}
				getActivity().runOnUiThread(new Runnable() {
					public void run() {
						// A success code shows the upload-accepted dialog; any other code shows a
						// short failure toast.
						if (result.getResultCode().equals(
								PlatformConstans.CodeFactroy.CODE_SUCCESS)) {
							attenToast();
						} else {
							Toast.makeText(getActivity(), "保存失败", Toast.LENGTH_SHORT).show();
						}
					}

				});
			}
		}).start();
	}
	/**
	 * Builds a custom message dialog; both its button and its root layout dismiss it, and the root
	 * background alpha is set to 50 out of 255.
	 */
	public void attenToast() {

		View view = getActivity().getLayoutInflater().inflate(R.layout.one_msg_toast, null);
		((TextView) view.findViewById(R.id.msg)).setText("头像已上传成功，请等待审核");
		view.findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				toast.dismiss();
			}
		});
		LinearLayout ll = (LinearLayout) view.findViewById(R.id.ll_root);
		ll.getBackground().setAlpha(50);
		// The toast field is assigned before the dialog is shown, so the button listener that
		// dereferences it cannot run while it is still null.
		toast = new Dialog(getActivity(), R.style.DialogStyleNoTitle);
		toast.setContentView(view);
		toast.show();
		ll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View clickedView) {
				if (toast != null) {
					if (toast.isShowing()) {
						toast.dismiss();
					}
				}
			}
		});

	}
	/**
	 * NEW_TASK lets this start from any Context. API 9 and above open the app details settings for
	 * this package; API 8 and below use the older settings component with the package name extra.
	 */
	public static void toSelfSetting(Context context){
		Intent mIntent=new Intent();
		mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.GINGERBREAD){
			mIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
			mIntent.setData(Uri.fromParts("package", context.getPackageName(), null));
		}else if(Build.VERSION.SDK_INT<=Build.VERSION_CODES.FROYO){
			mIntent.setAction(Intent.ACTION_VIEW);
			mIntent.setClassName("com.android.settings", "com.android.setting.InstalledAppDetails");
			mIntent.putExtra("com.android.settings.ApplicationPkgName", context.getPackageName());
		}
		context.startActivity(mIntent);
	}

}
