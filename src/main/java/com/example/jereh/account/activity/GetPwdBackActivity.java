/*
 * Verifies a phone number with a code on the forgotten-password screen. The user types a number,
 * and tapping the code button checks it with isMobile and calls UserControlService.SendVerifyCode
 * on a worker thread, keeping the returned code on success. Submitting checks the form and
 * compares the typed code with the kept one locally. Only on a match does it call
 * UserControlService.confirmCode on another thread, and success shows a toast and finishes the
 * screen. onClick is the listener wired in onCreate, so a send must succeed there before any
 * submission can match.
 */
package com.example.jereh.account.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.example.jereh.gzltandroid.BaseActivity;
import com.example.jereh.gzltandroid.R;
import com.example.jereh.service.UserControlService;
import com.example.jereh.tool.TimeCount;
import com.dorsara.platform.activity.utils.DataControlResult;
import com.dorsara.platform.activity.utils.UIControlUtils;
import com.dorsara.platform.constans.PlatformConstans;

import java.util.regex.Pattern;

public class GetPwdBackActivity extends BaseActivity implements View.OnClickListener {
    EditText userPhoneText;
    EditText confirmCodeText;

    private Context context;
    Button codeButton;
    Button registerButton;

    private TimeCount time;

    private String account;
    private String code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.get_pwd_back_code_layout);
        UIControlUtils.UITextControlsUtils.setUIText(findViewById(R.id.top_title), 2, "忘记密码");
        findViewById(R.id.returnBtn).setOnClickListener(this);
        context = getApplicationContext();
        // registerButton holds the send-code button, not the submit button; the TimeCount and the
        // enable toggles in register() act on it.
        registerButton = (Button) findViewById(R.id.confirm_code_btn);
        registerButton.setEnabled(true);
        registerButton.setOnClickListener(this);
        findViewById(R.id.register_button).setOnClickListener(this);
        // Here the user types the number, so the empty check and the isMobile check in onClick are
        // what filter the input before a code is requested.
        userPhoneText = (EditText) findViewById(R.id.user_phone_text);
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
                                final DataControlResult result = UserControlService.SendVerifyCode(GetPwdBackActivity.this, account, 2);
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
                    registerButton.setEnabled(false);
                    register();
                }
                break;
            case R.id.backBtn:
                onBackPressed();
                break;
        }
    }

    /**
     * Checks only that the phone has 11 characters and that the code is non-empty, not the
     * isMobile pattern. For example, 23800138000 passes here even though sending a code to it is
     * refused.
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

    // 校验验证码
    void register() {
        if (TextUtils.isEmpty(confirmCodeText.getText() + "")) {
            registerButton.setEnabled(true);
            setToast(getResources().getString(R.string.please_code));
        }
        // Compared locally first. code stays null until a send succeeds, so an early submit always
        // gets 验证码错误 without calling confirmCode.
        if (confirmCodeText.getText().toString().equals(code)) {
            new Thread(new Runnable() {
                @Override
                public void run() {

                    // Runs off the UI thread. The result is handled through runOnUiThread because
                    // that step shows toasts, toggles the button and finishes the activity.
                    final DataControlResult result = UserControlService.confirmCode(context, userPhoneText.getText().toString(), confirmCodeText.getText().toString());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // On success the screen only finishes, returning to whatever screen
                            // started it.
                            if (result.getResultCode().equals(PlatformConstans.CodeFactroy.CODE_SUCCESS)) {
                                setToast("验证成功");
                                registerButton.setEnabled(true);
                                finish();
                            } else {
                                // The button is re-enabled on failure as well, so the user can
                                // request a new code after a rejected confirmation.
                                registerButton.setEnabled(true);

                                setToast(result.getResultMessage());
                            }
                        }
                    });

                }
            }).start();
        } else {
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
                if (account != null && !account.equals("")) {
                    if (isMobile(account)) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // Passes the same value 2 as the cancellation screen; what it
                                // selects is decided inside UserControlService.
                                final DataControlResult result = UserControlService.SendVerifyCode(GetPwdBackActivity.this, account, 2);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                            if (result.getResultCode().equals(PlatformConstans.CodeFactroy.CODE_SUCCESS)) {
                                                time.start();
                                                // Stored for register(); a later successful send
                                                // overwrites it, so only the newest code matches.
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
                }                break;
            case R.id.register_button:
                // Here register() runs directly, with no confirm dialog and without first
                // disabling the send-code button.
                if (checkForm()) {
                    register();
                }
                break;
            // returnBtn only finishes this screen.
            case R.id.returnBtn:
                finish();
                break;
        }
    }

    /**
     * Same rule as on the cancellation screen: the whole string must be a 1 followed by ten
     * digits, so 15912345678 gives true and 159-1234-5678 gives false.
     */
    public static boolean isMobile(String number) {
        // 以1开头的11位数字
        String num = "^1[0-9]{10}$";
        return Pattern.matches(num, number);
    }
}
