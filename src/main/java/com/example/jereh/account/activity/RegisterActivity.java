/*
 * A registration screen collects a phone number, verification code, password twice, shop name and
 * contact name, and the register button stays disabled until the consent toggle is checked.
 * Requesting a code and submitting the registration both run their service calls on a new thread
 * and hand the result back through runOnUiThread before any view is touched. A location client
 * started in onCreate keeps writing address and coordinate fields into networkEntity on each fix,
 * so a submission carries the most recent fix. checkForm copies the form values into networkEntity
 * and acctEntity, and register then sends both entities.
 */
package com.example.jereh.account.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.example.jereh.gzltandroid.BaseActivity;
import com.example.jereh.gzltandroid.R;
import com.example.jereh.model.PhoneEsNetwork;
import com.example.jereh.model.PhoneEsNetworkAcct;
import com.example.jereh.service.UserControlService;
import com.example.jereh.tool.TimeCount;
import com.example.jereh.txt.TxtReader;
import com.dorsara.platform.activity.utils.DataControlResult;
import com.dorsara.platform.activity.utils.UIControlUtils;
import com.dorsara.platform.constans.PlatformConstans;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class RegisterActivity extends BaseActivity implements View.OnClickListener, AMapLocationListener{

	@InjectView(R.id.user_phone_text)
	EditText userPhoneText;

	@InjectView(R.id.confirm_code_text)
	EditText confirmCodeText;

	@InjectView(R.id.confirm_code_btn)
	Button codeButton;

	@InjectView(R.id.pwd_text)
	EditText pwdText;

    @InjectView(R.id.pwd2_text)
    EditText pwdText2;

    @InjectView(R.id.shop_name_text)
    EditText shopNameText;

    @InjectView(R.id.contact_name_text)
    EditText contactNameText;

	@InjectView(R.id.register_button)
	Button registerButton;

    @InjectView(R.id.agree_agreement)
    TextView agreeAgreement;

    @InjectView(R.id.agreement)
    TextView agreement;

    @InjectView(R.id.tv_yin)
    TextView tv_yin;

    /**
     * Started only after the server reports a successful code send; it is built around codeButton
     * so it can act on that button.
     */
    private TimeCount time;

    /**
     * networkEntity gathers the code, shop name, contact and location data, while acctEntity
     * gathers the phone and password; both are sent together by register.
     */
    private PhoneEsNetwork networkEntity;
    private PhoneEsNetworkAcct acctEntity;

	private Context context;
    /**
     * Shared by attendAgreement and tanchuang; each call replaces it, so the dismiss handlers act
     * on the most recently opened dialog.
     */
    private Dialog dialog;

    private String Address;
    /**
     * Read by the code-request worker thread from this field when the thread runs, so a second tap
     * before then replaces the number it sends.
     */
    String account;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findViewById or ButterKnife.inject, which both look up
        // views in it.
        setContentView(R.layout.activity_register);
		UIControlUtils.UITextControlsUtils.setUIText(findViewById(R.id.top_title), 2, "我要注册");
        findViewById(R.id.returnBtn).setOnClickListener(this);
    	context = getApplicationContext();

    	// Injection has to come before the TimeCount and init below, because both use injected
    	// views such as codeButton and registerButton.
    	ButterKnife.inject(this);

        time = new TimeCount(120000, 1000, codeButton);

        gaodeditu();
        init();
    }

    /**
     * Starts the form in the not-consented state and installs watchers that remove spaces from
     * both password fields as the user types.
     */
    void init(){
        networkEntity = new PhoneEsNetwork();
        acctEntity = new PhoneEsNetworkAcct();

        // The tag holds the consent state as a Boolean; buttonOnClick casts it back, so it must be
        // set before the first click on the toggle.
        agreeAgreement.setTag(false);
        agreeAgreement.setBackgroundResource(R.drawable.agree_unchecked);
        registerButton.setAlpha(0.3f);
        registerButton.setEnabled(false);
        pwdText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // All spaces are removed by splitting on them and joining the pieces. Example:
                // typing a space after "ab" in "abc" gives "ab c" with start 2; the pieces "ab"
                // and "c" join back to "abc".
                if(s.toString().contains(" ")){
                    String[] str = s.toString().split(" ");
                    String str1="";
                    for(int i=0;i<str.length;i++){
                        str1+=str[i];
                    }
                    // setText fires onTextChanged again, but the new text has no space, so the
                    // check stops it from recursing.
                    pwdText.setText(str1);
                    // The cursor goes back to where the space was inserted, position 2 in the
                    // example above.
                    pwdText.setSelection(start);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        pwdText2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(s.toString().contains(" ")){
                    String[] str = s.toString().split(" ");
                    String str1="";
                    for(int i=0;i<str.length;i++){
                        str1+=str[i];
                    }
                    pwdText2.setText(str1);
                    pwdText2.setSelection(start);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private Dialog toast;
    /**
     * Shows the success dialog: its button finishes the activity, while a tap on the dimmed root
     * only closes the dialog and leaves the user on this screen.
     */
    public void attenToast(){
        View view = getLayoutInflater().inflate(
                R.layout.one_msg_toast, null);
        TextView msg = (TextView) view.findViewById(R.id.msg);
        msg.setText("注册成功，请到设置页面完善零售店信息");
        view.findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        LinearLayout ll = (LinearLayout) view.findViewById(R.id.ll_root);
        // Drawable alpha runs from 0 to 255, so 50 leaves the backdrop mostly transparent.
        ll.getBackground().setAlpha(50);
        toast = new Dialog(this, R.style.DialogStyleNoTitle);
        toast.setContentView(view);
        toast.show();
        ll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (toast != null && toast.isShowing()) {
                    toast.dismiss();
                }
            }
        });
    }

	/**
	 * Handles the five injected click targets by id; the back button goes to onClick instead.
	 */
	@OnClick({R.id.register_button,R.id.confirm_code_btn,R.id.agreement, R.id.tv_yin, R.id.agree_agreement})
	void buttonOnClick(View v){
		switch (v.getId()) {
            case R.id.confirm_code_btn:
                account = userPhoneText.getText().toString();
                // The input is checked for emptiness first, then for format, and each failure
                // shows its own message before returning.
                if(account == null || account.equals("")){
                    setToast("请输入您的手机号");
                    return;
                }
                if(!isMobile(account)){
                    setToast("请输入正确的手机号");
                    return;
                }
                // The service call runs on a new thread, and its result comes back through
                // runOnUiThread because both the timer and the toast touch the UI.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final DataControlResult result = UserControlService.SendVerifyCode(RegisterActivity.this, account, 1);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Only a success code starts the resend timer; either way the
                                // server's message is shown.
                                if(result.getResultCode().equals(PlatformConstans.CodeFactroy.CODE_SUCCESS)){
                                    time.start();
                                    setToast(result.getResultMessage());
                                }else {
                                    setToast(result.getResultMessage());
                                }
                            }
                        });
                    }
                }).start();
                break;
            // Toggles consent: unchecking dims the register button to 30% opacity and disables it,
            // and checking restores full opacity and enables it.
            case R.id.agree_agreement:
                if((boolean)agreeAgreement.getTag()){
                    agreeAgreement.setTag(false);
                    agreeAgreement.setBackgroundResource(R.drawable.agree_unchecked);
                    registerButton.setAlpha(0.3f);
                    registerButton.setEnabled(false);
                }else {
                    agreeAgreement.setBackgroundResource(R.drawable.agree_checked);
                    agreeAgreement.setTag(true);
                    if((boolean)agreeAgreement.getTag()){
                        registerButton.setAlpha(1f);
                        registerButton.setEnabled(true);
                    }
                }

                break;
            case R.id.agreement:
                // Opens the service agreement page, whose address is built from the platform's
                // root URL, in a WebView dialog.
                tanchuang(PlatformConstans.ecRootUrl+"service_agreement.html");
                break;
            case R.id.tv_yin:
                tanchuang(PlatformConstans.ecRootUrl+"privacy_agreement.html");
                break;
            case R.id.register_button:
                // The button is disabled before the request starts so repeated taps cannot submit
                // twice; register re-enables it whatever the outcome.
                if(checkForm()){
                    registerButton.setEnabled(false);
                    register();
                }
                break;
		}
	}

    /**
     * Checks the fields in order (phone, code, password, shop name, contact, matching passwords)
     * and stops at the first failure with a toast, returning false. Values that passed are already
     * copied into the entities: for example, a valid phone with an empty code leaves the phone in
     * acctEntity and returns false.
     */
    private boolean checkForm(){

        boolean flag = false;

        if (!TextUtils.isEmpty(userPhoneText.getText())) {
            if (!isMobile(userPhoneText.getText().toString())) {
                setToast("请输入正确的手机号");
                return flag;
            }
            acctEntity.setNetworkAcct(userPhoneText.getText().toString());
        } else {
            setToast("请输入您的手机号");
            return flag;
        }
        if (!TextUtils.isEmpty(confirmCodeText.getText())) {
            networkEntity.setCode(confirmCodeText.getText().toString());
        } else {
            setToast("请输入验证码");
            return flag;
        }
        if (!TextUtils.isEmpty(pwdText.getText())) {
            // Bounds are inclusive: 5 characters is rejected, and 6 or 18 is accepted. Spaces were
            // already removed by the watcher.
            if(pwdText.getText().toString().length()<6||pwdText.getText().toString().length()>18){
                setToast("密码应设置为6-18个字符，不能包含空格");
                return flag;
            }
            acctEntity.setNetworkPwd(pwdText.getText().toString());
        } else {
            setToast("请设置密码");
            return flag;
        }
        if (!TextUtils.isEmpty(shopNameText.getText())) {
            // Accepts 2 to 20 characters inclusive, so a one-character name fails.
            if (shopNameText.getText().toString().length() < 2 || shopNameText.getText().toString().length() > 20){
                setToast("店铺名长度需在2-20之间");
                return flag;
            }
            networkEntity.setNetworkName(shopNameText.getText().toString());
        } else {
            setToast("请设置店铺名称");
            return flag;
        }
        if (!TextUtils.isEmpty(contactNameText.getText())) {
            networkEntity.setLinkman(contactNameText.getText().toString());
        } else {
            setToast("请输入联系人姓名");
            return flag;
        }

        // This runs last, so a mismatch is reported only once every other field is valid; both
        // password fields are then cleared for re-entry.
        if (!pwdText.getText().toString().equals(pwdText2.getText().toString())) {
            setToast("两次密码输入不相同，请重新输入");
            pwdText.setText("");
            pwdText2.setText("");
            return flag;
        }

        flag = true;
        return flag;
    }

	/**
	 * Sends both entities on a new thread. On success it shows the dialog from attenToast, and on
	 * failure it shows the server's message; the register button is enabled again in both
	 * branches.
	 */
	void register(){
		new Thread(new Runnable() {
            @Override
            public void run() {
            	final DataControlResult result = UserControlService.submitRegister(RegisterActivity.this, networkEntity, acctEntity);
            	runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    	if(result.getResultCode().equals(PlatformConstans.CodeFactroy.CODE_SUCCESS)){
                            registerButton.setEnabled(true);
                    		attenToast();
                    	}else {
                            registerButton.setEnabled(true);
                    		setToast(result.getResultMessage());
                    	}
                    }
                });
            }
        }).start();
    }

    /**
     * Reads the stream as UTF-8 and returns one entry per line, without line terminators. If an
     * IOException occurs, reading stops and the lines read so far are returned.
     */
    public static ArrayList<String> getString(InputStream inputStream) {
        InputStreamReader inputStreamReader = null;
        try {
            inputStreamReader = new InputStreamReader(inputStream, "utf-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        BufferedReader reader = new BufferedReader(inputStreamReader);
        StringBuffer sb = new StringBuffer("");
        String line;
        ArrayList<String> strList = new ArrayList<String>();
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line);
                strList.add(line);
                sb.append("\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return strList;
    }

    /**
     * Shows text read from a raw resource in a dialog; its agree button closes the dialog and sets
     * the same checked consent state as the toggle.
     */
    public void attendAgreement() {
        View view = getLayoutInflater().inflate(
                R.layout.atten_agreement_toast_layout, null);
        TextView agree = (TextView) view.findViewById(R.id.agree);
        InputStream inputStream = getResources().openRawResource(
                com.baidu.navisdk.R.id.nsdk_ptr_scrollview);
        String strr = TxtReader.getString(inputStream);
        agree.setText(strr);

        LinearLayout ll = (LinearLayout) view.findViewById(R.id.ll_root);
        // Same translucent backdrop as attenToast: alpha 50 out of 255.
        ll.getBackground().setAlpha(50);
        dialog = new Dialog(RegisterActivity.this, R.style.DialogStyleNoTitle);
        dialog.setContentView(view);
        dialog.show();
        ll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        view.findViewById(R.id.agree_button).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Consent is applied only while the dialog is still showing, so a tap that
                        // arrives after the backdrop has closed it does nothing.
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                            agreeAgreement.setBackgroundResource(R.drawable.agree_checked);
                            agreeAgreement.setTag(true);
                            if((boolean)agreeAgreement.getTag()){
                                registerButton.setAlpha(1f);
                                registerButton.setEnabled(true);
                            }
                        }
                    }
                });
    }

    /**
     * Loads the given URL into a WebView in a dialog. A tap on the backdrop only closes it, while
     * the agree button closes it and marks consent, enabling registration.
     */
    public void tanchuang(String url){
        View view = getLayoutInflater().inflate(
                R.layout.tanchuang_layout2, null);
        WebView content = (WebView) view.findViewById(R.id.content);
        content.loadUrl(url);
        LinearLayout ll = (LinearLayout) view.findViewById(R.id.ll_root);
        // A slightly darker backdrop than the other dialogs: alpha 70 out of 255.
        ll.getBackground().setAlpha(70);
        dialog = new Dialog(RegisterActivity.this, R.style.DialogStyleNoTitle);
        dialog.setContentView(view);
        dialog.show();
        ll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        view.findViewById(R.id.agree_button).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                            agreeAgreement.setBackgroundResource(R.drawable.agree_checked);
                            agreeAgreement.setTag(true);
                            if((boolean)agreeAgreement.getTag()){
                                registerButton.setAlpha(1f);
                                registerButton.setEnabled(true);
                            }
                        }
                    }
                });
    }

	/**
	 * Only the back button is registered with this listener in onCreate, so finishing the activity
	 * is the single action here.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.returnBtn:
				finish();
				break;

		}
	}

    public AMapLocationClient mlocationClient;
    public AMapLocationClientOption mLocationOption = null;

    /**
     * Sets up the location client with high-accuracy mode and a request every 2000 ms, with this
     * activity as the listener, then starts it. Fixes keep arriving until onDestroy.
     */
    public void gaodeditu() {
        //初始化定位
        mlocationClient = new AMapLocationClient(this);
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位回调监听
        mlocationClient.setLocationListener(this);
        //设置定位模式为高精度模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 每隔固定时间发起一次定位请求
        mLocationOption.setInterval(2000);
        //设置定位
        mlocationClient.setLocationOption(mLocationOption);
        //启动定位
        mlocationClient.startLocation();
    }

    /**
     * The location client is destroyed before super.onDestroy, which stops further callbacks into
     * this activity.
     */
    @Override
    protected void onDestroy() {
        //离开界面时停止并销毁定位
        mlocationClient.onDestroy();
        super.onDestroy();
    }

    //定位回调
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // An error code of 0 is treated as success; each successful fix overwrites the location
        // fields, and any other code is only logged, leaving the previous values in place.
        if (amapLocation != null) {
            if (amapLocation.getErrorCode() == 0) {
                //可在其中解析amapLocation获取相应内容。
                amapLocation.getLocationType();//获取当前定位结果来源
                amapLocation.getLatitude();//获取纬度
                amapLocation.getLongitude();//获取经度
                amapLocation.getAccuracy();//获取精度信息
                amapLocation.getDistrict();//城区信息
                // The parts are joined with no separator: province "P", city "C" and district "D"
                // give the address "PCD".
                networkEntity.setAddress(amapLocation.getProvince()+amapLocation.getCity()+amapLocation.getDistrict());
                networkEntity.setProvinceName(amapLocation.getProvince());
                networkEntity.setCityName(amapLocation.getCity());
                networkEntity.setNetworkArea(amapLocation.getDistrict());
                networkEntity.setLatitude(amapLocation.getLatitude());
                networkEntity.setLongitude(amapLocation.getLongitude());
            } else {
                //定位失败:
                Log.e("AmapError","location Error, ErrCode:"
                        + amapLocation.getErrorCode() + ", errInfo:"
                        + amapLocation.getErrorInfo());
            }
        }
    }
}
