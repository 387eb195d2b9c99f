/*
 * Drives the login screen: it fills the account and password fields from saved preferences or an
 * incoming "account:password" extra, and asks for location, Bluetooth and storage permissions.
 * Pressing the login button calls UserControlService.login on a background thread. Back on the UI
 * thread it then rejects a cancelled account, or saves the credentials and opens TabMainActivity,
 * or shows the failure message. Credentials go into the "gzlt_userinfo" preferences through
 * setLoginInfo and are read back by initFormObject on the next start. The back key triggers a
 * two-press exit, guarded by the static isQuit flag and a timer.
 */
package com.example.jereh.account.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.example.jereh.Cache.LoginCache;
import com.example.jereh.comm.Base64Utils;
import com.example.jereh.comm.RSAUtils;
import com.example.jereh.gzltandroid.R;
import com.example.jereh.gzltandroid.TabMainActivity;
import com.example.jereh.model.PhoneEsNetworkAcct;
import com.example.jereh.model.UserEntity;
import com.example.jereh.service.UserControlService;
import com.example.jereh.tool.MyProgressDialog;
import com.example.jereh.tool.SpTools;
import com.dorsara.platform.activity.JEREHBaseActivity;
import com.dorsara.platform.activity.utils.ActivityAnimationUtils;
import com.dorsara.platform.activity.utils.DataControlResult;
import com.dorsara.platform.activity.utils.UIControlUtils.UIStyleControlUtils;
import com.dorsara.platform.activity.utils.UIControlUtils.UITextControlsUtils;
import com.dorsara.platform.application.CustomApplication;
import com.dorsara.platform.asyncImage.AsyncImageTask;
import com.dorsara.platform.constans.PlatformConstans;
import com.dorsara.platform.db.DBUtils;
import com.dorsara.platform.tools.JEREHCommonStrTools;
import com.dorsara.platform.ui.CircularImage;
import com.dorsara.platform.ui.JEREHEditText;
import com.dorsara.platform.ui.popwindow.JEREHPopWindow;

import java.io.InputStream;
import java.security.PublicKey;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import static com.dorsara.platform.activity.utils.UIControlUtils.UITextControlsUtils.getUIText;
import static com.dorsara.platform.activity.utils.UIControlUtils.UITextControlsUtils.setUIText;

