/*
 * Lets a signed-in user apply to cancel their account by entering a verification code. The phone
 * number comes from the account session in LoginCache and is shown in a TextView. Tapping the code
 * button calls UserControlService.SendVerifyCode on a worker thread and keeps the code that comes
 * back. The cancel button shows a warning dialog and then compares the typed code with the kept
 * one. On a match, a notice dialog leads to LoginActivity and closes the main tab screen and this
 * one. onClick is the listener wired in onCreate, so a code must be fetched there before any
 * submission can match.
 */
package com.example.jereh.account.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.jereh.Cache.LoginCache;
import com.example.jereh.gzltandroid.BaseActivity;
import com.example.jereh.gzltandroid.R;
import com.example.jereh.gzltandroid.TabMainActivity;
import com.example.jereh.model.PhoneEsNetworkAcct;
import com.example.jereh.service.UserControlService;
import com.example.jereh.tool.TimeCount;
import com.dorsara.platform.activity.utils.ActivityAnimationUtils;
import com.dorsara.platform.activity.utils.DataControlResult;
import com.dorsara.platform.activity.utils.UIControlUtils;
import com.dorsara.platform.constans.PlatformConstans;

import java.util.regex.Pattern;

public class CancellationActivity extends BaseActivity implements View.OnClickListener {

    TextView userPhoneText;
    EditText confirmCodeText;

    private Context context;
    Button codeButton;
    Button registerButton;

    private TimeCount time;

    private PhoneEsNetworkAcct acct;

