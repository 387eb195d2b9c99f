package com.dorsara.system.main.activity;

import android.app.Activity;

/**
 * 系统主界面
 */
public class SystemMainActivity extends Activity {
}