public class LoginActivity extends JEREHBaseActivity implements OnClickListener{
	/**
	 * Shared by all instances of this class. It is true during the 2000 ms after a first back
	 * press, so a second press inside that window exits instead of showing the hint again.
	 */
	protected static Boolean isQuit = false;
	private JEREHEditText accountText,passwordText;
	private CheckBox isRember;
	private View view;
	private Context ctx;
	private UserEntity user,loginUser;
	private Dialog toast;
	JEREHEditText password;
	private JEREHPopWindow popWindow;
	CircularImage icon;
	/**
	 * Finds the ImageView tagged with the loaded position inside the decor view and sets the
	 * drawable. A null image or a missing tagged view leaves the screen unchanged. The view field
	 * is set in onCreate.
	 */
	AsyncImageTask.ImageCallback imageCallback = new AsyncImageTask.ImageCallback() {
		public void imageLoaded(Drawable image, int position) {
			if (image != null) {
				ImageView imageView = (ImageView) view.findViewWithTag(position);
				if (imageView != null) {
					imageView.setImageDrawable(image);
				}
			}
		}
	};
	/**
	 * The session account read from LoginCache after a successful login. Its network status
	 * decides whether the user may go on.
	 */
	private PhoneEsNetworkAcct acct;
	private List<UserEntity> userList; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_login_form);
		ctx = getApplicationContext();
		// The decor view is kept for the tag lookup in imageCallback and for hiding the keyboard.
		view = getWindow().getDecorView();
		// 定位SDK
		initLocation();
		commHiddenKeyboard(view);
		// initLayoutData must run before initFormObject, because initFormObject calls setChecked
		// on the isRember check box that initLayoutData looks up.
		initLayoutData();
		initFormObject();

		// Permissions are requested only when fine location, Bluetooth or external storage writing
		// is not yet granted. The request then also asks for the Bluetooth admin, storage read and
		// mount permissions, with request code 1.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) !=
				PackageManager.PERMISSION_GRANTED
				|| ContextCompat.checkSelfPermission(this,Manifest.permission.BLUETOOTH)!=PackageManager.PERMISSION_GRANTED
				|| ContextCompat.checkSelfPermission(this,Manifest.permission.WRITE_EXTERNAL_STORAGE)!=PackageManager.PERMISSION_GRANTED){
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.BLUETOOTH,
					Manifest.permission.BLUETOOTH_ADMIN,Manifest.permission.BLUETOOTH_PRIVILEGED,Manifest.permission.WRITE_EXTERNAL_STORAGE,
					Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS}, 1);
		}
	}

	LocationClient mLocationClient;
		/**
		 * Reuses the application-wide LocationClient. It starts the client on first use; when the
		 * client is already running, it asks for a fresh location instead.
		 */
		private void initLocation(){
			mLocationClient = ((CustomApplication)getApplication()).mLocationClient;
			if(!mLocationClient.isStarted()){
				mLocationClient.start();
			}else {
				mLocationClient.requestLocation();
			}
		}

	/**
	 * Runs the delayed reset of isQuit scheduled by toQuitSystem.
	 */
	Timer timer = new Timer();

	/**
	 * Looks up the form views, underlines the register and forgot-password links, and sends their
	 * clicks and the login and back clicks to onClick in this activity.
	 */
	public void initLayoutData() {
		accountText = (JEREHEditText) findViewById(R.id.account_text);
		passwordText = (JEREHEditText) findViewById(R.id.password_text);
		isRember = (CheckBox) findViewById(R.id.isRember);
		TextView sub = (TextView) findViewById(R.id.sub);
		sub.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		sub.setClickable(true);   
		sub.setOnClickListener(this);  
		
		//返回
		findViewById(com.jrm.libpro.R.id.back).setOnClickListener(this);
		TextView forpwd= (TextView) findViewById(R.id.forpwd);
		forpwd.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		forpwd.setClickable(true);// 设置响应  
		forpwd.setOnClickListener(this);  
		findViewById(R.id.btnLogin).setOnClickListener(this); 
		findViewById(com.jrm.libpro.R.id.back).setOnClickListener(this);
		icon = (CircularImage) findViewById(com.sh.zsh.code.jpush_sdk.R.id.icon);
		password = (JEREHEditText) findViewById(R.id.password_text);
		// Sets the avatar once for whatever account text is present when the layout is built.
		textChanged();
		((EditText)findViewById(R.id.account_text)).addTextChangedListener(new TextWatcher() {     
            public void onTextChanged(CharSequence s, int start, int before, int count) {     
            }     
                 
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {     
            }     
                 

            // Each edit of the account reloads the avatar for the new account and clears the
            // password, so a typed or restored password is not kept for a changed account.
            public void afterTextChanged(Editable s) {     
            	textChanged();
            	password.setText("");
            }     
        });  
	}
	
	/**
	 * Picks the avatar from a per-account boolean in SpTools, keyed by the account text. When that
	 * flag is set, the image is decoded from a file named after the account on external storage;
	 * otherwise the default head image is shown.
	 */
	private void textChanged() {
		//根据账号加载头像
		String vipAccount = UITextControlsUtils.getUIText(findViewById(R.id.account_text), 1);
		System.out.println(SpTools.getBoolean(getApplicationContext(), vipAccount, false));
		if(SpTools.getBoolean(getApplicationContext(), vipAccount, false)){
			icon.setImageBitmap(BitmapFactory.decodeFile(Environment.getExternalStorageDirectory().getAbsolutePath()+Environment.getExternalStorageDirectory().getPath()+vipAccount+".jpg"));
		}else {
		icon.setImageResource(R.drawable.head_img);
		}
	}

	/**
	 * Shows a progress dialog, then reads the fields and calls the login service on a new thread
	 * so the network call stays off the UI thread. All view changes after the call happen inside
	 * runOnUiThread.
	 */
	void login(){
		MyProgressDialog.show(this, "正在登录......");
		new Thread(new Runnable() {

			@Override
			public void run() {
				String source =passwordText.getText().toString().trim();
				String accountname=accountText.getText().toString().trim();
				try {

					//获取公钥
					InputStream inPublic = getResources().getAssets().open("rsa_public_key.pem");
					PublicKey publicKey = RSAUtils.loadPublicKey(inPublic);
					//公钥对数据段进行加密
					byte[] encryptByte = RSAUtils.encryptData(source.getBytes(), publicKey);
					String afterencrypt = Base64Utils.encode(encryptByte);
					//公钥对数据段进行加密
					byte[] encryptByteshow = RSAUtils.encryptData(accountname.getBytes(), publicKey);
					String afterencryptshow = Base64Utils.encode(encryptByteshow);
				} catch (Exception e) {
					e.printStackTrace();
				}

				// The trimmed account and password are what the service receives.
				final DataControlResult result = UserControlService.login(LoginActivity.this, accountname, source);
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						// The dialog is dismissed first, so it closes on every outcome.
						MyProgressDialog.dismiss();
						if(result.getResultCode().equals(PlatformConstans.CodeFactroy.CODE_SUCCESS)){
							acct = LoginCache.getAcctSession();
							// A successful service result is still refused for a cancelled network
							// account: the dialog explains this and the user stays on this screen.
							if(acct.getNetworkStatusId()==PlatformConstans.networkStatus.CANCELLED)
							{
								attachRepetition("账号已注销，请联系管理员");
							}
							else
							{
								LoginCache.setIsLogin(true);
								// Saves the field text as typed, not trimmed, together with the
								// remember flag.
								setLoginInfo(accountText.getText().toString(),passwordText.getText().toString(),isRember.isChecked());
								ActivityAnimationUtils.commonTransition(LoginActivity.this, TabMainActivity.class, 4);
								// Finishing removes the login screen, so pressing back in
								// TabMainActivity does not come back here.
								finish();
							}
						}else{
							setToast(result.getResultMessage());
						}
					}
				});
			}
		}).start(); 
	}
	
	//账号已注销
	public void attachRepetition(String message) {
		// Builds a modal dialog from one_msg_toast with a failure icon and the given message. The
		// dialog is kept in the toast field so both the button and the background click handlers
		// can dismiss it.
		View view = getLayoutInflater().inflate(R.layout.one_msg_toast, null);
		TextView msg = (TextView) view.findViewById(R.id.msg);
		ImageView reg_chkobg = (ImageView) view.findViewById(R.id.reg_chkobg);
		reg_chkobg.setImageResource(R.drawable.reg_false);
		msg.setText(message);
		view.findViewById(R.id.btn).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				toast.dismiss();
			}
		});
		LinearLayout ll = (LinearLayout) view.findViewById(R.id.ll_root);
		// An alpha of 50 out of 255 leaves the root background mostly transparent.
		ll.getBackground().setAlpha(50);
		toast = new Dialog(this, R.style.DialogStyleNoTitle);
		toast.setContentView(view);
		toast.show();
		// Tapping the translucent root also closes the dialog, after checking that it exists and
		// is showing.
		ll.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (toast != null && toast.isShowing()) {
					toast.dismiss();
				}
			}
		});
	}
	
	/**
	 * Writes the account, password and remember flag to the private gzlt_userinfo preferences.
	 * When isRem is false the password is stored as an empty string, so initFormObject has nothing
	 * to restore. commit writes synchronously before the screen finishes.
	 */
	private void setLoginInfo(String account,String pwd,boolean isRem){
		 //用户信息
    	 SharedPreferences settings = getSharedPreferences("gzlt_userinfo", MODE_PRIVATE);
    	 SharedPreferences.Editor editor = settings.edit();
    	 editor.putString("LOGIN_ACCOUNT",account);
    	 // 只在记住密码时保存密码
    	 editor.putString("LOGIN_PASSWORD",isRem?pwd:"");
    	 editor.putBoolean("LOGIN_IS_REMEMBER", isRem);
    	 editor.commit();
	}
	
	/**
	 * Hands the given url back to the caller as the extra "url" with RESULT_OK and closes the
	 * screen. Only a caller that started this activity for a result receives it.
	 */
	public void loginCallback(String url){
		Intent intent = this.getIntent();   
		Bundle data = new Bundle();
		data.putString("url", url);
		intent.putExtras(data);
		this.setResult(RESULT_OK, intent);
		this.finish();
	}
	
	/**
	 * Restores the form from gzlt_userinfo: when the remember flag is set, both fields get their
	 * stored values; otherwise both are cleared. A non-empty "fromedong" extra then overrides the
	 * fields. The account is filled before the password because the account watcher clears the
	 * password whenever the account text changes.
	 */
	public void initFormObject() {

		//用户信息
		String account = ctx.getSharedPreferences("gzlt_userinfo", MODE_PRIVATE).getString("LOGIN_ACCOUNT", "");
		String pwd = ctx.getSharedPreferences("gzlt_userinfo", MODE_PRIVATE).getString("LOGIN_PASSWORD", "");
		boolean isRem = ctx.getSharedPreferences("gzlt_userinfo", MODE_PRIVATE).getBoolean("LOGIN_IS_REMEMBER", false);
		//判断是否自动填充帐号密码
		if(isRem){
			setUIText(findViewById(R.id.account_text),1,account);
			setUIText(findViewById(R.id.password_text),1,pwd);
			isRember.setChecked(isRem);
		}else{
			setUIText(findViewById(R.id.account_text),1,null);
			setUIText(findViewById(R.id.password_text),1,null);
			isRember.setChecked(isRem);
		}
		
		//传入的"账号:密码"
		String str =getIntent().getStringExtra("fromedong");
		if(str!=null&&!str.equals(""))
		{
			// A limit of 2 splits only at the first colon, so "user:pa:ss" gives account "user"
			// and password "pa:ss". A string without a colon yields one part and is ignored.
			String []strs=str.split(":", 2);
			if(strs.length>1)
			{
				setUIText(findViewById(R.id.account_text),1,strs[0]);
				setUIText(findViewById(R.id.password_text),1,strs[1]);

			}
		}
	}

	/**
	 * Checks the account first, and the password only when the account is not blank. The first
	 * blank field gets a highlighted background and focus, and the method returns false. Blankness
	 * is judged on the value returned by JEREHCommonStrTools.getFormatStr.
	 */
	public boolean checkFormData() {
		boolean isAllRight = true;
		
		
		String vipAccount = getUIText(findViewById(R.id.account_text),1);
		if(JEREHCommonStrTools.getFormatStr(vipAccount).equals("")){
			
			DBUtils.setFieldValueAppned(user, "errorMsg", getString(R.string.login_username_enptyMsg));
			((EditText)findViewById(R.id.account_text)).setBackgroundResource(R.drawable.bg_loginTextNone);
			UIStyleControlUtils.setUIFocusabled(findViewById(R.id.account_text), true);
			((EditText)findViewById(R.id.account_text)).requestFocus();
			((EditText)findViewById(R.id.account_text)).addTextChangedListener(new TextWatcher() {     
	            public void onTextChanged(CharSequence s, int start, int before, int count) {     
	            }     
	                 
	            public void beforeTextChanged(CharSequence s, int start, int count, int after) {     
	            }     
	                 

	            public void afterTextChanged(Editable s) {     
	                 if(!getUIText(findViewById(R.id.account_text),1).equalsIgnoreCase(""))
	                 { 
	                 }     
	             }     
	         });     
			isAllRight = false;
		}else{
			((EditText)findViewById(R.id.account_text)).setBackgroundDrawable(null);
			String password = getUIText(findViewById(R.id.password_text),1);
			if(JEREHCommonStrTools.getFormatStr(password).equals("")){
				DBUtils.setFieldValueAppned(user, "errorMsg", getString(R.string.login_password_enptyMsg));
				((EditText)findViewById(R.id.password_text)).setBackgroundResource(R.drawable.bg_loginTextNone);
				UIStyleControlUtils.setUIFocusabled(findViewById(R.id.password_text), true);
				((EditText)findViewById(R.id.password_text)).requestFocus();
				((EditText)findViewById(R.id.password_text)).addTextChangedListener(new TextWatcher() {     
		            public void onTextChanged(CharSequence s, int start, int before, int count) {     
		            }     
		                
		            public void beforeTextChanged(CharSequence s, int start, int count, int after) {     
		            }     
		                 

		            // Once the password has text again, its highlight background is removed.
		            public void afterTextChanged(Editable s) {     
		                 if(!getUIText(findViewById(R.id.password_text),1).equalsIgnoreCase(""))
		                 { 
		                   //设置背景为空
		                   ((EditText)findViewById(R.id.password_text)).setBackgroundDrawable(null);
		                 }     
		             }     
		         });   
				isAllRight = false;
			}else{
				((EditText)findViewById(R.id.password_text)).setBackgroundDrawable(null);
			}
		}
		return isAllRight;
	}

	/**
	 * Opens RegisterActivity with transition style 4, the same style used for the other screen
	 * changes in this class.
	 */
	protected void clickReg() {
		ActivityAnimationUtils.commonTransition(this, RegisterActivity.class, 4);

	}
	
	/**
	 * The on-screen back arrow closes this screen at once, without the two-press exit used for the
	 * system back key.
	 */
	@Override
	public void jumpToActivity() {
		finish();
	}

	public Context getCtx() {
		return ctx;
	}

	public void setCtx(Context ctx) {
		this.ctx = ctx;
	}

	/**
	 * Dispatches by view id. The back id comes from the library's resources; the other ids come
	 * from this app's resources.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case com.jrm.libpro.R.id.back:
			this.jumpToActivity();
			break;
		case R.id.sub:
			this.clickReg();
		break;
		case R.id.btnLogin:
			this.login();
			break;
		
		case R.id.forpwd:
			ActivityAnimationUtils.commonTransition(this, GetPwdBackActivity.class, 4);
			
			
			break;
		default:
			break;
		}
	}
	
	/**
	 * The system back key goes through the two-press exit instead of closing the screen at once.
	 */
	@Override
	public void onBackPressed() {
		toQuitSystem(0);
	}
	
	/**
	 * A first press sets isQuit, shows a hint and schedules a reset after 2000 ms. A press inside
	 * that window finishes the screen and marks the session as logged out. For example, presses at
	 * 0 ms and 1500 ms exit, while a press at 2500 ms finds the flag cleared and shows the hint
	 * again.
	 */
	@Override
	public void toQuitSystem(Integer tg) {
		if (!isQuit) {
			isQuit = true;
			setToast("再按一次返回键退出程序");
			TimerTask task = new TimerTask() {
				@Override
				public void run() {
					isQuit = false;
				}
			};
			// The TimerTask runs on the timer's own thread, so the reset writes the static flag
			// off the UI thread.
			timer.schedule(task, 2000);
		} else {
			finish();
			LoginCache.setIsLogin(false);
		}
	}

}