    private String account;
    private String code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cancellation_layout);
        UIControlUtils.UITextControlsUtils.setUIText(findViewById(R.id.top_title), 2, "账号注销");
        findViewById(R.id.returnBtn).setOnClickListener(this);
        context = getApplicationContext();
        // The account session must already be in LoginCache, because a null acct makes the setText
        // call below throw NullPointerException.
        acct = LoginCache.getAcctSession();
        // registerButton holds the send-code button (confirm_code_btn), and both the TimeCount and
        // the enable toggles in register() act on it.
        registerButton = (Button) findViewById(R.id.confirm_code_btn);
        registerButton.setEnabled(true);
        registerButton.setOnClickListener(this);
        findViewById(R.id.register_button).setOnClickListener(this);
        userPhoneText = (TextView) findViewById(R.id.user_phone_text);
        userPhoneText.setText(acct.getNetworkAcct());
        // Built here but started only after a send succeeds.
        time = new TimeCount(120000, 1000, registerButton);
        confirmCodeText = (EditText) findViewById(R.id.confirm_code_text);
    }

    void buttonOnClick(View v) {
        switch (v.getId()) {
            case R.id.confirm_code_btn:
                // 发送验证码
                account = userPhoneText.getText().toString();
                if (account != null && !account.equals("")) {
                    if (isMobile(account)) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                final DataControlResult result = UserControlService.SendVerifyCode(CancellationActivity.this, account, 2);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                            if (result.getResultCode().equals(PlatformConstans.CodeFactroy.CODE_SUCCESS)) {
                                                time.start();
                                            } else {
                                                setToast(result.getResultMessage());
                                            }
                                    }
                                });
                            }
                        }).start();
                    } else {
                        Toast.makeText(context, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, "请输入您的手机号", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.register_button:
                if (checkForm()) {
                    new AlertDialog.Builder(context).setTitle("温馨提示").setMessage("您的蓝海零售店APP账号一旦被注销成功将不可恢复，您将无法再使用本账号或找回您添加，绑定的任何内容或信息.")
                            .setPositiveButton(com.baidu.navisdk.R.string.nsdk_string_od_offline_data_downloaded, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    registerButton.setEnabled(false);
                                    register();
                                }
                            }).setNegativeButton(com.baidu.navisdk.R.string.nsdk_string_od_offline_data_downloaded_list, null).show();

                }
                break;
            case R.id.backBtn:
                onBackPressed();
                break;
        }
    }

    /**
     * Treats any non-empty 11-character text as a valid phone, without the isMobile pattern, and
     * accepts any non-empty code. On failure it toasts the first missing item and returns false;
     * for example, phone 13800138000 with an empty code toasts 请输入验证码.
     */
    private boolean checkForm() {
        if (!TextUtils.isEmpty(userPhoneText.getText()) && userPhoneText.getText().toString().length() == 11) {

            if (!TextUtils.isEmpty(confirmCodeText.getText())) {
                return true;
            } else {
                setToast("请输入验证码");
            }
        } else {
            setToast("请输入正确的手机号");
        }
        return false;
    }

    // 校验验证码并提交注销
    void register() {
        if (TextUtils.isEmpty(confirmCodeText.getText() + "")) {
            registerButton.setEnabled(true);
            setToast(getResources().getString(R.string.please_code));
        }
        // code is null until a send has succeeded, and equals(null) is false, so a submit before
        // that always shows 验证码错误. The comparison is exact, so spaces count.
        if (confirmCodeText.getText().toString().equals(code)) {
            new AlertDialog.Builder(this).setTitle("注销成功").setMessage("您的账号将在14天后被注销，当前所有登录将被退出，如果您在接下来的14天内重新登录此账号，可以取消注销申请")
                    .setPositiveButton(com.baidu.navisdk.R.string.nsdk_string_od_offline_data_downloaded, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Starts LoginActivity first, then finishes the main tab screen if its
                            // static reference is set, then finishes this activity, so neither of
                            // them stays behind the login screen.
                            ActivityAnimationUtils.commonTransition(CancellationActivity.this, LoginActivity.class, 4);
                            if (TabMainActivity.myactivity != null) {
                                TabMainActivity.myactivity.finish();
                            }
                            CancellationActivity.this.finish();
                        }
                    }).show();
        } else {
            // Re-enables the send-code button, which the confirm dialog disabled, so a new code
            // can be requested.
            registerButton.setEnabled(true);
            setToast("验证码错误");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.confirm_code_btn:
                // 发送验证码
                account = userPhoneText.getText().toString();
                // account is the number filled in from the session, so only isMobile can reject it
                // here; for example, 13800138000 passes and 23800138000 fails on the leading
                // digit.
                if (account != null && !account.equals("")) {
                    if (isMobile(account)) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {

                                // Called off the UI thread. The result comes back through
                                // runOnUiThread because starting the timer and showing a toast
                                // must happen on the UI thread.
                                final DataControlResult result = UserControlService.SendVerifyCode(CancellationActivity.this, account, 2);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                            if (result.getResultCode().equals(PlatformConstans.CodeFactroy.CODE_SUCCESS)) {
                                                time.start();
                                                // Kept for register() to compare against; a later
                                                // successful send replaces it, so only the newest
                                                // code matches.
                                                code = (String) result.getResultObject();
                                            } else {
                                                setToast(result.getResultMessage());
                                            }

                                    }
                                });

                            }
                        }).start();
                    } else {
                        Toast.makeText(context, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, "请输入您的手机号", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.register_button:
                if (checkForm()) {
                    // The dialog needs an Activity context for its window, so this is passed
                    // rather than the application context stored in context.
                    new AlertDialog.Builder(this).setTitle("温馨提示").setMessage("您的蓝海零售店APP账号一旦被注销成功将不可恢复，您将无法再使用本账号或找回您添加，绑定的任何内容或信息.")
                            .setPositiveButton(com.baidu.navisdk.R.string.nsdk_string_od_offline_data_downloaded, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // register() re-enables the button only on a mismatch. On a
                                    // match it stays disabled until the activity finishes.
                                    registerButton.setEnabled(false);
                                    register();
                                }
                            }).setNegativeButton(com.baidu.navisdk.R.string.nsdk_string_od_offline_data_downloaded_list, null).show();

                }
                break;
            // returnBtn is the back control wired in onCreate, and it only finishes this screen.
            case R.id.returnBtn:
                finish();
                break;
        }
    }

    /**
     * Pattern.matches requires the whole input to match, so the anchors add nothing. Exactly 11
     * digits with a leading 1 pass: 13800138000 gives true, and the 10-digit 1380013800 gives
     * false.
     */
    public static boolean isMobile(String number) {
        // 以1开头的11位数字
        String num = "^1[0-9]{10}$";
        return Pattern.matches(num, number);
    }
}
